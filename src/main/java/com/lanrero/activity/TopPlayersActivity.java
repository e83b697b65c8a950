/*
 * Shows the top players list by loading a remote web page into a WebView whose navigation goes
 * through an AccessWebViewClient that has this activity as its context.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.webkit.WebView;

import com.lanrero.activity.adapter.AccessWebViewClient;
import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

/**
 * Loads the top players page from the game's web site into a WebView.
 */
public class TopPlayersActivity extends Activity implements SurfaceHolder.Callback {

	private Globals mG = new Globals();
	private WebView mList;
	private AccessWebViewClient mAccessClient;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.top_players);
		mAccessClient = new AccessWebViewClient();
		// The client gets this activity as its context before it is attached to the WebView below.
		mAccessClient.mContext = this;
	    mList = (WebView)findViewById(R.id.list);
	    // JavaScript is enabled before the page loads so scripts on the page can run.
	    mList.getSettings().setJavaScriptEnabled(true); 
	    mList.setWebViewClient(mAccessClient);
	    mList.loadUrl("http://snipe-scores.example/game/showtopplayers/game/snipe");
	}

	/**
	 * Returning true consumes touches that no child view handles.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	//SurfaceHolder.Callback methods; nothing to do here
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
	public void surfaceCreated(SurfaceHolder holder) {}
	public void surfaceDestroyed(SurfaceHolder holder) {}
	
}
