/*
 * Hosts the shoot-off game screen: reads the mode and level from the intent, loads the matching
 * saved player, sizes the game view to the screen minus a 48 dip bottom bar, and passes all of it
 * to the view's initGameView. It also shows an InMobi banner that loads once in onCreate and then
 * reloads every ten seconds from a Timer, which onDestroy cancels. The activity finishes on pause
 * and on a back-button tap, and its ad delegate methods supply no targeting data.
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
import android.widget.LinearLayout;

import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.lanrero.items.Player;
import com.lanrero.layout.GameShootOffView;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class GameShootOffActivity extends Activity implements View.OnClickListener, InMobiAdDelegate
{
	private Globals mG = new Globals();
	private GameShootOffView mGameView;
	private Button mBackButton;
	private int mScreenWidth;
	private int mScreenHeight;
	
	private static final int adRefreshTime = 10000; // 10 seconds
	private InMobiAdView adView;
	private Timer adRefreshTimer;
	
	/**
	 * Runs on the Timer's own background thread, not the UI thread, each time the schedule fires.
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
        setContentView(R.layout.game_view_shootoff);
        
        initScreenSize();
       
        Bundle bundle = getIntent().getExtras();
        
        // Defaults to single-player when the extra is absent, and level defaults to 0; getExtras
        // is null for an intent without extras, so callers must attach at least one.
        boolean isSinglePlayer = bundle.getBoolean("isSinglePlayer", true);
        int level = bundle.getInt("level", 0);
        
        SharedPreferences settings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);
        PlayerMapper pm = new PlayerMapper();
        Player p;
        
        if(isSinglePlayer == true)
        	p = pm.loadFromMemory(settings, true);
    	else
    		p = pm.loadFromMemory(settings, false);
        
        mGameView = (GameShootOffView) findViewById(R.id.game_view);
        
        adView = (InMobiAdView) findViewById(R.id.adview);
        // The ad view is given this activity as its InMobiAdDelegate, so the methods at the bottom
        // of this class supply its settings.
        adView.initialize(getApplicationContext(), this, this, 9);
        adView.loadNewAd();
        adView.setVisibility(View.VISIBLE);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad);
        layout.setVisibility(View.VISIBLE);
        
        // The first reload fires ten seconds after the load above, and then one fires every ten
        // seconds.
        adRefreshTimer = new Timer();
        // onDestroy cancels the timer.
        adRefreshTimer.schedule(new InMobiAdRefreshTimerTask(), adRefreshTime, adRefreshTime);
        
     // Set the height of the GameView to the same height as the screen
     		// minus the menu that will be added at the bottom (48 dip)
    	mScreenHeight = (int) (mScreenHeight - (48 * getResources().getDisplayMetrics().density));
        
    	// Set the "Back" button
    	mBackButton = (Button) findViewById(R.id.close_game);
    	mBackButton.setOnClickListener(this);
    	
        // Receives the reduced height; for example, on an 800 px screen at density 1.5 the bar
        // takes 72 px, leaving 728.
        mGameView.initGameView(this, mScreenWidth, mScreenHeight, settings, p, isSinglePlayer, level, mBackButton);
    }
	
	/**
	 * Finishing on every pause ends the game whenever the screen leaves the foreground, so a game
	 * is never resumed; the view reference is dropped first.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		mGameView = null;
		finish();
	}
	
	/**
	 * Reads the full default display size in pixels; onCreate then subtracts the bottom bar from
	 * the height.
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
		// Stops further reloads; without this the timer thread would keep calling loadNewAd after
		// the activity is gone.
		adRefreshTimer.cancel();
	}

	/**
	 * Registered only on the back button, so this click always ends the game screen.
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
	 * The zero, null and false returns in these delegate methods give the ad view no age,
	 * location, demographic or keyword data.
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
