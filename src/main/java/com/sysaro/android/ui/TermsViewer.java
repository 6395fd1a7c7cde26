/*
 * Shows the terms page in a WebView on a black background. The cache, including disk files, is
 * cleared first so the page is fetched fresh each time the activity is created.
 */
package com.sysaro.android.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.sysaro.android.R;
import com.sysaro.android.ui.helper.ManagedActivity;

public class TermsViewer extends ManagedActivity {

	private WebView termsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_terms);
		
		this.termsView = (WebView) findViewById(R.id.webView);
		termsView.setBackgroundColor(Color.BLACK);
		termsView.clearCache(true);
		termsView.loadUrl("https://www.messenger.example/term");
		
	}
	
}
