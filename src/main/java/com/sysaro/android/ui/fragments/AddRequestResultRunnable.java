package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class AddRequestResultRunnable implements Runnable {

    private AddRequestRunnable task;
    private final boolean success;

    AddRequestResultRunnable(AddRequestRunnable task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public final void run() {

        final Toast toast = Toast.makeText(
                task.fragment.activity,
                success ? "Add Request Sent" : "Add Request Failed",
                Toast.LENGTH_SHORT
        );
        toast.show();
    }

}
