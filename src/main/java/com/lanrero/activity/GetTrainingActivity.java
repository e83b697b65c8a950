/*
 * Lists fifteen training classes, loads the saved player from shared preferences and lets the
 * player enrol in one class at a time. A tap on a row asks Globals.compareTraining how the class
 * relates to the player's current training, then runs its checks in a fixed order before opening
 * either the paid-only dialog or the enrolment dialog. Confirming enrolment replaces the player
 * with the result of Globals.applyTraining, saves it and refreshes the money bar. Unlike the scope
 * shop, the activity stays open after a purchase, so several classes can be taken in one visit.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrero.activity.adapter.GetTrainingAdapter;
import com.lanrero.items.Player;
import com.lanrero.items.Training;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import java.util.ArrayList;
import java.util.List;

public class GetTrainingActivity extends Activity implements AdapterView.OnItemClickListener {
	
	/**
	 * Replaced after each enrolment by what applyTraining returns; the checks on later taps read
	 * the replacement.
	 */
	private Player mPlayer;
	private Typeface mGameFont;
	private GetTrainingAdapter mBuyAdapter;
	private ListView mList;
	private Globals mG = new Globals();
	/**
	 * Selects which saved player record is loaded and overwritten; the load in onCreate and the
	 * save after enrolment both use it.
	 */
	private boolean mIsSinglePlayer;
	private SharedPreferences mSettings;
	private PlayerMapper mPlayerMapper = new PlayerMapper();
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.buylist_menu);
        
        // getExtras is null when the intent has no extras, so the caller must attach some; a
        // missing single-player flag defaults to false.
        Bundle bundle = getIntent().getExtras();
        mIsSinglePlayer = bundle.getBoolean("isSinglePlayer", false);
         
        mSettings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);

        if(mIsSinglePlayer == true)
        	mPlayer = mPlayerMapper.loadFromMemory(mSettings, true);
    	else
    		mPlayer = mPlayerMapper.loadFromMemory(mSettings, false);
        
        // Created before createList and initStats because both pass it to views.
        mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);
        
        mList = (ListView) findViewById(R.id.buy_list);
        
        createList();
        initStats();
    }

    /**
     * Also called after each enrolment so the bar shows the saved player's money.
     */
    private void initStats()
    {
    	TextView stats = (TextView) findViewById(R.id.bottom_stat_bar);
    	stats.setTypeface(mGameFont);
    	stats.setText("$" + mPlayer.mTotalMoney);
    }
    
	/**
	 * Classes are built from ids 0 through 14. The adapter receives the whole player instead of
	 * one id, so each row can be drawn against the player's training state.
	 */
	private void createList()
	{
		List<Training> training = new ArrayList<Training>();
		training.add(new Training(0));
		training.add(new Training(1));
		training.add(new Training(2));
		training.add(new Training(3));
		training.add(new Training(4));
		training.add(new Training(5));
		training.add(new Training(6));
		training.add(new Training(7));
		training.add(new Training(8));
		training.add(new Training(9));
		training.add(new Training(10));
		training.add(new Training(11));
		training.add(new Training(12));
		training.add(new Training(13));
		training.add(new Training(14));
		
		mBuyAdapter = new GetTrainingAdapter(this, training, mGameFont, mPlayer);
		mList.setAdapter(mBuyAdapter);
		mList.setOnItemClickListener(this);
	}
	
	/**
	 * The compareTraining result is read as 0 for already taken and 2 for out of order; any other
	 * value passes on to the pro-only check and the dialog. The money check comes before the order
	 * check, so a class that is both out of order and too expensive shows the money toast.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	    final Training training = mBuyAdapter.getItem(position);
	 
	    int canTrain = mG.compareTraining(mPlayer, training);
	    
	    if(canTrain == 0)
	    	Toast.makeText(GetTrainingActivity.this, "You have already recieved " + training.mName + " training.", Toast.LENGTH_SHORT).show();
	    else if(mPlayer.mTotalMoney < training.mCost)
	    	Toast.makeText(GetTrainingActivity.this, "You do not have enough money to receive this training.", Toast.LENGTH_SHORT).show();
	    else if(canTrain == 2)
	    	Toast.makeText(GetTrainingActivity.this, "Each training class needs to be taken in order.", Toast.LENGTH_SHORT).show();
	    else if(training.mProOnly)
	    	openProOnlyDialog(training);
	    else
	    	openPurchaseDialog(training);
	}
	
	/**
	 * This dialog only informs the player and changes no player state; its first button opens a
	 * store page through a VIEW intent.
	 */
	private void openProOnlyDialog(final Training item)
	{
		final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.purchase_menu);
        dialog.setTitle("Paid Version Only");
        // Not cancelable, so only its two buttons close it.
        dialog.setCancelable(false);
       
        TextView body = (TextView) dialog.findViewById(R.id.purchase_body);
        body.setText(item.mName + " is only available in the paid version of Snipe.".toUpperCase());
        body.setTypeface(mGameFont);
        
        ImageView image = (ImageView) dialog.findViewById(R.id.purchase_image);
       	image.setImageResource(item.mSideProfileResource);
       	
       	Button proButton = (Button) dialog.findViewById(R.id.purchase_yes);
       	proButton.setText("GET SNIPE PRO");
       	proButton.setTypeface(mGameFont);
       	proButton.setOnClickListener(new View.OnClickListener()
       	{
       		@Override
            public void onClick(View v) 
            {
       			Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://market.android.com/details?id=com.lanrero.snipepro"));
       			startActivity(browserIntent);
            }
       	});

       	Button backButton = (Button) dialog.findViewById(R.id.purchase_no);
       	backButton.setTypeface(mGameFont);
       	backButton.setOnClickListener(new View.OnClickListener()
       	{
       		@Override
            public void onClick(View v) 
            {
          		dialog.cancel();
            }
       	});
       	
        dialog.show();
	}
	
	/**
	 * The player is changed only if the yes button is pressed; cancelling leaves it untouched.
	 */
	private void openPurchaseDialog(final Training item)
	{
		final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.purchase_menu);
        dialog.setTitle("Enroll In Training?");
        dialog.setCancelable(false);
       
        TextView body = (TextView) dialog.findViewById(R.id.purchase_body);
        body.setText("Are you sure you want to take " + item.mName + "?".toUpperCase());
        body.setTypeface(mGameFont);
        
        ImageView image = (ImageView) dialog.findViewById(R.id.purchase_image);
       	image.setImageResource(item.mSideProfileResource);
       	
       	Button yesButton = (Button) dialog.findViewById(R.id.purchase_yes);
       	yesButton.setText("BUY FOR $" + item.mCost);
       	yesButton.setTypeface(mGameFont);
       	yesButton.setOnClickListener(new View.OnClickListener()
       	{
       		@Override
            public void onClick(View v) 
            {
       			// This class subtracts no cost itself; the player that applyTraining returns
       			// replaces mPlayer before it is saved.
       			mPlayer = mG.applyTraining(mPlayer, item);
       			
       			// The save comes after the replacement so the stored record matches the player
       			// that later taps will check.
       			mPlayerMapper.saveToMemory(mSettings, mPlayer, mIsSinglePlayer);
       			
       			Toast.makeText(GetTrainingActivity.this, "Training Complete", Toast.LENGTH_LONG).show();
       			dialog.dismiss();
       			
       			// The activity stays open, so the bar is rewritten here to show the updated money.
       			initStats();
            }
       	});

       	Button noButton = (Button) dialog.findViewById(R.id.purchase_no);
       	noButton.setTypeface(mGameFont);
       	noButton.setOnClickListener(new View.OnClickListener()
       	{
       		@Override
            public void onClick(View v) 
            {
          		dialog.cancel();
            }
       	});
       	
        dialog.show();
	}
}
