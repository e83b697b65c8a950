/*
 * Renders a sniper scope view over a large map image and decides whether a shot hits an enemy.
 * setScopeView takes the aim position, advances the hide slide, applies any pending zoom and crops
 * the matching square of the map into the inner scope image. drawScope then stretches that crop
 * into the on-screen scope rectangle, places the first showing enemy inside it, and overlays the
 * clarity tint, frame and optional wind sights. drawNest stores the enemy rectangle and distance
 * scale, which calculateShot later tests against the fire point. Hiding state, zoom level and view
 * size all live in the Scope object.
 */
package com.lanrero.layout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrero.items.Level;
import com.lanrero.items.Player;
import com.lanrero.items.Scope;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;
import com.lanrero.util.SoundsToPlay;

import java.util.List;
import java.util.Vector;

public class ScopeMapper 
{

	private int mMapX;
	private int mMapY;
	
	private int mEnemyX;
	private int mEnemyY;
	
	private Bitmap mScopeFrameImage;
	private Bitmap mInnerScopeImage;
	private Bitmap mEnemySniper;
	private Bitmap mMuzzleFlash;
	private Bitmap mWindSights;

	private Scope mScope;
	private Globals mG = new Globals( );

	private RectF mScopeZoomController = new RectF( );
	private RectF mEnemy = new RectF( );
	
	private float mScreenDensity;
	private int mScreenWidth;
	private int mScreenHeight;

	private SoundsToPlay mSoundsToPlay = new SoundsToPlay( );
	
	private boolean mScheduleZoom = false;

	private double mNestDistanceScale;
	
	private int mXMapOffset;
	private int mYMapOffset;
	
	private Bitmap mTargetBuilding;
	
	private int mTargetBuildingScale;
	
	/**
	 * Frames of muzzle flash still to draw; -1 means none is queued.
	 */
	private int mQueueMuzzleFlash = -1;
	
	public ScopeMapper( Resources resources, int screenWidth, int screenHeight, int targetResource, float density, Player player, int xOffset, int yOffset, Level level )
	{
		mScreenDensity = density;
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		
		mXMapOffset = xOffset;
		mYMapOffset = yOffset;
		
		mScope = new Scope( player.mCurrentScope );
		
		mScopeFrameImage = BitmapFactory.decodeResource( resources, mScope.mFrameResource );
		mEnemySniper = BitmapFactory.decodeResource( resources, level.mEnemySniperDrawable );
		// Blank placeholder shown until setScopeView first crops the map.
		mInnerScopeImage = Bitmap.createBitmap( mScope.mViewSize*3, mScope.mViewSize*3, Bitmap.Config.RGB_565 );
		
		mMuzzleFlash = BitmapFactory.decodeResource( resources, R.drawable.muzzle_flash );
		
		// Without wind the sights stay null, and drawScope checks for null before drawing them.
		if( level.mHasWind )
			mWindSights = BitmapFactory.decodeResource( resources, R.drawable.wind_sights );
		else
			mWindSights = null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// If decoding runs out of memory, the map is decoded again at sample sizes 2 and 3.
		// mTargetBuildingScale records the sample size in use so that crop coordinates can be
		// divided by it. If all three attempts fail, mTargetBuilding stays null and the scope keeps
		// its blank placeholder.
		for( int i = 1; i < 4; i++ )
		{
			options.inSampleSize = i;
			mTargetBuildingScale = i;
			
			try
			{
				mTargetBuilding = BitmapFactory.decodeResource( resources, targetResource, options );
				break;
			}
			catch( OutOfMemoryError oom )
			{
				// retry with a larger sample size
			}
		}
	}
	
	public Vector<Integer> getSounds( )
	{
		// Hands over the queued sound ids and empties the queue, so each sound is returned only
		// once.
		return mSoundsToPlay.getAllThenClear( );
	}
	
	public void drawScope( Canvas canvas, List<SnipeNest> nests, int offsetX, int offsetY )
	{
		// Half the scope's on-screen side, in pixels. For example, a view size of 100 at density 2
		// gives 100.
		float scopeSizeHalf = ( ( mScope.mViewSize / 2) * mScreenDensity);
		
		// update & paint the inner scope view that is limited by the scope size
		mScopeZoomController.left = (mScreenWidth/2) - scopeSizeHalf;
		// The scope centre sits at the frame's fire point, fireY dp below the top of the frame. It
		// slides down by the hide counter as the scope hides.
		mScopeZoomController.top = (mScope.mHideCounter * mScreenDensity) + ((mScreenHeight - (mScope.mFrameHeight * mScreenDensity)) + ((mScope.mFireY*mScreenDensity) - scopeSizeHalf));
		
		mScopeZoomController.right = (mScreenWidth/2) + scopeSizeHalf;
		mScopeZoomController.bottom = (mScope.mHideCounter * mScreenDensity) + ((mScreenHeight - (mScope.mFrameHeight * mScreenDensity)) + ((mScope.mFireY*mScreenDensity) + scopeSizeHalf));
		
		// The crop is stretched to fill the rectangle, whatever its own pixel size.
		canvas.drawBitmap( mInnerScopeImage, null, mScopeZoomController, null );
		
		// Only the first nest in TARGET_STATE_SHOWING is drawn, so at most one enemy appears per frame.
		for( int i=0; i<nests.size(); i++ )
		{
			if( nests.get( i ).mState == Globals.TARGET_STATE_SHOWING )
			{
				drawNest( canvas, nests.get( i ), scopeSizeHalf, offsetX, offsetY );
			break;
			}
		}
		
		// cover the scope area with the scope's clarity paint
		canvas.drawRect( mScopeZoomController, mScope.mClarity );
	
		// Drawn after the enemy and the tint so the frame covers both. It is shifted left by fireX
		// so the fire point lines up with the screen centre.
		canvas.drawBitmap( mScopeFrameImage, (mScreenWidth / 2) - (mScope.mFireX * mScreenDensity), mScope.mHideCounter * mScreenDensity + (mScreenHeight - (mScope.mFrameHeight * mScreenDensity)), null );
		
		if( mWindSights != null )
		{
			canvas.drawBitmap( mWindSights, 
					   (mScreenWidth / 2) - (mWindSights.getWidth( ) / 2), 
					   mScope.mHideCounter * mScreenDensity + ( mScreenHeight - (mScope.mFrameHeight * mScreenDensity)) +
					   ((mScope.mFireY * mScreenDensity) - (mWindSights.getHeight( ) / 2)),
					   null );
		}
	}
	
	
	public void queueMuzzleFlash( )
	{
		// The counter goes 2, 1, 0 and then -1, so the flash appears on three frames in which a
		// nest is drawn.
		mQueueMuzzleFlash = 2;
	}
	
	private void drawNest( Canvas canvas, SnipeNest nest, float scopeSizeHalf, int offsetX, int offsetY )
	{
		// The enemy is placed relative to the scope centre. The aim offset is subtracted from the
		// nest's position, and the sum is scaled for the zoom level.
		nest.runAlpha( );
		
		mEnemy.left = (mScopeZoomController.left + scopeSizeHalf) + scopeZoomAdjust( -mEnemyX, (nest.mTopX * mScreenDensity) );
		mEnemy.top = (mScopeZoomController.top + scopeSizeHalf) + scopeZoomAdjust( -mEnemyY, (nest.mTopY * mScreenDensity) );
		
		// The enemy's size scales with both the zoom level and the nest's distance factor.
		mEnemy.right = (float)(mEnemy.left + (zoomAdjust(mEnemySniper.getWidth( )) * nest.mDistance));
		mEnemy.bottom = (float)(mEnemy.top + (zoomAdjust(mEnemySniper.getHeight( )) * nest.mDistance));
		
		// Kept for calculateShot, which reads it after this call returns.
		mNestDistanceScale = nest.mDistance;
		
		// The enemy is drawn only when it lies wholly inside the scope rectangle and the scope is
		// up. A partly visible enemy is not drawn at all.
		if( mEnemy.left >= mScopeZoomController.left
			&& mEnemy.bottom <= mScopeZoomController.bottom 
			&& mEnemy.right <= mScopeZoomController.right
			&& mEnemy.top >= mScopeZoomController.top
			&& !mScope.mIsHiding )
		{
			Paint paint = new Paint( );
			paint.setAlpha( nest.getAlpha( ) );
			canvas.drawBitmap( mEnemySniper, null, mEnemy, paint);
			
			if( mQueueMuzzleFlash > -1 )
			{
				// The flash is drawn on a copy, so the rectangle that calculateShot tests keeps its
				// size.
				RectF muzzle = new RectF( mEnemy );
				muzzle.top += 5 * mScreenDensity;
				muzzle.left -= 5 * mScreenDensity;
				muzzle.right += 5 * mScreenDensity;
				muzzle.bottom += 5 * mScreenDensity;
				
				canvas.drawBitmap( mMuzzleFlash, null, muzzle, null );
				
				mQueueMuzzleFlash--;
			}
		}
		else if( mQueueMuzzleFlash > -1 )
		{
			// When the enemy is not drawn in the scope, the flash is shown as a 10 dp square
			// outside the scope view. Its position is half the nest's scaled position plus the map
			// offsets.
			RectF muzzle = new RectF( );
			muzzle.left = mXMapOffset+offsetX + ((nest.mTopX * mScreenDensity) / 2);
			muzzle.top = mYMapOffset+offsetY + ((nest.mTopY * mScreenDensity) / 2);
			muzzle.right = muzzle.left + (10 * mScreenDensity);
			muzzle.bottom = muzzle.top + (10 * mScreenDensity);
					
			canvas.drawBitmap( mMuzzleFlash, null, muzzle, null );
			
			mQueueMuzzleFlash--;
		}
	}
	
	private void queueBloodSplatter( )
	{
	}
	
	public int calculateShot( int windAmount )
	{
		// The fire point is the screen centre pushed sideways by the wind, at the frame's fire
		// height, with no hide offset.
		int x = ( mScreenWidth/2 ) + windAmount;
		int y = (int)((mScreenHeight - (mScope.mFrameHeight * mScreenDensity)) + (mScope.mFireY*mScreenDensity));
		
		// Result codes: 0 is a miss, 1 a hit in the upper band and 2 any other hit inside the
		// rectangle. The codes become 3 and 4 for those same hits when the distance scale is at
		// most DISTANCE_SHOT.
		int ret = 0;
		
		// mEnemy holds the rectangle from the last drawNest call, even a call in which the enemy
		// was not drawn.
		if( mEnemy.right >= x )
		{
			// The upper band is the top 34% of the unzoomed sprite height times the distance
			// scale. Example: with sprite height 100, scale 1 and a rectangle from 400 to 500, the
			// cutoff is 434, so y = 420 returns 1 and y = 450 returns 2.
			if( ( (mEnemy.bottom - (mEnemySniper.getHeight( ) * .66) * mNestDistanceScale ) >= y )
					&& mEnemy.left <= x
					&& mEnemy.top <= y	
					&& !mScope.mIsHiding )
			{
				queueBloodSplatter( );
				
				ret = 1;
				
				if( mNestDistanceScale <= Globals.DISTANCE_SHOT )
					ret = 3;
			}
			else if( 
					 mEnemy.bottom >= y
					 && mEnemy.left <= x
					 && mEnemy.top <= y	
					 && !mScope.mIsHiding )
			{
				queueBloodSplatter( );
				
				ret = 2;
				
				if( mNestDistanceScale <= Globals.DISTANCE_SHOT )
					ret = 4;
			}
		}
			
		return ret;
	}
	
	public void nextZoom( )
	{
		// The zoom change is deferred. setScopeView applies it only after computing that call's
		// crop size, so the new zoom is first cropped on the call after.
		mScheduleZoom = true;
	}
	
	private float scopeZoomAdjust( float value, float offset )
	{
		// ZOOM_LEVEL_3 and ZOOM_LEVEL_2 leave values unscaled, ZOOM_LEVEL_1 scales by 0.66 and
		// ZOOM_LEVEL_0 by 0.5. Any other level returns the value alone, and drops the offset.
		if( mScope.mCurrentZoomLevel == Globals.ZOOM_LEVEL_0 )
			return (float)((value * .5) + (offset * .5));
		else if( mScope.mCurrentZoomLevel == Globals.ZOOM_LEVEL_1 )
			return (float)((value * .66) + (offset * .66));
		else if( mScope.mCurrentZoomLevel == Globals.ZOOM_LEVEL_2 )
			return value + offset;
		else if( mScope.mCurrentZoomLevel == Globals.ZOOM_LEVEL_3 )
			return value + offset;
		
		return value;
	}
	
	private float zoomAdjust( float value )
	{
		// Uses the same factors as scopeZoomAdjust; an unknown level leaves the value unscaled.
		if( mScope.mCurrentZoomLevel == Globals.ZOOM_LEVEL_0 )
			return (float)(value * .5);
		else if( mScope.mCurrentZoomLevel == Globals.ZOOM_LEVEL_1 )
			return (float)(value * .66);
		else if( mScope.mCurrentZoomLevel == Globals.ZOOM_LEVEL_2 )
			return value;
		else if( mScope.mCurrentZoomLevel == Globals.ZOOM_LEVEL_3 )
			return value;
		
		return value;
	}

	public void setScopeView( int x, int y, int zoomScale )
	{
		// Side of the map square to crop, divided by the decode sample size. Example: view size
		// 100, density 1.5, zoom level 2 and sample size 1 give 300 pixels.
		int cropSize = (int)((mScope.mViewSize * mScreenDensity * mScope.mCurrentZoomLevel) / mTargetBuildingScale);
		
		// While hiding, the counter grows by a quarter of the frame height per call until it
		// reaches the frame height; showing resets it at once. Example: a frame height of 200
		// takes four calls, going 50, 100, 150, 200.
		if( mScope.mIsHiding && mScope.mHideCounter < mScope.mFrameHeight )
			mScope.mHideCounter += ( mScope.mFrameHeight / 4 );
		if( !mScope.mIsHiding )
			mScope.mHideCounter = 0;
		
		mEnemyX = ((x * zoomScale) ); 
		// The y coordinate adds the distance from mid-screen to the fire point, hide slide
		// included, so the aim follows the scope centre.
		mEnemyY = (int)((y + (( ( mScreenHeight / 2) - (mScope.mFrameHeight * mScreenDensity) + (mScope.mFireY * mScreenDensity) + (mScope.mHideCounter * mScreenDensity ) ) )) * zoomScale);
		
		
		// Map coordinates use the same aim but are divided by the decode sample size, so they
		// index the smaller decoded bitmap.
		mMapX = (int)( ((float)zoomScale / mTargetBuildingScale) * x );
		mMapY = (int)((y + (( ( mScreenHeight / 2) - (mScope.mFrameHeight * mScreenDensity) + (mScope.mFireY * mScreenDensity) + (mScope.mHideCounter * mScreenDensity ) ) )) * ((float)zoomScale / mTargetBuildingScale));
		
		if( mScheduleZoom )
		{
			mScope.nextZoom( );
			mScheduleZoom = false;
		}
		
		// No new crop is made while hiding or when the map failed to load, so the last image
		// remains in the scope.
		if( !mScope.mIsHiding && mTargetBuilding != null )
		{
			try
			{
				// The crop is centred on the aim point. A square that reaches past the map edge
				// throws.
				mInnerScopeImage = Bitmap.createBitmap( mTargetBuilding, mMapX - (cropSize/2), mMapY - (cropSize/2), cropSize, cropSize );
				
			} 
			catch (IllegalArgumentException e)
			{
				// the scope area lies outside the map image
				mInnerScopeImage = Bitmap.createBitmap( 1, 1, Bitmap.Config.RGB_565 );
			} 
			catch(OutOfMemoryError oom)
			{
				// keep the previous scope image
			}
		}
	}
	
	public boolean canZoom( )
	{
		return mScope.mIsZoomable;
	}
	
	public boolean isHiding( )
	{
		return mScope.mIsHiding;
	}
	
	public void hide( )
	{
		// Only sets the flag. The slide out happens over later setScopeView calls.
		mScope.mIsHiding = true;
	}
	
	public void show( )
	{
		// Showing makes the next setScopeView call reset the hide counter to 0.
		mScope.mIsHiding = false;
	}
}
