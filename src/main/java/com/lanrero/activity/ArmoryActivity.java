/*
 * Presents a menu of four shop buttons and forwards the player to the matching purchase screen.
 * The single-player flag read from the launching Intent is passed unchanged to every screen it
 * opens, so each shop works on the same player profile this menu was opened for.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class ArmoryActivity extends Activity implements View.OnClickListener{
    private Globals mG = new Globals();
	private TextView mTitle;
	private TextView mInfo;
	private Button mBuyRifle;
	private Button mBuyGear;
	private Button mBuyScope;
	private Button mGetTraining;
	private Typeface mGameFont;
	private boolean mIsSinglePlayer;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.armory_menu); 
		
		// Requires the launching Intent to carry an extras bundle; a missing isSinglePlayer key
		// falls back to false.
		mIsSinglePlayer = this.getIntent().getExtras().getBoolean("isSinglePlayer", false);
		// One Typeface is loaded here and shared by the title, the info text and all four buttons,
		// instead of reading the asset once per view.
		mGameFont = Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);
		
		mTitle = (TextView)this.findViewById(R.id.armory_title);
	    mTitle.setTypeface(mGameFont);
	    
	    mInfo  = (TextView)this.findViewById(R.id.info);
	    mInfo.setTypeface(mGameFont);
	    
	    mBuyRifle  = (Button)this.findViewById(R.id.buy_a_rifle);
	    mBuyRifle.setOnClickListener(this);
	    mBuyRifle.setTypeface(mGameFont);
		
	    mBuyScope  = (Button)this.findViewById(R.id.buy_a_scope);
	    mBuyScope.setOnClickListener(this);
	    mBuyScope.setTypeface(mGameFont);
	    
	    mBuyGear  = (Button)this.findViewById(R.id.buy_gear);
	    mBuyGear.setOnClickListener(this);
	    mBuyGear.setTypeface(mGameFont);
	    
	    mGetTraining  = (Button)this.findViewById(R.id.get_training);
	    mGetTraining.setOnClickListener(this);
	    mGetTraining.setTypeface(mGameFont);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Each button opens its own shop screen. The flag must be sent again every time because
		// each child screen reads it only from its own Intent extras.
		if(mBuyRifle.equals(v)){
			Intent i = new Intent(this, BuyRiflesActivity.class);
			i.putExtra("isSinglePlayer",mIsSinglePlayer);
			startActivity(i);
		}
		if(mBuyScope.equals(v)){
			Intent i = new Intent(this, BuyScopesActivity.class);
			i.putExtra("isSinglePlayer",mIsSinglePlayer);
			startActivity(i);
		}
		if(mGetTraining.equals(v)){
			Intent i = new Intent(this, GetTrainingActivity.class);
			i.putExtra("isSinglePlayer",mIsSinglePlayer);
			startActivity(i);
		}
		if(mBuyGear.equals(v)){
			Intent i = new Intent(this, BuyGearActivity.class);
			i.putExtra("isSinglePlayer",mIsSinglePlayer);
			startActivity(i);
		}
	}

}
