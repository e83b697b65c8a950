/*
 * Runs a three-round sniper duel against a bot on a SurfaceView. initGameView loads bitmaps,
 * sounds, the map and the nest view, then starts LoadPlayer, which builds the Bot in the
 * background; in multiplayer it first saves the player and fetches an opponent from the server.
 * When LoadPlayer finishes, the first round starts. GameThread posts a draw runnable on
 * mGameHandler that reposts itself; each frame it locks the canvas and calls onDraw under the
 * holder's lock. onDraw is a state machine: loading, countdown, live round, a grace period after a
 * kill, the win or lose screen, and game over. Touch input takes the same lock. After the third
 * round, gameOver writes the match into the Player and saves it.
 */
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

public class GameVersusView extends SurfaceView implements SurfaceHolder.Callback{
	/*
	 * PRIVATE VARIABLES
	 */
	private GameThread mGameThread;
	/**
	 * Holds scope, zoom, aim and reload state; touch handling, commitShot and drawThread all go
	 * through it.
	 */
	private GameVersusMap mGameMap;
	private NestCanvas mNestCanvas;
	private LoadingScreen mLoadingScreen;
	/**
	 * Created while the view is constructed, so the draw runnable runs on that thread's looper and
	 * not on GameThread.
	 */
	private Handler mGameHandler = new Handler();
	/**
	 * Delay in milliseconds before the next frame is posted. It is counted after each frame
	 * finishes, so one frame takes 10 ms plus its draw time.
	 */
	private int mDrawSpeed = 10;
	private Typeface mGameFont;
	protected LoadPlayer mStartupTask;
	private Button mCloseGameButton;
	
	/**
	 * Marker alphas: set to 255 on a hit and lowered by 3 each frame. They are drawn while at or
	 * above 0, so the starting 0 draws once, invisibly.
	 */
	private int mHeadShotCounter = 0;
	private int mBodyShotCounter = 0;
	private String mNewBadgeTitle;
	/**
	 * Banner alpha, set to 255 when a badge unlocks and lowered by 5 per frame.
	 */
	private int mNewBadgeCounter = 0;
	private Vibrator mVibrator;
	private SharedPreferences mSettings;
	
	private boolean mIsSinglePlayer;
	
	/**
	 * Raised at each round start. After the result of the round that brings it to 3, the game
	 * ends.
	 */
	private int mRoundsPlayed = 0;
	private int mPlayerWins = 0;
	
	/**
	 * -1 while the round is live; otherwise the time in epoch milliseconds at which the round is
	 * resolved.
	 */
	private long mQueueEndRound;
	/**
	 * Deadline in epoch milliseconds for the win or lose screen.
	 */
	private long mWinLoseCountdown;
	/**
	 * Deadline in epoch milliseconds for the pre-round countdown.
	 */
	private long mCountdownTimer;
		
	private int mMoveIndex;
	/**
	 * Current view position. Each frame passes it back through getProposedX and getProposedY, and
	 * moveMap gets it as the previous position.
	 */
	private int mX;
	private int mY;
	
	//Drawable Images/Game Icons/Canavas Elements
	private Bitmap mFireButton;
	private Bitmap mAmmoIcon;
	
	private Bitmap mMagTop;
	private Bitmap mMagMiddle;	
	private Bitmap mMagBottom;
	
	private Bitmap mHeadShot;
	private Bitmap mBodyShot;
	
	//Screen Density /Screen width/ Screen Height
	private float mScreenDensity;
	private int mScreenWidth;
	private int mScreenHeight;
	/*
	 * END PRIVATE VARIABLES
	 */
	
	/*
	 * HELPER CLASSES
	 */
	private Player mPlayer;
	private Rifle mRifle;
	private Bot mBot;
	private Globals mG = new Globals();
	private int mGameState; //Active game status, tells game view how to draw and act

	/**
	 * Left edge of the right-hand column that holds the magazine, ammo and fire button, 50 dp in
	 * from the right.
	 */
	private float mButtonColumnX;
	
	/**
	 * Bonus flags for the current round, read when a win is paid out.
	 */
	private boolean mMadeHeadShot = false;
	private boolean mMadeDistanceShot = false;
	/**
	 * Both sides start each round at 100; a hit to the head path subtracts 100.
	 */
	private int mPlayerHealth;
	private int mBotHealth;
	/**
	 * Sum of round payouts, added to the player's money only in gameOver.
	 */
	private int mTotalEarnings = 0;
	
	private boolean mHasHapticFeedback;
	private SoundManager mSoundManager;
	private boolean mHasFired = false;
	/**
	 * Magazine size at round start, used to draw the empty slots behind the remaining rounds.
	 */
	private int mShotsLeftOriginal;
	private boolean mRankChangeFlag = false;
	private int mShotsLeft = 0;
	
	
	
	/*
	 * CONSTUCTOR
	 */
	public GameVersusView(Context context, AttributeSet atts) {
		super(context, atts);
		// The surface callbacks start and stop the frame loop.
		getHolder().addCallback(this);
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/*
	 * 
	 * END CONSTRUCTOR
	 * 
	 * CUSTOM FUNCTIONS
	 * 
	 */
	
	public void initGameView(
			Context context, 
			int width, 
			int height, 
			SharedPreferences settings, 
			Player p, 
			boolean isSinglePlayer, 
			int selectedLevel,
			Button backButton){
		
		// Must run before the surface is created, because surfaceCreated reads mGameThread, which
		// is built here.
		mSettings = settings;
		mScreenWidth = width;
		mScreenHeight = height;
		mIsSinglePlayer = isSinglePlayer;
		mPlayer = p;
		// Rifle stats come from the player's current rifle id.
		mRifle = new Rifle(mPlayer.mCurrentRifle);
		
		// Until LoadPlayer finishes, onDraw shows only the loading screen.
		mGameState = Globals.STATE_INITIALIZING;
		
		mFireButton = BitmapFactory.decodeResource(getResources(), R.drawable.fire);
		mHeadShot = BitmapFactory.decodeResource(getResources(), R.drawable.headshot);
		mBodyShot = BitmapFactory.decodeResource(getResources(), R.drawable.bodyshot);
		
		mAmmoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.bullet);
		
		mMagTop = BitmapFactory.decodeResource(getResources(), R.drawable.mag_top);
		mMagMiddle = BitmapFactory.decodeResource(getResources(), R.drawable.mag_middle);
		mMagBottom = BitmapFactory.decodeResource(getResources(), R.drawable.mag_bottom);
		
		mScreenDensity = getContext().getResources().getDisplayMetrics().density;
		
		// Example: width 800 and density 1.5 give 800 - 75 = 725.
		mButtonColumnX = mScreenWidth - (50 * mScreenDensity);
		
		mGameFont = Typeface.createFromAsset(getResources().getAssets(), "fonts/" + Globals.GAME_FONT_TITLE);
		mCloseGameButton = backButton;
		mCloseGameButton.setTypeface(mGameFont);
		
		mLoadingScreen = new LoadingScreen(getResources(), mScreenWidth, mScreenHeight, mScreenDensity, mGameFont);
		Bitmap profilePic = null;
		// In multiplayer the picture is read from the app's private files. On an IOException it
		// stays null and the trace is printed.
		if(!mIsSinglePlayer){
			try (FileInputStream in = getContext().openFileInput("facebook_profile_picture.jpg")) {
				profilePic = BitmapFactory.decodeStream(in);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		mLoadingScreen.setCurrentPlayerPicture(profilePic);
		
		//Setup Game Thread
		mGameThread = new GameThread(getHolder(), this);
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		boolean gameSound = pref.getBoolean("gameSound", true);
		boolean invertControls = pref.getBoolean("invertControls", false);
		mHasHapticFeedback = pref.getBoolean("vibrate", true);
		// Stored as a string; a value that is not numeric makes parseInt throw. Anything below 2,
		// such as "0", is raised to 1.
		int movementSensitivity = Integer.parseInt(pref.getString("movement","2"));
		if(movementSensitivity < 2){
			movementSensitivity = 1;
		}
		
		// Constructed with the sound preference flag; every effect id used later is registered
		// here.
		mSoundManager = new SoundManager(gameSound);
		mSoundManager.initSounds(context);
		mSoundManager.addSound(Globals.SOUND_BREATH_IN_0, R.raw.breath_in_0, context);
		mSoundManager.addSound(Globals.SOUND_BREATH_IN_1, R.raw.breath_in_1, context);
		mSoundManager.addSound(Globals.SOUND_BREATH_IN_2, R.raw.breath_in_2, context);
		mSoundManager.addSound(Globals.SOUND_BREATH_OUT_0, R.raw.breath_out_0, context);
		mSoundManager.addSound(Globals.SOUND_BREATH_OUT_1, R.raw.breath_out_1, context);
		mSoundManager.addSound(Globals.SOUND_BREATH_OUT_2, R.raw.breath_out_2, context);
		mSoundManager.addSound(Globals.SOUND_RELOAD_LONG, R.raw.long_reload, context);
		mSoundManager.addSound(Globals.SOUND_GUNSHOT_SMALL, R.raw.gunshot_small, context);
		mSoundManager.addSound(Globals.SOUND_GUNSHOT_MED, R.raw.gunshot_med, context);
		mSoundManager.addSound(Globals.SOUND_GUNSHOT_LARGE, R.raw.gunshot_large, context);
		mSoundManager.addSound(Globals.SOUND_RICHOCHET, R.raw.richochet, context);
		mSoundManager.addSound(Globals.SOUND_SHELL_GROUND, R.raw.ground_shell, context);
		mSoundManager.addSound(Globals.SOUND_BULLET_HIT, R.raw.bullet_hit, context);
		mSoundManager.addSound(Globals.SOUND_SILENCED_GUN, R.raw.silenced_gun, context);
		
		// The map receives the rifle's rate of fire and the control preferences read above.
		mGameMap = new GameVersusMap(
				getResources(), 
				mScreenWidth, 
				mScreenHeight, 
				mScreenDensity, 
				mPlayer, 
				selectedLevel, 
				mRifle.mRateOfFire, 
				movementSensitivity, 
				invertControls,
				mGameFont);
		
		// The nest view is sized against the map's dimensions, so it must be built after the map.
		mNestCanvas = new NestCanvas(mScreenWidth, mScreenHeight, mScreenDensity, mGameMap.getMapWidth(), mGameMap.getMapHeight());
		
		// mBot is set only inside this task, and the first round starts in its onPostExecute.
		mStartupTask = new LoadPlayer(settings);
		mStartupTask.execute(context);
	}
	
	/**
	 * Resets the per-round state and arms the countdown. It is called by onPostExecute for round
	 * one and by onDraw after each result screen.
	 */
	private void roundStartupProcedure(){
		mRoundsPlayed++;
		
		// toggleScope runs only when the map is not hiding, so each round starts in the hiding
		// state that isHiding reports.
		if(!mGameMap.isHiding()){
			mGameMap.toggleScope();
		}
		
		// -1 marks the round as live for isRoundOver and queueEndRound.
		mQueueEndRound = -1;
		mMadeHeadShot = false;
		mMadeDistanceShot = false;
		mHasFired = false;
		// Example: capacity 5 with high-cap mags gives 10 shots.
		mShotsLeft = mRifle.mCapacity;
		if(mPlayer.mHasHighCapMags == 1){
			mShotsLeft = mShotsLeft * 2;
		}
		mShotsLeftOriginal = mShotsLeft;
		
		mGameMap.generateNest();
		mGameMap.startNewLevel();
		
		// Each skill whose level is not -1 adds (level + 1) * 200. Diversion 0 and tactics 2 give
		// 200 + 600 = 800, passed to generateKillTime.
		int limitations = 0;
		
		if(mPlayer.mDiversionLevel != -1){
			limitations = (1 + mPlayer.mDiversionLevel) * 200;
		}
		
		if(mPlayer.mScoutingLevel != -1){
			limitations += (1 + mPlayer.mScoutingLevel) * 200;
		}
		
		if(mPlayer.mAssualtLevel != -1){
			limitations += (1 + mPlayer.mAssualtLevel) * 200;
		}
		
		if(mPlayer.mTacticsLevel != -1){
			limitations += (1 + mPlayer.mTacticsLevel) * 200;
		}
		
		mBot.generateKillTime(limitations);
		
		mPlayerHealth = 100;
		mBotHealth = 100;
		
		Date d = new Date();
		// The countdown ends STARTUP_COUNTDOWN_LENGTH milliseconds from now.
		mCountdownTimer = d.getTime() + Globals.STARTUP_COUNTDOWN_LENGTH;
	}
	
	/**
	 * Returns -1 once the deadline has passed, otherwise the whole seconds left, truncated. 2500
	 * ms gives 2, and the final second gives 0 rather than -1.
	 */
	private int hasCountdownExpired(){
		Date d = new Date();
		if(mCountdownTimer <= d.getTime()){
			return -1;
		}else{
			return (int)(mCountdownTimer - d.getTime()) / 1000;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Input is handled only while a round is live (STATE_RUNNING) or in states above 19; in loading,
		// countdown, round-end and result states touches are consumed and ignored.
		if(mGameState == Globals.STATE_RUNNING || mGameState > 19){
			// Uses the same lock the draw runnable holds during onDraw, so a touch never lands
			// halfway through a frame.
			synchronized (mGameThread.getSurfaceHolder()){
				//Enable dual screen controls
				int fingers = event.getPointerCount();
				// Every pointer is tested against the fire zone on every action, including moves
				// and releases. One finger can fire while another pans, as long as ammo and
				// canShoot allow.
				for(int i = 0; i < fingers; i++){
					commitShot(event.getX(i),event.getY(i));
				}

				// Zone checks and panning below use only the first pointer.
				int x = Math.round(event.getX());
				int y = Math.round(event.getY());

				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Scope toggle zone: the bottom 50 dp, 106 dp wide and centred. Width 800 at
					// density 1 gives 347 < x < 453.
					if((((float)mScreenWidth / 2) - (mScreenDensity * 53)) < x && (((float)mScreenWidth / 2) + (mScreenDensity * 53)) > x && y > (mScreenHeight - (mScreenDensity * 50))){
						mGameMap.toggleScope();
					}
					
					// The top-left 50 dp square cycles zoom, but only while scoped in.
					if(x < (mScreenDensity * 50) && y < (mScreenDensity * 50)){
						if(!mGameMap.isHiding()){
							mGameMap.nextZoom();
						}
					}
				}

				if(event.getAction() == MotionEvent.ACTION_UP){
					mGameMap.resetMapControls();
				}

				if(event.getAction() == MotionEvent.ACTION_MOVE){
					// Pans from the position drawn last frame toward the finger.
					mGameMap.moveMap(x, y, mX, mY);
				}

				return true;
			}
		}
		return true;
	}
	
	public void commitShot(float x, float y){

        // Fire zone: the bottom-right 75 dp square. A shot also needs ammo, the scope up, a
        // finished reload, and no round end queued.
        if(x > (mScreenWidth - (mScreenDensity * 75)) && y > (mScreenHeight - (mScreenDensity * 75))){
                if(mShotsLeft > 0 && !mGameMap.isHiding() && mGameMap.canShoot()){
                	if(!isRoundOver()){
                		mHasFired = true;
                        mPlayer.mShotsFired++;
                        mShotsLeft--;

                        // An unsuppressed shot alerts the bot and picks a gunshot sound by
                        // caliber. Any caliber other than .204 and .30 uses the large sound.
                        if(mPlayer.mHasSuppressor == 0){
                        		mBot.playerRevealedSelf();
                                if(mRifle.mCaliber == Globals.CAL_204){
                                	mSoundManager.playSound(Globals.SOUND_GUNSHOT_SMALL);
                                }else if(mRifle.mCaliber == Globals.CAL_30){
                                	mSoundManager.playSound(Globals.SOUND_GUNSHOT_MED);
                                }else{
                                	mSoundManager.playSound(Globals.SOUND_GUNSHOT_LARGE);
                                }
                        }else{
                        	mSoundManager.playSound(Globals.SOUND_SILENCED_GUN);
                        }
                        mSoundManager.playSound(Globals.SOUND_SHELL_GROUND);

                        // Bolt-action rifles play the reload sound only when rounds remain.
                        if(mRifle.mGunType.equalsIgnoreCase(Globals.GUN_TYPE_BOLT)){
                                if(mShotsLeft > 0){
                                	mSoundManager.playSound(Globals.SOUND_RELOAD_LONG);
                                }
                        }
                        
                        // The branches below read the result as: 0 a miss, 1 or 3 a head hit, 2 or
                        // 4 a body hit, with 3 and 4 also counting as distance shots.
                        int shot = mGameMap.calculateAndExecuteShot();
                        
                        if(shot == 1 || shot == 3){
                        	//HEAD SHOT
                        	mHeadShotCounter = 255;
                        	mPlayer.mHeadShots++;
                        	mPlayer.mHeadshotStreak++;
                        	mPlayer.mTargetsHit++;
                        	mMadeHeadShot = true;
                        	
                        	// A helmeted bot survives a head hit only when nextInt(4) returns 0, a
                        	// 1-in-4 chance, and a ricochet plays.
                        	if(mBot.getBot().mHasHelmet == 1){
                        		Random r = new Random();
                        		int n =  r.nextInt(4);
                        		if(n != 0){
                        			mBotHealth = mBotHealth - 100;
                        		}else{
                        			mSoundManager.playSound(Globals.SOUND_RICHOCHET);
                        		}
                        		
                        	}else{
                        		mBotHealth = mBotHealth - 100;
                        	}
                        }
                        
                        if(shot == 2 || shot == 4){
                        	//BODY SHOT
                        	mPlayer.mHeadshotStreak = 0;
                        	mBodyShotCounter = 255;
                        	mPlayer.mTargetsHit++;
                        	
                        	// Body damage follows the caliber of the player's current rifle,
                        	// through Globals.
                        	int damage = mG.translateCaliberDamage(new Rifle(mPlayer.mCurrentRifle).mCaliber);
                        	
                        	mBotHealth -= damage;
                        	                        	
                        }
                        
                        if(shot == 0){
                        	//MISS
                        	mPlayer.mHeadshotStreak = 0;
                        }
                        
                        if(shot == 3 || shot == 4){
                        	mMadeDistanceShot = true;
                        }
                }
        	}
        }
	}
	
	/**
	 * Driven by the draw runnable under the holder lock. Each state draws its screen and moves to
	 * the next state when its timer or condition is met.
	 */
	@Override
	public void onDraw(Canvas canvas){
		if(mGameState == Globals.STATE_RUNNING){
			drawThread(canvas);
			
			// The first frame with either side at zero health queues the round end; STATE_ROUND_COMPLETE keeps
			// drawing the live scene for the 3 second grace period before the result is decided.
			if(mPlayerHealth <= 0 || mBotHealth <= 0){
				queueEndRound();
				mGameState = Globals.STATE_ROUND_COMPLETE;
				// This deadline is replaced by the 5 second one set when STATE_ROUND_COMPLETE resolves.
				mWinLoseCountdown = new Date().getTime() + 8000;
			}
			
		}else if(mGameState == Globals.STATE_COUNTDOWN){
			// The countdown screen shows the remaining seconds. On -1 the bot is started and the
			// round goes live.
			int countdown = hasCountdownExpired();
			mLoadingScreen.drawCountdown(canvas, countdown, mPlayer, mBot.getBot());
			if(countdown == -1){
				mGameState = Globals.STATE_RUNNING;
				mBot.start();
			}
		}else if(mGameState == Globals.STATE_INITIALIZING){
			mLoadingScreen.draw(canvas);
		}else if(mGameState == Globals.STATE_LOSE || mGameState == Globals.STATE_WIN){
			Date d = new Date();
			// The seconds shown are whatever remains until the 5 second deadline.
			mLoadingScreen.drawWinLose(canvas, mPlayer, mBot.getBot(), mGameState, (int)((mWinLoseCountdown - d.getTime()) / 1000), mGameMap.getLevel().mRoundBonus, mMadeHeadShot, mMadeDistanceShot, false);
			if(d.getTime() >= mWinLoseCountdown){
				// The game always lasts three rounds, even when a side already has two wins.
				if(mRoundsPlayed >= 3){
					mGameState = Globals.STATE_GAME_OVER;
					gameOver();
				}else{
					roundStartupProcedure();
					mGameState = Globals.STATE_COUNTDOWN;
				}
			}
		}else if(mGameState == Globals.STATE_GAME_OVER){
			mLoadingScreen.drawGameOver(canvas, mPlayer, mBot.getBot(), mTotalEarnings, mPlayerWins, mRankChangeFlag);
		}else if(mGameState == Globals.STATE_ROUND_COMPLETE){
			drawThread(canvas);
			
			// Bot health is checked first, so when both sides are at zero the player wins. Example
			// payout: bonus 1000 with a head and a distance shot gives 1000 + 250 + 250 = 1500.
			if(hasRoundOverQueueExpired()){
				if(mBotHealth <= 0){
					mPlayerWins++;
					mPlayer.mBulletProofStreak++;
					mGameState = Globals.STATE_WIN;
					mWinLoseCountdown = new Date().getTime() + 5000;
					mTotalEarnings += mGameMap.getLevel().mRoundBonus;
					if(mMadeHeadShot){
						mTotalEarnings += (int)(mGameMap.getLevel().mRoundBonus * .25);
					}
					if(mMadeDistanceShot){
						mTotalEarnings += (int)(mGameMap.getLevel().mRoundBonus * .25);
					}
				}else if(mPlayerHealth <= 0){
					mPlayer.mBulletProofStreak = 0;
					mGameState = Globals.STATE_LOSE;
					mWinLoseCountdown = new Date().getTime() + 5000;
				}
			}
			
		}
		// Runs in every state, so badges can unlock and their banner fades on any screen.
		checkForBadge(canvas);
	}
	
	/**
	 * Applies the finished match to the Player once and saves it, then shows the close button.
	 */
	private void gameOver(){
		mPlayer.mTotalMoney += mTotalEarnings;
		// Best of three: two or more round wins count as a match win.
		if(mPlayerWins >= 2){
			mPlayer.mWins++;
		}else{
			mPlayer.mLosses++;
		}
		
		int oldRank = mPlayer.mRank;
		
		mPlayer.mKills += mPlayerWins;
		// Each lost round counts as a death, so 1 win adds 1 kill and 2 deaths.
		mPlayer.mDeaths += (3 - mPlayerWins);
				
		// Rank comes from lifetime kills; 85 kills gives rank 5. Below 10 kills the rank is left
		// as it was.
		if(mPlayer.mKills >= 500){
			mPlayer.mRank = 9;
		}else if(mPlayer.mKills >= 200){
			mPlayer.mRank = 8;
		}else if(mPlayer.mKills >= 150){
			mPlayer.mRank = 7;
		}else if(mPlayer.mKills >= 100){
			mPlayer.mRank = 6;
		}else if(mPlayer.mKills >= 80){
			mPlayer.mRank = 5;
		}else if(mPlayer.mKills >= 60){
			mPlayer.mRank = 4;
		}else if(mPlayer.mKills >= 40){
			mPlayer.mRank = 3;
		}else if(mPlayer.mKills >= 20){
			mPlayer.mRank = 2;
		}else if(mPlayer.mKills >= 10){
			mPlayer.mRank = 1;
		}
		
		if(oldRank != mPlayer.mRank){
			mRankChangeFlag = true;
		}
		
		PlayerMapper pm = new PlayerMapper();
		
		pm.saveToMemory(mSettings, mPlayer, mIsSinglePlayer);
						
		mCloseGameButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each badge is granted once by setting its flag. If several unlock on the same frame, the
	 * banner shows the title of the last one.
	 */
	private void checkForBadge(Canvas c){
		if(mPlayer.mB0 == 0 && mPlayer.mHeadshotStreak >= 10){
			mNewBadgeTitle = new Badge(0).mName;
			mNewBadgeCounter = 255;
			mPlayer.mB0 = 1;
		}
		
		if(mPlayer.mB1 == 0 && mPlayer.mHeadshotStreak >= 50){
			mNewBadgeTitle = new Badge(1).mName;
			mNewBadgeCounter = 255;
			mPlayer.mB1 = 1;
		}
		if(mPlayer.mB2 == 0 && mPlayer.mHeadshotStreak >= 100){
			mNewBadgeTitle = new Badge(2).mName;
			mNewBadgeCounter = 255;
			mPlayer.mB2 = 1;
		}
		if(mPlayer.mB3 == 0 && mPlayer.mBulletProofStreak >= 10){
			mNewBadgeTitle = new Badge(3).mName;
			mNewBadgeCounter = 255;
			mPlayer.mB3 = 1;
		}
		if(mPlayer.mB5 == 0){
			// Three days in milliseconds is 259,200,000, which still fits the int arithmetic.
			if(new Date().getTime() >= mPlayer.mStartTime + 3 * 24 * 60 * 60 * 1000){
				mNewBadgeTitle = new Badge(5).mName;
				mNewBadgeCounter = 255;
				mPlayer.mB5 = 1;
			}
		}
		
		// Starting at 255 and dropping 5 a frame, the banner lasts 51 frames.
		if(mNewBadgeCounter > 0){
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.WHITE);
			p.setTypeface(mGameFont);
			p.setTextSize(18 * mScreenDensity);
			p.setAlpha(mNewBadgeCounter);
			p.setTextAlign(Align.CENTER);
			c.drawText("UNLOCKED: " + mNewBadgeTitle, mScreenWidth / 2, 20 * mScreenDensity , p);
			mNewBadgeCounter = mNewBadgeCounter - 5;
		}
	}
	
	/**
	 * Only the first call sets the deadline, so frames that keep seeing zero health do not push it
	 * back.
	 */
	private void queueEndRound(){
		if(mQueueEndRound == -1){
			Date d = new Date();
			mQueueEndRound = d.getTime() + 3000;
		}
	}
	
	private boolean isRoundOver(){
		return mQueueEndRound != -1;
	}
	
	/**
	 * Called only in STATE_ROUND_COMPLETE, after queueEndRound has set a real deadline.
	 */
	private boolean hasRoundOverQueueExpired(){
		Date d = new Date();
		if(mQueueEndRound <= d.getTime()){
			return true;
		}
		return false;
	}
	
	/**
	 * Draws one live frame in order: scope, nest, map, hit markers, HUD, then the fire button. It
	 * then applies any bot fire to the player.
	 */
	private void drawThread(Canvas canvas){
		//Calculate increment
		mX = mGameMap.getProposedX(mX);
		mY = mGameMap.getProposedY(mY);
		
		mGameMap.createScopeView(mX, mY);
		
		mNestCanvas.draw(canvas, mX, mY);
		
		mGameMap.drawMap(canvas, mX, mY);
		
		//Draw Head Shot Marker
		drawHeadShot(canvas);
		
		//Draw Body Shot Marker
		drawBodyShot(canvas);
		
		//Draw Magazine
		canvas.drawBitmap(mMagTop, mButtonColumnX, 50 * mScreenDensity, null);
		// The top cap sits at 50 dp and slots start at 62 dp, 12 dp apart. With 10 rounds the
		// bottom cap lands at 182 dp.
		for(int a = 0; a < mShotsLeftOriginal; a++){
			canvas.drawBitmap(mMagMiddle, mButtonColumnX, (62 * mScreenDensity) + (a * 12 * mScreenDensity), null);
		}
		
		canvas.drawBitmap(mMagBottom, mButtonColumnX, (62 * mScreenDensity) + (mShotsLeftOriginal * 12 * mScreenDensity), null);
		
		//Draw Ammo Icons
		for(int b = 0; b < mShotsLeft; b++){
			canvas.drawBitmap(mAmmoIcon, mButtonColumnX, (62 * mScreenDensity) + (b * 12 * mScreenDensity), null);
		}
		
		//Draw Fire Button - Put input controls last for visual appearance
		if(mShotsLeft > 0 && !mGameMap.isHiding()){
			if(mGameMap.canShoot()){
				canvas.drawBitmap(mFireButton, mButtonColumnX, mScreenHeight - 50 * mScreenDensity, null);
			}else{
				Paint p = new Paint();
				p.setAlpha(140);
				canvas.drawBitmap(mFireButton, mButtonColumnX, mScreenHeight - 50 * mScreenDensity, p);
				
				p.setTextAlign(Align.CENTER);
				p.setTypeface(mGameFont);
				p.setColor(Color.RED);
				p.setTextSize(20 * mScreenDensity);
				canvas.drawText("%" + mGameMap.percentReloaded(), 
						mButtonColumnX + (25 * mScreenDensity), 
						mScreenHeight - (25 * mScreenDensity), 
						p);
			}
		}
		
		// A status of 1 or more means the bot fired. 2 deals 100 with the helmet chance, 1 deals
		// caliber damage, and any other value plays a ricochet. Bot fire is ignored once the round
		// end is queued.
		int status = mBot.status();
		
		if(status >= 1 && !isRoundOver()){
			if(!mBot.hasSuppressor()){
				mGameMap.queueMuzzleFlash();
			}
			
			if(status == 2){
				// A helmet stops the shot only when nextInt(4) returns 0, the same 1-in-4 rule the
				// bot gets.
				if(mPlayer.mHasHelmet == 1){
					Random r = new Random();
					int n =  r.nextInt(4);
					if(n != 0){
						vibrate(55);
						
						mPlayerHealth = mPlayerHealth - 100;
						flashRed(canvas);
						
						mSoundManager.playSound(Globals.SOUND_BULLET_HIT);
					}else{
						mSoundManager.playSound(Globals.SOUND_RICHOCHET);
					}
				}else{
					mPlayerHealth = mPlayerHealth - 100;
					vibrate(55);
					flashRed(canvas);
					
					mSoundManager.playSound(Globals.SOUND_BULLET_HIT);
				}
			}else if(status == 1){
				mSoundManager.playSound(Globals.SOUND_BULLET_HIT);
				int damage = mG.translateCaliberDamage(new Rifle(mBot.getBot().mCurrentRifle).mCaliber);
				flashRed(canvas);
				mPlayerHealth -= damage;
				vibrate(15);
			}else{
				mSoundManager.playSound(Globals.SOUND_RICHOCHET);
			}
			
			// The bot lines up another shot only while the player is still alive.
			if(mPlayerHealth > 0){
				mBot.queueAdditionalShot();
			}
		}
		// Plays the sounds the map collected during this frame.
		mSoundManager.playSounds(mGameMap.getSounds());
		
	}
	
	private void vibrate(int duration){
		if(mHasHapticFeedback){
			mVibrator.vibrate(duration);
		}
	}
	
	/**
	 * The translucent red overlay goes over the whole scene already drawn this frame.
	 */
	private void flashRed(Canvas c){
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setAlpha(70);
		c.drawRect(0, 0, mScreenWidth, mScreenHeight, p);
	}
	
	/**
	 * From 255, falling by 3, the marker fades over 85 frames.
	 */
	private void drawHeadShot(Canvas canvas){
		if(mHeadShotCounter >= 0){
			Paint redPaint = new Paint();
			redPaint.setAlpha(mHeadShotCounter);
			canvas.drawBitmap(mHeadShot, (mScreenWidth / 2) - (mScreenDensity * 25), (mScreenHeight / 2) - (mScreenDensity * 25), redPaint);
			mHeadShotCounter = mHeadShotCounter - 3;
		}
	}
	
	private void drawBodyShot(Canvas canvas){
		if(mBodyShotCounter >= 0){
			Paint textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setTypeface(mGameFont);
			textPaint.setTextSize(15 * mScreenDensity);
			textPaint.setAlpha(mBodyShotCounter);
			canvas.drawBitmap(mBodyShot, (mScreenWidth / 2) - (12 * mScreenDensity), (mScreenHeight / 2) - (25 * mScreenDensity), textPaint);
			// The damage label uses the caliber of mRifle, the rifle fixed in initGameView.
			canvas.drawText("-" + mG.translateCaliberDamage(mRifle.mCaliber) + " DAMAGE", (mScreenWidth / 2) , (mScreenHeight / 2) + (50 * mScreenDensity), textPaint);
			mBodyShotCounter = mBodyShotCounter - 3;
		}
	}
	
	
	/*
	 * THREAD
	 */
	class GameThread extends Thread{
		private SurfaceHolder mSurfaceHolder;
		private GameVersusView mGameView;
		private boolean mRunning;
		private Canvas mCanvas;
		
		/**
		 * Holds the real frame loop. GameThread.run only posts this runnable once, and it then
		 * reposts itself on mGameHandler.
		 */
		Runnable mDrawRunnable = new Runnable() {
			@Override
				public void run() {
					mCanvas = null;
					try {
						// lockCanvas can return null while the surface is not ready. That frame is
						// skipped, but the loop keeps going.
						mCanvas = mSurfaceHolder.lockCanvas(null);
						if (mCanvas != null) {
							synchronized (mSurfaceHolder) {
								mGameView.onDraw(mCanvas);
							}
						}
					}
					finally {
						// Unlocking in finally releases the canvas even if onDraw throws.
						if (mCanvas != null) {
							mSurfaceHolder.unlockCanvasAndPost(mCanvas);
						}
					}
					// Stops reposting once surfaceDestroyed clears mRunning.
					if(mRunning){
						mGameHandler.postDelayed(this, mDrawSpeed);	
					}
				}
			};
		
		public GameThread(SurfaceHolder surfaceHolder, GameVersusView gameView){
			mGameView = gameView;
			mSurfaceHolder = surfaceHolder;
			mRunning = false;
		}
		
		public void setRunning(boolean run){
			mRunning = run;
		}
		
		public SurfaceHolder getSurfaceHolder(){
			return mSurfaceHolder;
		}
		
		@Override
		public void run(){
			// Posts the first frame and returns, so the thread ends at once and does no drawing
			// itself.
			mGameHandler.postDelayed(mDrawRunnable, mDrawSpeed);
		}
	}
	/*
	 * END THREAD
	 */

	/*
	 * THREAD
	 */
	protected class LoadPlayer extends AsyncTask<Context, Integer, String>{
		/**
		 * Shadows the outer mSettings with the same preferences passed to initGameView.
		 */
		SharedPreferences mSettings;
		
		public LoadPlayer(SharedPreferences settings){
			mSettings = settings;
		}
		
	/**
	 * Runs off the UI thread. In multiplayer it makes blocking server calls before the bot exists.
	 */
	@Override
		protected String doInBackground(Context... context) {
			
			Player opp = null;
			
			if(!mIsSinglePlayer){
				PlayerMapper pm = new PlayerMapper();
				
				//Save current player.
				pm.saveToServer(mPlayer);
				
				//Retrieve an opponent, determined by rank.
				opp = pm.getOpponentFromServer(mPlayer.mRank, mPlayer.mUid);
				
				Bitmap bm;
				
				// No opponent (the server can't be reached) or an opponent uid of "-1" means no real
				// opponent picture to fetch, so the loading screen gets null.
				if(opp == null || opp.mUid.equalsIgnoreCase("-1")){
					bm = null;
				}else{
					bm = pm.getProfilePicture(opp.mUid, "large");
				}
				// Null tells the loading screen there is no opponent picture.
				mLoadingScreen.setOpposingPlayerPicture(bm);
				
			}else{
				mLoadingScreen.setOpposingPlayerPicture(null);
			}
			
			// The bot takes its kill times from the current level and the opponent; opp is null in
			// single player or without the server, and a bot is generated then.
			mBot = new Bot(mGameMap.getLevel().mFastKillTime, mGameMap.getLevel().mSlowKillTime, mPlayer, opp, mIsSinglePlayer);
			return "COMPLETE!";
		}
		
		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			mGameState = Globals.STATE_COUNTDOWN;
			roundStartupProcedure();
		}
	}
	/*
	 * END THREAD
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can only be started once, so a surface that is created again gets a new one.
		if(mGameThread.getState() != Thread.State.NEW) mGameThread = new GameThread(getHolder(), this);
		// mRunning must be set before start so the first frame reposts itself.
		mGameThread.setRunning(true);
		try{
			mGameThread.start();
		}
		catch(IllegalThreadStateException e){
			Log.e("GAME VIEW", "SURFACE CREATED, IllegalThreadStateException");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mGameThread.setRunning(false);
		// Clearing mRunning stops further reposts after the current frame. The map stays for the
		// surface to come back to.
		
	}
	
}
