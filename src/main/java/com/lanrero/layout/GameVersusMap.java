/*
 * Keeps the panned view offset of a sniper nest map and draws the nest, snow, scope and on-screen
 * indicators at that offset. The map is the nest bitmap's size plus the screen size, so the view
 * can pan across it. moveMap turns touch deltas into slopes. getProposedX and getProposedY spend
 * those slopes, shrinking them by a quarter per call, adding recoil and breathing drift on Y, and
 * clamping to the map bounds. Breath sounds are queued in mSoundsToPlay and drained together with
 * the scope's sounds by getSounds. calculateAndExecuteShot starts recoil and a reload delay.
 */
package com.lanrero.layout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import com.lanrero.items.Level;
import com.lanrero.items.Player;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.SoundsToPlay;

import java.util.Date;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

public class GameVersusMap {

	private Globals mG = new Globals();
	/**
	 * When set, getProposedX or getProposedY leaves that axis unchanged; set only when the map is
	 * no larger than the screen on that axis.
	 */
	private boolean mXLock = false;
	private boolean mYLock = false;
	private int mLastTouchX;
	private int mLastTouchY;
	private float mSlopeY;
	private float mSlopeX;
	private double mProposedX;
	private double mProposedY;
	private double mXOrig;
	private double mYOrig;
	/**
	 * Held-breath countdown; it starts at mBreathingPause, falls by one per getProposedY call
	 * while holding, and -1 marks a finished hold.
	 */
	private int mInhaleCounter = 0;
	private SoundsToPlay mSoundsToPlay = new SoundsToPlay();
	private boolean mIsMovingRight = true;
	private int mBreathingPhase = 1;
	private boolean mLockHumanMovement = false;
	private boolean mCanShoot;
	/**
	 * Time in milliseconds of the last shot, read by percentReloaded.
	 */
	private long mShotTimer;
	/**
	 * Always a multiple of 5 from -15 to 10; negative values draw the left arrow and positive ones
	 * the right.
	 */
	private int mWindAmount = 0;
	/**
	 * peek returns the most recently pushed particle, so snow spawn timing is measured from the
	 * newest flake.
	 */
	private Stack<SnowParticle> mSnow = new Stack<GameVersusMap.SnowParticle>();
	/**
	 * Alpha of the show-scope button, stepped by 5 per frame while the scope is hidden.
	 */
	private int mScopeAlphaControl = 0;
	private boolean mInvertControls;
	private Paint mWindPaint;
	
	private int mMoveSensitivity;
	private int mMaxKick;
	private float mScreenDensity;
	private Level mLevel;
	private int mRateOfFire;
	private int mBreathingPause;
	private int mXMovement;
	private int mYMovement;
	private int mMaxKickSetter;

	private Bitmap mSniperBuildingSmall;
	private int mNestViewOffsetX;
	private int mNestViewOffsetY;
	private Bitmap mShowScopeButton;
	private Bitmap mHideScopeButton;
	private Bitmap mWindIndicatorLeft;
	private Bitmap mWindIndicatorRight;
	private Bitmap mGreenLungs;
	private Bitmap mRedLungs;
	private Bitmap mZoomButton;

	private ScopeMapper mScope;

	private Paint mBreathingPaint;

	private int mScreenWidth;

	private int mScreenHeight;

	private int mMapHeight;

	private int mMapWidth;
	
	public GameVersusMap(Resources res, int screenWidth, int screenHeight, float screenDensity, Player player, int levelNumber, int rateOfFire, int moveSensitivity, boolean invertControls, Typeface typeface) {
		
		this.mInvertControls = invertControls;
		mWindPaint = new Paint();
		mWindPaint.setAntiAlias(true);
		mWindPaint.setTypeface(typeface);
		mWindPaint.setColor(Color.rgb(65, 105, 225));
		mWindPaint.setTextSize(13 * screenDensity);
		mWindPaint.setTextAlign(Paint.Align.LEFT);
		mWindPaint.setAlpha(200);
		
		this.mMoveSensitivity = moveSensitivity;
		// Any value below -(mMaxKickSetter/2) disables recoil in getProposedY, so -1000 means no
		// kick.
		this.mMaxKick = -1000;
		this.mScreenDensity = screenDensity;
		this.mLevel = new Level(levelNumber);
		this.mRateOfFire = rateOfFire;
		// Breathing levels -1, 0 and 1 map to pauses 0 to 2, and any other value gets pause 3.
		if(player.mBreathingLevel == -1) 
			this.mBreathingPause = Globals.BREATHING_PAUSE_0;
		else if(player.mBreathingLevel == 0) 
			this.mBreathingPause = Globals.BREATHING_PAUSE_1;
		else if(player.mBreathingLevel == 1) 
			this.mBreathingPause = Globals.BREATHING_PAUSE_2;
		else
			this.mBreathingPause = Globals.BREATHING_PAUSE_3;
		
		// A bipod narrows the vertical breathing band mYMovement from 6 to 4 pixels.
		if(player.mHasBipod == 1) {
			this.mXMovement = 3;
			this.mYMovement = 4;
		} else {
			this.mYMovement = 6;
			this.mXMovement = 12;
		}
		// Recoil strength for getProposedY: with 4 the slope gets +4, +3, +2, +1, then -0, -1, -2
		// before mMaxKick passes -2 and the kick stops.
		if(player.mHasRecoilPad == 1) {
			this.mMaxKickSetter = 4;
		} else {
			this.mMaxKickSetter = 10;
		}
		
		//create size of map
		this.mSniperBuildingSmall = BitmapFactory.decodeResource(res, mLevel.mSmallResource);

		// With integer division, a screen 800 wide and a nest 400 wide give 600 - 200 = 400; for
		// Y, screen 480 and nest 300 give 540 - 150 = 390.
		mNestViewOffsetX = ((screenWidth + this.mSniperBuildingSmall.getWidth()) / 2) - (this.mSniperBuildingSmall.getWidth() / 2);
		mNestViewOffsetY = ((screenHeight + (this.mSniperBuildingSmall.getHeight() * 2)) / 2) - (this.mSniperBuildingSmall.getHeight() / 2);

		this.mShowScopeButton = BitmapFactory.decodeResource(res, R.drawable.show_scope);
		this.mHideScopeButton = BitmapFactory.decodeResource(res, R.drawable.hide_scope);
		this.mWindIndicatorLeft = BitmapFactory.decodeResource(res, R.drawable.left_arrow);
		this.mWindIndicatorRight = BitmapFactory.decodeResource(res, R.drawable.right_arrow);
		mGreenLungs = BitmapFactory.decodeResource(res, R.drawable.green_lungs);
		mRedLungs = BitmapFactory.decodeResource(res, R.drawable.red_lungs);
		mZoomButton = BitmapFactory.decodeResource(res, R.drawable.zoom);
		
		//do scope
		mScope = new ScopeMapper(res, screenWidth, screenHeight, this.mLevel.mLargeResource, mScreenDensity, player, mNestViewOffsetX, mNestViewOffsetY, this.mLevel);
		
		// The scrollable range on each axis is map size minus screen size, the limit used when
		// clamping proposed offsets.
		this.mMapWidth = screenWidth + this.mSniperBuildingSmall.getWidth();
		this.mMapHeight = screenHeight + (this.mSniperBuildingSmall.getHeight() * 2);
		
		this.mScreenWidth = screenWidth;
		this.mScreenHeight = screenHeight;

		if(this.mMapHeight <= this.mScreenHeight)
			mYLock = true;
		if(this.mMapWidth <= this.mScreenWidth)
			mXLock = true;

		this.mBreathingPaint = new Paint();
		
		mCanShoot = true;
		
		// resetMapControls runs while the proposed values are still zero; startNewLevel then
		// centres the view and overwrites the origins.
		resetMapControls();
		
		startNewLevel();
	}
	public void generateNest() { mLevel.generateNest(1); }
	public void toggleScope() { if(mScope.isHiding()) { mScope.show(); } else { mScope.hide(); }
}

	public Level getLevel() { return mLevel; }
	public void nextZoom() { mScope.nextZoom(); }
	
	public int getNestHeight() { return mMapHeight; }
	public int getNestWidth() { return mMapWidth; }
	
	public void queueMuzzleFlash() { mScope.queueMuzzleFlash(); }
	
	public void drawMap(Canvas c, int x, int y) {
		
		c.drawBitmap(this.mSniperBuildingSmall, mNestViewOffsetX + x, mNestViewOffsetY + y, null);
		if(mLevel.mHasSnow)
			drawSnow(c, x, y);

		mScope.drawScope(c, mLevel.mEnemyLocation, x, y);
		
		//show the user a message to bring up the scope or hide it.
		if(mScope.isHiding()) {
			// The alpha climbs 5 per frame and wraps at 255, so the button fades in over 51 frames
			// and repeats.
			Paint p = new Paint();
			p.setAlpha(mScopeAlphaControl); //to create a neat, fading effect
			mScopeAlphaControl += 5;
			c.drawBitmap(this.mShowScopeButton, (mScreenWidth / 2) - (53 * mScreenDensity), mScreenHeight - (25 * mScreenDensity), p);
			if(mScopeAlphaControl >= 255)
				mScopeAlphaControl = 0;
		}
		else {
			c.drawBitmap(this.mHideScopeButton, (mScreenWidth / 2) - (12 * mScreenDensity), mScreenHeight - (24 * mScreenDensity), null);
			mScope.canZoom();
		}
		
		// Green lungs are drawn with mBreathingPaint, whose alpha the held-breath countdown lowers
		// near its end.
		if(mBreathingPhase == 2)
			c.drawBitmap(this.mGreenLungs, mScreenWidth - 50 * mScreenDensity, 0, mBreathingPaint);
		else
			c.drawBitmap(this.mRedLungs, mScreenWidth - 50 * mScreenDensity, 0, null);
		
		//wind
		if(mLevel.mHasWind) {
			if(mWindAmount == 0)
				c.drawText("NO WIND", 6 * mScreenDensity, 15 * mScreenDensity, mWindPaint);
			else {
				if(mWindAmount < 0) {
					c.drawText(Math.abs(mWindAmount) + " MPH", 6 * mScreenDensity, 15 * mScreenDensity, mWindPaint);
					c.drawBitmap(mWindIndicatorLeft, 3 * mScreenDensity, 20 * mScreenDensity, mWindPaint);
				} else if(mWindAmount > 0) {
					c.drawText(mWindAmount + " MPH", 6 * mScreenDensity, 15 * mScreenDensity, mWindPaint);
					c.drawBitmap(mWindIndicatorRight, 3 * mScreenDensity, 20 * mScreenDensity, mWindPaint);
				}
			}
		}
	}

	private void drawSnow(Canvas c, int x, int y) {
		// Seeds the stack so peek below has an element.
		if(mSnow.isEmpty())
			mSnow.add(new SnowParticle());
		
		Date d = new Date();
		// At most one flake is added per draw, once the newest is over 500 ms old.
		if(d.getTime() - mSnow.peek().mCreationTime > 500)
			mSnow.add(new SnowParticle());

		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setAlpha(100);
		for(int i=0; i<mSnow.size(); i++) {
			SnowParticle s = mSnow.get(i);
			// Flakes are placed 53 density-scaled pixels inside the nest bitmap's corner.
			c.drawCircle(s.mX + x + mNestViewOffsetX + (53 * mScreenDensity), s.mY + y + mNestViewOffsetY + (53 * mScreenDensity), s.mRadius, p);
			s.mY++;
			// Flakes fall one pixel per draw; after removal i steps back so the element shifted
			// into slot i is not skipped.
			if(s.mY >= 300 * mScreenDensity) {
				mSnow.remove(i);
				i--;
			}
		}
	}
	public boolean isHiding() { return mScope.isHiding(); }
	public void createScopeView(int x, int y) {
		// Converts the view offset to the map point at screen centre, e.g. width 800, offset 400
		// and x -200 give 400 - 200 = 200.
		mScope.setScopeView(mScreenWidth / 2 - (mNestViewOffsetX + x), mScreenHeight / 2 - (mNestViewOffsetY + y), mLevel.mMapZoomOut);
	}

	/**
	 * Only a slope above 0.5 in size moves the value, and then it is x plus the slope, so the
	 * caller passes the current offset. A slope of 8 decays 8, 6, 4.5, 3.375 and so on. Otherwise
	 * the previous value is returned. Results stay within [-(mMapWidth - mScreenWidth), 0].
	 */
	public int getProposedX(int x) {
		//this function will take the userDrag and proposedX and come up with an amended proposed x.
		if(mXLock == false) {
			if(mSlopeX > 0.5 || mSlopeX < -0.5) {
				mProposedX = x + mSlopeX;
				mSlopeX = mSlopeX - (mSlopeX / 4);
			}
	
			//while the slope is large, keep orig x in step
			if(mSlopeX > 10 || mSlopeX < -10)
				mXOrig = mProposedX;
			
			if(mProposedX > 0) {
				mProposedX = 0;
			} else if (mProposedX < -(mMapWidth - mScreenWidth)) {
				mProposedX = -(mMapWidth - mScreenWidth);
			}
		}
		
		return (int) Math.floor(mProposedX);
	}

	public int getProposedY(int y) {
		
		//calc proposedY
		if(mYLock == false) {
			// Recoil worked example with mMaxKickSetter 10: the slope gets 10, 9, ..., 1 added (55
			// in all), then 0 to 5 subtracted (15 in all), each call also decaying by a quarter.
			if(mMaxKick > 0)
				mSlopeY += mMaxKick--;
			else if(mMaxKick <= 0 && mMaxKick >= -(mMaxKickSetter/2))
				mSlopeY -= Math.abs(mMaxKick--);			
			
			if(mSlopeY > 0.5 || mSlopeY < -0.5) {
				mProposedY = y + mSlopeY;
				mSlopeY = mSlopeY - (mSlopeY / 4);
			}
			
			// Breathing runs only when the slope is under 3 in size, so dragging and strong recoil
			// suspend it.
			if(mSlopeY < 3 && mSlopeY > -3) {
				// mBreathingPhase is 1 while drifting down (exhale), 0 while drifting up (inhale) and
				// 2 while the breath is held; the held state counts mInhaleCounter down to zero,
				// fading the green lungs in over the last 51 steps, then goes back to inhaling
				// with the counter at -1.
				if(mBreathingPhase == 2 && mInhaleCounter <= mBreathingPause) {
					//the inhale count decides how quickly we breathe in
					mInhaleCounter--;
					// Counter 51 gives full alpha 255, 20 gives 100, fading to 0 as the hold ends.
					if(mInhaleCounter <= 51)
						mBreathingPaint.setAlpha(mInhaleCounter * 5);
					else
						mBreathingPaint.setAlpha(255);
					if(mInhaleCounter <= 0) {
						mBreathingPhase = 0;
						mInhaleCounter = -1;
					}
				}
				// Exhaling ends once the view drifts more than mYMovement past mYOrig, e.g. mYOrig
				// -100 and mYMovement 6 trigger at mProposedY above -94; one of two breath-out
				// sounds is queued.
				if(mYOrig < (mProposedY - mYMovement) && mBreathingPhase == 1) {
					mBreathingPhase = 0;
					mInhaleCounter = mBreathingPause;
					Random r = new Random();
					mSoundsToPlay.add(r.nextInt(2) + Globals.SOUND_BREATH_OUT_0);
				} else if ((mYOrig - mYMovement) > mProposedY && mBreathingPhase == 0) {
					if(mInhaleCounter == 0)
						mBreathingPhase = 2;
					else if(mInhaleCounter == -1) {
						mBreathingPaint.setAlpha(255);
						Random r = new Random();
						mSoundsToPlay.add(r.nextInt(2) + Globals.SOUND_BREATH_IN_0);
						mBreathingPhase = 1;
						Log.d("inhale", "bottom inhale!!!!");
					} else
						mBreathingPhase = 2;
				}
						
				//breathing
				if(mBreathingPhase == 1 && mLockHumanMovement == false) //going down
					mProposedY += 0.2;
				else if(mBreathingPhase == 0 && mLockHumanMovement == false)
					mProposedY -= 0.2;
			}
			if(mProposedY > 0) {
				mProposedY = 0;
			} else if (mProposedY < -(mMapHeight - mScreenHeight)) {
				mProposedY = -(mMapHeight - mScreenHeight);
			}
		}
		
		return (int) Math.floor(mProposedY);
	}
	/**
	 * Merges the scope's queued sounds into this queue, then returns everything and empties it.
	 */
	public Vector<Integer> getSounds() {
		mSoundsToPlay.addCollection(this.mScope.getSounds());
		return mSoundsToPlay.getAllThenClear();
	}
	
	public void moveMap(int userX, int userY, int mapX, int mapY) {
		//help in figuring out swiping distance and direction
		if(mLastTouchX == -1 || mLastTouchY == -1) {
			mLastTouchX = userX;
			mLastTouchY = userY;
		}
		
		//calculate change in X|Y
		if(mXLock == false) {
			int changeX = userX - mLastTouchX;
			if(mInvertControls)
				changeX = mLastTouchX - userX;
			// With the scope shown, a 30 pixel drag at sensitivity 3 gives a slope of 10; hidden,
			// it gives 30.
			if(mScope.isHiding() == false) //looking through the scope scales the movement down
				this.mSlopeX = (float) changeX / mMoveSensitivity;
			else
				this.mSlopeX = changeX;
		}
		if(mYLock == false) {
			int changeY = userY - mLastTouchY;
			
			//check for invert
			if(mInvertControls)
				changeY = mLastTouchY - userY;
			
			if(mScope.isHiding() == false) //looking through the scope scales the movement down
				this.mSlopeY = (float) changeY / mMoveSensitivity;
			else
				this.mSlopeY = changeY;
		}
		
		this.mLastTouchX = userX;
		this.mLastTouchY = userY;
		
		// Each move restarts a full hold, so breathing drift stops while dragging.
		mBreathingPhase = 2; //hold breath while dragging
		mInhaleCounter = mBreathingPause;
		mLockHumanMovement = true;
	}
	
	public int calculateAndExecuteShot() {
		// Wind is scaled to pixels, e.g. -10 at density 1.5 becomes -15.
		int result = mScope.calculateShot(Math.round(mWindAmount * mScreenDensity));
		mMaxKick = mMaxKickSetter; //RECOIL
		mCanShoot = false;
		// The Handler binds to the calling thread's Looper, and the reload flag is restored after
		// mRateOfFire milliseconds.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCanShoot = true;
			}
		}, this.mRateOfFire);
		Date d = new Date();
		mShotTimer = d.getTime();
		return result;
	}
	
	public boolean canShoot() { return mCanShoot; }	
	/**
	 * Elapsed time as a percentage of mRateOfFire, not capped: 500 ms into a 2000 ms reload gives
	 * 25, and it passes 100 afterwards.
	 */
	public int percentReloaded() { Date d = new Date(); return (int)(((d.getTime() - mShotTimer) * 100) / this.mRateOfFire); }

	public int getMapWidth() { return this.mMapWidth; }
	public int getMapHeight() { return this.mMapHeight; }

	public void resetMapControls() {
		this.mLastTouchX = -1;
		this.mLastTouchY = -1;
		this.mXOrig = this.mProposedX;
		this.mYOrig = this.mProposedY + this.mYMovement; //compensate for breathing
		this.mLockHumanMovement = false;
	}
	
	public void startNewLevel() {
		this.mMaxKick = -1000; //no recoil
		// Centres the view: the result is minus half the nest size, e.g. -200 for a 400 pixel
		// nest, which lies within the clamp range.
		this.mXOrig = this.mProposedX = (mScreenWidth - this.mMapWidth) / 2;
		this.mYOrig = this.mProposedY = (mScreenHeight - this.mMapHeight) / 2;
		this.mSlopeX = 0;
		this.mSlopeY = 0;
		this.mLastTouchX = -1;
		this.mLastTouchY = -1;
		this.mLockHumanMovement = false;
		
		if(this.mLevel.mHasWind) {
			Random r = new Random();
			// nextInt(6) - 3 gives -3 to 2, so wind is -15, -10, -5, 0, 5 or 10.
			this.mWindAmount = (r.nextInt(6) - 3) * 5;
			Log.d("wind", ":::::: " + this.mWindAmount);
		}
	}
	
	/**
	 * A flake starts at the top with x in [0, 468 × density) and radius 0 to 4, using the
	 * enclosing map's density.
	 */
	public class SnowParticle {
		public int mX;
		public int mY;
		public int mRadius;
		public long mCreationTime;
		public SnowParticle() {
			Random r = new Random();
			mX = r.nextInt((int)(468 * mScreenDensity));
			mY = 0;
			mRadius = r.nextInt(5);
			Date d = new Date();
			mCreationTime = d.getTime();
		}
	}
}
