/*
 * Shows the single player menu: the title, the info text and every button use one font loaded from
 * the app's assets. Tapping a button gives a short vibration if that is turned on, then starts the
 * profile, level picker or armory screen with an isSinglePlayer extra set to true. When the shared
 * preferences file has no first-start flag, onCreate also opens a name dialog that cannot be
 * cancelled. Its OK handler saves a new Player with the typed name and then sets the flag, so
 * later visits skip the dialog.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrero.items.Player;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

/**
 * Single player menu.  From here the player can start a Versus game, a
 * Shoot Off game, visit the armory or look at their profile.
 */
public class SinglePlayerActivity extends Activity implements OnClickListener {

	private Globals mG = new Globals();
	private Button mVersus;
	private Button mShootOff;
	private Button mArmory;
	private Button mMyProfile;
	
	private TextView mTitle;
	private TextView mInfo;
	private Typeface mGameFont;

	private boolean mHasHapticFeedback;
	
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.singleplayer_menu);
	    
	    //haptic feedback for the menu buttons, if the user has it turned on
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // The default of true turns vibration on when the preference has never been written.
	    mHasHapticFeedback = prefs.getBoolean("vibrate", true);
	    
		//dialog setup
	    FrameLayout fl = new FrameLayout(this);
	    // The dialog's text field sits in a FrameLayout that spans the dialog's width, and it gets
	    // the same font as the menu below.
	    final EditText input = new EditText(this);
	    input.setGravity(Gravity.CENTER);
	    fl.addView(input, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
	            FrameLayout.LayoutParams.WRAP_CONTENT));
	    
	    //so all the buttons are the same font
	    mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);
	    input.setText("");
	    input.setTypeface(mGameFont);
	    
	    mTitle = (TextView)findViewById(R.id.single_player_title);
	    mTitle.setTypeface(mGameFont);
	    
	    mInfo = (TextView)findViewById(R.id.info);
	    mInfo.setTypeface(mGameFont);
	    
	    mVersus = (Button)findViewById(R.id.versus);
	    mVersus.setOnClickListener(this);
	    mVersus.setTypeface(mGameFont);
	    
	    mShootOff = (Button)findViewById(R.id.shoot_off);
	    mShootOff.setOnClickListener(this);
	    mShootOff.setTypeface(mGameFont);
	    
	    mArmory = (Button)findViewById(R.id.armory);
	    mArmory.setOnClickListener(this);
	    mArmory.setTypeface(mGameFont);
	    
	    mMyProfile = (Button)findViewById(R.id.my_profile);
	    mMyProfile.setOnClickListener(this);
	    mMyProfile.setTypeface(mGameFont);
	    
	    //the first time a user opens the single player menu, they'll have to enter their name.
	    final SharedPreferences settings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);
	    // The flag is written only when OK saves the name, so hasOpened stays false until then.
	    boolean hasOpened = settings.getBoolean(Globals.SHARED_FIRST_START_SINGLE_PLAYER, false);

        // setCancelable(false) stops the back key from closing the dialog, so it closes only
        // through OK, which saves the name before setting the flag.
        if(!hasOpened){
	    	new AlertDialog.Builder(this)
	    	.setView(fl)
	        .setCancelable(false)
	        .setTitle("Please enter your name")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    	PlayerMapper pm = new PlayerMapper();
                    	Player p = new Player();
                    	// The text is uppercased before saving, so a typed "ann" is stored as
                    	// "ANN"; an empty field is saved as an empty name.
                    	p.mName = input.getText().toString().toUpperCase();
                    	pm.saveToMemory(settings,p,true);
                    	SharedPreferences.Editor editor = settings.edit();
                    	// The flag is committed after the player is saved, so the next onCreate
                    	// reads true and skips this dialog.
                    	editor.putBoolean(Globals.SHARED_FIRST_START_SINGLE_PLAYER, true);
                    	editor.commit();
                    	d.dismiss();
                    	Toast.makeText(SinglePlayerActivity.this, "Player Name Set", Toast.LENGTH_LONG).show();
                	}
                })
                .create()
                .show();
	    }
	    
	}

	/**
	 * Returning true marks any touch that no child view handles as consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	
	public void onClick(View v) {
		// A 15 millisecond pulse gives feedback on each button tap when the vibrate preference is
		// on.
		if (mHasHapticFeedback) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(15);
		}
		// Each check compares the tapped view with one button; the buttons are distinct objects,
		// so only one branch starts a screen per tap.
		if(mMyProfile.equals(v))
		{
			//show the player's profile
			Intent i = new Intent(this, MyProfileActivity.class);
			i.putExtra("isSinglePlayer", true);
			startActivity(i);
		}
		if(mVersus.equals(v))
		{
			//versus mode
			Intent i = new Intent(this, PickLevelActivity.class);
			i.putExtra("isSinglePlayer", true);
			// Versus and Shoot Off both open PickLevelActivity; only the gameType extra tells them
			// apart.
			i.putExtra("gameType", Globals.GAME_TYPE_VERSUS);
			startActivity(i);
		}
		if(mShootOff.equals(v))
		{
			//shoot off mode
			Intent i = new Intent(this, PickLevelActivity.class);
			i.putExtra("isSinglePlayer", true);
			i.putExtra("gameType", Globals.GAME_TYPE_SHOOTOFF);
			startActivity(i);
		}
		if(mArmory.equals(v))
		{
			//go to menu to pick more gear
			Intent i = new Intent(this, ArmoryActivity.class);
			i.putExtra("isSinglePlayer", true);
			startActivity(i);
		}
	}
	
}
