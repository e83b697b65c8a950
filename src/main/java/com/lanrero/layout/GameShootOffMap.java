/*
 * Drives the scrolling view over a sniper-nest map that is larger than the screen, and draws the
 * building, snow, scope and HUD on top of it. Drags in moveMap become per-frame slopes.
 * getProposedX and getProposedY apply those slopes to the position they are given, decay them, add
 * recoil and breathing sway on Y, and clamp the result to the map bounds. The class also tracks
 * rate of fire, wind and the target list, and queues breathing sounds that getSounds drains
 * together with the ScopeMapper's own sounds. The constructor sizes the map from the small
 * building bitmap and hands the centre offsets to the ScopeMapper.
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

public class GameShootOffMap {

	/**
	 * Rest point of the view; mYOrig is the centre of the vertical breathing band.
	 */
	private double mXOrig;
	private double mYOrig;
	/**
	 * Kept as doubles so the 0.2 px breathing steps and decaying fractional slopes accumulate
	 * between frames; floored only when returned.
	 */
	private double mProposedX;
	private double mProposedY;
	private Globals mG = new Globals();

	/**
	 * Set when the map fits the screen on that axis; the proposed value for that axis is then
	 * returned unchanged.
	 */
	private boolean mXLock = false;
	private boolean mYLock = false;

	/**
	 * Half-height of the breathing band: the sway turns once mProposedY passes mYOrig by this many
	 * pixels (4 with a bipod, 6 without).
	 */
	private int mYMovement;
	private int mXMovement;

	/**
	 * Breath-hold countdown in frames, starting from mBreathingPause; -1 marks a finished hold so
	 * the next bottom of the sway triggers an inhale.
	 */
	private int mInhaleCounter = 0;

	private SoundsToPlay mSoundsToPlay = new SoundsToPlay();
	private boolean mIsMovingRight = true;
	// 0 down, 1 up, 2 hold
	private int mBreathingPhase = 1;
	/**
	 * Per-frame velocity from the last drag, shrunk by a quarter on each getProposed call.
	 */
	private float mSlopeX;
	private float mSlopeY;
	/**
	 * Set by a drag and cleared by resetMapControls or startNewLevel; while set, the 0.2 px
	 * breathing drift is suppressed.
	 */
	private boolean mLockHumanMovement = false;
	/**
	 * -1 means there is no previous touch, so the next drag step has zero delta.
	 */
	private int mLastTouchX;
	private int mLastTouchY;
	private boolean mCanShoot = true;
	private long mShotTimer;
	private int mRateOfFire;
	private int mBreathingPause;
	private Paint mBreathingPaint;
	/**
	 * Recoil counter: a shot sets it to mMaxKickSetter and getProposedY counts it down; -1000 sits
	 * below the pull-back window and leaves it idle.
	 */
	private int mMaxKick;
	private int mMaxKickSetter;
	private float mScreenDensity;
	private int mNestViewOffsetX;
	private int mNestViewOffsetY;
	private Bitmap mSniperBuildingSmall;
	private Paint mWindPaint;
	/**
	 * Wind in mph; startNewLevel picks it from -15 to 10 in steps of 5.
	 */
	private int mWindAmount = 0;

	private boolean mInvertControls;
	private int mMoveSensitivity;

	/**
	 * Used as a list; peek gives the most recently spawned particle.
	 */
	private Stack<SnowParticle> mSnow = new Stack<SnowParticle>();

	private Bitmap mShowScopeButton;
	private int mScopeAlphaControl = 0;
	private Bitmap mHideScopeButton;
	private Bitmap mWindIndicatorLeft;
	private Bitmap mWindIndicatorRight;
	private Bitmap mGreenLungs;
	private Bitmap mRedLungs;
	private Bitmap mZoomButton;

	private Level mLevel;

	private ScopeMapper mScope;

	private int mScreenWidth;
	private int mScreenHeight;
	private int mMapWidth;
	private int mMapHeight;

	public GameShootOffMap(Resources r, int screenW, int screenH,
			float screenDensity, Player player, int stage, int rateOfFire, int sensitivity, boolean invertControls, Typeface tf) {

		mInvertControls = invertControls;
		
		mWindPaint = new Paint();
		mWindPaint.setAntiAlias(true);
		mWindPaint.setTypeface(tf);
		mWindPaint.setColor(Color.rgb(65, 105, 225));
		mWindPaint.setTextSize(13.0f * screenDensity);
		mWindPaint.setTextAlign(Paint.Align.LEFT);
		mWindPaint.setAlpha(200);

		mMoveSensitivity = sensitivity;
		mMaxKick = -1000;
		mScreenDensity = screenDensity;
		mLevel = new Level(stage);
		mLevel.mEnemySniperDrawable = R.drawable.target;

		mRateOfFire = rateOfFire;

		if (player.mBreathingLevel == -1) {
			mBreathingPause = Globals.BREATHING_PAUSE_0;
		} else if (player.mBreathingLevel == 0) {
			mBreathingPause = Globals.BREATHING_PAUSE_1;
		} else if (player.mBreathingLevel == 1) {
			mBreathingPause = Globals.BREATHING_PAUSE_2;
		} else {
			mBreathingPause = Globals.BREATHING_PAUSE_3;
		}

		if (player.mHasBipod == 1) {
			mXMovement = 3;
			mYMovement = 4;
		} else {
			mYMovement = 6;
			mXMovement = 12;
		}

		if (player.mHasRecoilPad == 1) {
			mMaxKickSetter = 4;
		} else {
			mMaxKickSetter = 10;
		}

		mSniperBuildingSmall = BitmapFactory.decodeResource(r,
				mLevel.mSmallResource);
		// Worked example: an 800x480 screen and a 400x300 building give a 1200x1080 map, and
		// offsets of 600-200=400 and 540-150=390, which centre the building.
		int mapW = screenW + mSniperBuildingSmall.getWidth();
		int mapH = screenH + (mSniperBuildingSmall.getHeight() * 2);

		// determine center offset of map
		mNestViewOffsetX = (mapW / 2 - mSniperBuildingSmall.getWidth() / 2);
		mNestViewOffsetY = (mapH / 2 - mSniperBuildingSmall.getHeight() / 2);

		mShowScopeButton = BitmapFactory.decodeResource(r,
				R.drawable.show_scope);
		mHideScopeButton = BitmapFactory.decodeResource(r,
				R.drawable.hide_scope);
		mWindIndicatorLeft = BitmapFactory.decodeResource(r,
				R.drawable.left_arrow);
		mWindIndicatorRight = BitmapFactory.decodeResource(r,
				R.drawable.right_arrow);

		mGreenLungs = BitmapFactory.decodeResource(r, R.drawable.green_lungs);
		mRedLungs = BitmapFactory.decodeResource(r, R.drawable.red_lungs);
		mZoomButton = BitmapFactory.decodeResource(r, R.drawable.zoom);
		mScope = new ScopeMapper(r, screenW, screenH, mLevel.mLargeResource,
				mScreenDensity, player, mNestViewOffsetX, mNestViewOffsetY,
				mLevel);

		mScreenWidth = screenW;
		mScreenHeight = screenH;
		mMapHeight = mapH;
		mMapWidth = mapW;

		// map not large enough to scroll view
		if (mMapHeight <= mScreenHeight) {
			mYLock = true;
		}
		if (mMapWidth <= mScreenWidth) {
			mXLock = true;
		}

		mBreathingPaint = new Paint();

		resetMapControls();
		// Centres the view and rolls the wind; both depend on the screen and map sizes assigned
		// above.
		startNewLevel();
	}

	public void generateNest() {
		mLevel.generateNest(mLevel.mTargetCount);
	}

	public void toggleScope() {
		if (mScope.isHiding()) {
			mScope.show();
		} else {
			mScope.hide();
		}
	}

	public Level getLevel() {
		return mLevel;
	}

	public void nextZoom() {
		mScope.nextZoom();
	}

	public int getNestHeight() {
		return mMapHeight;
	}

	public int getNestWidth() {
		return mMapWidth;
	}

	public void queueMuzzleFlash() {
		mScope.queueMuzzleFlash();
	}

	/**
	 * x and y are the current map offset. Drawing order puts the building first and the HUD last,
	 * so buttons, lungs and wind text sit above the scope.
	 */
	public void drawMap(Canvas canvas, int x, int y) {

		canvas.drawBitmap(mSniperBuildingSmall, x + mNestViewOffsetX, y
				+ mNestViewOffsetY, null);

		if (mLevel.mHasSnow) {
			drawSnow(canvas, x, y);
		}

		mScope.drawScope(canvas, mLevel.mEnemyLocation, x, y);

		// The show-scope button pulses: alpha rises by 5 per frame and wraps to 0 at 255, a
		// 51-frame cycle.
		if (mScope.isHiding()) {
			Paint p = new Paint();
			p.setAlpha(mScopeAlphaControl);
			mScopeAlphaControl += 5;
			canvas.drawBitmap(mShowScopeButton, (mScreenWidth / 2)
					- (53.0f * mScreenDensity), mScreenHeight
					- (25.0f * mScreenDensity), p);

			if (mScopeAlphaControl >= 255) {
				mScopeAlphaControl = 0;
			}
		} else {
			canvas.drawBitmap(mHideScopeButton, (mScreenWidth / 2)
					- (12.0f * mScreenDensity), mScreenHeight
					- (24.0f * mScreenDensity), null);

			mScope.canZoom();
		}

		// Green lungs mean the breath is held; their fade comes from the alpha that getProposedY
		// sets on mBreathingPaint.
		if (mBreathingPhase == 2) {
			canvas.drawBitmap(mGreenLungs, (mScreenWidth)
					- (50.0f * mScreenDensity), 0.0f, mBreathingPaint);
		} else {
			canvas.drawBitmap(mRedLungs, (mScreenWidth)
					- (50.0f * mScreenDensity), 0.0f, null);
		}

		if (mLevel.mHasWind) {
			// draw wind
			if (mWindAmount == 0) {
				canvas.drawText("NO WIND", 6.0f * mScreenDensity,
						15.0f * mScreenDensity, mWindPaint);
			} else if (mWindAmount < 0) {
				canvas.drawText(Math.abs(mWindAmount) + " MPH",
						6.0f * mScreenDensity, 15.0f * mScreenDensity,
						mWindPaint);
				canvas.drawBitmap(mWindIndicatorLeft,
						3.0f * mScreenDensity, 20.0f * mScreenDensity,
						mWindPaint);
			} else if (mWindAmount > 0) {
				canvas.drawText(mWindAmount + " MPH", 6.0f * mScreenDensity,
						15.0f * mScreenDensity, mWindPaint);
				canvas.drawBitmap(mWindIndicatorRight,
						3.0f * mScreenDensity, 20.0f * mScreenDensity,
						mWindPaint);
			}
		}
	}

	private void drawSnow(Canvas c, int x, int y) {

		if (mSnow.isEmpty()) {
			mSnow.add(new SnowParticle());
		}

		Date d = new Date();
		// Spawns at most one particle per call, and only after 500 ms have passed since the newest
		// one.
		if ((d.getTime() - mSnow.peek().mCreationTime) > 500) {
			mSnow.add(new SnowParticle());
		}

		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setAlpha(100);

		for (int i = 0; i < mSnow.size(); i++) {
			SnowParticle s = mSnow.get(i);

			c.drawCircle(s.mX + x + mNestViewOffsetX
					+ (53.0f * mScreenDensity), s.mY + y + mNestViewOffsetY
					+ (53.0f * mScreenDensity), s.mRadius, p);

			// Particles fall 1 px per frame and are dropped once they reach 300 density-scaled px.
			s.mY += 1;

			if (s.mY >= 300.0f * mScreenDensity) {
				// Stepping i back keeps the element that shifts into index i from being skipped.
				mSnow.remove(i);
				i--;
			}
		}

	}

	public boolean isHiding() {
		return mScope.isHiding();
	}

	/**
	 * The scope view offset is the screen centre minus the given point's position on the map, so
	 * that point lands at the centre of the screen.
	 */
	public void createScopeView(int standingMapPosX, int standingMapPosY) {
		mScope.setScopeView(
				(mScreenWidth / 2)
						- (mNestViewOffsetX + standingMapPosX),
				(mScreenHeight / 2)
						- (mNestViewOffsetY + standingMapPosY),
				mLevel.mMapZoomOut);
	}

	/**
	 * Example: a slope of 8 moves the view by 8, then the slope drops to 6, then 4.5, and so on
	 * until it is within ±0.5. After that mProposedX is no longer rebuilt from x, and the stored
	 * value is returned.
	 */
	public int getProposedX(int x) {
		if (!mXLock) {
			// keep moving
			if (mSlopeX > 0.5 || mSlopeX < -0.5) {
				mProposedX = x + mSlopeX;
				mSlopeX -= (mSlopeX / 4);
			}

			// fast movement resets the resting position
			if (mSlopeX > 10 || mSlopeX < -10) {
				mXOrig = mProposedX;
			}
			// limit movements
			if (mProposedX > 0) {
				mProposedX = 0;
			} else if (mProposedX < -(mMapWidth - mScreenWidth)) {
				mProposedX = -(mMapWidth - mScreenWidth);
			}
		}

		// Flooring rounds negative offsets away from zero, so -12.3 becomes -13.
		return (int) Math.floor(mProposedX);
	}

	public int getProposedY(int y) {
		if (!mYLock) {
			// camera kick after a shot, then pull back
			if (mMaxKick > 0) {
				// With a recoil pad (setter 4), the slope gains 4, 3, 2 and 1 over four frames. At
				// counter values 0, -1 and -2 it then loses 0, 1 and 2. At -3 the counter leaves
				// the window. Without a pad, the slope gains 55 and then loses 15.
				mSlopeY += mMaxKick--;
			} else if (mMaxKick <= 0
					&& mMaxKick >= -(mMaxKickSetter / 2)) {
				mSlopeY -= Math.abs(mMaxKick--);
			}

			// camera smoothing
			if (mSlopeY > 0.5 || mSlopeY < -0.5) {
				mProposedY = y + mSlopeY;
				mSlopeY -= (mSlopeY / 4);
			}

			// breathing sway once the camera has settled
			if (mSlopeY < 3 && mSlopeY > -3) {

				// determine if inhale is finished
				if (mBreathingPhase == 2 && (mInhaleCounter <= mBreathingPause)) {
					mInhaleCounter--;

					if (mInhaleCounter <= 51) {
						mBreathingPaint.setAlpha(mInhaleCounter * 5);
					} else {
						mBreathingPaint.setAlpha(255);
					}

					if (mInhaleCounter <= 0) {
						mBreathingPhase = 0;
						mInhaleCounter = -1;
					}
				}

				// if going up or down
				if (mYOrig < (mProposedY - mYMovement) && mBreathingPhase == 1) {
					// at peak
					mBreathingPhase = 0;
					mInhaleCounter = mBreathingPause;
					Random r = new Random();
					// nextInt(2) picks one of two consecutive sound ids starting at
					// SOUND_BREATH_OUT_0.
					mSoundsToPlay.add(r.nextInt(2) + Globals.SOUND_BREATH_OUT_0);
				} else if ((mYOrig - mYMovement) > mProposedY
						&& mBreathingPhase == 0) {
					// At the bottom, a full breath (counter -1) plays SOUND_BREATH_IN_0 or _1 and starts
					// rising again. Otherwise the sway holds there.
					if (mInhaleCounter == 0) {
						mBreathingPhase = 2;
					} else if (mInhaleCounter == -1) {
						mBreathingPaint.setAlpha(255);
						Random r = new Random();
						mSoundsToPlay.add(r.nextInt(2) + Globals.SOUND_BREATH_IN_0);
						mBreathingPhase = 1;
						Log.d("inhale", "bottom inhale!!!!");
					} else {
						// at bottom
						mBreathingPhase = 2;
					}
				}

				// The drift is 0.2 px per settled frame, and only when no drag has happened since
				// the last reset.
				if (mBreathingPhase == 1 && !mLockHumanMovement) {
					mProposedY += .2;
				} else if (mBreathingPhase == 0 && !mLockHumanMovement) {
					mProposedY -= .2;
				}
			}

			// limit movements
			if (mProposedY > 0) {
				mProposedY = 0;
			} else if (mProposedY < -(mMapHeight - mScreenHeight)) {
				mProposedY = -(mMapHeight - mScreenHeight);
			}
		}

		return (int) Math.floor(mProposedY);
	}

	public Vector<Integer> getSounds() {
		// Merges the scope's queued sounds in, then returns and clears everything at once.
		mSoundsToPlay.addCollection(mScope.getSounds());
		return mSoundsToPlay.getAllThenClear();
	}

	public void moveMap(int newX, int newY, int mapX, int mapY) {

		// Right after a reset the first touch becomes its own reference point, giving a zero
		// delta.
		if (mLastTouchX == -1 || mLastTouchY == -1) {
			mLastTouchX = newX;
			mLastTouchY = newY;
		}

		if (!mXLock) {
			int x = (newX - mLastTouchX);
			if(mInvertControls){
				x = (mLastTouchX - newX);
			}
			
			// While the scope is shown, the drag is divided by the sensitivity; for example, 20 px
			// at sensitivity 4 gives a slope of 5. When the scope is hidden, the raw delta is
			// used.
			if (!mScope.isHiding()) {
				mSlopeX = (float) x / mMoveSensitivity;				
			} else {
				mSlopeX = x;
			}
			
			
		}

		if (!mYLock) {

			int y = (newY - mLastTouchY);
			if(mInvertControls){
				y = (mLastTouchY - newY);
			}
			if (!mScope.isHiding()) {
				mSlopeY = (float) y / mMoveSensitivity;
			} else {
				mSlopeY = y;
			}
		}

		mLastTouchX = newX;
		mLastTouchY = newY;

		// Any drag puts breathing into a full hold and locks the drift.
		mBreathingPhase = 2;
		mInhaleCounter = mBreathingPause;
		mLockHumanMovement = true;
	}

	public int calculateAndExecuteShot() {

		// Wind is scaled by screen density before the scope computes the hit. Then recoil is armed
		// and shooting is blocked for mRateOfFire ms.
		int result = mScope.calculateShot(Math.round(mWindAmount
				* mScreenDensity));
		mMaxKick = mMaxKickSetter;
		mCanShoot = false;
		// A Handler created with no arguments posts to the current thread's Looper, so mCanShoot
		// is restored on that thread.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				mCanShoot = true;
			}
		}, mRateOfFire);
		Date d = new Date();
		mShotTimer = d.getTime();
		return result;
	}

	public boolean canShoot() {
		return mCanShoot;
	}

	public int percentReloaded() {
		Date d = new Date();
		// Elapsed share of the reload time since the last shot; for example, 500 ms of a 2000 ms
		// rate gives 25. The value keeps growing past 100 once the reload is over.
		return (int) (((d.getTime() - mShotTimer) * 100) / mRateOfFire);
	}

	public void targetDestroyed() {

		for (int i = 0; i < mLevel.mEnemyLocation.size(); i++) {
			// TARGET_STATE_SHOWING is the active target and TARGET_STATE_KILLED is dead. The next entry in the list becomes
			// active. Only the first active target is handled per call.
			if (mLevel.mEnemyLocation.get(i).mState == Globals.TARGET_STATE_SHOWING) {
				// change state from active to dead
				mLevel.mEnemyLocation.get(i).mState = Globals.TARGET_STATE_KILLED;
				// set next nearest to active target
				if (i < mLevel.mEnemyLocation.size() - 1) {
					// The last target has no successor to promote. After the removal below, the
					// promoted target sits at index i.
					mLevel.mEnemyLocation.get(i + 1).mState = Globals.TARGET_STATE_SHOWING;
				}
				// remove the dead target
				mLevel.mEnemyLocation.remove(i);
				Log.d("i = ", i + "");
				return;
			}
		}
	}

	public boolean hasRemainingTargets() {
		// An empty target list yields false.
		boolean hasMore = false;
		for (int i = 0; i < mLevel.mEnemyLocation.size(); i++) {
			// Any target not TARGET_STATE_KILLED counts, including ones not yet active.
			if (mLevel.mEnemyLocation.get(i).mState != Globals.TARGET_STATE_KILLED) {
				hasMore = true;
				break;
			}
		}

		return hasMore;
	}

	public int getMapWidth() {
		return mMapWidth;
	}

	public int getMapHeight() {
		return mMapHeight;
	}

	public void resetMapControls() {
		mLastTouchX = -1;
		mLastTouchY = -1;
		mXOrig = mProposedX;
		// Places mYOrig mYMovement below the current position, so the current position is the
		// bottom of the breathing band and the sway rises from there.
		mYOrig = mProposedY + mYMovement;
		mLockHumanMovement = false;
	}

	public void startNewLevel() {
		mMaxKick = -1000;
		// Centres the view in the middle of the clamp range; for example, (800-1200)/2 = -200.
		mXOrig = mProposedX = (mScreenWidth - mMapWidth) / 2;
		mYOrig = mProposedY = (mScreenHeight - mMapHeight) / 2;
		mSlopeX = 0.0f;
		mSlopeY = 0.0f;
		mLastTouchX = -1;
		mLastTouchY = -1;
		mLockHumanMovement = false;

		if (mLevel.mHasWind) {
			Random r = new Random();
			// nextInt(6)-3 gives -3..2, so the wind is one of -15, -10, -5, 0, 5 or 10.
			mWindAmount = (r.nextInt(6) - 3) * 5;
			Log.d("wind", ":::::: " + mWindAmount);
		}
		
	}

	/**
	 * An inner class, because it reads mScreenDensity. Each particle starts at the top at a random
	 * x within 468 density-scaled px, with a radius of 0 to 4 px, and records its creation time
	 * for the spawn gap.
	 */
	public class SnowParticle {
		public int mX;
		public int mY;
		public int mRadius;
		public long mCreationTime;

		public SnowParticle() {
			Random r = new Random();
			mX = r.nextInt((int) (468.0f * mScreenDensity));
			mY = 0;
			mRadius = r.nextInt(5);
			Date d = new Date();
			mCreationTime = d.getTime();
		}
	}
}
