/*
 * Finishes the IntroViewer activity when the attached view is clicked, closing the intro screen.
 */
package com.sysaro.android.ui;

import android.view.View;

final class IntroCloseListener implements View.OnClickListener {
    private IntroViewer introViewer;

    IntroCloseListener(IntroViewer introViewer) {
        this.introViewer = introViewer;
    }

    @Override
    public final void onClick(View v) {
        this.introViewer.finish();
    }
}
