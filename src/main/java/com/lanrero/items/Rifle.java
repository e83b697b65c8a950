/*
 * Describes one purchasable rifle. The constructor keeps the product id and dispatches on it to
 * one private RIFLE_n setter, which fills every other public field with that rifle's fixed stats,
 * art and price. getSpecs then formats those fields into multi-line store text, passing caliber
 * and rate of fire through the Globals translators. The fields are public and callers read them
 * directly; nothing in the class changes them after construction.
 */
package com.lanrero.items;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class Rifle {
	/**
	 * Each instance creates its own Globals, and uses it only to call the translate helpers in
	 * getSpecs.
	 */
	private Globals mG = new Globals();
	public static final int TOTAL_RIFLES = 3;
	
	
	/**
	 * Ids 0 to 12 select a rifle; the id is stored even when it matches no case.
	 */
	public int mProductId;
	public int mSideProfileResource;
	public String mName;
	public int mCost;
	public boolean mProOnly;
	public int mRequiresRank;
	
	/**
	 * Caliber and rate of fire are raw codes, and they become display text only through the
	 * Globals translators in getSpecs.
	 */
	public int mCaliber;
	public int mCapacity;
	public int mRateOfFire;
	public String mGunType;
	
	public Rifle (int productId) {
		mProductId = productId;
		// There is no default branch, so an id outside 0 to 12 leaves every other field at its
		// Java default: cost 0, and mName and mGunType null, with getSpecs printing the type as
		// the text null.
		switch (productId) {
			case 0:  RIFLE_0(); break;
			case 1:  RIFLE_1(); break;
			case 2:  RIFLE_2(); break;
			case 3:	 RIFLE_3(); break;
			case 4:	 RIFLE_4(); break;
			case 5:	 RIFLE_5(); break;
			case 6:  RIFLE_6(); break;
			case 7:  RIFLE_7(); break;
			case 8:  RIFLE_8(); break;
			case 9:	 RIFLE_9(); break;
			case 10: RIFLE_10(); break;
			case 11: RIFLE_11(); break;
			case 12: RIFLE_12(); break;
		}
	}
	
	/**
	 * Builds the text by plain concatenation, one field per line; for example, rifle 0 starts with
	 * "COST: $570", followed by its translated caliber and a capacity of 5.
	 */
	public String getSpecs() {
		String specs = ""
			+ "COST: $" + mCost 
			+ "\nCaliber: " + mG.translateCaliber(mCaliber)
			+ "\nCapacity: " + mCapacity 			
			+ "\nRATE OF FIRE: " + mG.translateRateOfFire(mRateOfFire) 
			+ "\nTYPE: " + mGunType;			
		return specs;	
	}
	
	/**
	 * The entries are ordered so that cost rises with the id, from 570 at 0 to 30000 at 12, while
	 * the required rank never drops. Only ids 0 to 2 have mProOnly false.
	 */
	private void RIFLE_0() {	
		mSideProfileResource = R.drawable.rifle_0;
		mName = "Savege 10-FP";
		mCost = 570;
		mProOnly = false;
		mRequiresRank = 0;
		
		mCaliber = Globals.CAL_223;
		mCapacity = 5;	
		mRateOfFire = 3000;					
		mGunType = Globals.GUN_TYPE_BOLT;	
	}
	private void RIFLE_1() {
		mSideProfileResource = R.drawable.rifle_1;
		mName = "Remiton 700 VTR";
		mCost = 660;
		mProOnly = false;
		mRequiresRank = 0;
		
		mCaliber = Globals.CAL_243;
		mCapacity = 5;	
		mRateOfFire = 2800;					
		mGunType = Globals.GUN_TYPE_BOLT;
	}
	private void RIFLE_2() {
		mSideProfileResource = R.drawable.rifle_2;
		mName = "MKT12 MOD 1 SPR";
		mCost = 1150;
		mProOnly = false;
		mRequiresRank = 1;
		
		mCaliber = Globals.CAL_556x45mmNATO;
		mCapacity = 20;
		mRateOfFire = 500;
		mGunType = Globals.GUN_TYPE_SEMI;
	}
	private void RIFLE_3() {
		mSideProfileResource = R.drawable.rifle_3;
		mName = "M40A3";
		mCost = 1500;
		mProOnly = true;
		mRequiresRank = 1;
		
		mCaliber = Globals.CAL_308;
		mCapacity = 5;
		mRateOfFire = 2500;
		mGunType = Globals.GUN_TYPE_BOLT;
	}

	private void RIFLE_4() {
		mSideProfileResource = R.drawable.rifle_4;
		mName = "AR-10T";
		mCost = 2050;
		mProOnly = true;
		mRequiresRank = 2;
		
		mCaliber = Globals.CAL_308;
		mCapacity = 20;
		mRateOfFire = 400;
		mGunType = Globals.GUN_TYPE_SEMI;
	}
	private void RIFLE_5() {
		mSideProfileResource = R.drawable.rifle_5;
		mName = "AMP DSR-1";
		mCost = 2200;
		mProOnly = true;
		mRequiresRank = 2;
		
		mCaliber = Globals.CAL_300;
		mCapacity = 5;
		mRateOfFire = 2000;
		mGunType = Globals.GUN_TYPE_BOLT;
	}
	private void RIFLE_6() {
		mSideProfileResource = R.drawable.rifle_6;
		mName = "Cel-Tec RFB";
		mCost = 3500;
		mProOnly = true;
		mRequiresRank = 3;
		
		mCaliber = Globals.CAL_308;
		mCapacity = 20;
		mRateOfFire = 300;
		mGunType = Globals.GUN_TYPE_SEMI;
	}	
	private void RIFLE_7() {
		mSideProfileResource = R.drawable.rifle_7;
		mName = "MKT14 MOD 0";
		mCost = 4150;
		mProOnly = true;
		mRequiresRank = 3;
		
		mCaliber = Globals.CAL_308;
		mCapacity = 20;
		mRateOfFire = 200;
		mGunType = Globals.GUN_TYPE_SEMI;
	}		
	private void RIFLE_8() {
		mSideProfileResource = R.drawable.rifle_8;
		mName = "Baerret M98B";
		mCost = 4590;
		mProOnly = true;
		mRequiresRank = 4;
		
		mCaliber = Globals.CAL_338;
		mCapacity = 10;
		mRateOfFire = 1500;
		mGunType = Globals.GUN_TYPE_BOLT;
	}
	private void RIFLE_9() {
		mSideProfileResource = R.drawable.rifle_9;
		mName = "AP-50";
		mCost = 5200;
		mProOnly = true;
		mRequiresRank = 6;
		
		mCaliber = Globals.CAL_50_0;
		mCapacity = 10;
		mRateOfFire = 100;
		mGunType = Globals.GUN_TYPE_SEMI;
		
	}	
	private void RIFLE_10() {
		mSideProfileResource = R.drawable.rifle_10;
		mName = "Baerret M107";
		mCost = 10000;
		mProOnly = true;
		mRequiresRank = 7;
		
		mCaliber = Globals.CAL_50_1;
		mCapacity = 10;
		mRateOfFire = 100;
		mGunType = Globals.GUN_TYPE_SEMI;
		
	}
	private void RIFLE_11() {
		mSideProfileResource = R.drawable.rifle_11;
		mName = "DEM M96 Windrunner";
		mCost = 15000;
		mProOnly = true;
		mRequiresRank = 8;
		
		mCaliber = Globals.CAL_50_2;
		mCapacity = 10;
		mRateOfFire = 1000;
		mGunType = Globals.GUN_TYPE_BOLT;
	}
	private void RIFLE_12() {
		mSideProfileResource = R.drawable.rifle_12;
		mName = "Macham NTW-20";
		mCost = 30000;
		mProOnly = true;
		mRequiresRank = 9;
		
		mCaliber = Globals.CAL_20x110mm;
		mCapacity = 3;
		mRateOfFire = 500;
		mGunType = Globals.GUN_TYPE_BOLT;
	}
}
