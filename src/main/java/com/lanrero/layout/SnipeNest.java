/*
 * Holds one target spot: its top-left position, a fractional distance value picked by the
 * constructor's index switch, a target state that starts queued, and an alpha that runAlpha fades
 * in.
 */
package com.lanrero.layout;

import com.lanrero.snipelite.Globals;

public class SnipeNest {
	public double mDistance;
	public int mTopX;
	public int mTopY;
	public int mState;
	public int mAlpha;
	 
	public SnipeNest(int xPos, int yPos, int distance){  
		mState = Globals.TARGET_STATE_QUEUED;
		mAlpha = 0;

		mTopX = xPos;
		mTopY = yPos;
		switch(distance){ 
			case 0: mDistance = 0.27; break;
			case 1: mDistance = 0.26; break;
			case 2: mDistance = 0.25; break;
			case 3: mDistance = 0.24; break;
			case 4: mDistance = 0.23; break;
			case 5: mDistance = 0.22; break;
			case 6: mDistance = 0.19; break;
			
			case 8: mDistance = 0.18; break;
		}

	}

	public int getAlpha(){ return mAlpha; }
	 
	/**
	 * Each call adds 10 and clamps at 255, so from 0 the alpha reaches 250 after 25 calls and the
	 * 26th goes to 260, which is pulled back to 255.
	 */
	public void runAlpha(){
		if(mAlpha < 255)
			mAlpha+=10;
		if(mAlpha > 255)
			mAlpha = 255;
	}
	
	

}
