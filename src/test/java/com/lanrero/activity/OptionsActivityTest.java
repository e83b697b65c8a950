/*
 * Checks the options screen: the four preference keys in order, their defaults, and that picking
 * an entry in the movement list stores its value.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

	@Test
	@SuppressWarnings("deprecation")
	public void listsTheSettingsTheGamesReadAndKeepsTheChosenMovement() {
		OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		PreferenceScreen screen = options.getPreferenceScreen();
		// "vibrate" is the key the menus read for haptic feedback.
		String[] keys = { "gameSound", "invertControls", "vibrate", "movement" };
		assertEquals(keys.length, screen.getPreferenceCount());
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], screen.getPreference(i).getKey());
		boolean[] checked = { true, false, true };
		for (int i = 0; i < checked.length; i++)
			assertEquals(checked[i], ((CheckBoxPreference) screen.getPreference(i)).isChecked());
		// ListPreference values are strings, so the movement default is "2", not a number.
		assertEquals("2", ((ListPreference) screen.getPreference(3)).getValue());

		options.getListView().performItemClick(null, 3, 3);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Picking list entry 2 stores the value "3", as the assertion below requires.
		choices.getListView().performItemClick(null, 2, 2);
		// the preference closes its dialog from a post on the dialog's window, which is not attached here
		choices.dismiss();
		// Runs the work posted to the main looper so the chosen value is in the default
		// preferences before it is read.
		shadowOf(Looper.getMainLooper()).idle();

		String chosen = PreferenceManager.getDefaultSharedPreferences(options).getString("movement", "2");
		assertEquals(3, Integer.parseInt(chosen));
	}
}
