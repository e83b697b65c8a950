/*
 * Tests the multiplayer menu against the GameServer, which is started on port 80 before each test.
 * It covers sign-in both without and with a FacebookSignIn user, and the extras each button passes
 * on.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.FacebookSignIn;
import com.lanrero.items.Player;
import com.lanrero.server.GameServer;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerActivityTest {

	@Before
	public void startTheGameServer() throws Exception {
		GameServer.start(80);
	}

	@Test
	public void signInCreatesThePlayerOnTheServerAndKeepsIt() throws Exception {
		MultiPlayerActivity menu = Screens.open(MultiPlayerActivity.class);
		File picture = menu.getFileStreamPath("facebook_profile_picture.jpg");

		menu.findViewById(R.id.facebook_login).performClick();
		// With no user set, logIn yields none, so the failure toast shows and no id, slot or
		// picture is written; the slot then loads with an empty uid.
		assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.slots().getString(Globals.SHARED_MULTI_FBID, null));
		assertEquals("", Screens.load(false).mUid);
		assertFalse(picture.exists());

		FacebookSignIn.setUser("1001", "Sam Sniper");
		menu.findViewById(R.id.facebook_login).performClick();
		// The sign-in task runs on a background thread, so the main looper is pumped until its
		// success toast shows or 20 seconds pass.
		Screens.idleUntil(() -> menu.getString(R.string.logged_in).equals(ShadowToast.getTextOfLatestToast()), 20);

		assertTrue(new PlayerMapper().exists("1001"));
		Player signedIn = Screens.load(false);
		assertEquals("1001", signedIn.mUid);
		assertEquals("Sam Sniper", signedIn.mName);
		assertEquals("1001", Screens.slots().getString(Globals.SHARED_MULTI_FBID, null));
		assertEquals("Sam Sniper", Screens.slots().getString(Globals.SHARED_MULTI_USER_NAME, null));
		assertTrue(picture.length() > 0);
		// Clears the user again so later tests start from a failed sign-in.
		FacebookSignIn.setUser(null, null);
	}

	@Test
	public void buttonsOpenTheirScreensForTheMultiplayerSlot() {
		MultiPlayerActivity menu = Screens.open(MultiPlayerActivity.class);
		int[] buttons = { R.id.versus, R.id.shoot_off, R.id.armory, R.id.my_profile };
		Class<?>[] screens = { PickLevelActivity.class, PickLevelActivity.class, ArmoryActivity.class, MyProfileActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent started = Screens.nextStarted(menu, screens[i]);
			assertFalse(started.getBooleanExtra("isSinglePlayer", true));
			// The first two rows are Versus and Shoot Off, whose "gameType" extras are 0 and 1,
			// matching the index i.
			if (i < 2)
				assertEquals(i, started.getIntExtra("gameType", -1));
		}
		menu.findViewById(R.id.top_players).performClick();
		// Top players gets no extras to check, only the started screen.
		Screens.nextStarted(menu, TopPlayersActivity.class);
	}
}
