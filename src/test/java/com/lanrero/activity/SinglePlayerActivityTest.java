/*
 * Drives the single-player menu through its first launch and its buttons. On the first launch a
 * name dialog appears, and the typed name is kept upper-cased in the name slot and in the loaded
 * profile. A second launch brings up no new dialog. Each of the four menu buttons starts its
 * screen with the single-player flag set, and the two game buttons also pass a game type.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanrero.snipelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerActivityTest {

	@Test
	public void firstVisitNamesThePlayerAndTheButtonsOpenTheirScreens() {
		Robolectric.buildActivity(SinglePlayerActivity.class).setup();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is a FrameLayout, and the name field is its first child.
		EditText name = (EditText) ((FrameLayout) shadowOf(ask).getView()).getChildAt(0);
		name.setText("bob");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work the click posted to the main looper run before the stored name is read
		// back.
		shadowOf(Looper.getMainLooper()).idle();
		// "bob" was typed and "BOB" is read back, so the name is stored upper-cased.
		assertEquals("BOB", Screens.slots().getString("name_single", null));
		assertEquals("BOB", Screens.load(true).mName);

		SinglePlayerActivity menu = Robolectric.buildActivity(SinglePlayerActivity.class).setup().get();
		// The latest dialog is still the one from the first launch, so a launch with a saved name
		// asks for nothing.
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());

		menu.findViewById(R.id.versus).performClick();
		Intent versus = Screens.nextStarted(menu, PickLevelActivity.class);
		// Versus passes game type 0 and shoot-off passes 1 to the same level picker, which tells
		// the two apart by this extra.
		assertEquals(0, versus.getIntExtra("gameType", -1));
		menu.findViewById(R.id.shoot_off).performClick();
		Intent shootOff = Screens.nextStarted(menu, PickLevelActivity.class);
		assertEquals(1, shootOff.getIntExtra("gameType", -1));
		menu.findViewById(R.id.armory).performClick();
		Intent armory = Screens.nextStarted(menu, ArmoryActivity.class);
		menu.findViewById(R.id.my_profile).performClick();
		Intent profile = Screens.nextStarted(menu, MyProfileActivity.class);
		// Every screen the menu opens, including the armory and the profile, must receive the
		// single-player flag as true.
		for (Intent i : new Intent[] { versus, shootOff, armory, profile })
			assertTrue(i.getBooleanExtra("isSinglePlayer", false));
	}
}
