/*
 * Multiplayer menu: six buttons share the title font and this activity as click listener. All but
 * sign-in open their screen, and most pass "isSinglePlayer" false so the next screen works on the
 * multiplayer player slot. The sign-in button asks FacebookSignIn for a user on the main thread
 * and, when one comes back, hands its id and name to a signInPlayer task. That task talks to the
 * game server through PlayerMapper off the main thread, writes the result into the preferences
 * file held in mSettings, and reports success or failure in a toast.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSignIn;
import com.lanrero.items.Player;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

/**
 * Multiplayer menu.  The player signs in here, then plays Versus or Shoot Off
 * against other players, visits the armory, looks at their profile or at the
 * top players.
 */
public class MultiPlayerActivity extends Activity implements OnClickListener {

	private Button mLogin;
	private Button mVersus;
	private Button mShootOff;
	private Button mArmory;
	private Button mMyProfile;
	private Button mTopPlayers;

	private TextView mTitle;
	private Typeface mGameFont;
	/**
	 * The game's own preferences file, not the default one read for "vibrate"; set at the end of
	 * onCreate and read by signInPlayer from its worker thread.
	 */
	private SharedPreferences mSettings;

	private boolean mHasHapticFeedback;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.multiplayer_menu);

	    //haptic feedback for the menu buttons, if the user has it turned on
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    mHasHapticFeedback = prefs.getBoolean("vibrate", true);

	    //so all the buttons are the same font
	    mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);

	    mTitle = (TextView)findViewById(R.id.multi_player_title);
	    mTitle.setTypeface(mGameFont);

	    mLogin = (Button)findViewById(R.id.facebook_login);
	    mLogin.setOnClickListener(this);
	    mLogin.setTypeface(mGameFont);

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

	    mTopPlayers = (Button)findViewById(R.id.top_players);
	    mTopPlayers.setOnClickListener(this);
	    mTopPlayers.setTypeface(mGameFont);

	    // Private to this app; the player slots and the signed-in id and name are written here.
	    mSettings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Consumes every touch that reaches the activity; the buttons are served by their own
	 * listeners.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void onClick(View v) {
		if (mHasHapticFeedback) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(15);
		}
		if(mLogin.equals(v))
		{
			//sign in, then fetch the player from the server in the background
			FacebookSignIn.User user = FacebookSignIn.logIn(Globals.FB_APP_ID);
			// A null user means no sign-in took place, so nothing is fetched or stored.
			if(user == null)
				Toast.makeText(this, "Sign-in failed", Toast.LENGTH_LONG).show();
			else
				new signInPlayer().execute(user.mId, user.mName);
		}
		if(mMyProfile.equals(v))
		{
			Intent i = new Intent(this, MyProfileActivity.class);
			i.putExtra("isSinglePlayer", false);
			startActivity(i);
		}
		if(mVersus.equals(v))
		{
			// Versus and Shoot Off both open the level picker and differ only in the "gameType"
			// extra it reads.
			Intent i = new Intent(this, PickLevelActivity.class);
			i.putExtra("isSinglePlayer", false);
			i.putExtra("gameType", Globals.GAME_TYPE_VERSUS);
			startActivity(i);
		}
		if(mShootOff.equals(v))
		{
			Intent i = new Intent(this, PickLevelActivity.class);
			i.putExtra("isSinglePlayer", false);
			i.putExtra("gameType", Globals.GAME_TYPE_SHOOTOFF);
			startActivity(i);
		}
		if(mArmory.equals(v))
		{
			Intent i = new Intent(this, ArmoryActivity.class);
			i.putExtra("isSinglePlayer", false);
			startActivity(i);
		}
		if(mTopPlayers.equals(v))
		{
			startActivity(new Intent(this, TopPlayersActivity.class));
		}
	}

	/**
	 * Creates the signed-in player on the server unless it exists, then keeps the server's
	 * player in the multiplayer slot, with its profile picture and the user's id and name.
	 */
	protected class signInPlayer extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Runs on a worker thread with user[0] as the id and user[1] as the name, in the order
		 * given to execute. Creating the player first means loadFromServer finds it even on a
		 * first sign-in; a null load returns false before any slot or preference is written.
		 */
		@Override
		protected Boolean doInBackground(String... user) {
			String uid = user[0];
			String name = user[1];
			PlayerMapper pm = new PlayerMapper();
			if(!pm.exists(uid))
				pm.create(uid, name);
			Player p = pm.loadFromServer(uid);
			if(p == null)
				return false;
			// false selects the multiplayer slot in mSettings rather than the single-player one.
			pm.saveToMemory(mSettings, p, false);
			pm.storeCurrentPlayersProfilePicture(pm.getProfilePicture(uid, "normal"), MultiPlayerActivity.this);
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putString(Globals.SHARED_MULTI_FBID, uid);
			editor.putString(Globals.SHARED_MULTI_USER_NAME, name);
			// commit writes synchronously on this worker thread, so the id and name are stored
			// before onPostExecute shows its toast.
			editor.commit();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean signedIn) {
			super.onPostExecute(signedIn);
			Toast.makeText(MultiPlayerActivity.this, signedIn ? R.string.logged_in : R.string.no_internet_found, Toast.LENGTH_LONG).show();
		}
	}
}
