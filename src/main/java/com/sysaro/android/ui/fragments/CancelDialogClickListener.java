package com.sysaro.android.ui.fragments;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    CancelDialogClickListener(AppListFragment fragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
