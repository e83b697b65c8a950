/*
 * Checks game rules without a full match. Bots draw kill times inside a rank- and accuracy-shifted
 * window, and a bot shot at zero-difficulty time halves that window. Every nest of a level gets
 * picked, a muzzle flash leaves a shot's outcome unchanged, generated bots carry some gear, and a
 * sub-pixel drag still moves the scope view. The last test runs both game screens through
 * GameDriver to check frame posting after the surface returns and that the ad timer is cancelled
 * when the game is left.
 */
package com.lanrero.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lanrero.activity.GameShootOffActivity;
import com.lanrero.activity.GameVersusActivity;
import com.lanrero.items.Bot;
import com.lanrero.items.Level;
import com.lanrero.items.Player;
import com.lanrero.items.Scope;
import com.lanrero.snipelite.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {

	@Test
	public void theBotShootsBetweenItsFastAndSlowKillTimes() {
		Level level = new Level(0);
		// Bots and their kill times are random, so the bounds are checked on 200 fresh bots.
		for (int i = 0; i < 200; i++) {
			Bot bot = new Bot(level.mFastKillTime, level.mSlowKillTime, new Player(), null, true);
			Player b = bot.getBot();
			// The window shifts by ten times the bot's accuracy minus ten times its rank. For
			// example, accuracy 5 and rank 2 give 50 - 20 = 30 ms.
			int adjust = new Globals().calcAccuracy(b) * 10 - 10 * b.mRank;
			bot.generateKillTime(0);
			long delay = ReflectionHelpers.getField(bot, "mKillTime");
			assertTrue(delay + " ms", delay >= level.mFastKillTime + adjust && delay < level.mSlowKillTime + adjust);
			bot.generateKillTime(-1);
			long halved = ReflectionHelpers.getField(bot, "mKillTime");
			// With -1 both bounds are halved, using integer division on the shifted values.
			assertTrue(halved + " ms", halved >= (level.mFastKillTime + adjust) / 2 && halved < (level.mSlowKillTime + adjust) / 2);
		}
	}

	@Test
	public void everyNestOfALevelCanHideTheEnemy() {
		Level level = new Level(0);
		Set<SnipeNest> picked = new HashSet<SnipeNest>();
		// The enemy's nest is drawn at random, so 400 draws give each nest a chance to appear.
		for (int i = 0; i < 400; i++) {
			level.generateNest(1);
			picked.add(level.mEnemyLocation.get(0));
		}
		// Equality proves no nest of the level is never picked and nothing outside mNests is
		// picked.
		assertEquals(new HashSet<SnipeNest>(level.mNests), picked);
	}

	@Test
	public void aMuzzleFlashLeavesTheShotAsItWas() {
		int width = 320, height = 422;
		Level level = new Level(0);
		Player player = new Player();
		Scope scope = new Scope(player.mCurrentScope);
		ScopeMapper mapper = new ScopeMapper(RuntimeEnvironment.getApplication().getResources(), width, height,
				level.mLargeResource, 1, player, 0, 0, level);
		SnipeNest nest = level.mNests.get(0);
		nest.mState = 1;
		mapper.show();
		// put the enemy's left edge 3 px right of the crosshair, its head level with it
		mapper.setScopeView(nest.mTopX - 3, nest.mTopY + 8 - (height / 2 - scope.mFrameHeight + scope.mFireY), 1);
		Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));

		mapper.drawScope(canvas, Collections.singletonList(nest), 0, 0);
		// Aimed 3 px short of the enemy's left edge, the shot returns 0.
		assertEquals(0, mapper.calculateShot(0));
		for (int frame = 0; frame < 3; frame++) {
			// Each of three frames queues a flash before drawing, and each must leave the result
			// at 0.
			mapper.queueMuzzleFlash();
			mapper.drawScope(canvas, Collections.singletonList(nest), 0, 0);
			assertEquals(0, mapper.calculateShot(0));
		}
		// The same aim returns 1 when calculateShot is given 10, so the flashes did not move the
		// view.
		assertEquals(1, mapper.calculateShot(10));
	}

	@Test
	public void generatedBotsCarrySomeGear() {
		int gear = 0;
		for (int i = 0; i < 50; i++) {
			Player b = new Bot(1000, 3000, new Player(), null, true).getBot();
			// Adds up the six gear fields of each bot.
			gear += b.mHasBipod + b.mHasHelmet + b.mHasHighCapMags + b.mHasNightVision + b.mHasRecoilPad + b.mHasSuppressor;
		}
		// If each field is 0 or 1, 50 bots can reach 300 pieces. The bounds require that some gear
		// is handed out but not every piece to every bot.
		assertTrue(gear + " pieces", gear > 0 && gear < 300);
	}

	@Test
	public void aSmallDragThroughTheScopeStillMovesTheView() {
		// at sensitivity 3 a 2 px drag is two thirds of a pixel, enough to move the view
		Resources res = RuntimeEnvironment.getApplication().getResources();
		GameVersusMap versus = new GameVersusMap(res, 320, 422, 1, new Player(), 0, 1000, 3, false, null);
		versus.toggleScope(); // the scope starts hidden
		versus.moveMap(100, 100, 0, 0);
		versus.moveMap(98, 100, 0, 0);
		// Starting from x -100 the proposed x is -101, so the tiny drag still moved the view one
		// whole pixel.
		assertEquals(-101, versus.getProposedX(-100));

		GameShootOffMap shootOff = new GameShootOffMap(res, 320, 422, 1, new Player(), 0, 1000, 3, false, null);
		shootOff.toggleScope(); // the scope starts hidden
		shootOff.moveMap(100, 100, 0, 0);
		shootOff.moveMap(98, 100, 0, 0);
		assertEquals(-101, shootOff.getProposedX(-100));
	}

	@Test
	public void bothGamesGoOnWhenTheirSurfaceComesBackAndStopTheirAdsWhenLeft() throws Exception {
		for (Class<? extends Activity> mode : Arrays.asList(GameVersusActivity.class, GameShootOffActivity.class)) {
			GameDriver game = new GameDriver(mode, true, 0);
			game.playUntil(Globals.STATE_RUNNING, 12);
			// The new game thread must resume posting frames, and GameDriver fails first if frames
			// go on while the surface is gone.
			assertTrue("frames are posted again", game.surfaceComesBack());
			game.toggleScope();
			// After the surface came back the scope still toggles on.
			assertFalse(((ScopeMapper) GameDriver.field(game.field("mGameMap"), "mScope")).isHiding());

			Timer ads = GameDriver.field(game.activity, "adRefreshTimer");
			game.leave();
			// java.util.Timer throws IllegalStateException on schedule once it has been cancelled,
			// so leaving the game must cancel the ad refresh timer.
			assertThrows(IllegalStateException.class, () -> ads.schedule(new TimerTask() {
				public void run() {
				}
			}, 1));
		}
	}
}
