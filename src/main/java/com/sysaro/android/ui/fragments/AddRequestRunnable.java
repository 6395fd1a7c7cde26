package com.sysaro.android.ui.fragments;

import com.sysaro.android.emoji.ServerApi;

final class AddRequestRunnable implements Runnable {

    final AllRequestsFragment fragment;

    AddRequestRunnable(AllRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        ServerApi serverApi = new ServerApi();
        final boolean success = serverApi.sendRequest(fragment.selectedContact.getJid());
        if (fragment.activity != null) {
            fragment.activity.runOnUiThread(new AddRequestResultRunnable(this, success));
        }
    }

}
