/*
 * Lists eight levels and starts the game screen for the chosen game type. The player is loaded
 * from shared preferences in onCreate and again in onResume, and each load rebuilds the list
 * adapter. A tap goes through a fixed chain of checks: rank, night vision, paid-only, then the
 * wind warning. It ends in a toast, a dialog, or startGame, which passes the mode and level id to
 * the versus or shoot-off activity. Accepting or declining the wind dialog both start the game,
 * but declining stores a flag that skips the dialog from then on.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrero.activity.adapter.PickLevelAdapter;
import com.lanrero.items.Level;
import com.lanrero.items.Player;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import java.util.ArrayList;
import java.util.List;

public class PickLevelActivity extends Activity implements OnItemClickListener
{
	// state vars
	private static boolean mIsSinglePlayer;
	private PickLevelAdapter mLevelAdapter;
	private ListView mList;
	private Player mPlayer;
	private Globals mG = new Globals();
	private Typeface mGameFont, mFontBody;
	private SharedPreferences mSettings;
	/**
	 * Versus by default. Any other value is handled as shoot-off throughout this class.
	 */
	private int mGameType = Globals.GAME_TYPE_VERSUS;
	private PlayerMapper mPlayerMapper = new PlayerMapper();
	
	/** set up the level picker */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        
    	// set view and variables
        setContentView(R.layout.level_menu);
        Bundle extras = getIntent().getExtras();
        // The field is static, so this value is shared by every instance of the activity. Here a
        // missing extra means single player.
        mIsSinglePlayer = extras.getBoolean("isSinglePlayer", true);
        mGameType = extras.getInt("gameType", Globals.GAME_TYPE_VERSUS);
        
        // get font
        mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);
        mFontBody = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_BODY);
    
        // get game type text
        TextView gameType = (TextView)findViewById(R.id.game_info);
        gameType.setTypeface(mFontBody);
        if(mGameType == Globals.GAME_TYPE_VERSUS)
        	gameType.setText(getString(R.string.about_versus));
        else
        	gameType.setText(getString(R.string.about_shoot_off));
        
        // get shared settings
        mSettings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);
        
        // player
        mPlayer = mPlayerMapper.loadFromMemory(mSettings, mIsSinglePlayer);
 
        // get dom stuff
	    mList = (ListView)findViewById(R.id.buy_list);
	    
	    // create adapter and list
	    createList();
    }
    
    /** override resume for player */
	@Override
	public void onResume()
	{
		// Reloading here picks up player changes saved by other screens while this one was in the
		// background.
		super.onResume();
		
		// player
        mPlayer = mPlayerMapper.loadFromMemory(mSettings, mIsSinglePlayer);
        
	    // create adapter and list
	    createList();
	}
    
    /** Builds the level list */
	private void createList()
	{
		// levels to choose from
		List<Level> levelList = new ArrayList<Level>();

		// Levels 0 to 7 go to the adapter in this order, and a tap's position is looked up through
		// that adapter.
		levelList.add(new Level(0));
        levelList.add(new Level(1));
        levelList.add(new Level(2));
    	levelList.add(new Level(3));
    	levelList.add(new Level(4));
    	levelList.add(new Level(5));
    	levelList.add(new Level(6));
    	levelList.add(new Level(7));

		// Build adapter to present the data in a ListView
		mLevelAdapter = new PickLevelAdapter(this, levelList, mGameFont, mFontBody, mGameType);
		mList.setAdapter(mLevelAdapter);
		mList.setOnItemClickListener(this);
	}
	
	/** Handles clicked item */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// get selected item
		Level selectedItem = mLevelAdapter.getItem(position);
		
		// make sure the player is loaded
		try
		{
			// Reading mRank throws if mPlayer is null. The catch then reloads the player so the
			// checks below have one.
			Log.d("player", "rank:: "+mPlayer.mRank);
		}
		catch(NullPointerException e)
		{
			if(mIsSinglePlayer)
				mPlayer = mPlayerMapper.loadFromMemory(mSettings, true);
			else
				mPlayer = mPlayerMapper.loadFromMemory(mSettings, false);
		}
		
		// rank check
		if(mPlayer.mRank < selectedItem.mRequiresRank)
		{
			// Only the first failing check acts. For example, a level needing rank 3 tapped by a
			// rank 2 player shows this toast, even if the level also needs night vision.
			Toast.makeText(this, "The rank of "+mG.translateRank(selectedItem.mRequiresRank)+" is required to compete here",
					Toast.LENGTH_SHORT).show();
		}
		else if(selectedItem.mIsNight && mPlayer.mHasNightVision != 1)
		{
			Toast.makeText(this, "This level requires night vision",
					Toast.LENGTH_SHORT).show();
		}
		else if(selectedItem.mProOnly)
    	{
			// warning prompt
			openProOnlyDialog(selectedItem);
    	}
        else if(selectedItem.mHasWind && !mSettings.getBoolean(Globals.SHARED_DONT_SHOW_WIND_ALERT, false))
    	{
            // show alert
            openWindAlertPrompt(selectedItem);
        }
        else
        {
	        // Reached when every check passes, or when the level has wind and the wind alert was
	        // turned off earlier.
	        startGame(selectedItem);
        }
	}
	
	
	private void startGame(Level selectedItem)
	{
		Intent i;
		// Every game type other than versus opens the shoot-off activity.
		if(mGameType == Globals.GAME_TYPE_VERSUS)
			i = new Intent(PickLevelActivity.this, GameVersusActivity.class);
		else
			i = new Intent(PickLevelActivity.this, GameShootOffActivity.class);
		
		i.putExtra("isSinglePlayer", mIsSinglePlayer);
		i.putExtra("level", selectedItem.mLevelId);
		startActivity(i);
	}
	
	/**
	 * A dialog that cannot be cancelled and offers the paid version. The yes button opens its
	 * store page and leaves the dialog open; only the no button closes it.
	 */
	private void openProOnlyDialog(Level selectedItem)
	{
		final Level item = selectedItem;
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.purchase_menu);
		dialog.setTitle("Paid Version Only");
		dialog.setCancelable(false);
		
		TextView text = (TextView) dialog.findViewById(R.id.purchase_body);
		text.setText("The "+item.mName+" is only available in the paid version of Snipe.".toUpperCase());
		text.setTypeface(mGameFont);
	
		ImageView image = (ImageView) dialog.findViewById(R.id.purchase_image);
		image.setImageResource(item.mSmallResource);
		
		Button button = (Button) dialog.findViewById(R.id.purchase_yes);
		button.setText("GET SNIPE PRO");
		button.setTypeface(mGameFont);
		button.setOnClickListener(new OnClickListener() 
		{
		  public void onClick(View v) 
		  {
			  Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.lanrero.snipepro"));
			  PickLevelActivity.this.startActivity(marketIntent);
		  }
		});
		
		Button buttonNo = (Button) dialog.findViewById(R.id.purchase_no);
		buttonNo.setTypeface(mGameFont);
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
	 * Explains wind compensation before a windy level. Both buttons close the dialog and start the
	 * level. The no button also stores SHARED_DONT_SHOW_WIND_ALERT, so onItemClick goes straight
	 * to startGame on later taps.
	 */
	private void openWindAlertPrompt(Level selectedItem)
	{
		final Level item = selectedItem;
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.wind_menu);
		dialog.setTitle("Wind Interference");
		dialog.setCancelable(false);
	
		TextView text = (TextView) dialog.findViewById(R.id.wind_body);
		text.setText(("Wind affects moving bullets over long distances. Now that "+
						"you know basic sniper controls, you now need to learn how to shoot in windy conditions. "+
						"For each 5 MPH of wind you need to compensate 1 red notch in your scope. Again, 5 MPH = 1 "+
						"Red Notch. Example: If the wind is moving across the screen to the left at 10 MPH, you need "+
						"to shoot in the direction the wind is coming from by two notches. The bullet will then drift "+
						"in the direction of the wind into your target as intended. After you have learned and practiced "+
						"this skill several times, you will be able to compensate for wind without even thinking. Good luck sniper.").toUpperCase());
		text.setTypeface(mGameFont);
		
		Button button = (Button) dialog.findViewById(R.id.wind_yes);
		button.setText("I'M READY");
		button.setTypeface(mGameFont);
		button.setOnClickListener(new OnClickListener() 
		{
		  public void onClick(View v) 
		  {
			  dialog.cancel();
			  startGame(item);
		  }
		});
		
		Button buttonNo = (Button) dialog.findViewById(R.id.wind_no);
		buttonNo.setTypeface(mGameFont);
		buttonNo.setOnClickListener(new OnClickListener() 
		{
		  public void onClick(View v) 
		  {
			  dialog.cancel();
			  Editor editor = mSettings.edit();
			  editor.putBoolean(Globals.SHARED_DONT_SHOW_WIND_ALERT, true);
			  // commit writes the flag synchronously, before the next activity is started.
			  editor.commit();
			  
			  startGame(item);
		  }
		});
		
		dialog.show();
	}
}
