/*
 * Shows a static information screen: an HTML text built from string resources and literal change
 * notes, plus three buttons. Every click goes through the one onClick, which closes the screen,
 * opens the store listing, or opens a confirmation dialog that can launch an external web page.
 * Each dialog button ends by cancelling the dialog, so nothing is kept once it closes.
 */
package com.lanrero.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrero.snipelite.Globals;
import com.lanrero.snipelite.R;

public class AboutActivity extends Activity implements View.OnClickListener{
    private Globals mG = new Globals();
    private TextView mList;
    private Button mClose;
    private Button mRate;
    private Button mLikeUs;
    private Bitmap mEneryBanner;
    private Bitmap mLanreroBanner;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about); 
			
		mList = (TextView)this.findViewById(R.id.list);
		// LinkMovementMethod makes anchor tags in the rendered HTML respond to taps; without it,
		// links would be drawn but would not open.
		mList.setMovementMethod(LinkMovementMethod.getInstance());
		mList.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_BODY));
		mClose = (Button)findViewById(R.id.about_close);
		mClose.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE));
		mClose.setOnClickListener(this);
		mRate = (Button)findViewById(R.id.rate_snipe);
		mRate.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE));
		mRate.setOnClickListener(this);
		mLikeUs = (Button)findViewById(R.id.like_contest);
		mLikeUs.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Globals.GAME_FONT_TITLE));
		mLikeUs.setOnClickListener(this);
		
		// Headings and breaks are HTML tags, so this only renders as intended after Html.fromHtml
		// below; resource strings are inserted as they are and may carry their own markup.
		String html = getString(R.string.got_an_idea)
						+"<br />"
						+"<h1>"+ "Changes v2.0" + "</h1>"
						+"-New Game Mode (BETA): Shoot Off! A Target Shooting Game - Email us your thoughts!<br />"
						+"-Bug Fixes<br />"
						+"-Updated Multiplayer Versus mode with more random player matching.<br />"
						+"-FIXED: White screen of death.<br />"
						+"<h1>"+ getString(R.string.about_snipe_title) + "</h1>"
						+getString(R.string.about_snipe) + " <br />"
						+"<h1>"+ getString(R.string.account_info_title) + "</h1>"
						+getString(R.string.account_info) + " <br />"
						+"<h1>"+ getString(R.string.credits_title) + "</h1>"
						+getString(R.string.credits) + " <br />";
		
	    mList.setText(Html.fromHtml(html));
	}
	
	@Override
	public void onClick(View v){
		// These are independent ifs matched by view identity; only one view is clicked at a time,
		// so at most one branch runs.
		if(mClose.equals(v)){
			this.finish();
		}
		if(mRate.equals(v)){		
			// ACTION_VIEW on an http URI lets the system pick a handler such as the store app or a
			// browser; startActivity throws ActivityNotFoundException if none exists.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://market.android.com/details?id=com.lanrero.snipelite"));
			startActivity(marketIntent);
		}
		if(mLikeUs.equals(v)){
			openFacebookPrompt();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Returning true marks every touch that reaches the activity as consumed.
		return true;
	}
	
	private void openFacebookPrompt(){
		final Dialog dialog = new Dialog(this);
		 dialog.setContentView(R.layout.facebook_menu);
		 dialog.setTitle(getString(R.string.facebook_title));
		 // Not cancelable, so the back key does not close it; only the two buttons below do.
		 dialog.setCancelable(false);
		 
		 Button button = (Button) dialog.findViewById(R.id.facebook_yes);
		 button.setOnClickListener(new View.OnClickListener() {
		  	         public void onClick(View v) {
		  	        	 
		  	        	Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
		  	        			Uri.parse("http://m.facebook.com/pages/ExampleStudio/100000000000000"));
		  	        	startActivity(facebookIntent);
		  	        	// The dialog is cancelled after the page is started, so it is gone when
		  	        	// the user comes back.
		  	        	dialog.cancel();
		  	          }
		  	      });
		 Button buttonNo = (Button) dialog.findViewById(R.id.facebook_no);
		 buttonNo.setOnClickListener(new View.OnClickListener() {
		  	         public void onClick(View v) {
		  	          dialog.cancel();
		  	       }
		  	      });
		  	     
		  	      dialog.show();
		  	   }

}
