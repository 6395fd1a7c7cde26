/*
 * Holds two counts, both starting at zero; the constructor ignores its fragment.
 */
package com.sysaro.android.ui.fragments;

public final class TabCounts {

    public int personalCount = 0;
    public int groupCount = 0;

    public TabCounts(AllContactsFragment fragment)
    {
    }
}
