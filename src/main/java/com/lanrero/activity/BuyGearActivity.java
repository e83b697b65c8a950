/*
 * Lists six gear items, shows the player's money, and lets the player buy one item at a time. The
 * player is loaded from shared preferences using the single-player flag, and the same flag chooses
 * where it is saved after a purchase. onItemClick screens each tap in a fixed order. Only an item
 * that passes every check reaches the confirmation dialog, whose yes button applies the gear,
 * saves the player and refreshes the money bar.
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

import com.lanrero.activity.adapter.BuyGearAdapter;
import com.lanrero.items.Gear;
import com.lanrero.items.Player;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import java.util.ArrayList;
import java.util.List;

public class BuyGearActivity extends Activity implements AdapterView.OnItemClickListener{
    private Globals mG = new Globals();
	private BuyGearAdapter mBuyAdapter;
	private ListView mList;
	private Typeface mGameFont;
	private Player mPlayer;
	private PlayerMapper mPlayerMapper = new PlayerMapper();
	private SharedPreferences mSettings;
	private boolean mIsSinglePlayer;

	
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buylist_menu);
        
        mIsSinglePlayer = this.getIntent().getExtras().getBoolean("isSinglePlayer", false);
        

        // The two branches differ only in the flag passed, so the profile read here matches the
        // one that saveToMemory later writes.
        mSettings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);
        if(mIsSinglePlayer){
			mPlayer = mPlayerMapper.loadFromMemory(mSettings, true);
		}else{
			mPlayer = mPlayerMapper.loadFromMemory(mSettings, false);
		}
        // Must be set before createList and initStats run, because both hand this font to views.
        mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);

        mList = (ListView)findViewById(R.id.buy_list);
        
        createList();
        
        initStats();
    }
    
    private void initStats() {
		TextView stats = (TextView)findViewById(R.id.bottom_stat_bar);
		stats.setTypeface(mGameFont);
		// Reads the current mPlayer each time, so calling it again after a purchase shows the
		// balance that applyGear left.
		stats.setText("$" + mPlayer.mTotalMoney);	
	}
    
    private void createList(){
    	List<Gear> gearList = new ArrayList<Gear>();
    	// Items are built for indices 0 to 5 in order, and getItem(position) in onItemClick
    	// returns them in this same order.
    	gearList.add(new Gear(0));
    	gearList.add(new Gear(1));
    	gearList.add(new Gear(2));
    	gearList.add(new Gear(3));
    	gearList.add(new Gear(4));
    	gearList.add(new Gear(5));
    	
		mBuyAdapter = new BuyGearAdapter(this, gearList, mGameFont, mPlayer);
		mList.setAdapter(mBuyAdapter);
		// The activity itself is the listener, so row taps arrive in onItemClick.
		mList.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) { 	
		final Gear selectedItem = mBuyAdapter.getItem(position);
		
		// Checks run in this order: already equipped (only a result of 1 counts), too little
		// money, paid-only, then purchase. So a paid-only item the player cannot afford gets the
		// money message, not the paid-only dialog; for example, cost 500 with money 300 shows the
		// money toast.
		if(mG.hasPurchasedGear(selectedItem, mPlayer) == 1){
			Toast.makeText(this, "You are already equipped with this item.", Toast.LENGTH_SHORT).show();
		}
		else if (mPlayer.mTotalMoney < selectedItem.mCost){
			Toast.makeText(this, "You do not have enough money to buy this item.", Toast.LENGTH_SHORT).show();
		}
		else if (selectedItem.mProOnly){
			openProOnlyDialog(selectedItem);
		}
		else{
			openPurchaseDialog(selectedItem);
		}
	}

	private void openProOnlyDialog(Gear selectedItem){
		 final Dialog dialog = new Dialog(this);
		 dialog.setContentView(R.layout.purchase_menu);
		 dialog.setTitle("Paid Version Only");
		 // Not cancelable, so only the two buttons close it.
		 dialog.setCancelable(false);
	  	 TextView text = (TextView) dialog.findViewById(R.id.purchase_body);
	  	 // Only the literal sentence is upper-cased; the item name is added as stored.
	  	 text.setText("The " + selectedItem.mName +" is only available in the paid version of Snipe.".toUpperCase());
	  	 text.setTypeface(this.mGameFont);
	  	 
	  	 ImageView image = (ImageView) dialog.findViewById(R.id.purchase_image);
	  	 image.setImageResource(selectedItem.mSideProfileResource);
	  	 
	  	 Button button = (Button) dialog.findViewById(R.id.purchase_yes);
	  	 button.setText("GET SNIPE PRO");
	  	 button.setTypeface(this.mGameFont);
	  	 button.setOnClickListener(new View.OnClickListener() {
	  	         public void onClick(View v) {
	  	        	 
	  	        	Intent marketIntent = new Intent(Intent.ACTION_VIEW,
	  	        			Uri.parse("http://market.android.com/details?id=com.lanrero.snipepro"));
	  	        	startActivity(marketIntent);
	  	          
	  	          }
	  	      });
	  	     Button buttonNo = (Button) dialog.findViewById(R.id.purchase_no);
	  	     buttonNo.setTypeface(this.mGameFont);
	  	     buttonNo.setOnClickListener(new View.OnClickListener() {
	  	         public void onClick(View v) {
	  	          dialog.cancel();
	  	       }
	  	      });
	  	     
	  	      dialog.show();
	}
	
	private void openPurchaseDialog(final Gear selectedItem){
		 final Dialog dialog = new Dialog(this);
		 dialog.setContentView(R.layout.purchase_menu);
		 dialog.setTitle("Confirm Purchase");
		 dialog.setCancelable(false);
	  	 TextView text = (TextView) dialog.findViewById(R.id.purchase_body);
	  	 text.setText("Are you sure you want to purchase a " + selectedItem.mName +"?".toUpperCase());
	  	 text.setTypeface(this.mGameFont);
	  	 
	  	 ImageView image = (ImageView) dialog.findViewById(R.id.purchase_image);
	  	 image.setImageResource(selectedItem.mSideProfileResource);
	  	 
	  	 Button button = (Button) dialog.findViewById(R.id.purchase_yes);
	  	 button.setText("BUY FOR $" + selectedItem.mCost);
	  	 button.setTypeface(this.mGameFont);
	  	 button.setOnClickListener(new View.OnClickListener() {
	  	         public void onClick(View v) {
	  	          
	  	        	// applyGear returns the Player to keep, so mPlayer is reassigned before
	  	        	// saving. Saving with the flag used for loading writes back to the same
	  	        	// profile.
	  	        	mPlayer = mG.applyGear(selectedItem, mPlayer);
	  			    mPlayerMapper.saveToMemory(mSettings, mPlayer, mIsSinglePlayer);
	  			    
	  			    Toast.makeText(BuyGearActivity.this, "Item Purchased", Toast.LENGTH_LONG).show();
	  			    
	  	        	dialog.dismiss();
	  	        	// Run after the save so the bottom bar shows the updated mPlayer balance while
	  	        	// the list stays open.
	  	        	initStats();
	  	          
	  	          }
	  	      });
	  	     Button buttonNo = (Button) dialog.findViewById(R.id.purchase_no);
	  	     buttonNo.setTypeface(this.mGameFont);
	  	     buttonNo.setOnClickListener(new View.OnClickListener() {
	  	         public void onClick(View v) {
	  	          dialog.cancel();
	  	       }
	  	      });
	  	     
	  	      dialog.show();
	}
}
