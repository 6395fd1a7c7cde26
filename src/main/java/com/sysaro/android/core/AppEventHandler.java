package com.sysaro.android.core;

import android.app.Activity;
import android.content.Intent;

import com.sysaro.android.Globals;

/**
 * What happens to the application as a whole: intents from other apps, the back key on the start
 * screen, a theme change, the user being away, logging out.
 */
public final class AppEventHandler {

    private static final AppEventHandler instance;

    static {
        instance = new AppEventHandler();
        Globals.getInstance().register(instance);
    }

    public static AppEventHandler getInstance() {
        return instance;
    }

    private volatile boolean away;
    private boolean recreateRequired;
    private boolean loggedOut;

    private AppEventHandler() {
    }

    /**
     * Handles the VIEW, SEND, SENDTO or CREATE_SHORTCUT intent the main screen was started with.
     */
    public void handleIntent(Activity activity) {
        Intent intent = activity.getIntent();
        // TODO(fill): open the chat the intent names (xmpp: URI, shared text or file, shortcut) and finish
        // the main screen when it was only the way there.
        AppLog.debug(this, "intent: " + intent);
    }

    /**
     * The back key left the start screen: the application closes unless it is still starting.
     */
    public void onBackKey(Activity activity) {
        if (!Globals.getInstance().isInitialized()) {
            Globals.getInstance().stop();
        }
    }

    public boolean isAway() {
        return away;
    }

    public void setAway(boolean away) {
        this.away = away;
    }

    /**
     * The theme changed: open screens are built anew.
     */
    public void setRecreateRequired(boolean recreateRequired) {
        // TODO(fill): the main screen recreates itself on resume while this is set, then clears it.
        this.recreateRequired = recreateRequired;
    }

    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }
}
