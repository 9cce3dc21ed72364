/*
 * Shows a full-screen WebView loading the URL from the urls extra; the starting intent must carry
 * that extra.
 */
package com.yash.livetvch;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView wv = new WebView(this);
		setContentView(wv);
		wv.loadUrl(getIntent().getExtras().getString("urls"));
	}
}
