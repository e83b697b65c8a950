package com.lanrero.activity.adapter;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanrero.snipelite.R;

/**
 * Keeps the links of a page inside its WebView, and tells the user through mContext when the
 * page can't be loaded.
 */
public class AccessWebViewClient extends WebViewClient {
	/**
	 * Must be set before the page loads, because the error toast is shown with it.
	 */
	public Context mContext;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in the same view and returning true keeps navigation inside this
		// WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(mContext, R.string.no_internet_found, Toast.LENGTH_LONG).show();
	}
}
