/*
 * Gathers game-wide constants (game types, training levels, target and game states, gear, zoom,
 * scope clarity, caliber and sound codes, preference key names) along with helpers that turn those
 * codes into display text, damage percentages and drawable ids. The helpers are instance methods
 * apart from urlEncode, so callers need a Globals object. The purchase helpers change the Player
 * they are given in place, subtract the item's cost and return that same object. compareTraining
 * and hasPurchasedGear only read the Player, letting a caller check its state before buying.
 */
package com.lanrero.snipelite;

import com.lanrero.items.Gear;
import com.lanrero.items.Player;
import com.lanrero.items.Training;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Globals {
	public static final String GAME_FONT_TITLE = "capture_it.ttf";
	public static final String GAME_FONT_BODY = "gunplay.ttf";
	
	public static final int GAME_TYPE_VERSUS = 0;
	public static final int GAME_TYPE_SHOOTOFF = 1;
	
	public static final String MARKET_LINK = "http://market.android.com/details?id=com.lanrero.snipepro";
	public static final String OTHER_GAMES_LINK = "http://market.android.com/details?id=com.lanrero.pixellite";
	
	public static final int LEVEL_BREATHING = 0;
	public static final int LEVEL_SCOUTING = 1;
	public static final int LEVEL_DIVERSION = 2;
	public static final int LEVEL_TACTICS = 3;
	public static final int LEVEL_ASSAULT = 4;
	
	/**
	 * These values are stored in SnipeNest.mState, and every new nest starts in the queued state.
	 */
	public static final int TARGET_STATE_QUEUED = 0;
	public static final int TARGET_STATE_SHOWING = 1;
	public static final int TARGET_STATE_KILLED = 2;
	

	public static final boolean IS_PRO_VERSION = false;
	public static final boolean IS_SIMULATOR = false;
	
	public static final int STARTUP_COUNTDOWN_LENGTH = 5000;
	
	public static final int STATE_RUNNING = 0;
	public static final int STATE_LOSE = 1;

	public static final int STATE_PAUSE = 2;
	public static final int STATE_WIN = 4;
	public static final int STATE_GAME_OVER = 5;

	public static final int STATE_ROUND_COMPLETE = 6;
	
	public static final int GEAR_NIGHTVISION = 0;
	public static final int GEAR_SUPPRESSOR = 1;
	public static final int GEAR_RECOILPAD = 2;
	public static final int GEAR_HIGHCAPMAG = 3;
	public static final int GEAR_BIPOD = 4;
	public static final int GEAR_HELMET = 5;
	
	public static final String GUN_TYPE_BOLT = "BOLT ACTION";
	public static final String GUN_TYPE_SEMI = "SEMI AUTO";
	
	
	/**
	 * These negative states sit apart from the running and result states above, which use zero and
	 * positive values.
	 */
	public static final int STATE_START = -1;
	public static final int STATE_INITIALIZING = -3;
	public static final int STATE_INIT_DONE = -2;
	
	public static final int STATE_COUNTDOWN = -4;
	
	/**
	 * The numbers count down as the level name counts up: level 0 is 4 and level 3 is 1, which is
	 * the order translateZoomLevel tests in.
	 */
	public static final int ZOOM_LEVEL_0 = 4;
	public static final int ZOOM_LEVEL_1 = 3;
	public static final int ZOOM_LEVEL_2 = 2; 
	public static final int ZOOM_LEVEL_3 = 1;
	
	/**
	 * A higher clarity number gets a lower label in translateClarityLevel, so 0 reads as HIGH and
	 * 80 as LOW.
	 */
	public static final int SCOPE_CLARITY_0 = 0;
	public static final int SCOPE_CLARITY_1 = 50;
	public static final int SCOPE_CLARITY_2 = 80;
	
	/**
	 * Caliber codes run from 0 to 11 and are the switch keys for both translateCaliber and
	 * translateCaliberDamage.
	 */
	public static final int CAL_204 = 0;
	public static final int CAL_223 = 1;
	public static final int CAL_243 = 2;
	public static final int CAL_556x45mmNATO = 3;
	public static final int CAL_30 = 4;
	public static final int CAL_300 = 5;
	public static final int CAL_308 = 6;
	public static final int CAL_338 = 7;
	public static final int CAL_50_0 = 8;
	public static final int CAL_50_1 = 9;
	public static final int CAL_50_2 = 10;
	public static final int CAL_20x110mm = 11;
	
	public static final int BREATHING_PAUSE_0 = 50;
	public static final int BREATHING_PAUSE_1 = 100;
	public static final int BREATHING_PAUSE_2 = 200;
	public static final int BREATHING_PAUSE_3 = 400;
	
	public static final double DISTANCE_SHOT = 0.2;
	
	public static final int SOUND_BREATH_IN_0 = 0;
	public static final int SOUND_BREATH_IN_1 = 1;
	public static final int SOUND_BREATH_IN_2 = 2;
	public static final int SOUND_BREATH_OUT_0 = 3;
	public static final int SOUND_BREATH_OUT_1 = 4;
	public static final int SOUND_BREATH_OUT_2 = 5;
	public static final int SOUND_RELOAD_LONG = 6;
	public static final int SOUND_GUNSHOT_SMALL = 7;
	public static final int SOUND_GUNSHOT_MED = 8;
	public static final int SOUND_GUNSHOT_LARGE = 9;
	public static final int SOUND_RICHOCHET = 10;
	public static final int SOUND_SHELL_GROUND = 11;
	public static final int SOUND_BULLET_HIT = 12;
	public static final int SOUND_SILENCED_GUN = 13;
	public static final int SOUND_DISTANCE_SHOT = 14;
	
	public static final String FB_APP_ID = "YOUR_FB_APP_ID";
	
	public static final boolean IS_DEBUG_MODE = false;
	
	public static final String SHARED_FILE_NAME = "Snipe_v1_0";
	
	public static final String SHARED_RATE_PROMPT_OPENED = "rate_prompt_opened_v1";
	
	public static final String SHARED_APPLICATION_AUTHORIZED = "save_data_method";
	
	public static final String SHARED_FIRST_START_SINGLE_PLAYER = "first_start_single_player";
	
	public static final String SHARED_FIRST_START = "first_start_5";
	public static final String SHARED_DONT_SHOW_WIND_ALERT = "dont_show_wind_alert";
	public static final String SHARED_START_VIDEO_PLAYED = "start_video_played";
	
	public static final String SHARED_GAME_SAVE_SINGLE_PLAYER_DATA = "game_save_single_player_data";
	public static final String SHARED_GAME_SAVE_PLAYER_DATA = "game_save_player_data_";
	
	public static final String SHARED_SINGLE_FBID = "single_fb_id";
	public static final String SHARED_MULTI_FBID = "multi_fb_id_v2";
	public static final String SHARED_PRIVACY_POLICY_AGREED = "privacy_policy_agreed_v1";
	public static final String SHARED_INTERNET_CONNECTIVITY = "internet_connectivity";
	public static final String SHARED_SINGLE_USER_NAME = "single_user_name";
	public static final String SHARED_MULTI_USER_NAME = "multi_user_name_v2";
	
	/**
	 * Only exact matches on 4 and 3 give "2x" and "10x". Every other value, including
	 * ZOOM_LEVEL_2, ZOOM_LEVEL_3 and out-of-range numbers, falls through to "20x".
	 */
	public String translateZoomLevel(int zoomLevel){ 
		if(zoomLevel==Globals.ZOOM_LEVEL_0) 
			return "2x"; 
		else if(zoomLevel==Globals.ZOOM_LEVEL_1) 
			return "10x"; 
		else return "20x";
	}
	
	/**
	 * Only 0 and 50 are matched. SCOPE_CLARITY_2 (80) and any unknown value both fall through to
	 * "LOW".
	 */
	public String translateClarityLevel(int clarityLevel){ 
		if(clarityLevel==Globals.SCOPE_CLARITY_0) 
			return "HIGH"; 
		else if(clarityLevel==Globals.SCOPE_CLARITY_1) 
			return "MEDIUM"; 
		else return "LOW";
	}
	
	/**
	 * Ranks 0 to 9 map to titles. Negative or larger ints leave the initial "ERROR" in place.
	 */
	public String translateRank(int rank){
		String sRank = "ERROR";
		switch(rank){
			case 0: sRank = "PRIVATE"; break;
			case 1: sRank = "PRIVATE FIRST CLASS"; break;
			case 2: sRank = "CORPORAL"; break;
			case 3: sRank = "SERGEANT"; break;
			case 4: sRank = "STAFF SERGEANT"; break;
			case 5: sRank = "SERGEANT FIRST CLASS"; break;
			case 6: sRank = "MASTER SERGEANT"; break;
			case 7: sRank = "FIRST SERGEANT"; break;
			case 8: sRank = "SERGEANT MAJOR"; break;
			case 9: sRank = "COMMAND SERGEANT MAJOR"; break;
		}
		return sRank;
	}

	/**
	 * R is resolved from this package. An out-of-range rank returns the initial rank_0 id, so the
	 * result is always a valid drawable.
	 */
	public int rankResource(int rank){
		int resource = R.drawable.rank_0;
		switch(rank){
			case 0: resource = R.drawable.rank_0; break;
			case 1: resource = R.drawable.rank_1; break;
			case 2: resource = R.drawable.rank_2; break;
			case 3: resource = R.drawable.rank_3; break;
			case 4: resource = R.drawable.rank_4; break;
			case 5: resource = R.drawable.rank_5; break;
			case 6: resource = R.drawable.rank_6; break;
			case 7: resource = R.drawable.rank_7; break;
			case 8: resource = R.drawable.rank_8; break;
			case 9: resource = R.drawable.rank_9; break;
		}
		return resource;
	}

	/**
	 * All twelve codes from 0 to 11 have a case here, so "error" comes back only for numbers
	 * outside that range.
	 */
	public String translateCaliber(int caliberCode){ 
		String calStr = "error";
		switch(caliberCode){
		case CAL_223: calStr = ".223"; break;
		case CAL_300: calStr = ".300"; break;
		case CAL_338: calStr = ".338"; break;
		case CAL_556x45mmNATO: calStr = "5.56x45mm NATO"; break;
		case CAL_50_0: calStr = ".50 LOW GRAIN"; break;
		case CAL_50_1: calStr = ".50 MED GRAIN"; break;
		case CAL_50_2: calStr = ".50 HIGH GRAIN"; break;
		
		case CAL_30: calStr = ".30"; break;
		case CAL_243: calStr = ".243"; break;
		case CAL_204: calStr = ".204"; break;
		
		case CAL_308: calStr = ".308"; break;
		case CAL_20x110mm: calStr = "20x110mm"; break;
		}
		return calStr;
		
	}
	
	/**
	 * The return value is a percentage that ranges from 15 (.204) to 100 (20x110mm). Any unknown
	 * code also gets the default of 20.
	 */
	public int translateCaliberDamage(int caliberCode){
		// calibers without a case (.223) keep the base value
		int baseAdjustmentPercent = 20;
		switch(caliberCode){
			case CAL_300: baseAdjustmentPercent = 40; break;
			case CAL_338: baseAdjustmentPercent = 50; break;
			case CAL_556x45mmNATO: baseAdjustmentPercent = 30; break;			
			case CAL_30: baseAdjustmentPercent = 35; break;
			case CAL_243: baseAdjustmentPercent = 25; break;
			case CAL_204: baseAdjustmentPercent = 15; break;
			
			case CAL_308: baseAdjustmentPercent = 45; break;
			case CAL_20x110mm: baseAdjustmentPercent = 100; break;
			
			case CAL_50_0: baseAdjustmentPercent = 70; break;
			case CAL_50_1: baseAdjustmentPercent = 80; break;
			case CAL_50_2: baseAdjustmentPercent = 90; break;
		}
		return baseAdjustmentPercent;
	}
	
	/**
	 * The comparisons are strict and a larger argument gives a slower label. For example, 2401 is
	 * VERY SLOW, 2400 and 2001 are SLOW, 2000 is MEDIUM, and 1000 is FAST.
	 */
	public String translateRateOfFire(int roundsPerMinute){
		if(roundsPerMinute > 2400)
			return "VERY SLOW";
		else if(roundsPerMinute > 2000)
			return "SLOW";
		else if(roundsPerMinute > 1000)
			return "MEDIUM";
		else
			return "FAST";
	}
	
	/**
	 * Zero shots are handled first because the division below would otherwise throw an
	 * ArithmeticException.
	 */
	public String calculateAccuracy(Player player){
		String accuracy;
		int total = 0;
		if(player.mShotsFired == 0)
			accuracy = "No Shots Fired";
		else{ 
			// Multiplying by 100 before the integer division keeps the percentage. For example, 2
			// hits out of 3 shots gives 200 / 3 = 66, which is truncated rather than rounded and
			// produces "%66" with the sign in front.
			total = player.mTargetsHit * 100;
			total = total/player.mShotsFired;
			accuracy="%"+total;
		}
		return accuracy;
	}
	
	/**
	 * Works the same way as calculateAccuracy but returns the number itself, with -1 meaning no
	 * shots were fired. The -1 cannot collide with a real result because hits times 100 divided by
	 * shots is never negative for non-negative counts.
	 */
	public int calcAccuracy(Player player){
		int retVal;
		int total = 0;
		if(player.mShotsFired == 0)
			retVal = -1;
		else{ 
			total = player.mTargetsHit * 100;
			total = total/player.mShotsFired;
			retVal = total;
		}
		return retVal;
	}
	
	/**
	 * The training amount replaces the matching level instead of being added to it.
	 */
	public Player applyTraining(Player player, Training training){
		switch(training.mEffectsLevel){
			case LEVEL_BREATHING:
				player.mBreathingLevel = training.mAmount;
				break;
			case LEVEL_SCOUTING:
				player.mScoutingLevel = training.mAmount;
				break;
			case LEVEL_DIVERSION:
				player.mDiversionLevel = training.mAmount;
				break;
			case LEVEL_TACTICS:
				player.mTacticsLevel = training.mAmount;
				break;
			case LEVEL_ASSAULT:
				player.mAssualtLevel = training.mAmount;
				break;
		}
		
		// The cost is subtracted regardless of the balance, and it is subtracted even when
		// mEffectsLevel matched none of the five cases.
		player.mTotalMoney = (player.mTotalMoney - training.mCost);
		return player;
		
	}
	
	/**
	 * Returns 0 when the player already has at least the training amount, 1 when the training is
	 * exactly one step higher, and 2 when it is more than one step higher or the level is still
	 * -1.
	 */
	public int compareTraining(Player player, Training training){
		// This -1 stays in place when mEffectsLevel matches no case, and it is then treated the
		// same as an untrained level.
		int playerTraining = -1;
		switch(training.mEffectsLevel){
			case LEVEL_BREATHING:
				playerTraining = player.mBreathingLevel;
				break;
			case LEVEL_SCOUTING:
				playerTraining = player.mScoutingLevel;
				break;
			case LEVEL_DIVERSION:
				playerTraining = player.mDiversionLevel;
				break;
			case LEVEL_TACTICS:
				playerTraining = player.mTacticsLevel;
				break;
			case LEVEL_ASSAULT:
				playerTraining = player.mAssualtLevel;
				break;
		}
		
		// Worked cases: a level of -1 with amount 2 gives 2; a level of 3 with amount 2 gives 0; a
		// level of 0 with amount 2 has a gap of 2 and gives 2; a level of 1 with amount 2 gives 1.
		// A level of -1 with amount 0 fails every test and gives 1.
		if(playerTraining == -1 && training.mAmount > 0)
			playerTraining = 2;
		else if(playerTraining >= training.mAmount)
			playerTraining = 0;
		else if(playerTraining < training.mAmount && Math.abs((training.mAmount - playerTraining)) > 1)
			playerTraining = 2;
		else playerTraining = 1;
		return playerTraining;
		
	}
	
	/**
	 * Returns the player's stored flag for that gear, or 0 when the gear code has no case.
	 */
	public int hasPurchasedGear(Gear gear, Player player){
		int hasGear = 0;
		switch(gear.mEffectsGear){
			case GEAR_BIPOD: hasGear = player.mHasBipod; break;
			case GEAR_HELMET: hasGear = player.mHasHelmet; break;
			case GEAR_HIGHCAPMAG: hasGear = player.mHasHighCapMags; break;
			case GEAR_NIGHTVISION: hasGear = player.mHasNightVision; break;
			case GEAR_RECOILPAD: hasGear = player.mHasRecoilPad; break;
			case GEAR_SUPPRESSOR: hasGear = player.mHasSuppressor; break;
		}
		return hasGear;
	}
	
	/**
	 * The flag is set to 1 and the cost is taken without consulting hasPurchasedGear, so calling
	 * this twice charges twice.
	 */
	public Player applyGear(Gear gear, Player player){
		switch(gear.mEffectsGear){
			case GEAR_BIPOD: player.mHasBipod = 1; break;
			case GEAR_HELMET: player.mHasHelmet = 1; break;
			case GEAR_HIGHCAPMAG: player.mHasHighCapMags = 1; break;
			case GEAR_NIGHTVISION: player.mHasNightVision = 1; break;
			case GEAR_RECOILPAD: player.mHasRecoilPad = 1; break;
			case GEAR_SUPPRESSOR: player.mHasSuppressor = 1; break;
		}
		player.mTotalMoney = (player.mTotalMoney - gear.mCost);
		return player;
	}


	/**
	 * Maps training codes -1 to 2 onto NONE, SOME, GOOD and EXPERT. Any other value gives "error".
	 */
	public String translateTraining(int playerTraining){
		String retVal = "error";
		switch(playerTraining){
			case -1: retVal = "NONE"; break;
			case 0: retVal = "SOME"; break;
			case 1: retVal = "GOOD"; break;
			case 2: retVal = "EXPERT"; break;
		}
		return retVal;
	}
	
	
		/**
		 * Unlike the other helpers this one is static. URLEncoder produces form encoding, so
		 * spaces become '+'. If the encoding call throws, the placeholder text set first is what
		 * comes back.
		 */
		public static String urlEncode(String s){
			String sReturn= "urlEncode Error";
			try {
				sReturn = URLEncoder.encode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			return sReturn;
		}
}
