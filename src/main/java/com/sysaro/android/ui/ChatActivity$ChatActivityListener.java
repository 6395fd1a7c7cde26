/*
 * Relays app-wide broadcasts about group membership, broadcast-list changes and encryption state
 * to the open ChatActivity. The activity creates this receiver once in onResume, registers it
 * there and unregisters it in onPause, so events arrive only while the chat screen is in the
 * foreground. onReceive picks a branch by comparing the action string. Room events act only when
 * their GID extra equals the activity's userId, and they close the screen after a toast. List
 * refreshes reload the adapter, and encryption changes refresh the menu and widget.
 */
package com.sysaro.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;

public class ChatActivity$ChatActivityListener extends BroadcastReceiver {
    private ChatActivity			activity;

    public ChatActivity$ChatActivityListener(ChatActivity hActivity) {
        activity = hActivity;
    }

    public final void register() {
        IntentFilter filter_ = new IntentFilter();
        filter_.addAction("com.sysaro.android.muc.kicked");
        filter_.addAction("com.sysaro.android.muc.banned");
        filter_.addAction("com.sysaro.android.muc.destroyed");
        filter_.addAction("com.sysaro.android.broadcast.list.refresh");
        filter_.addAction("com.sysaro.android.encryption.started");
        filter_.addAction("com.sysaro.android.encryption.stopped");
        // Any registration error is swallowed, so a failure leaves the chat without these updates
        // rather than crashing onResume.
        try {
            activity.registerReceiver(this, filter_);
        } catch(Exception ignored) {}
    }

    public final void unregister() {
        try {
            activity.unregisterReceiver(this);
        } catch(Exception ignored) {}
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.sysaro.android.muc.destroyed")) {
            // Events with no GID extra, or for any other room, are ignored, so a kick from one
            // room cannot close another room's chat.
            if(intent.hasExtra("GID") && activity.userId.equals(intent.getStringExtra("GID"))) {
                String message_ = String.format(activity.getString(R.string.toast_room_destroyed), intent.getStringExtra("GroupName"));
                Toast.makeText(activity, message_, Toast.LENGTH_SHORT).show();
                // A destroyed room only finishes the activity, while a kick or ban goes through
                // finishAndGoBack and may reopen the main screen.
                activity.finish();
            }
        } else if(intent.getAction().equals("com.sysaro.android.muc.kicked")) {
            if(intent.hasExtra("GID") && activity.userId.equals(intent.getStringExtra("GID"))) {
                String message_;
                if(intent.hasExtra("GroupName")) {
                    message_ = String
                            .format(activity.getString(R.string.toast_room_kicked_from), intent.getStringExtra("GroupName"));
                } else {
                    message_ = activity.getString(R.string.toast_room_kicked);
                }
                Toast.makeText(activity, message_, Toast.LENGTH_SHORT).show();
                activity.finishAndGoBack();
            }
        } else if(intent.getAction().equals("com.sysaro.android.muc.banned")) {
            if(intent.hasExtra("GID") && activity.userId.equals(intent.getStringExtra("GID"))) {
                String message_;
                if(intent.hasExtra("GroupName")) {
                    message_ = String
                            .format(activity.getString(R.string.toast_room_banned_from), intent.getStringExtra("GroupName"));
                } else {
                    message_ = activity.getString(R.string.toast_room_banned);
                }
                Toast.makeText(activity, message_, Toast.LENGTH_SHORT).show();
                activity.finishAndGoBack();
            }
        } else if(intent.getAction().equals("com.sysaro.android.broadcast.list.refresh")) {
            activity.refreshAdapter();
        } else if(intent.getAction().equals("com.sysaro.android.encryption.started")
                || intent.getAction().equals("com.sysaro.android.encryption.stopped")) {
            activity.invalidateOptionsMenu();
            Globals.getInstance().updateWidget(activity, false);
            // The timeout was posted on titleText when encryption was requested, so it must be
            // removed through that same view. Either encryption answer cancels it before its 7000
            // ms delay runs out.
            activity.titleText.removeCallbacks(activity.encryptionTimeoutTask);
        }
    }
}
