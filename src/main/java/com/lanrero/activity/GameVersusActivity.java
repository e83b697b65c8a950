/*
 * Hosts the versus game screen: takes the mode and level from the intent, loads the saved player
 * that matches the mode, shrinks the usable height by a 48 dip bottom bar and hands everything to
 * the game view's initGameView. An InMobi banner loads once at start, and then a Timer reloads it
 * every ten seconds until onDestroy cancels the Timer. Pausing or tapping back finishes the
 * activity, and the delegate methods give the ad view no targeting data.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;

import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.lanrero.items.Player;
import com.lanrero.layout.GameVersusView;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class GameVersusActivity extends Activity implements View.OnClickListener, InMobiAdDelegate
{
	private Globals mG = new Globals();
	private GameVersusView mGameView;
	private Button mBackButton;
	private int mScreenWidth;
	private int mScreenHeight;
	
	private static final int adRefreshTime = 10000; // 10 seconds
	private InMobiAdView adView;
	private Timer adRefreshTimer;
	
	/**
	 * Each run happens on the Timer thread rather than the UI thread.
	 */
	private class InMobiAdRefreshTimerTask extends TimerTask 
	{
	     @Override
		public void run() 
	     {
	    	 adView.loadNewAd();
	     }
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_view_versus);
        
        initScreenSize();
       
        Bundle bundle = getIntent().getExtras();
        
        // A missing flag means single-player and a missing level means 0; the intent must still
        // carry some extras, because getExtras is null otherwise.
        boolean isSinglePlayer = bundle.getBoolean("isSinglePlayer", true);
        int level = bundle.getInt("level", 0);
        
        SharedPreferences settings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);
        PlayerMapper pm = new PlayerMapper();
        Player p;
        
        if(isSinglePlayer == true)
        	p = pm.loadFromMemory(settings, true);
    	else
    		p = pm.loadFromMemory(settings, false);
        
        mGameView = (GameVersusView) findViewById(R.id.game_view);
        
        adView = (InMobiAdView) findViewById(R.id.adview);
        // This activity serves as the InMobiAdDelegate, so the ad settings come from the methods
        // defined below.
        adView.initialize(getApplicationContext(), this, this, 9);
        adView.loadNewAd();
        adView.setVisibility(View.VISIBLE);
        
        // The initial ad comes from the loadNewAd call above; the timer's first run follows ten
        // seconds later and repeats at that interval.
        adRefreshTimer = new Timer();
        // The timer runs until onDestroy cancels it.
        adRefreshTimer.schedule(new InMobiAdRefreshTimerTask(), adRefreshTime, adRefreshTime);
        
     // Set the height of the GameView to the same height as the screen
     		// minus the menu that will be added at the bottom (48 dip)
    	mScreenHeight = (int) (mScreenHeight - (48 * getResources().getDisplayMetrics().density));
        
    	// Set the "Back" button
    	mBackButton = (Button) findViewById(R.id.close_game);
    	mBackButton.setOnClickListener(this);
    	
        // Gets the height already reduced by the bar; at density 2.0 the bar is 96 px, so a 1280
        // px screen leaves 1184.
        mGameView.initGameView(this, mScreenWidth, mScreenHeight, settings, p, isSinglePlayer, level, mBackButton);
    }
	
	/**
	 * Every pause finishes the activity, so leaving the screen ends the match instead of
	 * suspending it.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		mGameView = null;
		finish();
	}
	
	/**
	 * Stores the whole default display size in pixels; the bar is subtracted later in onCreate.
	 */
	private void initScreenSize() 
	{
		Display display;
		display = getWindowManager().getDefaultDisplay();
		mScreenWidth = display.getWidth();
		mScreenHeight = display.getHeight();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling here ends the periodic ad reloads that would otherwise keep running after the
		// activity is destroyed.
		adRefreshTimer.cancel();
	}

	/**
	 * Only the back button uses this listener, so any click here closes the game.
	 */
	@Override
	public void onClick(View v) 
	{
		finish();
	}

	@Override
	public void adRequestCompleted(InMobiAdView view) 
	{
	}

	@Override
	public void adRequestFailed(InMobiAdView view) 
	{
	}

	/**
	 * These delegate methods return zero, null or false, so no age, location, demographic or
	 * keyword data reaches the ad view.
	 */
	@Override
	public int age() 
	{
		return 0;
	}

	@Override
	public String areaCode() 
	{
		return null;
	}

	@Override
	public Location currentLocation() 
	{
		return null;
	}

	@Override
	public Date dateOfBirth() 
	{
		return null;
	}

	@Override
	public EducationType education() 
	{
		return null;
	}

	@Override
	public EthnicityType ethnicity() 
	{
		return null;
	}

	@Override
	public GenderType gender() 
	{
		return null;
	}

	@Override
	public int income() 
	{
		return 0;
	}

	@Override
	public String interests() 
	{
		return null;
	}

	@Override
	public boolean isLocationInquiryAllowed() 
	{
		return false;
	}

	@Override
	public boolean isPublisherProvidingLocation() 
	{
		return false;
	}

	@Override
	public String keywords() 
	{
		return null;
	}

	@Override
	public String postalCode() 
	{
		return null;
	}

	@Override
	public String searchString() 
	{
		return null;
	}

	@Override
	public String siteId() 
	{
		return "YOUR_INMOBI_SITE_ID";
	}

	@Override
	public boolean testMode() 
	{
		return false;
	}
}
