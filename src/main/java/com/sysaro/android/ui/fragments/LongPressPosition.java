package com.sysaro.android.ui.fragments;

/**
 * The row of the contacts page last long-pressed: its group and child position (child -1 for a
 * group row, both -1 before any press).
 */
public final class LongPressPosition {

    public int groupPosition = -1;
    public int childPosition = -1;

    public LongPressPosition(AllContactsFragment fragment) {
    }
}
