package com.sysaro.android.core;

import android.app.Activity;
import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.ui.ContactSelectActivity;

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
    private volatile boolean xa;

    private AppEventHandler() {
    }

    /**
     * Handles the VIEW, SEND, SENDTO or CREATE_SHORTCUT intent the main screen was started with.
     */
    public void handleIntent(Activity activity) {
        Intent intent = activity.getIntent();
        AppLog.debug(this, "intent: " + intent);
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            // The shared text or file goes to the chat the user picks.
            activity.startActivity(new Intent(intent).setClass(activity, ContactSelectActivity.class));
        } else if (Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {
            Intent shortcut = new Intent();
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, MainActivity.createLauncherIntent(activity));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
            activity.setResult(Activity.RESULT_OK, shortcut);
        } else if (intent.getData() != null && intent.getData().getSchemeSpecificPart() != null) {
            // xmpp:user@host, with or without a ?query: the chat with that user or room.
            String jid = intent.getData().getSchemeSpecificPart().split("\\?")[0];
            activity.startActivity(ChatActivity.createChatIntent(activity, jid));
        } else {
            return;
        }
        activity.finish();
    }

    /**
     * The back key left the start screen, shown while the application starts: the start is given
     * up and the application closes.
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
        this.xa = false;
    }

    /**
     * Away for the extended-away delay: the away presence goes out as xa, until setAway.
     */
    public boolean isXa() {
        return xa;
    }

    public void setXa() {
        this.away = true;
        this.xa = true;
    }

    /**
     * The theme changed: open screens are built anew.
     */
    public void setRecreateRequired(boolean recreateRequired) {
        // Not kept: no screen applies the theme setting yet, so none has anything to rebuild.
    }

    /**
     * The user logged out; the process ends right after, so nothing asks and it is not kept.
     */
    public void setLoggedOut(boolean loggedOut) {
    }
}
