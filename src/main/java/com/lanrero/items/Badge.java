/*
 * Maps a product number from 0 to 5 to a preset badge, setting its drawable resource, display name
 * and description through the matching configure method. The constructor is the only place a
 * preset is chosen, and getSpecs only reads mDesc.
 */
package com.lanrero.items;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class Badge {
	public int mProductId;
	public int mResource;
	public String mDesc;
	public String mName;
	private Globals mG = new Globals();
	
	public Badge(int product){
		// CONSTRUCT BADGE
		mProductId = product;
		// Any number outside 0 to 5 matches no case, so only mProductId is set, mResource stays 0,
		// and mName and mDesc stay null.
		switch(product){
			case 0:	configureTenHeadshotStreak(); break;
			case 1: configureFiftyHeadshotStreak(); break;
			case 2: configureHundredHeadshotStreak(); break;
			case 3: configureBulletProof(); break;
			case 4: configureTop100Player(); break;
			case 5: configureCertifiedSniper(); break;
		}
	}
	
	/**
	 * retrieve formatted specs for a badge  
	 * @return	String, upper case description of the badge 
	 */
	public String getSpecs() {
		  // This throws NullPointerException for a badge built from an unmatched product number,
		  // because mDesc is still null; for product 0 it returns "FOR MAKING 10 CONSECUTIVE
		  // HEADSHOTS".
		  return mDesc.toUpperCase();
	}
	
	/**
	 * Badge Configuration Methods
	 *   Each method configures a preset badge
	 */
	private void configureTenHeadshotStreak(){
		mResource = R.drawable.badge0;
		mName = "10 Headshot Streak";
		mDesc = "For making 10 consecutive headshots";
	}
	private void configureFiftyHeadshotStreak(){
		mResource = R.drawable.badge1;
		mName = "50 Headshot Streak";
		mDesc = "For making 50 consecutive headshots";
	}
	private void configureHundredHeadshotStreak(){
		mResource = R.drawable.badge2;
		mName = "100 Headshot Streak";
		mDesc = "For making 100 consecutive headshots";
	}
	private void configureBulletProof(){
		mResource = R.drawable.badge3;
		mName = "Bullet Proof";
		mDesc = "For going 10 rounds without getting killed";
	}
	private void configureTop100Player(){
		mResource = R.drawable.badge4;
		mName = "Top 100 Player";
		mDesc = "Awarded to only the top players of Snipe";
	}
	private void configureCertifiedSniper(){
		mResource = R.drawable.badge5;
		mName = "Certified Sniper";
		mDesc = "unknown";
	}
}
