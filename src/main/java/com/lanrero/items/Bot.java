package com.lanrero.items;

import com.lanrero.snipelite.Globals;

import java.util.Date;
import java.util.Random;

/**
 * 
 * Bot runs a timer to decide when the Bot Player takes its shot
 * In Single Player situations, a random Bot is generated, in Multiplayer, the opposing player is used unless there is none
 *
 * generateKillTime() picks a random delay from the fast and slow kill times, adjusted by the bot's accuracy and rank
 * start() adds the current time to that delay to set the actual KillTime
 * 
 * queueAdditionalShot() and playerRevealedSelf() reschedule the KillTime for further shots
 */
public class Bot {

	private int mSlowKillTime;
	private Player mBot;
	private boolean mHasFiredShot;
	private int mFastKillTime;
	private long mKillTime;
	private Globals mG = new Globals();
	
	/**
	 * When isSinglePlayer is true a new bot at the player's rank is always generated. Otherwise
	 * opponent is used, falling back to a generated bot when it is null.
	 */
	public Bot(int fast, int slow, Player player, Player opponent, boolean isSinglePlayer){
		mFastKillTime = fast;
		mSlowKillTime = slow;
		if (isSinglePlayer) 
			mBot = generateNewBot(player.mRank);
		else
			if (opponent == null)
				mBot = generateNewBot(player.mRank);
			else
				mBot = opponent;
	}
	
	/**
	 * This sets only a relative delay in ms. start must be called afterwards to turn it into an
	 * absolute time.
	 */
	public void generateKillTime(int penalty){
		Random r = new Random();
		// Needs slow greater than fast, or nextInt throws. With fast=1000 and slow=3000 the base
		// delay is 1000 to 2999 ms.
		int delay = r.nextInt(mSlowKillTime-mFastKillTime) + mFastKillTime;
		/**
		 * accuracy adds time, unless it could not be calculated
		 */
		int aim = mG.calcAccuracy(mBot);
		if (aim != -1)
			delay += aim * 10;
		/**
		 * higher rank, less time
		 */
		delay -= 10 * mBot.mRank;
		/**
		 * a penalty of -1 halves the time, any other penalty is added to it
		 */
		if (penalty == -1)
			mKillTime = delay / 2;
		else
			mKillTime = delay + penalty;	
	}
	
	public boolean hasSuppressor(){
		return (mBot.mHasSuppressor == 1);
	}
	/**
	 * Adds the current time to the delay from generateKillTime. Calling it twice without
	 * regenerating pushes the shot further out.
	 */
	public void start(){
		// get date!
		Date d = new Date();
		// generate kill time!
		mKillTime += d.getTime();
		mHasFiredShot = false;
	}
	public void queueAdditionalShot(){
		// get date!
		Date d = new Date();
		/**
		 * AI waits 2 to 4 seconds to take an additional shot
		 */
		mKillTime = 2000 + new Random().nextInt(2000) + d.getTime();
		// reset to false so they can shoot again!
		mHasFiredShot = false;
	}
	/**
	 * A shot that is not yet due keeps its time. A due shot is pushed to 0.5 to 1.5 s from now.
	 */
	public void playerRevealedSelf() {
		Date d = new Date();
		// only delay a shot that is already due
		if (d.getTime() >= mKillTime){
			/**
			 * add 0.5 to 1.5 seconds
			 */
			Random r = new Random();
			mKillTime = d.getTime() + 500 + r.nextInt(1000);
		}
	}
	public int status(){
		/**
		 *  Status returns -1 once the shot has been fired,
		 *  0 until shot time is reached,
		 *  and 1, 2 or 3 for the shot taken once shot time is reached 
		 */
		if (mHasFiredShot) return -1;
		// get date!
		Date d = new Date();
		// figure out if time has elapsed
		if (d.getTime() >= mKillTime){
			mHasFiredShot = true;
			// add random hit chances
			int head = 4;
			int body = 2;
			// the higher your bot's rank, the tougher it is
			if (mBot.mRank >= 8){
				head = 1;
				body = 1;
			} else if (mBot.mRank >= 5){
				head = 2;
				body = 2;
			} else if (mBot.mRank >= 2){
				head = 3;
			}
			Random r = new Random();
			// The body roll comes first. With body=2 half of all shots are body shots, and at rank
			// 8 or above (body=1) every shot is.
			if (r.nextInt(body) == 0) return 1;	// body shot
			if (r.nextInt(head) == 0) return 2;	// headshot!
			return 3;
		
		}else
			return 0;
	}
	public Player getBot(){
		return mBot;
	}
	private Player generateNewBot(int rank){
		Player p = new Player();
		Random r = new Random();
		p.mName = "Snipe Bot";
		p.mRank = rank;
		// Each skill level is -1, 0 or 1.
		p.mAssualtLevel = r.nextInt(3) - 1;
		p.mBreathingLevel = r.nextInt(3) - 1;
		p.mDiversionLevel = r.nextInt(3) - 1;
		p.mScoutingLevel = r.nextInt(3) - 1;
		p.mTacticsLevel = r.nextInt(3) - 1;
		p.mHasBipod = r.nextInt(2);
		if (rank <= 4) p.mHasHelmet = r.nextInt(2);
		p.mHasHighCapMags = r.nextInt(2);
		p.mHasNightVision = r.nextInt(2);
		p.mHasRecoilPad = r.nextInt(2);
		p.mHasSuppressor = r.nextInt(2);
		// Targets hit range from 1 to (rank+1)*100. Rank 2 gives 1 to 300, and shots fired are
		// always above targets hit.
		p.mTargetsHit = r.nextInt((p.mRank+1)*100) + 1;
		// Kills are 75% of hits and headshots 70% of kills, both truncated. 100 hits gives 75
		// kills and 52 headshots.
		p.mKills = (int) (p.mTargetsHit * 0.75);
		p.mHeadShots = (int) (p.mKills * 0.7);
		p.mShotsFired = p.mTargetsHit + r.nextInt((p.mRank+1)*100) + 1;
		p.mCurrentRifle = r.nextInt(2);
		
		return p;
	}
}
