/*
 * Checks the top-players screen. It must load the scores page in a WebView with JavaScript on and
 * install an AccessWebViewClient bound to the activity. Links it is asked to follow must load in
 * that same WebView, and a failed load must show the no-internet toast.
 */
package com.lanrero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanrero.activity.adapter.AccessWebViewClient;
import com.lanrero.snipelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopPlayersActivityTest {

	@Test
	@SuppressWarnings("deprecation")
	public void loadsTheScoresPageAndSaysWhenItCannot() {
		TopPlayersActivity top = Robolectric.buildActivity(TopPlayersActivity.class).setup().get();
		WebView page = (WebView) top.findViewById(R.id.list);
		assertEquals("http://snipe-scores.example/game/showtopplayers/game/snipe", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		AccessWebViewClient client = (AccessWebViewClient) shadowOf(page).getWebViewClient();
		// The client keeps the activity as its context, which it needs to show the toast checked
		// at the end.
		assertSame(top, client.mContext);

		// A true return means the client handles the link itself, and the next assert shows it
		// loaded the link into the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(page, "http://snipe-scores.example/game/player/7"));
		assertEquals("http://snipe-scores.example/game/player/7", shadowOf(page).getLastLoadedUrl());

		client.onReceivedError(page, -2, "host not found", "http://snipe-scores.example/");
		// The error code, description and URL are arbitrary here; the test only compares the
		// latest toast's text.
		assertEquals(top.getString(R.string.no_internet_found), ShadowToast.getTextOfLatestToast());
	}
}
