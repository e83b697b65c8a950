/*
 * Checks what the profile screen shows for a saved player. The single-player test builds a player
 * by hand and checks name, stats, training, scope, rifle, badges and a rating dialog that is shown
 * only once. The multiplayer test sets a player up on the GameServer, stores a local copy without
 * a standing, and waits for the screen to fetch the server's standing into the multiplayer slot.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrero.items.Player;
import com.lanrero.server.GameServer;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

	@Test
	public void showsTheSinglePlayerProfileAndAsksForARatingOnce() {
		Player p = new Player();
		p.mName = "bob";
		p.mRank = 2;
		p.mKills = 25;
		p.mHeadShots = 9;
		p.mShotsFired = 9;
		p.mTargetsHit = 7;
		p.mTotalMoney = 345;
		p.mTacticsLevel = 1;
		p.mCurrentScope = 1;
		p.mHasNightVision = 1;
		p.mCurrentRifle = 2;
		p.mHasBipod = 1;
		p.mB0 = 1;
		Screens.save(p, true);

		MyProfileActivity profile = Screens.open(MyProfileActivity.class, "isSinglePlayer", true);

		// Rank 2 is shown as CORPORAL in front of the upper-cased name.
		assertEquals("CORPORAL BOB", text(profile, R.id.player_name));
		String stats = text(profile, R.id.player_id);
		// Accuracy is 7 hits out of 9 shots, 77.7 percent, shown with the fraction dropped as %77.
		assertTrue(stats, stats.startsWith("$345\nKILLS: 25\nHEADSHOTS: 9\nACCURACY: %77\n"));
		assertTrue(stats, stats.endsWith("\nKILLS REQ. FOR NEXT RANK: 15"));
		assertTrue(text(profile, R.id.player_training).contains("DIVERSION: NONE\nTACTICS: GOOD\n"));
		assertEquals("Daysie 255E", text(profile, R.id.current_scope_title));
		assertTrue(text(profile, R.id.current_scope_specs).endsWith("\nNIGHTVISION ENABLED"));
		assertEquals("MKT12 MOD 1 SPR", text(profile, R.id.current_rifle_title));
		assertTrue(text(profile, R.id.current_rifle_specs).endsWith("TYPE: SEMI AUTO\nBIPOD EQUIPPED"));

		// badge 0 is earned, 1 to 3 and 5 are not, and an unearned badge 4 has no row in single player
		assertTrue(sameImage(profile, 100, R.drawable.badge0));
		// Badge rows are looked up by id 100 plus the badge index, each holding a badge_image and
		// a badge_title.
		assertTrue(sameImage(profile, 101, R.drawable.no_badge));
		assertNull(profile.findViewById(104));
		assertEquals("Certified Sniper", ((TextView) profile.findViewById(105).findViewById(R.id.badge_title)).getText().toString());

		Dialog rate = ShadowDialog.getLatestDialog();
		assertEquals(profile.getString(R.string.rate_snipe_title), shadowOf(rate).getTitle());
		rate.findViewById(R.id.rate_yes).performClick();
		Intent store = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=com.lanrero.snipelite", store.getDataString());

		Screens.open(MyProfileActivity.class, "isSinglePlayer", true);
		// The second open shows no new dialog, so the latest one is still the first and the rating
		// is asked for only once.
		assertSame(rate, ShadowDialog.getLatestDialog());
	}

	@Test
	public void theMultiplayerProfileFetchesItsGlobalStanding() throws Exception {
		GameServer.start(80);
		PlayerMapper server = new PlayerMapper();
		server.create("2002", "Kim");
		Player p = server.loadFromServer("2002");
		p.mKills = 3;
		server.saveToServer(p);
		// -1 in the local copy is what makes the screen show the not-yet-calculated text checked
		// below.
		p.mGlobalStanding = -1;
		Screens.save(p, false);
		// Stored as a 30 by 20 bitmap so the shown picture can be recognised by its width.
		server.storeCurrentPlayersProfilePicture(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), RuntimeEnvironment.getApplication());

		MyProfileActivity profile = Screens.open(MyProfileActivity.class, "isSinglePlayer", false);
		assertTrue(text(profile, R.id.player_id).contains("\nGLOBAL STANDING: WILL BE CALCULATED SOON\n"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profile_picture)).getDrawable()).getBitmap();
		assertEquals(30, shown.getWidth());

		int standing = server.getPlayerGlobalStanding("2002");
		assertTrue(standing >= 1);
		// The screen fetches the standing in the background, so the test waits up to 20 seconds
		// for the multiplayer slot to hold the server's value.
		Screens.idleUntil(() -> Screens.load(false).mGlobalStanding == standing, 20);
	}

	/**
	 * Package-private so AboutActivityTest can reuse it.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean sameImage(android.app.Activity a, int rowId, int drawable) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(rowId).findViewById(R.id.badge_image)).getDrawable()).getBitmap();
		// sameAs compares size, config and pixels, so the row must show exactly the decoded
		// drawable.
		return shown.sameAs(BitmapFactory.decodeResource(a.getResources(), drawable));
	}
}
