/*
 * Runs on the UI thread when the requested community already exists. It calls updateWidget with
 * false on the holder's activity and shows a short toast, leaving the screen open.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.R;

final class CommunityExistsRunnable implements Runnable {

    private CommunityCreateHolder holder;

    CommunityExistsRunnable(CommunityCreateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.activity.globals.updateWidget(holder.activity, false);
        Toast.makeText(holder.activity, holder.activity.getString(R.string.toast_community_exists), Toast.LENGTH_SHORT).show();
    }
}
