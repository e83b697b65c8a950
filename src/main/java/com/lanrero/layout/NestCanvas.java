package com.lanrero.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.lanrero.snipelite.Globals;

/**
 * Draws a sniper nest with its ceiling band and two slanted side walls, all offset by the given x
 * and y.
 */
public class NestCanvas 
{

	private Paint mPaint = new Paint( );

	private Globals mG = new Globals( );

	
	private Path mRightWall = new Path( );
	private Paint mRightWallPaint = new Paint( );
	
	private Path mLeftWall = new Path( );
	private Paint mLeftWallPaint = new Paint( );


	private float mScreenDensity;
	private int mScreenWidth;
	private int mScreenHeight;

	private int mNestWidth;
	private int mNestHeight;

	
	/**
	 * Constructor
	 * 
	 * @param screenWidth		width of the screen.
	 * @param screenHeight		height of the screen.
	 * @param density			density (screen size info).
	 * @param nestImageWidth	width of the nest image.
	 * @param nestImageHeight	height of the nest image.
	 */
	public NestCanvas( int screenWidth, int screenHeight, float density, int nestImageWidth, int nestImageHeight )
	{


		mScreenDensity = density;
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
		mNestWidth = nestImageWidth;
		mNestHeight = nestImageHeight;
	
		mLeftWallPaint.setStyle( Paint.Style.FILL );
		mLeftWallPaint.setColor( Color.BLACK );
		// The wall gradients span a fixed 140 pixels, not density-scaled. They are anchored to the
		// screen edges rather than to the nest offset, so the shading does not move with x and y.
		mLeftWallPaint.setShader( new LinearGradient( 0, 0, 140, 0, Color.rgb( 84, 84, 84 ), Color.BLACK, Shader.TileMode.CLAMP ) );
		
		mRightWallPaint.setStyle( Paint.Style.FILL );
		mRightWallPaint.setColor( Color.BLACK );
		mRightWallPaint.setShader( new LinearGradient( screenWidth-140, 0, screenWidth, 0, Color.BLACK, Color.rgb( 84, 84, 84 ), Shader.TileMode.CLAMP ) );

	}



	/**
	 * Draws the current nest.
	 * 
	 * @param canvas canvas to draw on.
	 * @param x			the X offset to draw the nest image at.
	 * @param y			the Y offset to draw the nest image at.
	 */
	public void draw( Canvas canvas, int x, int y )
	{
		Paint paint = new Paint( );
		paint.setColor( Color.BLACK );
		canvas.drawRect( 0, 0, mScreenWidth, mScreenHeight, paint );
		
		paint.setColor( Color.rgb( 84, 84, 84 ) );
		
		// The radial gradient is centered at the bottom middle of the nest with a radius of twice
		// the nest width. It shades the ceiling band from near black to grey.
		RadialGradient grad = new RadialGradient( (mNestWidth/2)+ x, mNestHeight+y, (mNestWidth*2), Color.rgb( 10, 10, 10 ), Color.rgb( 84, 84, 84 ), Shader.TileMode.CLAMP );
		paint.setShader( grad );
			
		// The ceiling band covers the top quarter of the nest plus 25 pixels. This matches where
		// the walls begin sloping.
		canvas.drawRect( 0+x, 0+y, mNestWidth+x, ((mNestHeight/4)+25)+y, paint );

		// draw sides
		mLeftWall.reset();
		// Each wall is a quadrilateral. It slopes 25 pixels down over its 140-pixel inner edge,
		// then runs straight to the nest bottom.
		mLeftWall.moveTo( x + 0, y + (mNestHeight/4) );
		mLeftWall.lineTo( x + 140, y + ((mNestHeight/4)+25) );
		mLeftWall.lineTo( x + 140, y + mNestHeight );
		mLeftWall.lineTo( x + 0, y + mNestHeight );
		mLeftWall.close();
		
		mRightWall.reset();
		mRightWall.moveTo( x + mNestWidth, y + (mNestHeight/4) );
		mRightWall.lineTo( x + (mNestWidth - 140), y + ((mNestHeight/4)+25) );
		mRightWall.lineTo( x + (mNestWidth - 140), y + mNestHeight );
		mRightWall.lineTo( x + mNestWidth, y + mNestHeight );
		mRightWall.close();
		
		canvas.drawPath( mLeftWall, mLeftWallPaint );
		canvas.drawPath( mRightWall, mRightWallPaint );
	}

	
}
