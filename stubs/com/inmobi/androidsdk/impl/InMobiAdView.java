package com.inmobi.androidsdk.impl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.inmobi.androidsdk.InMobiAdDelegate;

/**
 * Stand-in for the ad network's banner view. A layout can hold it, and the game can initialize
 * it and ask for ads, but it loads and shows no ad.
 */
public class InMobiAdView extends View {

	public InMobiAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(Context context, Activity activity, InMobiAdDelegate delegate, int adUnit) {
	}

	/**
	 * Does nothing here, unlike the SDK, where it requests an ad.
	 */
	public void loadNewAd() {
	}
}
