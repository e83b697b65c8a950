/*
 * Shows a list of nine scopes for sale, loads the saved player from shared preferences, and lets
 * the player buy one scope at a time. A tap on a row runs its checks in a fixed order (already
 * equipped, not enough money, paid-only) before any purchase dialog opens. Only the purchase
 * dialog's confirm button changes the player: it equips the scope, deducts its cost, writes the
 * player back to the same preferences and closes the activity.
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

import com.lanrero.activity.adapter.BuyScopesAdapter;
import com.lanrero.items.Player;
import com.lanrero.items.Scope;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import java.util.ArrayList;
import java.util.List;

public class BuyScopesActivity extends Activity implements AdapterView.OnItemClickListener {
	
	/**
	 * Loaded in onCreate, read by the row-tap checks, then changed and saved by the purchase
	 * confirmation.
	 */
	private Player mPlayer;
	private Typeface mGameFont;
	private BuyScopesAdapter mBuyAdapter;
	private ListView mList;
	private Globals mG = new Globals();
	/**
	 * Picks which saved player record is loaded and later overwritten, so the load and the save
	 * must use the same value.
	 */
	private boolean mIsSinglePlayer;
	private SharedPreferences mSettings;
	private PlayerMapper mPlayerMapper = new PlayerMapper();
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.buylist_menu);
        
        // getExtras returns null when the launching intent carries no extras, so callers must
        // attach at least one; a missing flag defaults to false here.
        Bundle bundle = getIntent().getExtras();
        mIsSinglePlayer = bundle.getBoolean("isSinglePlayer", false);
         
        mSettings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);

        // Both branches pass the flag's own value to loadFromMemory.
        if(mIsSinglePlayer == true)
        	mPlayer = mPlayerMapper.loadFromMemory(mSettings, true);
    	else
    		mPlayer = mPlayerMapper.loadFromMemory(mSettings, false);
        
        // The font must exist before createList and initStats run, since both hand it to views.
        mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);
        
        mList = (ListView) findViewById(R.id.buy_list);
        
        createList();
        initStats();
    }

    private void initStats()
    {
    	TextView stats = (TextView) findViewById(R.id.bottom_stat_bar);
    	stats.setTypeface(mGameFont);
    	stats.setText("$" + mPlayer.mTotalMoney);
    }
    
	/**
	 * Scopes are built from ids 0 through 8, and the adapter also gets the equipped scope id so it
	 * can compare each row against it.
	 */
	private void createList()
	{
		List<Scope> scopes = new ArrayList<Scope>();
		scopes.add(new Scope(0));
		scopes.add(new Scope(1));
		scopes.add(new Scope(2));
		scopes.add(new Scope(3));
		scopes.add(new Scope(4));
		scopes.add(new Scope(5));
		scopes.add(new Scope(6));
		scopes.add(new Scope(7));
		scopes.add(new Scope(8));
		
		mBuyAdapter = new BuyScopesAdapter(this, scopes, mGameFont, mPlayer.mCurrentScope);
		mList.setAdapter(mBuyAdapter);
		mList.setOnItemClickListener(this);
	}
	
	/**
	 * The checks run in this order, so the first one that fails picks the toast. For example, a
	 * paid-only scope costing 800 when the player has 500 gives the not-enough-money toast, not
	 * the paid-version dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	    final Scope scope = mBuyAdapter.getItem(position);
	 
	    if(mPlayer.mCurrentScope == scope.mProductId)
	    	Toast.makeText(BuyScopesActivity.this, "You are already equipped with this item.", Toast.LENGTH_SHORT).show();
	    else if(mPlayer.mTotalMoney < scope.mCost)
	    	Toast.makeText(BuyScopesActivity.this, "You do not have enough money to buy this item.", Toast.LENGTH_SHORT).show();
	    else if(scope.mProOnly)
	    	openProOnlyDialog(scope);
	    else
	    	openPurchaseDialog(scope);
	}
	
	/**
	 * This dialog only informs the player and changes no player state; its first button opens a
	 * store page through a VIEW intent.
	 */
	private void openProOnlyDialog(final Scope item)
	{
		final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.purchase_menu);
        dialog.setTitle("Paid Version Only");
        // Not cancelable, so only the two buttons can close it.
        dialog.setCancelable(false);
       
        TextView body = (TextView) dialog.findViewById(R.id.purchase_body);
        body.setText("The " + item.mName + " is only available in the paid version of Snipe.".toUpperCase());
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
	 * Confirmation step: nothing is charged until the yes button is pressed.
	 */
	private void openPurchaseDialog(final Scope item)
	{
		final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.purchase_menu);
        dialog.setTitle("Confirm Scope Purchase");
        dialog.setCancelable(false);
       
        TextView body = (TextView) dialog.findViewById(R.id.purchase_body);
        body.setText("Are you sure you want to purchase the " + item.mName + "? When you buy a new scope, you loose all attached gear.".toUpperCase());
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
       			// Equip, then deduct, then save: the save comes after both changes so the stored
       			// player holds the new scope and the lower money together. With 1000 money and a
       			// 300 cost, 700 is saved.
       			mPlayer.setNewScope(item.mProductId);
       			mPlayer.mTotalMoney -= item.mCost;
       			
       			mPlayerMapper.saveToMemory(mSettings, mPlayer, mIsSinglePlayer);
       			
       			Toast.makeText(BuyScopesActivity.this, "Scope Equipped", Toast.LENGTH_LONG).show();
       			dialog.dismiss();
       			// The activity closes right after the save, so the money bar set by initStats is
       			// not refreshed here.
       			finish();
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
