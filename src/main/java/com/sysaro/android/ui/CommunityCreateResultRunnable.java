/*
 * Runs on the UI thread when a community creation attempt ends. It calls updateWidget with false
 * on the holder's activity, then closes the screen when a room was returned, or shows an
 * unknown-error toast when the room is null.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.R;
import com.sysaro.android.muc.room.MucRoom;

final class CommunityCreateResultRunnable implements Runnable {

    private CommunityCreateHolder holder;
    private final MucRoom room;

    CommunityCreateResultRunnable(CommunityCreateHolder holder, MucRoom room) {
        this.holder = holder;
        this.room = room;
    }

    @Override
    public final void run() {
        holder.activity.globals.updateWidget(holder.activity, false);
        // A null room means creation failed, so the activity stays open and only the toast is
        // shown.
        if (room != null) {
            holder.activity.finish();
        } else {
            Toast.makeText(holder.activity, holder.activity.getString(R.string.toast_error_unknown), Toast.LENGTH_SHORT).show();
        }
    }
}
