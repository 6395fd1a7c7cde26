package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class CancelRequestResultRunnable implements Runnable {

    private CancelRequestRunnable task;
    private final boolean success;

    CancelRequestResultRunnable(CancelRequestRunnable task, boolean success) {
        this.task = task;
        this.success = success;

    }

    @Override
    public final void run() {

        if (success) {

            task.fragment.scheduleRefresh();
        }

        Toast.makeText(
                task.fragment.activity,
                success ? "Request Cancelled" : "Cancel Request Failed",
                Toast.LENGTH_SHORT
        ).show();
    }

}
