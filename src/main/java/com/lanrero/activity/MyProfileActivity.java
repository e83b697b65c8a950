/*
 * Builds a read-only profile screen. It loads the saved player for the chosen game mode from
 * shared preferences and fills text views with stats, training levels, the equipped scope and
 * rifle and rank images, then inflates one row per badge below the badges title. In multiplayer it
 * also shows a profile picture stored in app files and starts LoadPlayer, which fetches the global
 * standing in the background and writes the player back to preferences. A one-time rating dialog
 * opens on the first visit made at rank 1 or higher. Touch events reaching the activity are
 * consumed, and the click handler does nothing.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrero.items.Badge;
import com.lanrero.items.Player;
import com.lanrero.items.Rifle;
import com.lanrero.items.Scope;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import java.io.FileInputStream;
import java.io.IOException;

public class MyProfileActivity extends Activity implements OnClickListener 
{
	/**
	 * True for single player. It selects which saved player record is loaded and hides the
	 * multiplayer-only parts. It comes from the "isSinglePlayer" extra, and a missing extra means
	 * multiplayer.
	 */
	private boolean mIsSinglePlayer;
	private Globals mG = new Globals();
	private Typeface mGameFont;
	private TextView mTitle, mInfo, mPlayerId, mCurrentScopeTitle, mCurrentRifleTitle, mCurrentRifleSpecs, mCurrentScopeSpecs;
	private ImageView mCurrentRank, mCurrentRankCopy, mCurrentScope, mCurrentRifle, mProfilePicture;
	/**
	 * Copy of the loaded player that LoadPlayer works on. It is set only in multiplayer, before
	 * the task is started.
	 */
	private Player mPlayer;

	/** set up the profile screen */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	// set view and variables
        setContentView(R.layout.myprofile_menu);
        Bundle extras = getIntent().getExtras();
        
        mIsSinglePlayer = extras.getBoolean("isSinglePlayer", false);
        
        mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);
        mTitle = (TextView)findViewById(R.id.myprofile_title);
        mTitle.setTypeface(mGameFont);
        
        mInfo = (TextView)findViewById(R.id.info);
        mInfo.setTypeface(mGameFont);
        
        mPlayerId = (TextView)findViewById(R.id.player_id);
        mPlayerId.setTypeface(mGameFont);
        
        // rank images
        mCurrentRank = (ImageView)findViewById(R.id.current_rank);
        // The same rank image is shown in two places, so both views get the same resource further
        // down.
        mCurrentRankCopy = (ImageView)findViewById(R.id.current_rank_0);
        mProfilePicture = (ImageView)findViewById(R.id.profile_picture);
        
        mCurrentScope = (ImageView)findViewById(R.id.current_scope);
        mCurrentRifle = (ImageView)findViewById(R.id.current_rifle);
        
        mCurrentScopeSpecs = (TextView)findViewById(R.id.current_scope_specs);
        mCurrentScopeSpecs.setTypeface(mGameFont);
        
        mCurrentScopeTitle = (TextView)findViewById(R.id.current_scope_title);
        mCurrentScopeTitle.setTypeface(mGameFont);
        
        mCurrentRifleSpecs = (TextView)findViewById(R.id.current_rifle_specs);
        mCurrentRifleSpecs.setTypeface(mGameFont);
        
        mCurrentRifleTitle = (TextView)findViewById(R.id.current_rifle_title);
        mCurrentRifleTitle.setTypeface(mGameFont);
        
        TextView statsTitle = (TextView)findViewById(R.id.player_stats_title);
        statsTitle.setTypeface(mGameFont);
        TextView trainingTitle = (TextView)findViewById(R.id.player_training_title);
        trainingTitle.setTypeface(mGameFont);
        TextView training = (TextView)findViewById(R.id.player_training);
        training.setTypeface(mGameFont);
        
        // get shared settings
        mSettings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);
        
        // determine player by gametype
        PlayerMapper pm = new PlayerMapper();
        Player player;
        // The boolean passed to loadFromMemory picks the single player record (true) or the
        // multiplayer record (false).
        if(mIsSinglePlayer)
        {
        	player = pm.loadFromMemory(mSettings, true);
        }
        else
        {
        	player = pm.loadFromMemory(mSettings, false);
        }
        
        // rate me
    	if(!mSettings.getBoolean(Globals.SHARED_RATE_PROMPT_OPENED, false) && player.mRank >= 1)
    	{
    		// The flag is committed before the dialog opens, so the prompt appears only once
    		// whatever the user answers. It also waits until the player has reached rank 1.
    		Editor editor = mSettings.edit();
    		editor.putBoolean(Globals.SHARED_RATE_PROMPT_OPENED, true);
    		editor.commit();
    		openRatePrompt();
    	}
    	
        // profile name
        TextView name = (TextView)findViewById(R.id.player_name);
        name.setTypeface(mGameFont);
        
        // set name
        name.setText(mG.translateRank(player.mRank)+" "+player.mName.toUpperCase());
        
        // build player stats
        String stats = "$"+player.mTotalMoney+"\n"
				+ "KILLS: "+player.mKills+"\n"
				+ "HEADSHOTS: "+player.mHeadShots+"\n"
				+ "ACCURACY: "+mG.calculateAccuracy(player)+"\n"
				+ "TARGETS HIT: "+player.mTargetsHit+"\n"
				+ "SHOTS FIRED: "+player.mShotsFired+"\n"
				+ "WINS: "+player.mWins+"\n"
				+ "LOSSES: "+player.mLosses+"\n"
				+ "CASUALTIES: "+player.mDeaths;
        
        // build player training
        String train = "CARDIO: "+ mG.translateTraining(player.mBreathingLevel)+"\n"
	    	+ "SCOUTING: "+ mG.translateTraining(player.mScoutingLevel)+"\n"
	    	+ "DIVERSION: "+ mG.translateTraining(player.mDiversionLevel)+"\n"
	    	+ "TACTICS: "+ mG.translateTraining(player.mTacticsLevel)+"\n"
	    	+ "ASSAULT: "+ mG.translateTraining(player.mAssualtLevel);
        
        // set training stats
        training.setText(train);
        
        // multiplayer only
        if(!mIsSinglePlayer)
        {
        	// A standing of -1 means no value has been calculated yet, so a placeholder message is
        	// shown instead of a number.
        	stats += "\nGLOBAL STANDING: ";
        	if(player.mGlobalStanding == -1)
        		stats += "WILL BE CALCULATED SOON";
        	else
        		stats += player.mGlobalStanding;
        	
        	// The picture stays null if the file cannot be opened or decoded. In that case the
        	// layout's default image is left as it is.
        	Bitmap picture = null;
        	try
        	{
				// The picture is optional. A missing file only leaves the default image in place.
				FileInputStream fis = openFileInput("facebook_profile_picture.jpg");
				// decodeStream returns null for data it cannot decode, which the null check below
				// handles.
				picture = BitmapFactory.decodeStream(fis);
				fis.close();
        	}
        	catch(IOException e)
        	{
        		e.printStackTrace();
        	}
        	
        	// assign it
        	if(picture != null)
        		mProfilePicture.setImageBitmap(picture);
        	
        	// set player for async
			mPlayer = player;
			
			// async task
			mStartupTask = new LoadPlayer();
			// The task only updates mPlayer and preferences. The standing shown now is the stored
			// one, and a newly fetched value appears the next time this screen loads the player.
			mStartupTask.execute(this);
        }

        // rank counter
        if(player.mRank < 9)
        {
	        	// Kills needed is the threshold for the current rank minus current kills. The
	        	// thresholds are 10, 20, 40, 60, 80, 100, 150, 200 and 500 for ranks 0 to 8.
	        	// Example: rank 2 with 25 kills gives 40 - 25 = 15. Rank 9 and above get no line.
	        	int tillUp = -1;
	        	if(player.mRank == 0)
	        	{
	        		tillUp = 10 - player.mKills;
	        	}
	        	else if(player.mRank == 1)
	        	{
	        		tillUp = 20 - player.mKills;
	        	}
	        	else if(player.mRank == 2)
	        	{
	        		tillUp = 40 - player.mKills;
	        	}
	        	else if(player.mRank == 3)
	        	{
	        		tillUp = 60 - player.mKills;
	        	}
	        	else if(player.mRank == 4)
	        	{
	        		tillUp = 80 - player.mKills;
	        	}
	        	else if(player.mRank == 5)
	        	{
	        		tillUp = 100 - player.mKills;
	        	}
	        	else if(player.mRank == 6)
	        	{
	        		tillUp = 150 - player.mKills;
	        	}
	        	else if(player.mRank == 7)
	        	{
	        		tillUp = 200 - player.mKills;
	        	}
	        	else if(player.mRank == 8)
	        	{
	        		tillUp = 500 - player.mKills;
	        	}
	        	stats += "\nKILLS REQ. FOR NEXT RANK: "+tillUp;
        }
        
        // show player stats
        mPlayerId.setText(stats);
        
        // set current scope
        Scope scope = new Scope(player.mCurrentScope);
        mCurrentScopeTitle.setText(scope.mName);
        mCurrentScope.setImageResource(scope.mSideProfileResource);
        String scopeExtra = "";
        // Equipment flags use 1 for owned. Any other value adds nothing.
        if(player.mHasNightVision == 1)
        	scopeExtra += "\nNIGHTVISION ENABLED";
        mCurrentScopeSpecs.setText(scope.getSpecs()+""+scopeExtra);
        
        // set current rank
        mCurrentRank.setImageResource(mG.rankResource(player.mRank));
        mCurrentRankCopy.setImageResource(mG.rankResource(player.mRank));
        
        // set current rifle
        Rifle rifle = new Rifle(player.mCurrentRifle);
        mCurrentRifleTitle.setText(rifle.mName);
        mCurrentRifle.setImageResource(rifle.mSideProfileResource);
        String rifleExtra = "";        
        // Each accessory flag equal to 1 appends its own line under the rifle specs, in this fixed
        // order.
        if(player.mHasBipod == 1)
        	rifleExtra += "\nBIPOD EQUIPPED";
        if(player.mHasHighCapMags == 1)
        	rifleExtra += "\nEXTENDED MAGAZINE EQUIPPED";
        if(player.mHasRecoilPad == 1)
        	rifleExtra += "\nRECOIL ELIMINATOR EQUIPPED";
        if(player.mHasSuppressor == 1)
        	rifleExtra += "\nSUPPRESSOR EQUIPPED";
        mCurrentRifleSpecs.setText(rifle.getSpecs()+""+rifleExtra);
  
        // badges
        TextView badgesTitle = (TextView)findViewById(R.id.badges_title);
        badgesTitle.setTypeface(mGameFont);
        
        RelativeLayout.LayoutParams listParams;
        // Anchor for the next badge row. It starts at the badges title so that the first row sits
        // directly below it.
        View lastView = badgesTitle;
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.profile_view);
        
        // inflate the rows
        for(int i = 0; i < 6; i++) 
        {
        	LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = inflater.inflate(R.layout.badge_row, null);
	    	// Each row needs an id so that the following row's BELOW rule can point to it. The ids
	    	// run from 100 to 105.
	    	convertView.setId(100+i);
	
	    	// badge
	    	Badge badge = new Badge(i);
	    	
	    	// set image
			ImageView badgeImage = (ImageView)convertView.findViewById(R.id.badge_image);
			int badgeResource = badge.mResource;
			// A flag of 0 means the badge is not earned. Only the image becomes the placeholder;
			// the title and description are still shown.
			if(i==0&&player.mB0==0)
				badgeResource = R.drawable.no_badge;
			if(i==1&&player.mB1==0)
				badgeResource = R.drawable.no_badge;
			if(i==2&&player.mB2==0)
				badgeResource = R.drawable.no_badge;
			if(i==3&&player.mB3==0)
				badgeResource = R.drawable.no_badge;
			// In single player an unearned badge 4 is skipped entirely. Since lastView is not
			// updated, badge 5 is then placed directly below badge 3.
			if(i==4&&player.mB4==0)
				if(mIsSinglePlayer)
				{
					continue; // skip and don't draw at all :)
				}
				else
					badgeResource = R.drawable.no_badge;
			if(i==5&&player.mB5==0)
				badgeResource = R.drawable.no_badge;

			Bitmap image = BitmapFactory.decodeResource(getResources(), badgeResource);
			badgeImage.setImageBitmap(image);
			
			// badge title
			TextView badgeTitle = (TextView)convertView.findViewById(R.id.badge_title);
			badgeTitle.setText(badge.mName);
			badgeTitle.setTypeface(mGameFont);
			
			// description
			TextView badgeDesc = (TextView)convertView.findViewById(R.id.badge_specs);
			badgeDesc.setText(badge.getSpecs());
			badgeDesc.setTypeface(mGameFont);
			
			// add it
			listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// Placing each row BELOW the previous one stacks the rows vertically in loop order.
			listParams.addRule(RelativeLayout.BELOW, lastView.getId());
			layout.addView(convertView, listParams);
			lastView = convertView;
        }
    }
    
    /**
     * Shows a rating dialog that cannot be cancelled. Yes opens the app's store page through
     * ACTION_VIEW and closes it; no only closes it. Back cannot dismiss it, so one of the buttons
     * must be used.
     */
    private void openRatePrompt()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.ratesnipe_menu);
		dialog.setTitle(getString(R.string.rate_snipe_title));
		dialog.setCancelable(false);
	
		Button button = (Button) dialog.findViewById(R.id.rate_yes);
		button.setOnClickListener(new OnClickListener() 
		{
		  public void onClick(View v) 
		  {
			  Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.lanrero.snipelite"));
			  MyProfileActivity.this.startActivity(marketIntent);
			  dialog.cancel();
		  }
		});
		
		Button buttonNo = (Button) dialog.findViewById(R.id.rate_no);
		buttonNo.setOnClickListener(new OnClickListener() 
		{
		  public void onClick(View v) 
		  {
			  dialog.cancel();
		  }
		});
		
		dialog.show();
	}
    
    /**
     * Returning true marks every touch event that reaches the activity as handled.
     */
    public boolean onTouchEvent(MotionEvent event)
	{
		return true;
	}

	/**
	 * Required by OnClickListener; the body does nothing.
	 */
	public void onClick(final View v) 
	{
	}
	
	/**
	 * Opened in onCreate before anything reads it. LoadPlayer also uses it to save the player.
	 */
	SharedPreferences mSettings;
	protected LoadPlayer mStartupTask;
	/**
	 * Background task that asks PlayerMapper for the player's global standing, stores it on
	 * mPlayer, and saves mPlayer as the multiplayer record. Its result string is passed to
	 * onPostExecute, which only calls super.
	 */
	protected class LoadPlayer extends AsyncTask<Context, Integer, String>
    {
        @Override
        protected String doInBackground(Context... params)
        {
        	PlayerMapper pm = new PlayerMapper();

    		// get global rank
    		int rank = pm.getPlayerGlobalStanding(mPlayer.mUid);
    		// -1 is treated as failure, and the previously stored standing is kept.
    		if(rank != -1) // don't update if failure
    			mPlayer.mGlobalStanding = rank;
    		
    		// save to memory
    		pm.saveToMemory(mSettings, mPlayer, false);
    		
            return "COMPLETE!";
        }
        
        protected void onPostExecute(String result) 
        {
           super.onPostExecute(result);
        }
    }
}
