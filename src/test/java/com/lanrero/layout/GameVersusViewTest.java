/*
 * Plays versus games through GameDriver. Starting one kill short of rank 9, the player wins two
 * rounds with aimed head-high shots after one unaimed shot in round one, then loses round three to
 * the bot. The saved profile must count each shot, hit and round. The other tests check that a tap
 * on the zoom square zooms the scope, and that a multiplayer game uploads the player and meets an
 * opponent of its rank from the server.
 */
package com.lanrero.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanrero.activity.GameVersusActivity;
import com.lanrero.activity.Screens;
import com.lanrero.items.Bot;
import com.lanrero.items.Player;
import com.lanrero.items.Scope;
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
public class GameVersusViewTest {

	@Test
	public void threeRoundsAgainstTheBotAreWonLostAndSaved() throws Exception {
		GameDriver.sergeantMajor();
		GameDriver game = new GameDriver(GameVersusActivity.class, true, 0);
		game.playUntil(Globals.STATE_COUNTDOWN, 10);
		View close = game.activity.findViewById(R.id.close_game);
		// The close button stays hidden until the game is over.
		assertEquals(View.INVISIBLE, close.getVisibility());

		for (int round = 1; round <= 2; round++) {
			game.playUntil(Globals.STATE_RUNNING, 7);
			game.toggleScope();
			int shotsFired = game.player().mShotsFired;
			int shotsLeft = game.field("mShotsLeft");
			if (round == 1) {
				// This first shot is fired before aiming, so it only tests counting: one more shot
				// fired and one fewer left.
				game.fire();
				assertEquals(shotsFired + 1, game.player().mShotsFired);
				assertEquals(shotsLeft - 1, (int) game.field("mShotsLeft"));
			}
			game.aim();
			game.fire();
			// One aimed shot at the upper part of the bot is enough to bring its health to zero or
			// below.
			assertTrue("the bot is hit", (int) game.field("mBotHealth") <= 0);
			game.playUntil(Globals.STATE_WIN, 5);
			game.playUntil(Globals.STATE_COUNTDOWN, 7);
		}

		// the third round goes to the bot, whose body shots wear the player down
		game.playUntil(Globals.STATE_RUNNING, 7);
		// The bot always hits at this rank, and 30 s gives its repeated body shots time to finish
		// the player.
		game.playUntil(Globals.STATE_ROUND_COMPLETE, 30);
		assertTrue((int) game.field("mPlayerHealth") <= 0);
		game.playUntil(Globals.STATE_LOSE, 5);
		game.playUntil(Globals.STATE_GAME_OVER, 7);
		assertEquals(View.VISIBLE, close.getVisibility());

		Player saved = Screens.load(true);
		assertEquals(1, saved.mWins);
		assertEquals(0, saved.mLosses);
		assertEquals(501, saved.mKills);
		assertEquals(1, saved.mDeaths);
		// Both aimed hits landed on the head.
		assertEquals(2, saved.mHeadShots);
		// One unaimed shot plus two aimed ones give 3.
		assertEquals(3, saved.mShotsFired);
		// 499 kills plus two won rounds make 501, which reaches rank 9.
		assertEquals(9, saved.mRank);
		assertEquals(50 + 2 * (20 + 5), saved.mTotalMoney);
	}

	@Test
	public void aTapOnTheZoomSquareZoomsTheScope() throws Exception {
		GameDriver game = new GameDriver(GameVersusActivity.class, true, 0);
		game.playUntil(Globals.STATE_RUNNING, 12);
		game.toggleScope();
		Scope scope = GameDriver.field(GameDriver.field(game.field("mGameMap"), "mScope"), "mScope");
		assertEquals(1, scope.mCurrentZoomLevel);
		// A tap at 10,10 lands on the zoom square, and a frame must pass before the level reads 4.
		game.tap(10, 10);
		game.frame();
		assertEquals(4, scope.mCurrentZoomLevel);
	}

	@Test
	public void aMultiplayerGameSavesThePlayerAndMeetsAnOpponentOfItsRank() throws Exception {
		GameServer.start(80);
		GameDriver.onServer("3003", "Anna", 6);

		Player me = GameDriver.multiplayer("3004", 6);
		GameDriver game = new GameDriver(GameVersusActivity.class, false, 0);
		game.playUntil(Globals.STATE_COUNTDOWN, 20);
		// By the countdown the local player's kills have already been written to the server.
		assertEquals(me.mKills, new PlayerMapper().loadFromServer("3004").mKills);
		Player opponent = ((Bot) game.field("mBot")).getBot();
		assertEquals("3003", opponent.mUid);
		// The opponent is the server's player with the same rank, with its uid and name.
		assertEquals("Anna", opponent.mName);

		// nobody of rank 9 is on the server, so its generated player comes instead
		GameDriver.multiplayer("3005", 9);
		game = new GameDriver(GameVersusActivity.class, false, 0);
		game.playUntil(Globals.STATE_COUNTDOWN, 20);
		// "-1" is the uid the server gives the player it generates when it finds no match.
		assertEquals("-1", ((Bot) game.field("mBot")).getBot().mUid);
	}
}
