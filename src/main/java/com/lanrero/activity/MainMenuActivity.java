/*
 * Shows the game's start menu of four buttons, each of which opens its own screen when clicked.
 * onCreate loads the layout, reads the vibrate setting once, and gives every button the title font
 * with this activity as its click listener. onClick then buzzes briefly if that setting was on and
 * starts the activity that matches the clicked button.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

/**
 * Main menu, the screen the game starts on.  From here the player can go to
 * single player, multiplayer, the options or the about screen.
 */
public class MainMenuActivity extends Activity implements OnClickListener {

	private Button mSinglePlayer;
	private Button mMultiPlayer;
	private Button mOptions;
	private Button mAbout;
	private Typeface mGameFont;

	/**
	 * Read only in onCreate, so a change made on the options screen takes effect the next time
	 * this activity is created.
	 */
	private boolean mHasHapticFeedback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Must come before the findViewById calls below, which return views from this layout.
	    setContentView(R.layout.top_menu);

	    //haptic feedback for the menu buttons, if the user has it turned on
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // A missing "vibrate" key counts as on.
	    mHasHapticFeedback = prefs.getBoolean("vibrate", true);

	    //so all the buttons are the same font
	    mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);

	    mSinglePlayer = (Button)findViewById(R.id.single_player);
	    mSinglePlayer.setOnClickListener(this);
	    mSinglePlayer.setTypeface(mGameFont);

	    mMultiPlayer = (Button)findViewById(R.id.multi_player);
	    mMultiPlayer.setOnClickListener(this);
	    mMultiPlayer.setTypeface(mGameFont);

	    mOptions = (Button)findViewById(R.id.options);
	    mOptions.setOnClickListener(this);
	    mOptions.setTypeface(mGameFont);

	    mAbout = (Button)findViewById(R.id.about);
	    mAbout.setOnClickListener(this);
	    mAbout.setTypeface(mGameFont);
	}

	/**
	 * Returning true marks every touch that reaches the activity itself as handled; the buttons
	 * get their clicks through their own listeners.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void onClick(View v) {
		if (mHasHapticFeedback) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(15);
		}
		// The four checks are independent, so a view matching none of the buttons starts nothing,
		// though it still vibrates.
		if(mSinglePlayer.equals(v))
		{
			startActivity(new Intent(this, SinglePlayerActivity.class));
		}
		if(mMultiPlayer.equals(v))
		{
			startActivity(new Intent(this, MultiPlayerActivity.class));
		}
		if(mOptions.equals(v))
		{
			startActivity(new Intent(this, OptionsActivity.class));
		}
		if(mAbout.equals(v))
		{
			startActivity(new Intent(this, AboutActivity.class));
		}
	}

}
