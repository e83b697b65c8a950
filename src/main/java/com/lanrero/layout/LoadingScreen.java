/*
 * Draws the black pre-match screens of a two-player round: a pulsing logo while players load, a
 * countdown with both profile pictures and names, a per-round win or loss summary with bonus
 * lines, and a final game result. The three match screens first call drawPlayers to repaint the
 * background and pictures, then add their own text on top. One Paint is shared by every draw call,
 * so any color, alpha, text size or alignment left by one call carries into the next.
 */
package com.lanrero.layout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanrero.items.Player;
import com.lanrero.items.Rifle;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class LoadingScreen 
{

	private Paint mPaint = new Paint( );

	private Bitmap mLoadingImage;
	private Bitmap mPlayerPic;
	private Bitmap mOpposingPic;

	/**
	 * Logo alpha for the next draw call. It climbs by 2 per frame from 0 and wraps back to 0 once
	 * it passes 255.
	 */
	private int mLoadingImageAlpha = 0;

	private float mScreenDensity;
	private int mScreenWidth;
	private int mScreenHeight;

	private String mLoadingText = "LOADING PLAYERS";
	
	private Globals mG = new Globals( );
	
	public LoadingScreen( Resources resources, int screenWidth, int screenHeight, float density, Typeface gameFont )
	{
		mScreenDensity = density;
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;

		mLoadingImage = BitmapFactory.decodeResource( resources, R.drawable.logo_lite );
		mPlayerPic = BitmapFactory.decodeResource( resources, R.drawable.default_profile_picture );
		// Both pictures start as the same default bitmap until a setter replaces one of them.
		mOpposingPic = mPlayerPic;
		
		mPaint.setTypeface( gameFont );
		mPaint.setTextSize( 20 * mScreenDensity );
		mPaint.setAntiAlias( true );
	}

	public void setCurrentPlayerPicture( Bitmap bmp )
	{
		// A null picture is ignored, so the previous one stays in use (the default if none was
		// set).
		if( bmp == null )
			return;

		mPlayerPic = bmp;
	}

	public void setOpposingPlayerPicture( Bitmap bmp )
	{
		if( bmp == null )
			return;
		
		mOpposingPic = bmp;
	}
	
	public void draw( Canvas canvas )
	{
		// paint background
		mPaint.setColor( Color.BLACK );
		canvas.drawRect( 0, 0, mScreenWidth, mScreenHeight, mPaint );


		// draw loading animation
		mPaint.setAlpha( mLoadingImageAlpha );
		// The logo is drawn centered with the current fade alpha. That alpha is set after the
		// black color because setting a color also replaces the paint's alpha.
		canvas.drawBitmap( mLoadingImage,
				mScreenWidth/2 - mLoadingImage.getWidth( )/2,
				mScreenHeight/2 - mLoadingImage.getHeight( )/2,
				mPaint );

		// Restores full opacity so the caption is not faded along with the logo.
		mPaint.setAlpha( 255 );
		mPaint.setTextAlign( Paint.Align.CENTER );
		mPaint.setColor( Color.WHITE );
		// The caption baseline sits 20 dp below the logo's bottom edge.
		canvas.drawText( mLoadingText,
				mScreenWidth/2,
				(mScreenHeight/2) + (( mLoadingImage.getHeight( )/2 ) + (20 * mScreenDensity)),
				mPaint );// draw loading screen

		// Example: at 254 the next value is 256, which exceeds 255 and resets to 0. The logo fades
		// in over about 128 frames and then snaps back to invisible.
		mLoadingImageAlpha += 2;
		if( mLoadingImageAlpha > 255 )
			mLoadingImageAlpha = 0;

	}

	
	public void drawCountdown( Canvas canvas, int amount, Player myPlayer, Player theirPlayer )
	{
		
		// Drawing the names leaves the paint white. A count above 10 keeps that white, because
		// none of the branches below match it.
		drawPlayers(canvas, myPlayer, theirPlayer, true);
		
		mPaint.setTextAlign( Paint.Align.CENTER );
		mPaint.setTextSize( 20 * mScreenDensity );
		
		canvas.drawText("STARTING ROUND IN", 
				mScreenWidth/ 2,
				20 * mScreenDensity,
				mPaint );
		
		mPaint.setTextSize( 100 * mScreenDensity );
		
		// Zero or negative counts show as a green 0. Counts 1 to 5 use a bright red and 6 to 10 a
		// darker red; for example, 7 is drawn in rgb(178, 34, 34).
		if( amount <= 0 )
		{
			mPaint.setColor( Color.GREEN );
			amount = 0;
		}
		else if( amount <= 5 )
			mPaint.setColor( Color.rgb(255, 48, 48) );
		else if( amount <= 10 )
			mPaint.setColor( Color.rgb(178, 34, 34) );
		
		canvas.drawText( "" + amount,
				mScreenWidth / 2,
				mScreenHeight / 2,
				mPaint);
	}
	
	public void drawWinLose( Canvas canvas, Player thisPlayer, Player theirPlayer, int gameState, int countDown, int earnings, boolean headShotBonus, boolean longShotBonus, boolean allTargetsBonus )
	{
		// The pictures are drawn without names, then dimmed by a black overlay at alpha 100 of
		// 255.
		drawPlayers(canvas, thisPlayer, theirPlayer, false);
		
		// setAlpha must follow setColor, since setColor would otherwise restore full opacity.
		mPaint.setColor( Color.BLACK );
		mPaint.setAlpha( 100 );
		canvas.drawRect( 0, 0, mScreenWidth, mScreenHeight, mPaint );
		
		// Setting white also resets the alpha to opaque for all the text that follows.
		mPaint.setColor( Color.WHITE );
		mPaint.setTextAlign( Paint.Align.CENTER );
		
		mPaint.setTextSize( 20 * mScreenDensity );
		canvas.drawText("PLEASE WAIT " + countDown, 
				mScreenWidth/ 2,
				20 * mScreenDensity,
				mPaint );
		
		mPaint.setTextSize( 50 * mScreenDensity );
		String text = "ROUND WON";
		mPaint.setColor( Color.GREEN );
		
		// STATE_LOSE means the round was lost. Any other state shows "ROUND WON" and the
		// earnings.
		if( gameState == Globals.STATE_LOSE )
		{
			text = "ROUND LOST";
			mPaint.setColor( Color.RED );
		}
		
		canvas.drawText( text,
				mScreenWidth/2, 
				(mScreenHeight /2) + (20 * mScreenDensity),
				mPaint );
		mPaint.setColor( Color.WHITE );
		mPaint.setTextSize( 25 * mScreenDensity );
		// Base earnings appear only when the round was not lost, 30 dp below the headline.
		if( gameState != Globals.STATE_LOSE )
			canvas.drawText( "+$" +earnings,
					mScreenWidth/2,
					(mScreenHeight /2) + (50 * mScreenDensity),
					mPaint );
		
		
		// Each bonus is a quarter of earnings with the fraction dropped, so earnings of 150 show
		// +$37. A bonus line is drawn whenever its flag is set, whatever the game state.
		if( headShotBonus )
			canvas.drawText( "HEADSHOT +$" +(int)(earnings * .25),
					mScreenWidth/2,
					(mScreenHeight /2) + (70 * mScreenDensity),
					mPaint );
		if( allTargetsBonus )
			canvas.drawText( "ALL TARGETS +$" +(int)(earnings * .25),
					mScreenWidth/2,
					(mScreenHeight /2) + (90 * mScreenDensity),
					mPaint );
		// This line sits below the all-targets line, so the two don't overlap when both bonuses
		// are set.
		if( longShotBonus )
			canvas.drawText( "DISTANCE SHOT +$" +(int)(earnings * .25),
					mScreenWidth/2,
					(mScreenHeight /2) + (110 * mScreenDensity),
					mPaint );
	}
	
	
	public void drawGameOver( Canvas canvas, Player thisPlayer, Player theirPlayer, int earnings, int won, boolean promoted )
	{
		
		// Same dimmed backdrop as the round summary: pictures without names under a translucent
		// black layer.
		drawPlayers(canvas, thisPlayer, theirPlayer, false);
		
		mPaint.setColor( Color.BLACK );
		mPaint.setAlpha( 100 );
		canvas.drawRect( 0, 0, mScreenWidth, mScreenHeight, mPaint );
		
		
		
		mPaint.setColor( Color.WHITE );
		mPaint.setTextAlign( Paint.Align.CENTER );
		
		mPaint.setTextSize( 20 * mScreenDensity );
		String rounds = "YOU WON " +won+ " OUT OF 3 ROUNDS";
		
		canvas.drawText(rounds, 
				mScreenWidth/ 2,
				20 * mScreenDensity,
				mPaint );
		
		rounds = "YOU EARNED $" +earnings;
		// Only exactly zero swaps in the text message. Any other amount, negative included, uses
		// the dollar form.
		if( earnings == 0 )
			rounds = "NO CASH EARNED";
		
		canvas.drawText(rounds, 
				mScreenWidth/ 2,
				50 * mScreenDensity,
				mPaint );
		
		mPaint.setTextSize( 50 * mScreenDensity );
		String text = "GAME WON";
		mPaint.setColor( Color.GREEN );
		
		// Two or three rounds won out of three count as a game win; 0 or 1 is a loss.
		if( won < 2 )
		{
			text = "GAME LOST";
			mPaint.setColor( Color.RED );
		}
		
		canvas.drawText( text,
				mScreenWidth/2, 
				(mScreenHeight /2) + (20 * mScreenDensity),
				mPaint );
		
		if( promoted )
		{
			mPaint.setColor( Color.WHITE );
			mPaint.setTextSize( 15 * mScreenDensity );
			// This reads thisPlayer's rank, so thisPlayer must already hold the new rank when promoted
			// is true.
			canvas.drawText( "YOU HAVE ADVANCED TO " + mG.translateRank(thisPlayer.mRank),
					mScreenWidth / 2, 
					(mScreenHeight /2) + (60 * mScreenDensity),
					mPaint );
		}
		
	}
	
	
	
	/**
	 * Repaints the whole screen and places the two pictures in the top corners, 20 dp in from the
	 * edges. It then blacks out the bottom 30% of the screen as a band for text.
	 */
	private void drawPlayers( Canvas canvas, Player thisPlayer, Player theirPlayer, boolean drawName )
	{
		// paint background
		mPaint.setColor( Color.BLACK );
		// Full alpha here also makes the pictures draw opaque, since they are drawn with this same
		// paint.
		mPaint.setAlpha( 255 );
		canvas.drawRect( 0, 0, mScreenWidth, mScreenHeight, mPaint );


		// draw pics
		canvas.drawBitmap( mPlayerPic, 20 * mScreenDensity, 20 * mScreenDensity, mPaint );
		// Subtracting the picture's width right-aligns the opposing picture against the same 20 dp
		// margin.
		canvas.drawBitmap( mOpposingPic, mScreenWidth - ((20 * mScreenDensity) + mOpposingPic.getWidth( )), 20 * mScreenDensity, mPaint );

		mPaint.setColor( Color.BLACK );
		// Example: on an 800-pixel-tall screen the band starts at y = 560 and covers any part of
		// the pictures that reaches that low.
		canvas.drawRect( 0, (float)(mScreenHeight * .7), mScreenWidth, mScreenHeight, mPaint );
		
		if( drawName )
		{
			mPaint.setColor( Color.WHITE );
			mPaint.setTextSize( 25 * mScreenDensity );
			// The text rows sit at 75%, 80%, 87% and 97% of the screen height, all inside the
			// black band.
			canvas.drawText( mG.translateRank( thisPlayer.mRank ) + " " + thisPlayer.mName ,
					mScreenWidth / 2,
					(float)(mScreenHeight * .75),
					mPaint );
			
			
			mPaint.setTextSize( 15 * mScreenDensity );
			canvas.drawText( "  vs.  ",
					mScreenWidth / 2,
					(float)(mScreenHeight * .8),
					mPaint );
			
			mPaint.setTextSize( 25 * mScreenDensity );
			canvas.drawText( mG.translateRank( theirPlayer.mRank ) + " " + theirPlayer.mName ,
					mScreenWidth / 2,
					(float)(mScreenHeight * .87),
					mPaint );
			
			mPaint.setTextSize( 11 * mScreenDensity );
			
			// Only the opponent's rifle and stats are shown. A Rifle is built from
			// theirPlayer.mCurrentRifle on every frame just to read its name.
			Rifle rifle = new Rifle( theirPlayer.mCurrentRifle );
			
			canvas.drawText("RIFLE: " +rifle.mName+ " - KILLS: " +theirPlayer.mKills+ " - HEADSHOTS: " +theirPlayer.mHeadShots+ " - ACCURACY: " +mG.calculateAccuracy(theirPlayer),
					mScreenWidth / 2,
					(float)(mScreenHeight * .97),
					mPaint );
		}
	}

}
