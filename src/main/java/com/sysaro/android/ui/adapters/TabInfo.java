package com.sysaro.android.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Title and fragment for one pager tab, kept in the order added.
 */
final class TabInfo {
    Fragment fragment;
    String title;

    /**
     * Instantiates a new tab info.
     *
     * @param title
     *         the title
     * @param fragment
     *         the fragment
     * @param fragArgs
     *         the frag args
     */
    TabInfo(final String title, final Fragment fragment, final Bundle fragArgs) {
        this.title = title;
        this.fragment = fragment;
    }
}
