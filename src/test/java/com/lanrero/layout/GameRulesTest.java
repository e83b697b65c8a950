package com.lanrero.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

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

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {

	@Test
	public void theBotShootsBetweenItsFastAndSlowKillTimes() {
		Level level = new Level(0);
		for (int i = 0; i < 200; i++) {
			Bot bot = new Bot(level.mFastKillTime, level.mSlowKillTime, new Player(), null, true);
			Player b = bot.getBot();
			int adjust = new Globals().calcAccuracy(b) * 10 - 10 * b.mRank;
			bot.generateKillTime(0);
			long delay = ReflectionHelpers.getField(bot, "mKillTime");
			assertTrue(delay + " ms", delay >= level.mFastKillTime + adjust && delay < level.mSlowKillTime + adjust);
			bot.generateKillTime(-1);
			long halved = ReflectionHelpers.getField(bot, "mKillTime");
			assertTrue(halved + " ms", halved >= (level.mFastKillTime + adjust) / 2 && halved < (level.mSlowKillTime + adjust) / 2);
		}
	}

	@Test
	public void everyNestOfALevelCanHideTheEnemy() {
		Level level = new Level(0);
		Set<SnipeNest> picked = new HashSet<SnipeNest>();
		for (int i = 0; i < 400; i++) {
			level.generateNest(1);
			picked.add(level.mEnemyLocation.get(0));
		}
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
		assertEquals(0, mapper.calculateShot(0));
		for (int frame = 0; frame < 3; frame++) {
			mapper.queueMuzzleFlash();
			mapper.drawScope(canvas, Collections.singletonList(nest), 0, 0);
			assertEquals(0, mapper.calculateShot(0));
		}
		assertEquals(1, mapper.calculateShot(10));
	}
}
