/*
 * Lists thirteen rifles with the player's money and lets the player swap the current rifle for
 * another. A tap passes through ordered checks on ownership, money, rank and paid-only status
 * before the confirmation dialog opens. Confirming refunds a quarter of the old rifle's cost,
 * equips the new rifle and charges its full cost. It then saves the player under the same
 * single-player flag used to load it and closes the screen.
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

import com.lanrero.activity.adapter.BuyRiflesAdapter;
import com.lanrero.items.Player;
import com.lanrero.items.Rifle;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;

import java.util.ArrayList;
import java.util.List;

public class BuyRiflesActivity extends Activity implements AdapterView.OnItemClickListener{
    private Globals mG = new Globals();
	private BuyRiflesAdapter mBuyAdapter;
	private ListView mList;
	private Typeface mGameFont;
	private Player mPlayer;
	private SharedPreferences mSettings;
	private boolean mIsSinglePlayer;
	private PlayerMapper mPlayerMapper = new PlayerMapper();
	
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buylist_menu);
        
        mIsSinglePlayer = this.getIntent().getExtras().getBoolean("isSinglePlayer", false);
        
        // The profile is read with the same flag that saveToMemory receives after a purchase, so
        // the write goes back to the loaded profile.
        mSettings = getSharedPreferences(Globals.SHARED_FILE_NAME, Context.MODE_PRIVATE);
        if(mIsSinglePlayer){
			mPlayer = mPlayerMapper.loadFromMemory(mSettings, true);
		}else{
			mPlayer = mPlayerMapper.loadFromMemory(mSettings, false);
		}
        mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);

        mList = (ListView)findViewById(R.id.buy_list);
        
        createList();
        
        initStats();
    }
    
    private void initStats() {
		TextView stats = (TextView)findViewById(R.id.bottom_stat_bar);
		stats.setTypeface(mGameFont);
		stats.setText("$" + mPlayer.mTotalMoney);	
	}
    
    private void createList(){
    	List<Rifle> rifles = new ArrayList<Rifle>();
    	
		// Indices 0 to 12 are built in order, and getItem(position) returns them in this same
		// order.
		rifles.add(new Rifle(0));
		rifles.add(new Rifle(1));
		rifles.add(new Rifle(2));
		rifles.add(new Rifle(3));
		rifles.add(new Rifle(4));
		rifles.add(new Rifle(5));
		rifles.add(new Rifle(6));
		rifles.add(new Rifle(7));
		rifles.add(new Rifle(8));
		rifles.add(new Rifle(9));
		rifles.add(new Rifle(10));
		rifles.add(new Rifle(11));
		rifles.add(new Rifle(12));
		
		// Only the current rifle id is given to the adapter, not the whole Player.
		mBuyAdapter = new BuyRiflesAdapter(this, rifles, mGameFont, mPlayer.mCurrentRifle);
		mList.setAdapter(mBuyAdapter);
		mList.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) { 	
		final Rifle selectedItem = mBuyAdapter.getItem(position);
		// Order matters: owned, money, rank, paid-only, then purchase. Affordability uses the
		// balance before the refund given on purchase. For example, money 700, a new rifle costing
		// 800 and an old rifle costing 1000 is refused, even though the 250 refund would cover the
		// gap.
		if(mPlayer.mCurrentRifle == selectedItem.mProductId){
			Toast.makeText(this, "You are already equipped with this item.", Toast.LENGTH_SHORT).show();
		}
		else if (mPlayer.mTotalMoney < selectedItem.mCost){
			Toast.makeText(this, "You do not have enough money to buy this item.", Toast.LENGTH_SHORT).show();
		}
		else if (mPlayer.mRank < selectedItem.mRequiresRank){
			// translateRank turns the required rank number into display text for the message.
			Toast.makeText(this, "The rank of " + mG.translateRank(selectedItem.mRequiresRank) +" is required to buy this rifle", Toast.LENGTH_SHORT).show();
		}
		else if (selectedItem.mProOnly){
			openProOnlyDialog(selectedItem);
		}
		else{
			openPurchaseDialog(selectedItem);
		}
	}
	
	private void openProOnlyDialog(Rifle selectedItem){
		 final Dialog dialog = new Dialog(this);
		 dialog.setContentView(R.layout.purchase_menu);
		 dialog.setTitle("Paid Version Only");
		 // Not cancelable, so only the two buttons close it.
		 dialog.setCancelable(false);
	  	 TextView text = (TextView) dialog.findViewById(R.id.purchase_body);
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
	
	private void openPurchaseDialog(final Rifle selectedItem){
		 final Dialog dialog = new Dialog(this);
		 dialog.setContentView(R.layout.purchase_menu);
		 dialog.setTitle("Confirm Rifle Purchase");
		 dialog.setCancelable(false);
	  	 TextView text = (TextView) dialog.findViewById(R.id.purchase_body);
	  	 // The parentheses make toUpperCase apply to the whole warning text, while the rifle name
	  	 // stays as stored.
	  	 text.setText("Are you sure you want to purchase the " + selectedItem.mName + ("?" +
	  	 		" When you buy a new rifle, you loose all attached gear. " +
	  	 		"You will also earn %25 of your old rifle cost back.").toUpperCase());
	  	 text.setTypeface(this.mGameFont);
	  	 
	  	 ImageView image = (ImageView) dialog.findViewById(R.id.purchase_image);
	  	 image.setImageResource(selectedItem.mSideProfileResource);
	  	 
	  	 Button button = (Button) dialog.findViewById(R.id.purchase_yes);
	  	 button.setText("BUY FOR $" + selectedItem.mCost);
	  	 button.setTypeface(this.mGameFont);
	  	 button.setOnClickListener(new View.OnClickListener() {
	  	         public void onClick(View v) {
	  	          
	  	        	// a quarter of the old rifle's cost is refunded
	  	        	Rifle r = new Rifle(mPlayer.mCurrentRifle);
	  	        	// The old rifle is rebuilt from mCurrentRifle before setNewRifle runs, so the
	  	        	// refund uses the rifle being replaced. Example: money 2000, old cost 1000,
	  	        	// new cost 1800 gives 2000 + 250 - 1800 = 450. The product is a double, so +=
	  	        	// converts the result back to mTotalMoney's own type.
	  	        	mPlayer.mTotalMoney += (r.mCost * 0.25);
	  	        	mPlayer.setNewRifle(selectedItem.mProductId);
	  	        	mPlayer.mTotalMoney -= selectedItem.mCost;     	        	
	  	        	// Saved with the flag from onCreate, so the change goes to the profile that
	  	        	// was loaded.
	  	        	mPlayerMapper.saveToMemory(mSettings, mPlayer, mIsSinglePlayer);
	  	        	
	  	        	Toast.makeText(BuyRiflesActivity.this, "Rifle Equipped", Toast.LENGTH_LONG).show();
	  	          
	  	        	dialog.dismiss();
	  	        	// Finishing returns to the previous screen instead of refreshing this list
	  	        	// with the new rifle.
	  	        	BuyRiflesActivity.this.finish();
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
