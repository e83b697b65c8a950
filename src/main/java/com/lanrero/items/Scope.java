/*
 * Describes one scope. The constructor creates a black Paint whose alpha encodes clarity, then
 * dispatches on the id to a private SCOPE_n setter that fills in size, art, fire point, frame
 * height, name and price. It then derives the hiding and zoom state from those values. getSpecs
 * formats cost, translated clarity and size for the store, and nextZoom steps the zoom level. The
 * fields are public, and callers read or change them directly.
 */
package com.lanrero.items;

import android.graphics.Color;
import android.graphics.Paint;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class Scope {
	
	private Globals mG = new Globals();
	
	//MAPPING
	public int mProductId;
	public int mFireX;
	public int mFireY;
	public int mFrameHeight;
		
	// RESOURCES
	public int mViewSize;
	public int mSideProfileResource;
	public int mFrameResource;		
	
		
	// ZOOM
	public int mCurrentZoomLevel = 1; // How far we're currently zoomed in. 1 is base.				
	public int mMaxZoomLevel = 1;
	public boolean mIsZoomable;
		
	// VISIBILITY
	// Clarity is a measure of how glared the scope tends to be. Good optics will let more light in.
	public Paint mClarity;	
	/**
	 * Counts down from the frame height while the scope is hiding; the constructor sets both this
	 * and mIsHiding.
	 */
	public int mHideCounter;
	public boolean mIsHiding;
	
	
	// ETC
	public String mName; 
	public int mCost;	
	public boolean mProOnly;
	
	public Scope (int scopeId) {		
		mProductId = scopeId;	
		// Alpha starts at 0, so an id with no case keeps a fully transparent paint; each valid id
		// overwrites it with a SCOPE_CLARITY constant.
		mClarity = new Paint();
		mClarity.setColor(Color.BLACK);
		mClarity.setAlpha(0);

		// There is no default branch, so ids outside 0 to 8 leave size, frame height, cost and
		// resource ids at 0 and the name null.
		switch (scopeId) {
			case 0:  SCOPE_0(); break;
			case 1:  SCOPE_1(); break;
			case 2:  SCOPE_2(); break;
			case 3:  SCOPE_3(); break;
			case 4:  SCOPE_4(); break;
			case 5:	 SCOPE_5(); break;
			case 6:  SCOPE_6(); break;
			case 7:  SCOPE_7(); break;
			case 8:  SCOPE_8(); break;
			
			
			}
		
		// This must run after the switch, because mFrameHeight stays 0 until a SCOPE_n method sets
		// it; for example, scope 0 starts hiding with a counter of 149.
		mHideCounter = mFrameHeight;
		mIsHiding = true;
		
		// A scope is zoomable only when mMaxZoomLevel differs from the starting level of 1. None
		// of the SCOPE_n setters here change mMaxZoomLevel, so scopes 0 to 8 are built as not
		// zoomable.
		if (mMaxZoomLevel == mCurrentZoomLevel)
			mIsZoomable = false;
		else
			mIsZoomable = true;
	}
			
	public String getSpecs() {
		
		String specs = ""
			+ "COST: $" + mCost 
			+ "\nCLARITY: " + mG.translateClarityLevel(mClarity.getAlpha()) 
			+ "\nSIZE RATING: " + mViewSize;
		return specs;		
	}
	
public void nextZoom () {
		
		if (mCurrentZoomLevel > mMaxZoomLevel)
			mCurrentZoomLevel--;
		else
			mCurrentZoomLevel = Globals.ZOOM_LEVEL_0;
	}
		
	
	/**
	 * Higher ids give a bigger view size, frame height and cost. Clarity moves from
	 * SCOPE_CLARITY_2 at ids 0 to 2, to _1 at 3 to 5, and to _0 at 6 to 8. Only ids 0 and 1 are
	 * not pro-only.
	 */
	private void SCOPE_0() {
		
		mClarity.setAlpha(Globals.SCOPE_CLARITY_2);
			
		mViewSize = 84;					
		mFrameResource = R.drawable.scope_0;
		mSideProfileResource = R.drawable.store_scope0;
		
		mFireX = 66;
		mFireY = 65;
		mFrameHeight = 149;
		
		mName = "Daysie 101";
		mCost = 50;	
		mProOnly = false;
	}
		
	private void SCOPE_1() {
				
		mClarity.setAlpha(Globals.SCOPE_CLARITY_2);
		
		mViewSize = 126;					
		mFrameResource = R.drawable.scope_1;
		mSideProfileResource = R.drawable.store_scope1;
		
		mFireX = 100;
		mFireY = 100;
		mFrameHeight = 229;
		
		mName = "Daysie 255E";
		mCost = 500;
		mProOnly = false;
	}
			
	private void SCOPE_2() {
		
		mClarity.setAlpha(Globals.SCOPE_CLARITY_2);
		
		mViewSize = 156;					
		mFrameResource = R.drawable.scope_2;
		mSideProfileResource = R.drawable.store_scope2;
		
		mFireX = 122;
		mFireY = 123;
		mFrameHeight = 243;
		
		mName = "Daysie 330X";
		mCost = 800;		
		mProOnly = true;
	}
	
	private void SCOPE_3() {
		
		mClarity.setAlpha(Globals.SCOPE_CLARITY_1);
		
		mViewSize = 162;					
		mFrameResource = R.drawable.scope_3;
		mSideProfileResource = R.drawable.store_scope3;
		
		mFireX = 128;
		mFireY = 128;
		mFrameHeight = 253;
		
		mName = "Bushell Z80";
		mCost = 1200;
		mProOnly = true;
	}
	
	private void SCOPE_4() {
		
		mClarity.setAlpha(Globals.SCOPE_CLARITY_1);
		
		mViewSize = 171;					
		mFrameResource = R.drawable.scope_4;
		mSideProfileResource = R.drawable.store_scope4;
		
		mFireX = 136;
		mFireY = 136;
		mFrameHeight = 270;
		
		mName = "Bushell T66";
		mCost = 1500;
		mProOnly = true;
	}
			
	private void SCOPE_5() {
		
		mClarity.setAlpha(Globals.SCOPE_CLARITY_1);
		
		mViewSize = 191;
		mFrameResource = R.drawable.scope_5;	
		mSideProfileResource = R.drawable.store_scope5;
		
		mFireX = 152;
		mFireY = 151;
		mFrameHeight = 302;
		
		mName = "Bushell 480i";
		mCost = 2000;
		mProOnly = true;
	}
	
	private void SCOPE_6() {
		
		mClarity.setAlpha(Globals.SCOPE_CLARITY_0);
		
		mViewSize = 203;
		mFrameResource = R.drawable.scope_6;	
		mSideProfileResource = R.drawable.store_scope6;
		
		mFireX = 161;
		mFireY = 161;
		mFrameHeight = 319;
		
		mName = "Tac-EL 1080";
		mCost = 2500;
		mProOnly = true;
	}
	
	
	private void SCOPE_7() {
		
		mClarity.setAlpha(Globals.SCOPE_CLARITY_0);
		
		mViewSize = 215;
		mFrameResource = R.drawable.scope_7;	
		mSideProfileResource = R.drawable.store_scope7;
		
		mFireX = 171;
		mFireY = 171;
		mFrameHeight = 340;
		
		mName = "Tac-XL 1080";
		mCost = 3000;
		mProOnly = true;
	}


	private void SCOPE_8() {
		
		mClarity.setAlpha(Globals.SCOPE_CLARITY_0);
		
		mViewSize = 242;
		mFrameResource = R.drawable.scope_8;	
		mSideProfileResource = R.drawable.store_scope8;
		
		mFireX = 193;
		mFireY = 192;
		mFrameHeight = 383;
		
		mName = "Tac-XXL 1080";
		mCost = 4000;
		mProOnly = true;
	}
	
}
