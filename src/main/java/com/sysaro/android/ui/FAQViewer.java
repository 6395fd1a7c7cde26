/*
 * Shows a fixed FAQ web page in a WebView placed in the terms layout, clearing the cache before
 * loading. A LigaConnector tracker is created once in onCreate, logged in on each resume and
 * disconnected on each pause.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sysaro.android.R;
import com.sysaro.android.ui.helper.ManagedActivity;

import id.ligadigital.LigaConnector;

public class FAQViewer extends ManagedActivity {

    private WebView webView;
    private LigaConnector tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display
        setContentView(R.layout.activity_terms);
        webView = (WebView) findViewById(R.id.webView);
        // Passing true also removes cached disk files, so each opening fetches the page again
        // instead of showing a stored copy.
        webView.clearCache(true);
        webView.loadUrl("http://upload.talkbox.example/faq.html");

        // Created here because onResume and onPause call login and disconnect on it, so it must
        // exist before the first resume.
        tracker = new LigaConnector(this.getApplicationContext(), "9");
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FAQViewer.class);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();

        tracker.login();
    }

    @Override
    protected void onPause() {
        super.onPause();

        tracker.disconnect();
    }
}
