/*
 * Describes one training class sold in the store. The constructor keeps the id and dispatches to a
 * private CLASS_n setter, which fills in the art, name, price, the skill the class improves, its
 * tier and a description. getSpecs formats the cost and the upper-cased description for display.
 * The fields are public, and the class never changes them after construction.
 */
package com.lanrero.items;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class Training {
	private Globals mG = new Globals();
		
	public int mProductId;
	public int mSideProfileResource;
	public String mName;
	public int mCost;
	public boolean mProOnly;
	
	public int mEffectsLevel; // 0 = Cardio, 1 = Scouting, 2 = Diversion, etc...
	public int mAmount; // 0, 1, or 2
	public String mDesc;
	
	public Training (int productId) {
		mProductId = productId;
		// The ids form a fixed grid: id / 5 gives mAmount, and id % 5 picks the skill in the order
		// cardio (breathing), scouting, diversion, tactics, assault. For example, id 7 gives 7 / 5
		// = 1 and 7 % 5 = 2, which is Diversion Level 2. Cost follows the tier: 1000, 5000 or
		// 10000.
		switch (productId) {
			case 0:  CLASS_0(); break;
			case 1:  CLASS_1(); break;
			case 2:  CLASS_2(); break;
			case 3:	 CLASS_3(); break;
			case 4:	 CLASS_4(); break;
			case 5:	 CLASS_5(); break;
			case 6:  CLASS_6(); break;
			case 7:  CLASS_7(); break;
			case 8:  CLASS_8(); break;
			case 9:	 CLASS_9(); break;
			case 10: CLASS_10(); break;
			case 11: CLASS_11(); break;
			case 12: CLASS_12(); break;
			case 13: CLASS_13(); break;
			case 14: CLASS_14(); break;
			
		}
	}
	
	/**
	 * mDesc is upper-cased here instead of being stored that way, so the setters keep sentence
	 * case. For an id with no case, mDesc stays null and toUpperCase throws a
	 * NullPointerException.
	 */
	public String getSpecs() {
		String specs = ""
			+ "COST: $" + mCost 
			+ "\nDESC: " + mDesc.toUpperCase();			
		return specs;
	}
	
	/**
	 * The tier-1 setters, ids 0 to 4, each cost 1000 and are not pro-only; each one pairs a LEVEL_
	 * constant from Globals with amount 0.
	 */
	private void CLASS_0() {
		mSideProfileResource = R.drawable.training_cardio;
		mName = "Cardio Level 1";
		mCost = 1000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_BREATHING;
		mAmount = 0;
		mDesc = "Learn to control your breathing.";
	}

	private void CLASS_1() {
		mSideProfileResource = R.drawable.training_scouting;
		mName = "Scouting Level 1";
		mCost = 1000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_SCOUTING;
		mAmount = 0;
		mDesc = "Learn to pick better hiding spots.";
	}
	
	private void CLASS_2() {
		mSideProfileResource = R.drawable.training_diversion;
		mName = "Diversion Level 1";
		mCost = 1000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_DIVERSION;
		mAmount = 0;
		mDesc = "Learn to decrease your visibility to your opponent.";
	}
	
	private void CLASS_3() {
		mSideProfileResource = R.drawable.training_tactics;
		mName = "Tactics Level 1";
		mCost = 1000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_TACTICS;
		mAmount = 0;
		mDesc = "Learn how to receive less damage.";
	}
	
	private void CLASS_4() {
		mSideProfileResource = R.drawable.training_assault;
		mName = "Assualt Level 1";
		mCost = 1000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_ASSAULT;
		mAmount = 0;
		mDesc = "Learn how to inflict more damage.";
	}
	
	/**
	 * Tier 2 reuses the tier-1 art and description for the same skill, changing only the name, the
	 * cost to 5000 and the amount to 1.
	 */
	private void CLASS_5() {
		mSideProfileResource = R.drawable.training_cardio;
		mName = "Cardio Level 2";
		mCost = 5000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_BREATHING;
		mAmount = 1;
		mDesc = "Learn to control your breathing.";
	}
	
	private void CLASS_6() {
		mSideProfileResource = R.drawable.training_scouting;
		mName = "Scouting Level 2";
		mCost = 5000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_SCOUTING;
		mAmount = 1;
		mDesc = "Learn to pick better hiding spots.";
	}
	
	private void CLASS_7() {
		mSideProfileResource = R.drawable.training_diversion;
		mName = "Diversion Level 2";
		mCost = 5000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_DIVERSION;
		mAmount = 1;
		mDesc = "Learn to decrease your visibility to your opponent.";
	}

	private void CLASS_8() {
		mSideProfileResource = R.drawable.training_tactics;
		mName = "Tactics Level 2";
		mCost = 5000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_TACTICS;
		mAmount = 1;
		mDesc = "Learn how to receive less damage.";
	}
	
	private void CLASS_9() {
		mSideProfileResource = R.drawable.training_assault;
		mName = "Assualt Level 2";
		mCost = 5000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_ASSAULT;
		mAmount = 1;
		mDesc = "Learn how to inflict more damage.";		
	}
	
	/**
	 * Tier 3 costs 10000 with amount 2, and of all fifteen setters only this one marks the class
	 * pro-only.
	 */
	private void CLASS_10() {
		mSideProfileResource = R.drawable.training_cardio;
		mName = "Cardio Level 3";
		mCost = 10000;
		mProOnly = true;
		
		mEffectsLevel = Globals.LEVEL_BREATHING;
		mAmount = 2;
		mDesc = "Learn to control your breathing";
	}
	
	private void CLASS_11() {
		mSideProfileResource = R.drawable.training_scouting;
		mName = "Scouting Level 3";
		mCost = 10000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_SCOUTING;
		mAmount = 2;
		mDesc = "Learn to pick better hiding spots.";
	}
		
	private void CLASS_12() {
		mSideProfileResource = R.drawable.training_diversion;
		mName = "Diversion Level 3";
		mCost = 10000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_DIVERSION;
		mAmount = 2;
		mDesc = "Learn to decrease your visibility to your opponent.";
	}	
	
	private void CLASS_13() {
		mSideProfileResource = R.drawable.training_tactics;
		mName = "Tactics Level 3";
		mCost = 10000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_TACTICS;
		mAmount = 2;
		mDesc = "Learn how to receive less damage.";
		
	}
	
	private void CLASS_14() {
		mSideProfileResource = R.drawable.training_assault;
		mName = "Assualt Level 3";
		mCost = 10000;
		mProOnly = false;
		
		mEffectsLevel = Globals.LEVEL_ASSAULT;
		mAmount = 2;
		mDesc = "Learn how to inflict more damage.";	
	}

}
