/*
 * Trades an OAuth authorization code for an access token off the UI thread. doInBackground takes
 * the code as its first argument. onPostExecute sets RESULT_OK with a result intent built from the
 * token and finishes OAuthActivity.
 */
package com.sysaro.android.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.auth.OAuthHelper;

final class OAuthTokenTask extends AsyncTask<String, Void, String> {

    private OAuthActivity oauthActivity;

    OAuthTokenTask(OAuthActivity oauthActivity) {
        this.oauthActivity = oauthActivity;
    }

    @Override
    protected final String doInBackground(String... objects) {
        return requestAccessToken(objects);
    }

    @Override
    protected final void onPostExecute(String token) {
        super.onPostExecute(token);
        // A failed exchange yields a null token, yet the result code is still RESULT_OK, so the
        // token inside the intent is what tells success from failure.
        oauthActivity.setResult(Activity.RESULT_OK, OAuthActivity.createResultIntent(oauthActivity, token));
        oauthActivity.finish();
    }

    private String requestAccessToken(String... authCode) {
        String token;
        try {
            // At least one argument is needed, and only authCode[0] is used. The auth method comes
            // from the activity's launching intent.
            token = OAuthHelper.getInstance().requestToken(OAuthActivity.parseAuthMethod(oauthActivity.getIntent()), authCode[0]);
        } catch (AuthException e) {
            // An AuthException is logged and turned into a null token instead of failing the task.
            AppLog.logError(oauthActivity, e);
            token = null;
        }

        return token;
    }

}
