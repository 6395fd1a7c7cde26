/*
 * Watches page loads in the OAuth web view and, when the helper reports a redirect, reads the code
 * query parameter from it. A missing code finishes the activity with a cancel intent. A present
 * code starts OAuthTokenTask, which finishes the activity later.
 */
package com.sysaro.android.ui;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.auth.OAuthHelper;

final class OAuthWebViewClient extends WebViewClient {

	private OAuthActivity oauthActivity;

	OAuthWebViewClient(OAuthActivity oauthActivity) {
		this.oauthActivity = oauthActivity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		AppLog.logPage(this, url);

		// Stop after successful redirect
		if (oauthActivity.authCode == null) {
			OAuthActivity.markPageLoaded(oauthActivity, true);

			Uri urlUri = Uri.parse(url);
			if (OAuthHelper.getInstance().isRedirect(OAuthActivity.parseAuthMethod(oauthActivity.getIntent()), urlUri)) {
				// Storing the code here makes later onPageFinished calls skip this block, so the
				// token task starts at most once.
				oauthActivity.authCode = urlUri.getQueryParameter("code");
				if (oauthActivity.authCode == null) {
					// A redirect without a code is returned as a cancel, but still with RESULT_OK
					// as the result code.
					oauthActivity.setResult(Activity.RESULT_OK,
							OAuthActivity.createCancelIntent(oauthActivity));
					oauthActivity.finish();
				} else {
					new OAuthTokenTask(oauthActivity)
							.execute(oauthActivity.authCode);
				}
			}

			// Runs after every finished page until a code has been stored.
			oauthActivity.updateProgressVisibility();
		}
	}

}
