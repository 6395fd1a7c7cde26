/*
 * Runs an OAuth sign-in inside a WebView. onCreate takes the start URL from OAuthProvider for the
 * auth method in the launch intent, or restores the last URL and code after recreation.
 * OAuthWebViewClient receives this activity, and pageLoaded together with authCode decide whether
 * the page or the progress bar shows. The static helpers build the result and cancel intents
 * returned to the caller.
 */
package com.sysaro.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.sysaro.android.R;
import com.sysaro.android.core.alarm.AuthMethod;
import com.sysaro.android.core.alarm.OAuthProvider;
import com.sysaro.android.ui.helper.ManagedActivity;

public class OAuthActivity extends ManagedActivity {
	private WebView webView;
	String authCode;
	boolean pageLoaded;

	/**
	 * Sets pageLoaded to true but does not touch the views; updateProgressVisibility must run
	 * afterwards for the page to appear.
	 */
	static void markPageLoaded(final OAuthActivity activity, final boolean loaded){
		activity.pageLoaded = true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if (this.isFinishing()) return;
		this.setContentView(R.layout.oauth);
		this.webView = (WebView)this.findViewById(R.id.webview);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new OAuthWebViewClient(this));
		final String url;
		// Reset on every create, so the progress bar shows until a load is reported, even when
		// restoring.
		this.pageLoaded = false;
		if (savedInstanceState == null){
			url = OAuthProvider.getInstance().getAuthUrl(parseAuthMethod(this.getIntent()));
			this.authCode = null;
		}else{
			url = savedInstanceState.getString("com.sysaro.android.ui.OAuthActivity.URL");
			this.authCode = savedInstanceState.getString("com.sysaro.android.ui.OAuthActivity.CODE");
		}
		this.webView.loadUrl(url);
		this.updateProgressVisibility();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putString("com.sysaro.android.ui.OAuthActivity.URL", this.webView.getUrl());
		outState.putString("com.sysaro.android.ui.OAuthActivity.CODE", this.authCode);
	}
	
	/**
	 * Show the progress bar until the page is loaded and while a code is present
	 */
	final void updateProgressVisibility(){
		boolean progressMode = true;
		// The page shows only when it is loaded and no code has been received. For example,
		// pageLoaded true with authCode set keeps the web view invisible and the progress bar
		// visible.
		if (this.pageLoaded && (this.authCode == null)){
			progressMode = false;
		}
		this.webView.setVisibility(progressMode ? View.INVISIBLE : View.VISIBLE);
		this.findViewById(R.id.progress_bar).setVisibility(progressMode ? View.VISIBLE : View.GONE);
	}

	static Intent createResultIntent(final Context context, final String refreshToken){
		Intent intent = new Intent();
		intent.putExtra("com.sysaro.android.ui.OAuthVerifier.EXTRA_CANCELED", false);
		intent.putExtra("com.sysaro.android.ui.OAuthVerifier.EXTRA_REFRESH_TOKEN", refreshToken);
		return intent;
	}

	static Intent createCancelIntent(final Context context){
		Intent intent = new Intent();
		intent.putExtra("com.sysaro.android.ui.OAuthVerifier.EXTRA_CANCELED", true);
		return intent;
	}
	
	static AuthMethod parseAuthMethod(final Intent intent){
		// The intent data is a decimal index into AuthMethod.values(), so "1" selects the second
		// constant. A non-numeric value throws NumberFormatException, and an index past the end
		// throws ArrayIndexOutOfBoundsException.
		int method = Integer.valueOf(intent.getData().toString());
		return AuthMethod.values()[method];
	}

}
