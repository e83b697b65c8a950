/*
 * Maps a product number from 0 to 5 to a preset piece of purchasable gear. Each preset sets a
 * side-profile drawable, a name, a dollar cost, a pro-only flag, the Globals gear constant it
 * affects, and a description. The constructor picks the preset once, and getSpecs formats the
 * stored cost and description for display.
 */
package com.lanrero.items;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class Gear {
	public int mProductId;
	public int mSideProfileResource;
	public String mName;
	public int mCost;
	public boolean mProOnly;
	public String mDesc;
	public int mEffectsGear;
	private Globals mG = new Globals();
	
	public Gear(int product){
		// CONSTRUCT GEAR
		mProductId = product;
		// Any number outside 0 to 5 matches no case, leaving mCost and mEffectsGear at 0, mProOnly
		// false, and mName and mDesc null.
		switch(product){
			case 0:	BIPOD(); break;
			case 1: NIGHTVISION(); break;
			case 2: HIGHCAPMAG(); break;
			case 3: RECOILPAD(); break;
			case 4: SUPPRESSOR(); break;
			case 5: HELMET(); break;
		}
	}
	
	/**
	 * retrieve formatted specs for a piece of gear  
	 * @return	String, newline separated cost and description 
	 */
	public String getSpecs() {
		  // For product 2 this builds "COST: $75" and "DESC: RIFLE ATTACHMENT, DOUBLES AMMO
		  // CAPACITY" on two lines; it throws NullPointerException when mDesc is null.
		  String value = ""
		    + "COST: $"
		    + mCost
		    + "\nDESC: " + mDesc.toUpperCase();
		  return value;
	}
	
	/**
	 * Gear Configuration Methods
	 *   Each method configures a preset piece of gear
	 */
	private void BIPOD(){
		mSideProfileResource = R.drawable.gear_bipod;
		mName = "Bipod";
		mCost = 250;
		mProOnly = false;
		// mEffectsGear records which Globals GEAR_ constant this item corresponds to, pairing the
		// shop item with that piece of gear.
		mEffectsGear = Globals.GEAR_BIPOD;
		mDesc = "Rifle attachment, Reduces rifle movement";
	}
	private void NIGHTVISION(){
		mSideProfileResource = R.drawable.gear_nightvision;
		mName = "Night Vision";
		mCost = 1500;
		// Night Vision is the only preset with mProOnly set to true.
		mProOnly = true;
		mEffectsGear = Globals.GEAR_NIGHTVISION;
		mDesc = "Scope attachment, enables night levels";
	}
	private void HIGHCAPMAG(){
		mSideProfileResource = R.drawable.gear_highcapmag;
		mName = "Extended Magazine";
		mCost = 75;
		mProOnly = false;
		mEffectsGear = Globals.GEAR_HIGHCAPMAG;
		mDesc = "Rifle attachment, doubles ammo capacity";
	}
	private void RECOILPAD(){
		mSideProfileResource = R.drawable.gear_recoilpad;
		mName = "Recoil Eliminator";
		mCost = 250;
		mProOnly = false;
		mEffectsGear = Globals.GEAR_RECOILPAD;
		mDesc = "Rifle attachment, reduces rifle kick";
	}
	private void SUPPRESSOR(){
		mSideProfileResource = R.drawable.gear_suppressor;
		mName = "Suppressor";
		mCost = 550;
		mProOnly = false;
		mEffectsGear = Globals.GEAR_SUPPRESSOR;
		mDesc = "Rifle attachment, eliminates noise and flash";
	}
	private void HELMET(){
		mSideProfileResource = R.drawable.gear_helmet;
		mName = "Helmet";
		mCost = 250;
		mProOnly = false;
		mEffectsGear = Globals.GEAR_HELMET;
		mDesc = "Minimizes head wounds up to 20%";
	}
}
