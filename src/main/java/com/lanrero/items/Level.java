/*
 * Builds one of eight fixed sniper maps from a numeric id and picks where enemy targets appear on
 * it. The constructor dispatches on the id to a private setup method that fills the public map
 * fields and appends every candidate SnipeNest to mNests. generateNest must run after
 * construction, because it draws from mNests. It writes its picks into mEnemyLocation, and the two
 * spec methods turn the configured fields into uppercase summary text.
 */
package com.lanrero.items;

import com.lanrero.layout.SnipeNest;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Level {

	public String mName;
	public String mDesc;
	public String mDifficulty;
	/**
	 * Candidate positions for this map, filled once by the constructor. generateNest draws from
	 * it, so it must not be empty when that runs.
	 */
	public List<SnipeNest> mNests;
	/**
	 * Holds references to entries of mNests, not copies, in the order generateNest picked them.
	 * The same nest may appear more than once.
	 */
	public List<SnipeNest> mEnemyLocation = new ArrayList<SnipeNest>();
	public int mRoundBonus;
	public int mSlowKillTime;
	public int mFastKillTime;
	public boolean mIsNight;
	public boolean mHasWind = false;
	public boolean mHasSnow = false;
	
	public int mMapZoomOut;
	
	public int mLevelId;
	public int mRequiresRank;
	

	public int mSmallResource;
	public int mLargeResource;
	
	/**
	 * Only the shoot-off summary reads this. LEVEL_0 never assigns it, so that map keeps the
	 * default of 3.
	 */
	public int mTargetCount = 3;
	public boolean mProOnly;
	
	private Globals mG = new Globals();
	/**
	 * Every map uses this sprite except LEVEL_7, which replaces it with the snow variant.
	 */
	public int mEnemySniperDrawable = R.drawable.enemy_sniper_0;
	
	/**
	 * Any id other than 0 through 7 matches no case. The object then keeps only field defaults,
	 * with null name and description and an empty mNests.
	 */
	public Level(int id){
		mLevelId = id;
		mNests = new ArrayList<SnipeNest>();
		
		// In every case below mRequiresRank ends up equal to the id, and mMapZoomOut is 2.
		switch (mLevelId){
		case 0: LEVEL_0(); break;
		case 1: LEVEL_1(); break;
		case 2: LEVEL_2(); break;
		case 3: LEVEL_3(); break;
		case 4: LEVEL_4(); break;
		case 5: LEVEL_5(); break;
		case 6: LEVEL_6(); break;
		case 7: LEVEL_7(); break;
		}
	
	}
	
	/**
	 * Fills mEnemyLocation with numberOfSniperTargets independent picks from mNests, replacing any
	 * earlier picks. A count of 0 or less leaves the list empty.
	 */
	public void generateNest(int numberOfSniperTargets){
		mEnemyLocation.clear();
		// A fresh generator is created per call, so successive calls do not share a sequence.
		Random r = new Random();
		for(int i=0; i<numberOfSniperTargets; i++){
			// The generator reseeds itself each pass from its own next value, shifted by the loop
			// index. For example, at i = 2 the seed is nextInt() + 2 - 1554. Each pick stays
			// uniform over mNests either way.
			r.setSeed((r.nextInt() + i) - (777*i));
			// nextInt(bound) returns 0..bound-1, so every nest in the list can be picked. An empty
			// nest list passes 0 and nextInt throws IllegalArgumentException.
			int nestLocation = r.nextInt(mNests.size());
			mEnemyLocation.add(mNests.get(nestLocation));
			// True only on the first pass, so only the first pick is marked as showing. Because it
			// is the shared SnipeNest object, the state change is also visible through mNests.
			if(mEnemyLocation.size() == 1){
				mEnemyLocation.get(0).mState = Globals.TARGET_STATE_SHOWING;
			}
		}
	}
	
	
	/**
	 * Stacks lines under the description: the per-round bonus, then the night and wind notices
	 * when those flags are set. The whole text is uppercased. For LEVEL_4 the result is "NEW YORK
	 * CITY\nWIN $250/ROUND\nNIGHT VISION REQUIRED\nWIND ENABLED SCENARIO". A level with a null
	 * mDesc yields text starting with "NULL".
	 */
	public String getVersusSpecs(){
		String ret = mDesc;
		
		ret += "\n" + "WIN $" + mRoundBonus +"/ROUND";
		if(mIsNight){
			ret += "\n" + "NIGHT VISION REQUIRED";
		}
		if(mHasWind){
			ret += "\n" + "WIND ENABLED SCENARIO";
		}
		
		return ret.toUpperCase();
	}
	
	/**
	 * Same as getVersusSpecs, with a target-count line added after the bonus. LEVEL_0 gives
	 * "COLLEGE STATION, TX\nWIN $20/ROUND\nTARGETS PER ROUND: 3", using the field default of 3.
	 */
	public String getShootOffSpecs(){
		String ret = mDesc;
		
		ret += "\n" + "WIN $" + mRoundBonus +"/ROUND";
		ret += "\n" + "TARGETS PER ROUND: " + mTargetCount;
		if(mIsNight){
			ret += "\n" + "NIGHT VISION REQUIRED";
		}
		if(mHasWind){
			ret += "\n" + "WIND ENABLED SCENARIO";
		}
		return ret.toUpperCase();
	}
	
	/**
	 * Open to all players and needs no rank. It has four nests, all on one row, and leaves wind
	 * off by default.
	 */
	private void LEVEL_0(){
		
		mSmallResource = R.drawable.level_0_sm;
		mLargeResource = R.drawable.level_0;
		mMapZoomOut = 2;
		mName = "Prarie House";
		mProOnly = false;
		mDesc = "College Station, TX";
		mIsNight = false;
		mRequiresRank = 0;
		mRoundBonus = 20;
		mFastKillTime = 4000;
		mSlowKillTime = 5000;
		
		mNests.add(new SnipeNest(509, 380, 0));
		mNests.add(new SnipeNest(605, 380, 0));
		mNests.add(new SnipeNest(658, 380, 0));
		mNests.add(new SnipeNest(713, 380, 0));
		
	}
	/**
	 * Nineteen nests in four groups. The last two use a different third constructor argument from
	 * the rest.
	 */
	private void LEVEL_1(){
		
		mSmallResource = R.drawable.level_1_sm;
		mLargeResource = R.drawable.level_1;
		mMapZoomOut = 2;
		mName = "Castle Wolvenstein";
		mProOnly = false;
		mDesc = "Hamburg, Germany";
		mIsNight = false;
		mRequiresRank = 1;
		mRoundBonus = 40;
		mFastKillTime = 3000;
		mSlowKillTime = 6000;
		mTargetCount = 3;
		
		mNests.add(new SnipeNest(361, 339, 1));
		mNests.add(new SnipeNest(435, 348, 1));
		mNests.add(new SnipeNest(508, 368, 1));
		mNests.add(new SnipeNest(575, 385, 1));
		mNests.add(new SnipeNest(641, 400, 1));
		mNests.add(new SnipeNest(702, 417, 1));
		mNests.add(new SnipeNest(758, 430, 1));
		mNests.add(new SnipeNest(811, 446, 1));
		
		mNests.add(new SnipeNest(512, 655, 1));
		mNests.add(new SnipeNest(539, 656, 1));
		mNests.add(new SnipeNest(612, 667, 1));
		mNests.add(new SnipeNest(638, 668, 1));
		
		mNests.add(new SnipeNest(351, 232, 1));
		mNests.add(new SnipeNest(491, 268, 1));
		mNests.add(new SnipeNest(561, 290, 1));
		mNests.add(new SnipeNest(683, 320, 1));
		mNests.add(new SnipeNest(796, 352, 1));
		
		mNests.add(new SnipeNest(555, 170, 6));
		mNests.add(new SnipeNest(493, 152, 6));
		
	}
	/**
	 * The first map flagged mProOnly. Each of the six setups from here through LEVEL_7 sets it
	 * true. This map has 22 nests.
	 */
	private void LEVEL_2(){
		
		mSmallResource = R.drawable.level_2_sm;
		mLargeResource = R.drawable.level_2;
		mMapZoomOut = 2;
		mName = "Contsruction Site";
		mProOnly = true;
		mDesc = "Chicago, IL";
		mIsNight = false;
		mRequiresRank = 2;
		mRoundBonus = 90;
		mFastKillTime = 4000;
		mSlowKillTime = 6000;
		mTargetCount = 5;
		
		mNests.add(new SnipeNest(264, 640, 2));
		mNests.add(new SnipeNest(383, 555, 2));
		mNests.add(new SnipeNest(330, 540, 2));
		mNests.add(new SnipeNest(392, 543, 2));
		mNests.add(new SnipeNest(443, 529, 2));
		mNests.add(new SnipeNest(334, 477, 2));
		mNests.add(new SnipeNest(385, 470, 2));
		mNests.add(new SnipeNest(470, 445, 2));
		mNests.add(new SnipeNest(443, 374, 2));
		mNests.add(new SnipeNest(400, 390, 2));
		mNests.add(new SnipeNest(337, 400, 2));
		mNests.add(new SnipeNest(300, 414, 2));
		mNests.add(new SnipeNest(305, 343, 2));
		mNests.add(new SnipeNest(367, 321, 2));
		mNests.add(new SnipeNest(398, 312, 2));
		mNests.add(new SnipeNest(446, 292, 2));
		mNests.add(new SnipeNest(554, 285, 2));
		mNests.add(new SnipeNest(352, 266, 2));
		mNests.add(new SnipeNest(486, 213, 2));
			
		mNests.add(new SnipeNest(853, 419, 6));
		mNests.add(new SnipeNest(339, 186, 6));
		mNests.add(new SnipeNest(313, 272, 6));
	}
	/**
	 * Twenty-six nests. The first eight share one row, and the next two groups of five each share
	 * a row as well.
	 */
	private void LEVEL_3(){
		
		mSmallResource = R.drawable.level_3_sm;
		mLargeResource = R.drawable.level_3;
		mMapZoomOut = 2;
		mName = "Arms Warehouse";
		mProOnly = true;
		mDesc = "Moscow, Russia";
		mIsNight = false;
		mRequiresRank = 3;
		mRoundBonus = 150;
		mFastKillTime = 4000;
		mSlowKillTime = 6000;
		mTargetCount = 5;
		
		mNests.add(new SnipeNest(205, 465, 3));
		mNests.add(new SnipeNest(255, 464, 3));
		mNests.add(new SnipeNest(418, 464, 3));
		mNests.add(new SnipeNest(471, 464, 3));
		mNests.add(new SnipeNest(629, 464, 3));
		mNests.add(new SnipeNest(661, 464, 3));
		mNests.add(new SnipeNest(831, 464, 3));
		mNests.add(new SnipeNest(860, 464, 3));
		
		mNests.add(new SnipeNest(184, 416, 3));
		mNests.add(new SnipeNest(282, 416, 3));
		mNests.add(new SnipeNest(366, 416, 3));
		mNests.add(new SnipeNest(464, 416, 3));
		mNests.add(new SnipeNest(750, 416, 3));
		
		mNests.add(new SnipeNest(409, 378, 3));
		mNests.add(new SnipeNest(546, 378, 3));
		mNests.add(new SnipeNest(633, 378, 3));
		mNests.add(new SnipeNest(790, 378, 3));
		mNests.add(new SnipeNest(852, 378, 3));
		
		mNests.add(new SnipeNest(428, 662, 3));
		mNests.add(new SnipeNest(622, 662, 3));
		mNests.add(new SnipeNest(863, 662, 3));
		
		mNests.add(new SnipeNest(568, 232, 6));
		mNests.add(new SnipeNest(596, 286, 6));
		mNests.add(new SnipeNest(789, 344, 6));
		mNests.add(new SnipeNest(424, 280, 6));
		mNests.add(new SnipeNest(501, 297, 6));
	}
	/**
	 * The only map with mIsNight set, so both summaries add the night-vision line. It has 12
	 * nests, five fewer than the 7 targets per round plus overlap would need. Picks may repeat
	 * anyway.
	 */
	private void LEVEL_4(){
		
		mSmallResource = R.drawable.level_4_sm;
		mLargeResource = R.drawable.level_4;
		mMapZoomOut = 2;
		mName = "Train Yard";
		mProOnly = true;
		mDesc = "New York City";
		mIsNight = true;
		mHasWind = true;
		mRequiresRank = 4;
		mRoundBonus = 250;
		mFastKillTime = 2500;
		mSlowKillTime = 6000;
		mTargetCount = 7;
		
		
		mNests.add(new SnipeNest(204, 518, 4));
		mNests.add(new SnipeNest(561, 651, 4));
		mNests.add(new SnipeNest(797, 622, 4));
		mNests.add(new SnipeNest(329, 484, 4));
		mNests.add(new SnipeNest(470, 450, 6));
		
		mNests.add(new SnipeNest(218, 426, 8));
		mNests.add(new SnipeNest(397, 434, 8));
		
		mNests.add(new SnipeNest(863, 517, 4));
		mNests.add(new SnipeNest(740, 513, 4));
		mNests.add(new SnipeNest(289, 436, 6));
		mNests.add(new SnipeNest(477, 412, 6));
		mNests.add(new SnipeNest(737, 391, 8));
		

	}
	/**
	 * Sets wind on, like every map from LEVEL_4 onward, and defines by far the largest nest set,
	 * laid out mostly in row groups.
	 */
	private void LEVEL_5(){
		
		mSmallResource = R.drawable.level_5_sm;
		mLargeResource = R.drawable.level_5;
		mMapZoomOut = 2;
		mName = "The Courthouse";
		mProOnly = true;
		mDesc = "Orlando, FL";
		mIsNight = false;
		mRequiresRank = 5;
		mRoundBonus = 300;
		mHasWind = true;
		mFastKillTime = 2500;
		mSlowKillTime = 6000;
		mTargetCount = 7;
		
		mNests.add(new SnipeNest(409, 243, 5));
		mNests.add(new SnipeNest(432, 231, 5));
		mNests.add(new SnipeNest(457, 219, 5));
		
		mNests.add(new SnipeNest(404, 313, 5));
		mNests.add(new SnipeNest(427, 300, 5));
		mNests.add(new SnipeNest(452, 288, 5));
		
		mNests.add(new SnipeNest(446, 377, 5));
		
		mNests.add(new SnipeNest(413, 480, 5));
		mNests.add(new SnipeNest(439, 479, 5));
		
		mNests.add(new SnipeNest(518, 386, 5));
		mNests.add(new SnipeNest(516, 457, 5));
		mNests.add(new SnipeNest(513, 531, 5));
		
		mNests.add(new SnipeNest(580, 386, 5));
		mNests.add(new SnipeNest(602, 391, 5));
		mNests.add(new SnipeNest(639, 405, 5));
		mNests.add(new SnipeNest(658, 412, 5));
		mNests.add(new SnipeNest(676, 414, 5));
		mNests.add(new SnipeNest(693, 420, 5));
		mNests.add(new SnipeNest(724, 431, 5));
		mNests.add(new SnipeNest(741, 435, 5));
		
		mNests.add(new SnipeNest(579, 461, 5));
		mNests.add(new SnipeNest(602, 465, 5));
		mNests.add(new SnipeNest(641, 472, 5));
		mNests.add(new SnipeNest(658, 475, 5));
		mNests.add(new SnipeNest(677, 479, 5));
		mNests.add(new SnipeNest(694, 483, 5));
		mNests.add(new SnipeNest(726, 493, 5));
		mNests.add(new SnipeNest(742, 495, 5));
		
		mNests.add(new SnipeNest(579, 533, 5));
		mNests.add(new SnipeNest(601, 536, 5));
		mNests.add(new SnipeNest(640, 543, 5));
		mNests.add(new SnipeNest(660, 546, 5));
		mNests.add(new SnipeNest(677, 548, 5));
		mNests.add(new SnipeNest(696, 551, 5));
		mNests.add(new SnipeNest(728, 555, 5));
		mNests.add(new SnipeNest(744, 558, 5));
		
		mNests.add(new SnipeNest(579, 621, 5));
		mNests.add(new SnipeNest(602, 622, 5));
		mNests.add(new SnipeNest(642, 625, 5));
		mNests.add(new SnipeNest(661, 627, 5));
		mNests.add(new SnipeNest(680, 628, 5));
		mNests.add(new SnipeNest(698, 629, 5));
		mNests.add(new SnipeNest(730, 631, 5));
		mNests.add(new SnipeNest(747, 632, 5));
		
		mNests.add(new SnipeNest(509, 321, 5));
		mNests.add(new SnipeNest(568, 310, 5));
		mNests.add(new SnipeNest(615, 326, 5));
		mNests.add(new SnipeNest(648, 338, 5));
		mNests.add(new SnipeNest(678, 350, 5));
		mNests.add(new SnipeNest(702, 360, 5));
		
		mNests.add(new SnipeNest(870, 422, 6));
		mNests.add(new SnipeNest(922, 443, 6));
		
		mNests.add(new SnipeNest(753, 286, 6));
		mNests.add(new SnipeNest(765, 290, 6));
		
		mNests.add(new SnipeNest(756, 354, 6));
		mNests.add(new SnipeNest(769, 357, 6));
		
		mNests.add(new SnipeNest(879, 291, 8));
		mNests.add(new SnipeNest(850, 275, 8));
		mNests.add(new SnipeNest(752, 235, 8));
		mNests.add(new SnipeNest(758, 191, 8));
		
		mNests.add(new SnipeNest(532, 207, 5));
		mNests.add(new SnipeNest(603, 237, 5));
		mNests.add(new SnipeNest(680, 271, 5));
		
		mNests.add(new SnipeNest(529, 282, 5));
		mNests.add(new SnipeNest(602, 308, 5));
		mNests.add(new SnipeNest(682, 338, 5));
		
	}
	/**
	 * Raises the per-round target count to 9 and shortens mFastKillTime to 2200, which LEVEL_7
	 * matches.
	 */
	private void LEVEL_6(){
		
		mSmallResource = R.drawable.level_6_sm;
		mLargeResource = R.drawable.level_6;
		mMapZoomOut = 2;
		mName = "The Rooftop";
		mProOnly = true;
		mDesc = "Paris, France";
		mIsNight = false;
		mRequiresRank = 6;
		mRoundBonus = 350;
		mHasWind = true;
		mFastKillTime = 2200;
		mSlowKillTime = 5500;
		mTargetCount = 9;
		
		mNests.add(new SnipeNest(322, 590, 5));
		mNests.add(new SnipeNest(396, 511, 5));
		mNests.add(new SnipeNest(429, 511, 5));
		mNests.add(new SnipeNest(463, 512, 5));
		mNests.add(new SnipeNest(497, 512, 5));
		mNests.add(new SnipeNest(530, 513, 5));
		mNests.add(new SnipeNest(565, 513, 5));
		mNests.add(new SnipeNest(601, 514, 5));
		mNests.add(new SnipeNest(633, 515, 5));
		
		mNests.add(new SnipeNest(339, 471, 5));
		mNests.add(new SnipeNest(393, 471, 5));
		mNests.add(new SnipeNest(427, 472, 5));
		mNests.add(new SnipeNest(462, 472, 5));
		mNests.add(new SnipeNest(497, 473, 5));
		mNests.add(new SnipeNest(531, 473, 5));
		mNests.add(new SnipeNest(565, 474, 5));
		mNests.add(new SnipeNest(599, 474, 5));
		mNests.add(new SnipeNest(632, 475, 5));
		mNests.add(new SnipeNest(668, 475, 5));
		mNests.add(new SnipeNest(701, 476, 5));
		mNests.add(new SnipeNest(756, 476, 5));	
		mNests.add(new SnipeNest(755, 523, 5));
		mNests.add(new SnipeNest(755, 562, 5));
		
		mNests.add(new SnipeNest(346, 370, 5));
		mNests.add(new SnipeNest(363, 370, 5));
		mNests.add(new SnipeNest(382, 370, 5));
		
		mNests.add(new SnipeNest(465, 366, 5));
		mNests.add(new SnipeNest(497, 366, 5));
		mNests.add(new SnipeNest(539, 366, 5));
		mNests.add(new SnipeNest(568, 366, 5));
		mNests.add(new SnipeNest(608, 366, 5));
		
		mNests.add(new SnipeNest(529, 398, 5));
		mNests.add(new SnipeNest(586, 416, 5));
		mNests.add(new SnipeNest(679, 407, 5));
		
		mNests.add(new SnipeNest(702, 353, 5));
		mNests.add(new SnipeNest(718, 369, 5));
		
		mNests.add(new SnipeNest(654, 325, 6));
		mNests.add(new SnipeNest(633, 307, 6));
		mNests.add(new SnipeNest(707, 306, 6));
		
		mNests.add(new SnipeNest(612, 293, 6));
		mNests.add(new SnipeNest(512, 270, 6));
		mNests.add(new SnipeNest(538, 270, 6));
		mNests.add(new SnipeNest(567, 270, 6));
		
		mNests.add(new SnipeNest(297, 361, 6));
		mNests.add(new SnipeNest(747, 326, 6));
		mNests.add(new SnipeNest(796, 300, 6));
		mNests.add(new SnipeNest(766, 399, 6));
		
	}
	
	/**
	 * The only map that enables mHasSnow and swaps the enemy sprite. It has eight nests for nine
	 * targets per round, so at least one pick repeats every round.
	 */
	private void LEVEL_7(){

		mSmallResource = R.drawable.level_7_sm;
		mLargeResource = R.drawable.level_7;
		mEnemySniperDrawable = R.drawable.enemy_sniper_snow;
		mMapZoomOut = 2;
		mName = "Christmas Killer";
		mProOnly = true;
		mDesc = "Stockholm, Sweden";
		mIsNight = false;
		mRequiresRank = 7;
		mRoundBonus = 400;
		mHasWind = true;
		mHasSnow = true;
		mFastKillTime = 2200;
		mSlowKillTime = 5000;
		mTargetCount = 9;
		
		mNests.add(new SnipeNest(263, 445, 5));
		mNests.add(new SnipeNest(404, 372, 5));
		mNests.add(new SnipeNest(439, 290, 6));
		mNests.add(new SnipeNest(584, 294, 6));
		mNests.add(new SnipeNest(295, 245, 6));
		mNests.add(new SnipeNest(869, 288, 6));
		mNests.add(new SnipeNest(886, 375, 4));
		mNests.add(new SnipeNest(568, 402, 5));
		
	}
	
}
