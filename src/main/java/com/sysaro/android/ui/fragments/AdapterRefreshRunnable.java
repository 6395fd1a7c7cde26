package com.sysaro.android.ui.fragments;

final class AdapterRefreshRunnable implements Runnable {

    private UnreadNotifsRunnable task;

    AdapterRefreshRunnable(UnreadNotifsRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if(task.fragment.adapter != null) {

            task.fragment.adapter.notifyDataSetChanged();
        }
    }

}
