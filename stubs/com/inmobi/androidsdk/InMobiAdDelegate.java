package com.inmobi.androidsdk;

import android.location.Location;

import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

/**
 * Stand-in for the ad network's delegate interface: the callbacks and targeting questions that
 * the game activities answer. No ad service is reached from this build.
 */
public interface InMobiAdDelegate {
	void adRequestCompleted(InMobiAdView view);
	void adRequestFailed(InMobiAdView view);
	int age();
	String areaCode();
	Location currentLocation();
	Date dateOfBirth();
	EducationType education();
	EthnicityType ethnicity();
	GenderType gender();
	int income();
	String interests();
	boolean isLocationInquiryAllowed();
	boolean isPublisherProvidingLocation();
	String keywords();
	String postalCode();
	String searchString();
	String siteId();
	boolean testMode();
}
