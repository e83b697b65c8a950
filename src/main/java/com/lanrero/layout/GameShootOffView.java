package com.lanrero.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.lanrero.items.Badge;
import com.lanrero.items.Bot;
import com.lanrero.items.Player;
import com.lanrero.items.Rifle;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.PlayerMapper;
import com.lanrero.util.SoundManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

public class GameShootOffView extends SurfaceView implements SurfaceHolder.Callback {

	// system
	private SoundManager mSoundManager; 
	private GameThread mGameThread; // game thread
	private int mDrawSpeed; // rate of re-draw (how fast the game appears to run)
	private Globals mG = new Globals(); // in-game globals
	private int mScreenWidth; // screen width
	private int mScreenHeight; // screen height
	private float mScreenDensity;
	private float mButtonColumnX; // screen width - 50 for buttons
	private NestCanvas mNestCanvas; // canvas for nest graphic placement
	private Handler mGameHandler; // handler for threads
	private int mGameState; // game state
	private int mX,mY; // position for main view
	private boolean mHasHapticFeedback; // player wants a vibration on shot
	private Vibrator mVibrator; // vibration object
	private Typeface mGameFont;

	// timing / countdown
	private long mCountdownTimer;
	private long mWinLoseCountdown;
	
	// player
	private Player mPlayer; // reference to root player
	private int mShotsLeft; // remaining shots in rifles current magazine
	private int mShotsLeftOriginal; // orignial shots in rifles current magazine
	private Rifle mRifle; // reference to current rifle item
	private boolean mIsSinglePlayer; // indicates current game is single player mode or networked
	private int mPlayerWins; // rounds player has won

	// shared preferences
	private SharedPreferences mSettings;

	// long term states
	private int mRoundsPlayed; // number of rounds player has played (of 3 total)
	private boolean mRankChangeFlag; // indicator that player has been promoted
	private int mTotalEarnings; // total earnings from current game
	private int mTotalRoundTargets; // target count for current round
		
	// resources
	private Bitmap mBodyShot; // body shot graphic reference
	private Bitmap mAmmoIcon; // ammo graphic reference
	private Bitmap mFireButton; // fire button graphic reference
	private Bitmap mMagTop; // mag top graphic reference
	private Bitmap mMagMiddle; // mag middle graphic reference
	private Bitmap mMagBottom; // mag bottom graphic reference
	private LoadingScreen mLoadingScreen; // Loading screen views

	// animation fx
	private int mTargetShotCounter; // animation for player dropped target
	private int mTargetShotEnemyCounter; // animation for enemy dropped target
	private String mNewBadgeTitle; // name of a newly earned badge
	private int mNewBadgeCounter; // animation for newly earned badge

	// control
	private GameShootOffMap mGameMap; // map reference
	private Button mCloseGameButton; // close game button, changes to visible after end game
	private boolean mHasFired; // indicator if user has fired
	private Bot mBot; // computer AI controller
	private int mPlayerTargetCount; // player target count
	private long mQueueEndRound; // time to end current round
	private int mBotTargetCount; // bot target count
	private boolean mMadeDistanceShot; // indicator if user has made a multi target shot
	protected LoadPlayer mStartupTask; // reference to AsyncTask for game loading
	
	
	class GameThread extends Thread {

		private GameShootOffView mGameView; // game view
		private SurfaceHolder mSurfaceHolder; // surface holder reference
		private boolean mRunning; // indicator if game thread is currently running or stopped

		
		// this object provides the loop to draw the game on the screen
		Runnable mDrawRunnable = new Runnable(){
			private Canvas c; // main canvas
			
			public void run(){
				c = null;
				
				try {
					c = mSurfaceHolder.lockCanvas(null); 
					if(c!=null){
						synchronized (mSurfaceHolder) {
							 // draw game
							mGameView.onDraw(c);
						}
					}
				} finally {
					if (c != null) {
						//Unlock Canvas -- post to device
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
				// Stopping only prevents the next post; a frame already queued still draws once.
				if(mRunning){ // run thread again after mDrawSpeed delay
					mGameHandler.postDelayed(this, mDrawSpeed);
				}
				
			}
		};
				
		// Constructor, get the game view and the surface holder (to draw on)
		public GameThread(SurfaceHolder surfaceHolder, GameShootOffView gameView) {
			mGameView = gameView;
			mSurfaceHolder = surfaceHolder;
			mRunning = false;
		}

		// force stop of thread (cleanup)
		public void setRunning(boolean run){
			mRunning = run;
		}
		
		// get surface holder for current game
		public SurfaceHolder getSurfaceHolder(){
			return mSurfaceHolder;
		}
		
		// run thread
		@Override
		public void run() {
			// The Thread only posts the first frame to mGameHandler, which was made on the
			// constructing thread, so all drawing runs there, not on this thread.
			mGameHandler.postDelayed(mDrawRunnable, mDrawSpeed);
		}
	}
	
	// constructor, store context info from intent
	public GameShootOffView(Context context, AttributeSet attr) {
		super(context, attr);
		mDrawSpeed = 10;
		mGameHandler = new Handler(); // handler object (to start/stop draw routine)
		mTargetShotCounter = 0; // init as not shown
		mTargetShotEnemyCounter = 0; // init as not shown
		mShotsLeft = 0; // init to no shots
		mRoundsPlayed = 0; // init to first round
		mPlayerWins = 0; // init to no wins
		mMadeDistanceShot = false; // by default player has not scored a multi target shot
		mTotalEarnings = 0; // inti total earnings
		mHasFired = false; // by default, player has not fired
		mRankChangeFlag = false; // by default, we have not changed ranks
		mNewBadgeCounter = 0; // by default we have not recieved any new badges
		getHolder().addCallback(this); // set surface holder callback to this class
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); // create vibrator
	}

	// initiate the main game view, called from activity that loads this view
	public void initGameView(Context context, int width, int height, SharedPreferences settings, Player player, boolean isSinglePlayer, int mapLevel, Button button) {

		// Save shared preferences to sharedPreferences reference
		mSettings = settings;
		// save width
		mScreenWidth = width;
		// save height
		mScreenHeight = height;
		// save game type
		mIsSinglePlayer = isSinglePlayer;
		// save player object
		mPlayer = player;
		// save rifle object
		mRifle = new Rifle(mPlayer.mCurrentRifle);
		// set initial game state to pre-loading
		mGameState = Globals.STATE_INITIALIZING;
		// load fire button bitmap into memory
		mFireButton = BitmapFactory.decodeResource(getResources(), R.drawable.fire);
		// load body shot (used for enemy target shot animation) bitmap into memory
		mBodyShot = BitmapFactory.decodeResource(getResources(), R.drawable.bodyshot);
		// load ammo bullet bitmap into memory
		mAmmoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bullet);
		// load mag bitmaps into memory
		mMagTop = BitmapFactory.decodeResource(getResources(), R.drawable.mag_top);
		// load mag middle bitmap into memory
		mMagMiddle = BitmapFactory.decodeResource(getResources(), R.drawable.mag_middle);
		// load mag bottom bitmap into memory
		mMagBottom = BitmapFactory.decodeResource(getResources(), R.drawable.mag_bottom);
		// save current screen density
		mScreenDensity = getContext().getResources().getDisplayMetrics().density; 
		// save screen with modified to keep a constant location from the left side of the screen
		mButtonColumnX = mScreenWidth - (50 * mScreenDensity);
		// load game font reference into memory
		mGameFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);
		// save a reference to the Button (used to return to main menu)
		mCloseGameButton = button;
		// set the font of the button
		mCloseGameButton.setTypeface(mGameFont);
		// setup the loading screen
		mLoadingScreen = new LoadingScreen(getResources(),mScreenWidth,mScreenHeight,mScreenDensity,mGameFont);
		// try to load a profile picture from internal storage
		Bitmap profilePicture = null;
		// if this is not a single player game
		if(!mIsSinglePlayer){
			// try to load the player profile picture and try to render it from memory
			try (FileInputStream in = getContext().openFileInput("facebook_profile_picture.jpg")) {
				// load bitmap from memory and save it to the object reference
				profilePicture = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		// pass picture (or NULL) to loading screen object
		mLoadingScreen.setCurrentPlayerPicture(profilePicture);
		// create game thread
		mGameThread = new GameThread(getHolder(), this);
		//Construct Settings Object
		SharedPreferences globalSettings = PreferenceManager.getDefaultSharedPreferences(context);
		boolean gameSound = globalSettings.getBoolean("gameSound",true);
		boolean invertControls = globalSettings.getBoolean("invertControls",false);
		mHasHapticFeedback = globalSettings.getBoolean("vibrate",true);
		int movementSensitivity = Integer.parseInt(globalSettings.getString("movement","2"));
		// "0" and "1" both give 1, and anything else passes through unchanged. parseInt throws on
		// a non-numeric stored string.
		if(movementSensitivity < 2){ // sensitivity below 2 falls back to 1
			movementSensitivity = 1;
		}
		// create sound manager
		mSoundManager = new SoundManager(gameSound);
		// set everything up
		mSoundManager.initSounds(context);
		// load sound and reference it the sound id will be equal to the index of addSound call
		mSoundManager.addSound(Globals.SOUND_BREATH_IN_0,R.raw.breath_in_0,context); 
		mSoundManager.addSound(Globals.SOUND_BREATH_IN_1,R.raw.breath_in_1,context);
		mSoundManager.addSound(Globals.SOUND_BREATH_IN_2,R.raw.breath_in_2,context);
		mSoundManager.addSound(Globals.SOUND_BREATH_OUT_0,R.raw.breath_out_0,context);
		mSoundManager.addSound(Globals.SOUND_BREATH_OUT_1,R.raw.breath_out_1,context);
		mSoundManager.addSound(Globals.SOUND_BREATH_OUT_2,R.raw.breath_out_2,context);
		mSoundManager.addSound(Globals.SOUND_RELOAD_LONG,R.raw.long_reload,context);
		mSoundManager.addSound(Globals.SOUND_GUNSHOT_SMALL,R.raw.gunshot_small,context);
		mSoundManager.addSound(Globals.SOUND_GUNSHOT_MED,R.raw.gunshot_med,context);
		mSoundManager.addSound(Globals.SOUND_GUNSHOT_LARGE,R.raw.gunshot_large,context);
		mSoundManager.addSound(Globals.SOUND_RICHOCHET,R.raw.richochet,context);
		mSoundManager.addSound(Globals.SOUND_SHELL_GROUND,R.raw.ground_shell,context);
		mSoundManager.addSound(Globals.SOUND_BULLET_HIT,R.raw.bullet_hit,context);
		mSoundManager.addSound(Globals.SOUND_SILENCED_GUN,R.raw.silenced_gun,context);
		mSoundManager.addSound(Globals.SOUND_DISTANCE_SHOT,R.raw.opposing_gunshot_small,context);
		// create a new instance of the map 
		mGameMap = new GameShootOffMap(getResources(), mScreenWidth, mScreenHeight,mScreenDensity,mPlayer, mapLevel, mRifle.mRateOfFire,movementSensitivity,invertControls, mGameFont);
		// create a new instance of the nest canvas
		mNestCanvas = new NestCanvas(mScreenWidth, mScreenHeight,mScreenDensity, mGameMap.getMapWidth(), mGameMap.getMapHeight());
		// create reference to LoadPlayer task (main loading thread)
		mStartupTask = new LoadPlayer(settings);
		//Execute Startup Thread
		mStartupTask.execute(context);
	}
	
	// used for setup of each round
	private void roundStartupProcedure(){
		// increase round count
		mRoundsPlayed++;
		// is player hiding?
		if(!mGameMap.isHiding()){
			// toggle scope
			mGameMap.toggleScope();
		}
		// end of the round is not in process
		mQueueEndRound = -1;
		// reset distance shot flag
		mMadeDistanceShot = false;
		// player has not fired at target
		mHasFired = false;
		// reload rifle
		mShotsLeft = mRifle.mCapacity;
		//High Capacity Check
		if(mPlayer.mHasHighCapMags == 1){
			// double shots
			mShotsLeft = mShotsLeft * 2;
		}
		//Save Initial Shots
		mShotsLeftOriginal = mShotsLeft;
		//Generate the landing nest
		mGameMap.generateNest();
		//Start a new level
		mGameMap.startNewLevel();
		//Player Target Count
		mPlayerTargetCount = 0;
		//Bot Target Count
		mBotTargetCount = 0;
		//Initialize Target Count
		mTotalRoundTargets = mGameMap.getLevel().mTargetCount;
		//Generate Bot Level
		generateBot();
		//Set countdown timer to 5000
		Date d = new Date();
		// The countdown state draws whole seconds from this: 4999 ms left shows 4, and at or past
		// the end hasCountdownExpired() returns -1.
		mCountdownTimer = d.getTime() + Globals.STARTUP_COUNTDOWN_LENGTH;
	}
	
	// this method will be used to generate another bot whenever one is used up
	private void generateBot(){
		//Total Difficulty Level
		int totalDifficulty = 0;
		//Get Diversion Level
		if(mPlayer.mDiversionLevel != -1){
			// each learned skill level adds to the kill time limitation
			totalDifficulty += (mPlayer.mDiversionLevel + 1) * 200;
		}
		//get scouting level
		if(mPlayer.mScoutingLevel != -1){
			// each learned skill level adds to the kill time limitation
			totalDifficulty += (mPlayer.mScoutingLevel + 1) * 200;
		}
		//get Assault Level
		if(mPlayer.mAssualtLevel != -1){
			// each learned skill level adds to the kill time limitation
			totalDifficulty += (mPlayer.mAssualtLevel + 1) * 200;
		}
		//get Tactian Level
		if(mPlayer.mTacticsLevel != -1){
			// each learned skill level adds to the kill time limitation
			totalDifficulty += (mPlayer.mTacticsLevel + 1) * 200;
		}
		// if either player or bot has scored a shot
		if(mPlayerTargetCount > 0 || mBotTargetCount > 0){
			// skill limitations no longer apply
			totalDifficulty = -1;
		}
		//Set Kill Time
		mBot.generateKillTime(totalDifficulty);
	}
	
	// uses, current time and saved count down timer to determine if the time has expired for the countdown clock
	private int hasCountdownExpired(){
		// get current time
		Date d = new Date();
		// if count down timer is less then current time subtract current time from count down timer
		if(mCountdownTimer <= d.getTime()){
			// count down has expired
			return -1;
		} else {
			// return seconds left
			return (int) (mCountdownTimer - d.getTime()) / 1000;
		}
	}
	
    // handler for touch event
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// player is in game or in game over
        if(mGameState == Globals.STATE_RUNNING || mGameState > 19){
        	// synchronize with the draw loop so coordinates stay consistent
	        synchronized(mGameThread.getSurfaceHolder()){
	            //Loop Through Points
            	int pointerCount = event.getPointerCount();
            	// Every pointer in the event tries to fire, and commitShot() only fires while
            	// shots are left and the round end isn't queued.
            	for(int i = 0; i < pointerCount; i++){
            		// run commit shot for each x,y
            		commitShot(event.getX(i),event.getY(i));
            	}
	            // save x coordinate
	            int x = Math.round(event.getX());
	            // save y coordinate
	            int y = Math.round(event.getY());
	            //Check for Scope Toggle
	            if(event.getAction() == MotionEvent.ACTION_DOWN){
	            	// click must be in certain range, checkered box center point
	            	if(mScreenWidth /2 - (53 * mScreenDensity) < x && mScreenWidth /2 + (53 * mScreenDensity) > x && y > mScreenHeight - (50 * mScreenDensity)){
	            		// toggle scope
	            		mGameMap.toggleScope();
	            	}
	            	// check for magnify click
	            	if(x < (50*mScreenDensity) && y < (50*mScreenDensity) && !mGameMap.isHiding()){
	            		// click must be in certain range, circle with magnifier icon
	            		mGameMap.nextZoom();
	            	}
	            }
	            //Reset Map Screen
	            if(event.getAction() == MotionEvent.ACTION_UP){
	            	// when player releases the screen reset the map controls
	            	mGameMap.resetMapControls();
	            }
	            //Move Map Ifnormation
	            if(event.getAction() == MotionEvent.ACTION_MOVE){
	            	//Send x,y coordinates of where the player dragged across
	            	mGameMap.moveMap(x,y,mX,mY);
	            }
	        }//end sychronized thread
        
        } // end if state of 0 (is in play)
        //End in game state checking
        return true;
    }

	// player shot
	public void commitShot(float x, float y){
		// is user allowed to shoot?
		if(
				// player has clicked on the bottom right of the screen
				x > mScreenWidth - (75 * mScreenDensity) 
				&& y > mScreenHeight - (75 * mScreenDensity) 
				// shots are left in rifle
				&& mShotsLeft > 0
				// player is not hiding behind the map
				&& !mGameMap.isHiding()
				// map control does not prevent shooting
				&& mGameMap.canShoot()
				// the round is not over
				&& !isRoundOver()
				){ 
			// player has fired
			mHasFired = true;
			// increase total shots fired count
			mPlayer.mShotsFired++;
			// reduce shot count
			mShotsLeft--;
			// Check For Suppressor
			if(mPlayer.mHasSuppressor == 0){
				//Player fired, bot knows your location
				mBot.playerRevealedSelf();
				//Play Sound
				if(mRifle.mCaliber == Globals.CAL_204){
					// small gunshot
					mSoundManager.playSound(Globals.SOUND_GUNSHOT_SMALL);
				} else if(mRifle.mCaliber == Globals.CAL_30){
					// medium gunshot
					mSoundManager.playSound(Globals.SOUND_GUNSHOT_MED);
				} else {
					// large gunshot
					mSoundManager.playSound(Globals.SOUND_GUNSHOT_LARGE);
				}
			} else {
				// player is using a silenced gun
				mSoundManager.playSound(Globals.SOUND_SILENCED_GUN);
			}
			// Shell drop plays on every shot, silenced or not.
			mSoundManager.playSound(Globals.SOUND_SHELL_GROUND);
			// bolt action rifles go through an additional sound
			if(mRifle.mGunType.equalsIgnoreCase(Globals.GUN_TYPE_BOLT) && mShotsLeft > 0){
				mSoundManager.playSound(Globals.SOUND_RELOAD_LONG);
			}
			// calculate the result of the shot
			int shotResult = mGameMap.calculateAndExecuteShot();
			// we hit the head and killed the ememy
			if(shotResult == 1 || shotResult == 3){
				// play target shot animation
				mTargetShotCounter = 255;
				// increase head shot count
				mPlayer.mHeadShots++;
				// increase headshot streak
				mPlayer.mHeadshotStreak++;
				// increase total targets dropped count
				mPlayer.mTargetsHit++;
				// increase target count
				mPlayerTargetCount++;
				// remove the target from the map
				mGameMap.targetDestroyed();
				// generate a new bot
				generateBot();
				// start bot thread
				mBot.start();
			// we hit the body and killed the enemy or wound the enemy with long shot
			} else if(shotResult == 2 || shotResult == 4){
				// increase target count by one
				mPlayerTargetCount++;
				// remove target
				mGameMap.targetDestroyed();
				// generate new bot
				generateBot();
				// start bot thread
				mBot.start();
				// reset headshot streak
				mPlayer.mHeadshotStreak = 0;
				// play target shot animation
				mTargetShotCounter = 255;
				// increase total targets dropped count
				mPlayer.mTargetsHit++;
			}
			// shot missed
			if(shotResult == 0){
				// reset headshot streak
				mPlayer.mHeadshotStreak = 0;
				// shot missed
				mSoundManager.playSound(Globals.SOUND_RICHOCHET);
			}
			
			//We made a long distance shot and/or shot a wounded target
			if(shotResult == 3 || shotResult == 4){
				// increase target count
				mPlayerTargetCount++;
				// generate new bot
				generateBot();
				// start bot thread
				mBot.start();
				// remove target
				mGameMap.targetDestroyed();
				// player made additional shot bonus
				mMadeDistanceShot = true;
				// play target shot animation
				mTargetShotCounter = 255;
			}
		}
	}
	
	@Override
	public void onDraw(Canvas c) {

		if(mGameState == Globals.STATE_RUNNING){ // playing game
				
			drawThread(c);
			
			// Fires on every frame once the targets are used up, but the state moves on at once
			// and queueEndRound() keeps the first end time, so the round end is queued only once.
			if(mPlayerTargetCount+mBotTargetCount >= mTotalRoundTargets){
				// end of round, queue the end of the round
				queueEndRound();
				// display end of round graphic
				mGameState = Globals.STATE_ROUND_COMPLETE;
				// load a new count down timer
				Date d = new Date();
				// Set here, but STATE_WIN and STATE_LOSE overwrite it with a fresh 5 second countdown when
				// the queue expires; only that later value is read by the win/lose screen.
				mWinLoseCountdown = 8000 + d.getTime();
			}
			
		} else if(mGameState == Globals.STATE_COUNTDOWN){ // Count down
			// get number of seconds until loading screen change
			int countdown = hasCountdownExpired();
			// draw countdown
			mLoadingScreen.drawCountdown(c,countdown,mPlayer,mBot.getBot());
			// countdown has ended
			if(countdown == -1){
				//Begin Game
				mGameState = Globals.STATE_RUNNING;
				//Bot Startup Process
				mBot.start();
			}
		} else if (mGameState == Globals.STATE_INITIALIZING){ // draw loading screen
			// draw loading screen
			mLoadingScreen.draw(c);
		} else if (mGameState == Globals.STATE_LOSE || mGameState == Globals.STATE_WIN){ // draw winner/been shot graphic
			// get current time
			Date d = new Date();
			boolean flawlessVictory = false;
			if(mPlayerTargetCount >= mTotalRoundTargets){
				// determine if player made a flowlees victory
				flawlessVictory = true;
			}
			// The cast applies before the division, so the seconds shown round toward zero, e.g.
			// 4999 ms shows 4, and the value goes negative after expiry until the state changes.
			mLoadingScreen.drawWinLose(c,mPlayer,mBot.getBot(),mGameState,(int) (mWinLoseCountdown -d.getTime()) /1000,mGameMap.getLevel().mRoundBonus,false,mMadeDistanceShot,flawlessVictory);
			// check if countdown has expired
			if(d.getTime() >= mWinLoseCountdown && mRoundsPlayed < 3){
				//starts the next round
				roundStartupProcedure();
				//Brings back count down
				mGameState = Globals.STATE_COUNTDOWN;
			} else if(d.getTime() >= mWinLoseCountdown){
				mGameState = Globals.STATE_GAME_OVER;
				gameOver();
			}
		} else if(mGameState == Globals.STATE_GAME_OVER){
			mLoadingScreen.drawGameOver(c,mPlayer,mBot.getBot(),mTotalEarnings,mPlayerWins,mRankChangeFlag);
		} else if(mGameState == Globals.STATE_ROUND_COMPLETE) { 
			
			drawThread(c);
			
			//Expired end of round, has the other player caught up?
			if(hasRoundOverQueueExpired()){
				// Runs only after the three-second queue has passed, so each side can still score
				// during that window. A tie takes one point away from the bot and leaves STATE_ROUND_COMPLETE
				// in place, so on the next frame the player leads and wins the round.
				if(mPlayerTargetCount > mBotTargetCount){
					// player wins round
					mPlayerWins++;
					// increase bulletproof streak since player was not hit
					mPlayer.mBulletProofStreak++;
					// indicate player has won the round
					mGameState = Globals.STATE_WIN;
					// setup countdown timer
					Date d = new Date();
					mWinLoseCountdown = 5000 + d.getTime();
					//Get Bonus from mapLevel
					mTotalEarnings += mGameMap.getLevel().mRoundBonus;
					
					
					if(mMadeDistanceShot){
						//More money for longest shot
						mTotalEarnings += (int) (mGameMap.getLevel().mRoundBonus * 0.25);
					}
					
					if(mPlayerTargetCount >= mTotalRoundTargets){
						//More money for Flawless victory
						mTotalEarnings += (int) (mGameMap.getLevel().mRoundBonus * 0.25);
					}

				} else if (mBotTargetCount > mPlayerTargetCount){
					// bot has just dropped last remaining second player target
					mPlayer.mBulletProofStreak = 0;
					// indicate player has lost the round
					mGameState = Globals.STATE_LOSE;
					// setup countdown timer
					Date d = new Date();
					mWinLoseCountdown = 5000 + d.getTime();
				} else if (mBotTargetCount == mPlayerTargetCount){
					//Even - Take a shot from bot
					mBotTargetCount--;
				}
			}
						
		}

		// finally, check for a new badge to display
		checkForBadge(c);
	}
	
	private void gameOver(){
		//Add what player earned
		mPlayer.mTotalMoney += mTotalEarnings;
		//Increase Win / Lose
		if (mPlayerWins >= 2){ // player won two or more rounds
			mPlayer.mWins++;
		} else { // bot won 2 or more rounds
			mPlayer.mLosses++;
		}
		//Save old rank
		int oldRank = mPlayer.mRank;
		//Increase player kills
		mPlayer.mKills += mPlayerWins; 
		//Increase deaths (3 rounds)
		mPlayer.mDeaths += (3-mPlayerWins); 
		//Check if rank changes
		if(mPlayer.mKills >= 500){
			mPlayer.mRank = 9;
		} else if(mPlayer.mKills >= 200){
			mPlayer.mRank = 8;
		} else if(mPlayer.mKills >= 150){
			mPlayer.mRank = 7;
		} else if(mPlayer.mKills >= 100){
			mPlayer.mRank = 6;
		} else if(mPlayer.mKills >= 80){
			mPlayer.mRank = 5;
		} else if(mPlayer.mKills >= 60){
			mPlayer.mRank = 4;
		} else if(mPlayer.mKills >= 40){
			mPlayer.mRank = 3;
		} else if(mPlayer.mKills >= 20){
			mPlayer.mRank = 2;
		} else if(mPlayer.mKills >= 10){
			mPlayer.mRank = 1;
		}
		if(oldRank != mPlayer.mRank){
			// player has changed ranks
			mRankChangeFlag = true;
		}
		//Save Player results
		PlayerMapper pm = new PlayerMapper();
		// Saved before the close button shows, so leaving through that button comes after the
		// save.
		pm.saveToMemory(mSettings, mPlayer,mIsSinglePlayer);
		// make close game button visible
		mCloseGameButton.setVisibility(View.VISIBLE);
	}
	
	private void checkForBadge(Canvas c){
		//Check for 0 headshot streak
		if(mPlayer.mB0 == 0 && mPlayer.mHeadshotStreak >= 10){
			mNewBadgeTitle = new Badge(0).mName;
			mNewBadgeCounter = 255; // show alpha animation
			mPlayer.mB0 = 1; // player got badge
		} 
		//Check for 1 headshot streak
		if(mPlayer.mB1 == 0 && mPlayer.mHeadshotStreak >= 50){
			mNewBadgeTitle = new Badge(1).mName;
			mNewBadgeCounter = 255; // show alpha animation
			mPlayer.mB1 = 1; // player got badge
		}
		//Check for 2 headshot streak
		if(mPlayer.mB2 == 0 && mPlayer.mHeadshotStreak >= 100){
			mNewBadgeTitle = new Badge(2).mName;
			mNewBadgeCounter = 255; // show alpha animation
			mPlayer.mB2 = 1; // player got badge
		}
		//Check for 3 no hits streak
		if(mPlayer.mB3 == 0 && mPlayer.mBulletProofStreak >= 10){
			mNewBadgeTitle = new Badge(3).mName;
			mNewBadgeCounter = 255; // show alpha animation
			mPlayer.mB3 = 1; // player got badge
		}
		//Check for 5. player has played the game for three days
		if(mPlayer.mB5 == 0){
			// get current time
			Date d = new Date();
			// check if current time greater or equal to 3 days from start time
			if(d.getTime() >= (mPlayer.mStartTime + (24*60*60*1000*3))){
				mNewBadgeTitle = new Badge(5).mName;
				mNewBadgeCounter = 255; // show alpha animation
				mPlayer.mB5 = 1; // player got badge
			}
		}
		
		//Must Always Be Last Badge Check - user has recieved a new badge
		if(mNewBadgeCounter > 0){
			// draw the text, make it white and in the center
			Paint badgePaint = new Paint();
			badgePaint.setAntiAlias(true);
			badgePaint.setColor(Color.WHITE);
			badgePaint.setTypeface(mGameFont);
			badgePaint.setTextSize(18*mScreenDensity);
			badgePaint.setAlpha(mNewBadgeCounter);
			badgePaint.setTextAlign(Align.CENTER);
			c.drawText("UNLOCKED: " + mNewBadgeTitle,mScreenWidth/2,20*mScreenDensity,badgePaint);
			// reduce badge animation alpha count
			mNewBadgeCounter = mNewBadgeCounter-5;		
		}
	}
	
	// queue the end of the round if it is not already queued
	private void queueEndRound(){
		// -1 means "not queued"; roundStartupProcedure() sets that, and keeping the first time
		// stops later frames from pushing the end back.
		if(mQueueEndRound == -1){
			// queue the end of the round (by taking the current time and adding 3 seconds)
			Date d = new Date();
			mQueueEndRound = d.getTime() + 3000;
		}
	}
	
	// Returns True if the end of the round has been queued
	private boolean isRoundOver(){
		return(mQueueEndRound != -1);
	}
	
	// Returns True only if the Queue has Expired - uses the current time and queue timer to determine if it has expired
	private boolean hasRoundOverQueueExpired(){
		Date d = new Date();
		// While no end is queued (-1) this is always true; the caller reaches it only in STATE_ROUND_COMPLETE,
		// which is entered after a queue.
		return(mQueueEndRound <= d.getTime());
	}
	
	// draw the game map (on canvas, drawn on surface)
	private void drawThread(Canvas c){
		
		// get the proposed x
		mX = mGameMap.getProposedX(mX);
		// get the proposed y
		mY = mGameMap.getProposedY(mY);
		
		// create scope view
		mGameMap.createScopeView(mX, mY);
		
		// draw nest
		mNestCanvas.draw(c, mX, mY);
		// draw main view
		mGameMap.drawMap(c,mX, mY);
		
		// draw target shot fx
		drawTargetShot(c);
				
		// Draw Mag Top
		c.drawBitmap(mMagTop, mButtonColumnX, 50*mScreenDensity, null);
		// Draw Mid Mag (based on original shot count)
		for(int i = 0; i < mShotsLeftOriginal; i++){
			// Each round takes 12 dp of magazine height starting 62 dp down, e.g. 10 shots run
			// from 62 to 170 dp, with the bottom piece at 182 dp.
			c.drawBitmap(mMagMiddle, mButtonColumnX, (62*mScreenDensity) + ((i*12)*mScreenDensity), null);
		}
		// draw bottom mag (based on original shot count)
		c.drawBitmap(mMagBottom, mButtonColumnX, (62*mScreenDensity) + ((mShotsLeftOriginal*12)*mScreenDensity), null);
		
		// draw each round left
		for(int i = 0; i < mShotsLeft; i++){
			c.drawBitmap(mAmmoIcon, mButtonColumnX, (62*mScreenDensity) + ((i*12)*mScreenDensity), null);
		}

		// check if fire button should be shown (based on if the player is not hidding and has ammo left)
		if(mShotsLeft > 0 && !mGameMap.isHiding()){
			
			// can the user shoot yet?
			if(mGameMap.canShoot()){
				c.drawBitmap(mFireButton, mButtonColumnX, mScreenHeight - (50*mScreenDensity), null);
			} else { // if user is not ready to shoot yet, draw percent reload time
				// grey block to indicate can't shoot
				Paint fireP = new Paint();
				fireP.setAlpha(140);
				c.drawBitmap(mFireButton, mButtonColumnX, mScreenHeight - (50*mScreenDensity), fireP);
				Paint p = new Paint();
				p.setTextAlign(Align.CENTER);
				p.setTypeface(mGameFont);
				p.setColor(Color.RED);
				p.setTextSize(20*mScreenDensity);
				c.drawText("%" + mGameMap.percentReloaded(),mButtonColumnX+(25*mScreenDensity),mScreenHeight - (25*mScreenDensity), p);
			}
		}
		
		// bot shot, check if we can process it
		int shotToExecute = mBot.status();
		// Bot shots are ignored once the round end is queued, so the score freezes during the
		// three-second window.
		if(shotToExecute >= 1 && !isRoundOver()){
			boolean executeShot = false;
			// shot was a head shot
			if(shotToExecute == 2){
				if(mPlayer.mHasHelmet == 1){
					// players with helmet have a chance of blocking this shot, see what we generate
					Random random = new Random();
					// Values 1-3 of 0-3 hit, so a helmet blocks one head shot in four. A blocked
					// shot doesn't queue a further shot.
					int randomNum = random.nextInt(4); // use very sporty odds
					// if randomNum is not 0, then the shot is good
					if(randomNum != 0){
						mBotTargetCount++;
						// remove target
						mGameMap.targetDestroyed();
						// display enemy target shot animation
						mTargetShotEnemyCounter = 255;
						// play enemy shot sound
						mSoundManager.playSound(Globals.SOUND_DISTANCE_SHOT);
						// spawn a new bot
						generateBot();
						// execute shot
						executeShot = true;
					}
				} else {
					mBotTargetCount++;
					// remove target
					mGameMap.targetDestroyed();
					// display enemy target shot animation
					mTargetShotEnemyCounter = 255;
					// play enemy shot sound
					mSoundManager.playSound(Globals.SOUND_DISTANCE_SHOT);
					// spawn a new bot
					generateBot();
					// execute shot
					executeShot = true;
				}
				// shot was a body shot
			} else if (shotToExecute == 1){
				mBotTargetCount++;
				// remove target
				mGameMap.targetDestroyed();
				// display enemy target shot animation
				mTargetShotEnemyCounter = 255;
				// play enemy shot sound
				mSoundManager.playSound(Globals.SOUND_DISTANCE_SHOT);
				// spawn a new bot
				generateBot();
				// execute shot
				executeShot = true;
				// shot was missed
			} else {
				// shot missed, process appropriately
				executeShot = true;
			}
			
			if(executeShot){
				mBot.queueAdditionalShot();
			}
		}

		// play all queued in game sounds
		mSoundManager.playSounds(mGameMap.getSounds());
	}

	// will vibrate if user wants it when a shot is taken
	private void vibrate(int duration){
		// check if user wants a vibration on shot
		if(mHasHapticFeedback){
			// vibrate for the specified duration
			mVibrator.vibrate(duration);
		}
	}
	
	// draw player / bot taking a shot
	private void drawTargetShot(Canvas c){
		// Both counters start at 0, which passes ">= 0", so one fully transparent frame is drawn
		// before a counter goes negative and the effect stops. Counters are set to 255 to start
		// the fade: the player fade then lasts about 86 frames at 3 per frame, and the enemy fade
		// 52 frames at 5 per frame.
		if(mTargetShotCounter >= 0){ // player took target shot
			// draw the text, make it white and in the center
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setAntiAlias(true);
			p.setTextAlign(Align.CENTER);
			p.setTypeface(mGameFont);
			p.setTextSize(15*mScreenDensity);
			p.setAlpha(mTargetShotCounter);
			// Drawing the player's hit clears any pending enemy hit animation, so the enemy effect
			// is never shown while a player hit is fading.
			mTargetShotEnemyCounter = 0;
			c.drawBitmap(mBodyShot,(mScreenWidth/2) - (12*mScreenDensity),(mScreenHeight / 2) - (35*mScreenDensity),p);
			p.setTextAlign(Align.CENTER);
			// reduce alpha
			mTargetShotCounter = mTargetShotCounter - 3;
		} else if(mTargetShotEnemyCounter >= 0){ // bot took target shot
			// draw the text, make it white and in the center
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			p.setAntiAlias(true);
			p.setTextAlign(Align.CENTER);
			p.setTypeface(mGameFont);
			p.setTextSize(15*mScreenDensity);
			p.setAlpha(mTargetShotEnemyCounter);
			c.drawBitmap(mBodyShot,(mScreenWidth/2) - (12*mScreenDensity),(mScreenHeight / 2) - (35*mScreenDensity),p);
			p.setColor(Color.RED);
			p.setAlpha(mTargetShotEnemyCounter);
			p.setTextAlign(Align.CENTER);
			c.drawText("ENEMY",(mScreenWidth / 2),(mScreenHeight / 2) + (23*mScreenDensity),p);
			// reduce alpha
			mTargetShotEnemyCounter = mTargetShotEnemyCounter - 5;
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once, so a surface that comes back gets a new one
		if(mGameThread.getState() != Thread.State.NEW) mGameThread = new GameThread(getHolder(), this);
		// start game
		mGameThread.setRunning(true);
		// catch exception, in case the thread was already started
		try { 
			mGameThread.start();
		} catch (IllegalThreadStateException ex){
			Log.e("GAME VIEW", "SURFACE CREATED, IllegalThreadStateException");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mGameThread.setRunning(false);
	}

	// used for loading Player in background
	protected class LoadPlayer extends AsyncTask<Context, Integer, String> {

		SharedPreferences mSettings;
		
		// pass in the settings (saved player preferences)
		public LoadPlayer(SharedPreferences settings){
			// save the settings
			mSettings = settings;
		}
		
		// Do the background process
		@Override
		protected String doInBackground(Context... params) {
			// if the game is a multiplayer game, get the opponent
			Player opponent = null;
			if(!mIsSinglePlayer){
				// get opponent and picture
				PlayerMapper pm = new PlayerMapper();
				// save our player result to the server
				pm.saveToServer(mPlayer);
				// get opponent from server
				opponent = pm.getOpponentFromServer(mPlayer.mRank, mPlayer.mUid);
				Bitmap opponentPic = null;
				// null when the server can't be reached; "-1" marks that none was found.
				if(opponent == null || opponent.mUid.equalsIgnoreCase("-1")){
					// no opponent found, loading screen should reflect this
				} else { // opponent was found
					// get the face book profile image
					opponentPic = pm.getProfilePicture(opponent.mUid,"large");
				}
				// set opponent image to load screen
				mLoadingScreen.setOpposingPlayerPicture(opponentPic);
			} else {
				// is a single player game, set opposing picture to null
				mLoadingScreen.setOpposingPlayerPicture(null);
			}

			//Init Bot
			mBot = new Bot(mGameMap.getLevel().mFastKillTime, mGameMap.getLevel().mSlowKillTime, mPlayer, opponent,mIsSinglePlayer);
			//Return Complete Variable
			return "COMPLETE!";
		}
		
		// load complete, continue with game
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//Begin Game - Start Count Down Timer
			mGameState = Globals.STATE_COUNTDOWN;
			//Begin Round Setup Proceedure
			roundStartupProcedure();
		}
	}

}
