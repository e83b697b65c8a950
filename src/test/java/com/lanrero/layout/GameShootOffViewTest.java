/*
 * Plays a whole three-round shoot-off and a multiplayer start through GameDriver. In the first
 * test the player starts one kill short of rank 9, so the bot takes that rank and always hits. The
 * player wins round one three targets to none and round two two to one, then loses round three to
 * the bot. The saved profile must reflect both won rounds and the lost one.
 */
package com.lanrero.layout;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lanrero.activity.GameShootOffActivity;
import com.lanrero.activity.Screens;
import com.lanrero.items.Bot;
import com.lanrero.items.Player;
import com.lanrero.server.GameServer;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameShootOffViewTest {

	@Test
	public void theSideWithMoreTargetsWinsEachRoundAndTheGameIsSaved() throws Exception {
		GameDriver.sergeantMajor();
		GameDriver game = new GameDriver(GameShootOffActivity.class, true, 0);
		game.playUntil(Globals.STATE_COUNTDOWN, 10);

		// round 1: the player takes all three targets
		game.playUntil(Globals.STATE_RUNNING, 7);
		game.toggleScope();
		for (int hit = 1; hit <= 3; hit++) {
			game.aim();
			game.fire();
			// Each aimed shot adds exactly one target to the player's count.
			assertEquals(hit, (int) game.field("mPlayerTargetCount"));
		}
		// The third target ends the round within the frames drawn after the shot.
		assertEquals(Globals.STATE_ROUND_COMPLETE, game.state());
		game.playUntil(Globals.STATE_WIN, 5);

		// round 2: two for the player, then the bot takes the last one
		game.playUntil(Globals.STATE_RUNNING, 12);
		game.toggleScope();
		for (int hit = 1; hit <= 2; hit++) {
			game.aim();
			game.fire();
		}
		game.playUntil(Globals.STATE_ROUND_COMPLETE, 10);
		// After the player's two hits the bot takes only the remaining target, and the round still
		// counts as a win.
		assertEquals(1, (int) game.field("mBotTargetCount"));
		game.playUntil(Globals.STATE_WIN, 5);

		// round 3: the bot takes all three
		game.playUntil(Globals.STATE_RUNNING, 12);
		game.playUntil(Globals.STATE_ROUND_COMPLETE, 25);
		assertEquals(3, (int) game.field("mBotTargetCount"));
		game.playUntil(Globals.STATE_LOSE, 5);
		game.playUntil(Globals.STATE_GAME_OVER, 7);
		assertEquals(View.VISIBLE, game.activity.findViewById(R.id.close_game).getVisibility());

		Player saved = Screens.load(true);
		assertEquals(1, saved.mWins);
		// 499 kills plus the two won rounds give 501, which crosses into rank 9.
		assertEquals(501, saved.mKills);
		assertEquals(1, saved.mDeaths);
		// Three targets in round one plus two in round two give 5.
		assertEquals(5, saved.mTargetsHit);
		assertEquals(9, saved.mRank);
		assertEquals(50 + (20 + 5) + 20, saved.mTotalMoney);
	}

	@Test
	public void aMultiplayerShootOffSavesThePlayerAndMeetsAnOpponentOfItsRank() throws Exception {
		// GameServer.start returns at once if a server already runs in this JVM, so each test can
		// call it.
		GameServer.start(80);
		GameDriver.onServer("4004", "Lee", 4);

		Player me = GameDriver.multiplayer("4005", 4);
		GameDriver game = new GameDriver(GameShootOffActivity.class, false, 0);
		game.playUntil(Globals.STATE_COUNTDOWN, 20);
		assertEquals(me.mKills, new PlayerMapper().loadFromServer("4005").mKills);
		// The server's rank query returns the lowest-ranked other player at or above the requested
		// rank, so Lee at rank 4 meets this rank-4 player.
		assertEquals("4004", ((Bot) game.field("mBot")).getBot().mUid);
	}
}
