/*
 * Shows a loading screen that starts the app service and closes itself once Globals reports the
 * app initialized. While resumed, it registers itself as a RefreshListener, so each onRefresh
 * repeats the same initialization check. If the app is stopping, it starts nothing and only shows
 * a closing message. The back key finishes the screen and notifies the app event handler.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.AppEventHandler;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.alarm.RefreshListener;
import com.sysaro.android.service.SysaroService;
import com.sysaro.android.ui.helper.SingleActivity;

public class LoadActivity extends SingleActivity implements RefreshListener {
    /**
     * Made visible while loading in onResume and hidden again in onPause.
     */
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display
        this.setContentView(R.layout.load_anim);
        this.progressView = findViewById(R.id.progress_horizontal);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Added here and removed in onPause, so refresh notifications reach this screen only
        // between resume and pause.
        Globals.getInstance()
                .addInstance(RefreshListener.class, this);

        // When the app is shutting down, no service is started and the screen shows only the
        // closing message.
        if (Globals.getInstance().isStopping()) {
            // application is closing, just show the message
            TextView messageText = (TextView) findViewById(R.id.text);
            messageText.setText(R.string.application_state_closing);
        } else {
            // start service
            startService(SysaroService.createStartIntent(this));

            // show the loading bar
            this.progressView.setVisibility(View.VISIBLE);

            // Checks right away, since initialization may already be complete by the time the
            // screen resumes.
            this.finishIfInitialized();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Globals.getInstance().removeInstance(RefreshListener.class,
                this);

        this.progressView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onRefresh() {
        this.finishIfInitialized();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes first, then lets the event handler react, and still passes the key on
                // to the base class below.
                this.finish();
                AppEventHandler.getInstance().onBackKey(this);
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void finishIfInitialized() {
        // All three conditions must hold; the isFinishing test prevents a second finish when
        // onResume and onRefresh both find the app initialized.
        if (Globals.getInstance().isInitialized()
                && !Globals.getInstance().isStopping() && !this.isFinishing()) {
            AppLog.debug(this, "Initialized");
            // we're initialized, we can finish this activity
            this.finish();
        }
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoadActivity.class);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // removed and it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

}
