/*
 * Click handler that closes the BroadcastList screen it was built with, by calling finish() on
 * that activity when the view is tapped.
 */
package com.sysaro.android.ui;

import android.view.View;

final class BroadcastListCloseListener implements android.view.View.OnClickListener {

    private BroadcastList listActivity;

    BroadcastListCloseListener(BroadcastList listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public final void onClick(View view) {
        listActivity.finish();
    }
}
