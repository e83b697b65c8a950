/*
 * Opens the about screen and checks that its list carries every section text, that the rate and
 * like buttons open the expected pages, and that the close button finishes the activity.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.lanrero.snipelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheAboutTextAndItsLinks() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Uses the text helper from MyProfileActivityTest, which reads a TextView's text.
		String text = MyProfileActivityTest.text(about, R.id.list);
		for (int s : new int[] { R.string.got_an_idea, R.string.about_snipe_title, R.string.about_snipe,
				R.string.account_info_title, R.string.account_info, R.string.credits_title, R.string.credits })
			assertTrue(text.contains(about.getString(s)));

		about.findViewById(R.id.rate_snipe).performClick();
		assertEquals("http://market.android.com/details?id=com.lanrero.snipelite", viewed(about).getDataString());

		about.findViewById(R.id.like_contest).performClick();
		Dialog like = ShadowDialog.getLatestDialog();
		assertEquals(about.getString(R.string.facebook_title), shadowOf(like).getTitle());
		like.findViewById(R.id.facebook_yes).performClick();
		assertTrue(viewed(about).getDataString().startsWith("http://m.facebook.com/pages/"));
		// Answering yes both opens the page and closes the dialog.
		assertFalse(like.isShowing());

		about.findViewById(R.id.like_contest).performClick();
		like = ShadowDialog.getLatestDialog();
		like.findViewById(R.id.facebook_no).performClick();
		assertFalse(like.isShowing());
		// viewed has already taken both started intents off the queue, so null here means the no
		// answer started nothing.
		assertNull(shadowOf(about).getNextStartedActivity());

		about.findViewById(R.id.about_close).performClick();
		assertTrue(about.isFinishing());
	}

	/**
	 * Takes the next started intent off the shadow's queue, so each call checks a different start,
	 * and fails unless that intent is a view action.
	 */
	private static Intent viewed(AboutActivity about) {
		Intent i = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i;
	}
}
