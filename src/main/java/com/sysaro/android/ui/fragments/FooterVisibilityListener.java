/*
 * Given to the feed adapter as its boolean callback. A true result hides the fragment's
 * load-earlier footer text; false shows it again.
 */
package com.sysaro.android.ui.fragments;

import android.view.View;

import com.sysaro.android.ui.fragments.dialogs.BooleanResultListener;

final class FooterVisibilityListener implements BooleanResultListener {

    private UserFeedFragment fragment;

    FooterVisibilityListener(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean result) {
        if (result)
            fragment.footerText.setVisibility(View.GONE);
        else
            fragment.footerText.setVisibility(View.VISIBLE);
    }
}
