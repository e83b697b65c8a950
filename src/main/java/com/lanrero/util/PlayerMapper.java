package com.lanrero.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrero.items.Player;
import com.lanrero.snipelite.Globals;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles any connections, sharedpreferences, etc. That involve a player object.
 * 
 */
public class PlayerMapper {
		
	/**
	 * Save a player object to the sharedpreferences memory
	 * @param settings 
	 * 			The SharedPreferences.getSharedPreferences to store our information
	 * @param p
	 * 			The player object being stored (should be the current players object)
	 * @param isSinglePlayer
	 * 			True if this is your single player memory, false for your multiplayer stats.
	 */
	public void saveToMemory(SharedPreferences settings, Player p, boolean isSinglePlayer){
		// The suffix keeps single player and multiplayer profiles side by side in the same
		// preferences, so "kills_single" and "kills_multi" never overwrite each other. Every key
		// here must match loadFromMemory exactly, including the "assualt_level" spelling.
		String jsp = "_single";
		if(!isSinglePlayer)
			jsp = "_multi";
		
		SharedPreferences.Editor e = settings.edit();
		e.putString("uid" + jsp, p.mUid);
		e.putString("name" + jsp, p.mName);
		e.putInt("rank" + jsp, p.mRank);
		e.putInt("kills" + jsp, p.mKills);
		e.putInt("deaths" + jsp, p.mDeaths);
		e.putInt("shots_fired" + jsp, p.mShotsFired);
		e.putInt("targets_hit" + jsp, p.mTargetsHit);
		e.putInt("wins" + jsp, p.mWins);
		e.putInt("losses" + jsp, p.mLosses);
		e.putInt("head_shots" + jsp, p.mHeadShots);
		e.putInt("total_money" + jsp, p.mTotalMoney);
		e.putInt("global_standing" + jsp, p.mGlobalStanding);
		e.putInt("b0" + jsp, p.mB0);
		e.putInt("b1" + jsp, p.mB1);
		e.putInt("b2" + jsp, p.mB2);
		e.putInt("b3" + jsp, p.mB3);
		e.putInt("b4" + jsp, p.mB4);
		e.putInt("b5" + jsp, p.mB5);
		e.putInt("current_scope" + jsp, p.mCurrentScope);
		e.putInt("has_nightvision" + jsp, p.mHasNightVision);
		e.putInt("current_rifle" + jsp, p.mCurrentRifle);
		e.putInt("has_suppressor" + jsp, p.mHasSuppressor);
		e.putInt("has_recoilpad" + jsp, p.mHasRecoilPad);
		e.putInt("has_highcapmags" + jsp, p.mHasHighCapMags);
		e.putInt("has_bipod" + jsp, p.mHasBipod);
		e.putInt("has_helmet" + jsp, p.mHasHelmet);
		e.putInt("breathing_level" + jsp, p.mBreathingLevel);
		e.putInt("scouting_level" + jsp, p.mScoutingLevel);
		e.putInt("diversion_level" + jsp, p.mDiversionLevel);
		e.putInt("tactics_level" + jsp, p.mTacticsLevel);
		e.putInt("assualt_level" + jsp, p.mAssualtLevel);
		e.putInt("headshot_streak" + jsp, p.mHeadshotStreak);
		e.putInt("bulletproof_streak" + jsp, p.mBulletProofStreak);
		e.putLong("start_time" + jsp, p.mStartTime);
		// commit() writes synchronously, so the values are on disk when this method returns.
		e.commit();
	}
	
	/**
	 * Retrieve a player object from memory based on previous storage.
	 * @param s
	 * 			The SharedPreferences.getSharedPreferences for memory storage.
	 * @param isSinglePlayer
	 * 			True if these are your single player statistics, false for your online multiplayer statistics.
	 * @return
	 * 			A player object that acurately represents what was last stored.
	 */
	public Player loadFromMemory(SharedPreferences s, boolean isSinglePlayer){
		// The suffix rule must stay identical to saveToMemory or the stored profile will not be
		// found.
		String jsp = "_single";
		if(!isSinglePlayer)
			jsp = "_multi";
		
		// Each default is the fresh Player's own field value, so a missing key leaves that field
		// as the constructor set it.
		Player p = new Player();
		// getInt and getString throw ClassCastException if a key was saved with a different type,
		// so types must match saveToMemory.
		p.mUid = s.getString("uid" + jsp, p.mUid);
		p.mName = s.getString("name" + jsp, p.mName);
		p.mRank = s.getInt("rank" + jsp, p.mRank);
		p.mKills = s.getInt("kills" + jsp, p.mKills);
		p.mDeaths = s.getInt("deaths" + jsp, p.mDeaths);
		p.mShotsFired = s.getInt("shots_fired" + jsp, p.mShotsFired);
		p.mTargetsHit = s.getInt("targets_hit" + jsp, p.mTargetsHit);
		p.mWins = s.getInt("wins" + jsp, p.mWins);
		p.mLosses = s.getInt("losses" + jsp, p.mLosses);
		p.mHeadShots = s.getInt("head_shots" + jsp, p.mHeadShots);
		p.mTotalMoney = s.getInt("total_money" + jsp, p.mTotalMoney);
		p.mGlobalStanding = s.getInt("global_standing" + jsp, p.mGlobalStanding);
		p.mB0 = s.getInt("b0" + jsp, p.mB0);
		p.mB1 = s.getInt("b1" + jsp, p.mB1);
		p.mB2 = s.getInt("b2" + jsp, p.mB2);
		p.mB3 = s.getInt("b3" + jsp, p.mB3);
		p.mB4 = s.getInt("b4" + jsp, p.mB4);
		p.mB5 = s.getInt("b5" + jsp, p.mB5);
		p.mCurrentScope = s.getInt("current_scope" + jsp, p.mCurrentScope);
		p.mHasNightVision = s.getInt("has_nightvision" + jsp, p.mHasNightVision);
		p.mCurrentRifle = s.getInt("current_rifle" + jsp, p.mCurrentRifle);
		p.mHasSuppressor = s.getInt("has_suppressor" + jsp, p.mHasSuppressor);
		p.mHasRecoilPad = s.getInt("has_recoilpad" + jsp, p.mHasRecoilPad);
		p.mHasHighCapMags = s.getInt("has_highcapmags" + jsp, p.mHasHighCapMags);
		p.mHasBipod = s.getInt("has_bipod" + jsp, p.mHasBipod);
		p.mHasHelmet = s.getInt("has_helmet" + jsp, p.mHasHelmet);
		p.mBreathingLevel = s.getInt("breathing_level" + jsp, p.mBreathingLevel);
		p.mScoutingLevel = s.getInt("scouting_level" + jsp, p.mScoutingLevel);
		p.mDiversionLevel = s.getInt("diversion_level" + jsp, p.mDiversionLevel);
		p.mTacticsLevel = s.getInt("tactics_level" + jsp, p.mTacticsLevel);
		p.mAssualtLevel = s.getInt("assualt_level" + jsp, p.mAssualtLevel);
		p.mHeadshotStreak = s.getInt("headshot_streak" + jsp, p.mHeadshotStreak);
		p.mBulletProofStreak = s.getInt("bulletproof_streak" + jsp, p.mBulletProofStreak);
		p.mStartTime = s.getLong("start_time" + jsp, p.mStartTime);
		
		return p;
	}
	
	/**
	 * Save a player object to the server.
	 * @param p
	 * 			The player object to overwrite our storage with
	 */
	public void saveToServer(Player p){
		// Fetch a post key first; the update request is only sent with a valid one
		String posturl = "https://game-server.example/game/getpostkey/game/snipe/fbid/" + p.mUid + "/key/" + Encrypt.GetKey(p.mUid);
		String output = getUrl(posturl);
		if(output != null){
			try {
				JSONObject obj = new JSONObject(output);
				String postkey =  obj.getString("post_key");
				
				if(postkey != null && !postkey.isEmpty()){
					// The post key itself is passed through Encrypt.GetKey before it goes into the
					// path.
					String url = "https://game-server.example/game/updateplayer/game/snipe/fbid/" + p.mUid + "/key/" + Encrypt.GetKey(p.mUid) + "/postkey/" + Encrypt.GetKey(postkey) + p.getPostUrl();
					getUrl(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * Retrieves an opponent player object from the sniper server by rank.
	 * @param greaterThisRank
	 * 			The rank used to look up the opponent.
	 * @param uid
	 * 			The uid of the current player.
	 * @return
	 * 			A Player object from the server, null on error.
	 */
	public Player getOpponentFromServer(int greaterThisRank, String uid){
		// Returns null both when the request fails and when the response lacks any field parseJson
		// requires.
		String url = "http://game-server.example/game/getbyrank/game/snipe/rank/" + greaterThisRank + "/fbid/" + uid;
		Player p = null;
		String output = getUrl(url);
		if(output != null){
			p = parseJson(output);
		}
		return p;
	}
	
	/**
	 * Retrieve a player object from the sniper server based on a UID
	 * @param uid
	 * 			The uid of the player you wish to retrieve
	 * @return
	 * 			A Player object that contains the last data saved to the server
	 */
	public Player loadFromServer(String uid){
		Player p = null;
		// Null means the request failed or the JSON was incomplete; callers cannot tell which.
		String url = "http://game-server.example/game/player/game/snipe/fbid/" + uid;
		String result = getUrl(url);
		if(result != null)
			p = parseJson(result);
		
		return p;
	}
	
	/**
	 * Returns -1 when no player could be loaded, since the null from loadFromServer surfaces as
	 * the caught NullPointerException.
	 */
	public int getPlayerGlobalStanding(String uid){
		Player p;
		int standing = -1;
		try{
			p = loadFromServer(uid);
			standing = p.mGlobalStanding;
		}
		catch(NullPointerException e){
			
		}
		return standing;
	}
	
	/**
	 * Given a JSON string, turns that string into a player object (mostly used for incoming sniper webapi information)
	 * @param html
	 * 			The raw response recieved from the sniper server.
	 * @return
	 * 			The player object desired, null if the JSON could not be parsed.
	 */
	private Player parseJson(String html){
		// Every key read below is required: one missing or non-numeric value makes the whole
		// result null, not a partial player.
		Player p = new Player();
		try {
			JSONObject obj = new JSONObject(html);
			// Streaks and start time are not read, so those fields keep their Player defaults.
			p.mName = obj.getString("name");
			p.mUid =  obj.getString("fbid");
			p.mRank = obj.getInt("rank");
			p.mKills = obj.getInt("kills");
			p.mTotalMoney = obj.getInt("total_money");
			p.mGlobalStanding = obj.getInt("global_standing");
			p.mB0 =  obj.getInt("b0");
			p.mB1 =  obj.getInt("b1");
			p.mB2 =  obj.getInt("b2");
			p.mB3 =  obj.getInt("b3");
			p.mB4 =  obj.getInt("b4");
			p.mB5 =  obj.getInt("b5");
			p.mCurrentScope =  obj.getInt("current_scope");
			p.mHasNightVision =  obj.getInt("has_nightvision");
			p.mCurrentRifle =  obj.getInt("current_rifle");
			p.mHasSuppressor =  obj.getInt("has_suppressor");
			p.mHasRecoilPad =  obj.getInt("has_recoilpad");
			p.mHasHighCapMags =  obj.getInt("has_highcapmags");
			p.mHasBipod =  obj.getInt("has_bipod");
			p.mAssualtLevel =  obj.getInt("assualt_level");
			p.mBreathingLevel =  obj.getInt("breathing_level");
			p.mScoutingLevel =  obj.getInt("scouting_level");
			p.mDiversionLevel =  obj.getInt("diversion_level");
			p.mTacticsLevel =  obj.getInt("tactics_level");
			p.mDeaths =  obj.getInt("deaths");
			p.mShotsFired =  obj.getInt("shots_fired");
			p.mTargetsHit =  obj.getInt("targets_hit");
			p.mWins =  obj.getInt("wins");
			p.mLosses =  obj.getInt("losses");
			p.mHeadShots =  obj.getInt("head_shots");
			p.mHasHelmet =  obj.getInt("has_helmet");
			p.print();
		} catch (JSONException e) {
			e.printStackTrace();
			p = null;
		}
		return p;
	}
	
	/**
	 * Creates a new player in the "snipe" organization of the game server.
	 * @param uid
	 * 			The facebook UID of the new players creation.
	 * @param name
	 * 			The name of the current facebook player
	 */
	public void create(String uid, String name){
		// Only the name is URL-encoded, because it is free text placed in a path segment; uid goes
		// in as given.
		String url = "https://game-server.example/game/createplayer/game/snipe/fbid/" + uid + "/name/" + Globals.urlEncode(name) + "/key/" + Encrypt.GetKey(uid);
		getUrl(url);
	}
	
	/**
	 * Uses a bitmap to create a profile picture on the phones permenant memory.
	 * @param bitmap
	 * 			The picture of the users profile picture
	 * @param c
	 * 			The Context that we are calling from
	 */
	public void storeCurrentPlayersProfilePicture(Bitmap bitmap, Context c){
		// Always the same private file, so each call replaces the previous picture.
		String FILENAME = "facebook_profile_picture.jpg";
		// try-with-resources closes the stream even when compress throws.
		try (FileOutputStream out = c.openFileOutput(FILENAME, Context.MODE_PRIVATE)) {
			// Quality 100 is the highest JPEG setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Retrieves a facebook profile picture
	 * @param uid
	 * 			The uid of the person whom we want their profile picture
	 * @param type
	 * 			The type of picture (normal, large, etc.) to retrieve.
	 * @return
	 * 			A bitmap file that contains the person's profile picture.
	 */
	public Bitmap getProfilePicture(String uid, String type){
		try {
			URL link = new URL("http://graph.facebook.com/" + uid + "/picture?type=" + type);
			InputStream in = link.openStream();
			// decodeStream returns null when the data cannot be decoded, so callers must handle
			// null even without an exception.
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Tests to see if a player exists on the snipe side of the game server
	 * @param fbid
	 * 			The fbid/UID of the player in question
	 * @return
	 * 			True if the player is found, false if not.
	 */
	public boolean exists(String fbid){
		// A failed request or parse also yields false, the same as a player that is not found.
		String url = "http://game-server.example/game/exists/game/snipe/fbid/" + fbid;
		String result = getUrl(url);
		
		boolean status = false;
		if(result != null){
			try {
				JSONObject obj = new JSONObject(result);
				status = obj.getBoolean("exists");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}
	
	/**
	 * Check to see if a local sinlge player profile exists.
	 * @param settings
	 * 			The settings for the saved memory
	 * @param name
	 * 			The players name (needed in case this is a new player creation)
	 */
	public void verifySinglePlayerSave(SharedPreferences settings, String name){
		// loadFromMemory fills in defaults, so a stored profile is told by its saved name
		if(!settings.contains("name_single")){
			// Only the name is set; every other stat starts at the Player defaults.
			Player p = new Player();
			p.mName = name;
			saveToMemory(settings, p, true);
		}
	}
	
	/**
	 * Generic function to get a url and return the text.
	 * @param url
	 * 			The URL in question
	 * @return
	 * 			The response as a string
	 */
	private String getUrl(String url){
		try{
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(url);
			// The status code is not checked, so an error page body is returned as if it were a
			// normal response.
			HttpResponse response = httpClient.execute(httpGet, localContext);
			String result = "";
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line = null;
			// Line breaks are dropped while joining, so the result is the body with its lines run
			// together.
			while((line = reader.readLine()) != null){ result += line; }
			reader.close();
			httpClient.getConnectionManager().shutdown();
			return result;
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}
		// null only on an exception; an empty body gives "".
		return null;    
	}
}
