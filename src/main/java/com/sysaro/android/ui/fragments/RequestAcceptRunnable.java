package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class RequestAcceptRunnable implements Runnable {

    private AcceptSubscriptionTask task;
    private final boolean success;

    RequestAcceptRunnable(AcceptSubscriptionTask task, boolean success) {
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
                success ? "Request Accepted" : "Request Accept Failed",
                Toast.LENGTH_SHORT
        ).show();
    }

}
