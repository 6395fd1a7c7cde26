package com.sysaro.android.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager over fragments added in order through addTab; tab titles come from the same list.
 */
public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<TabInfo> tabs;
    /**
     * Copy of tabs.size(), refreshed in addTab.
     */
    private int tabCount;

    /**
     * Instantiates a new tab pager adapter.
     *
     * @param manager
     *         the fragment manager
     */
    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
        tabs = new ArrayList<TabInfo>();
        tabCount = 0;
    }

    /**
     * Adds the tab.
     *
     * @param fragment
     *         the fragment
     * @param title
     *         the title
     * @param args
     *         the args
     */
    public final void addTab(Fragment fragment, String title, Bundle args) {
        TabInfo tabInfo = new TabInfo(title, fragment, null);
        tabs.add(tabInfo);
        tabCount = tabs.size();
        notifyDataSetChanged();
    }

    /**
     * Gets the count.
     *
     * @return the count
     */
    @Override
    public final int getCount() {
        return tabCount;
    }

    /**
     * Gets the page title.
     *
     * @param position
     *         the position
     * @return the page title
     */
    @Override
    public final CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    /**
     * Gets the item.
     *
     * @param position
     *         the position
     * @return the item
     */
    @Override
    public final Fragment getItem(int position) {
        // Returns the stored fragment instance, not a new one.
        return tabs.get(position).fragment;
    }

    /**
     * Gets the item position.
     *
     * @param object
     *         the object
     * @return the item position
     */
    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged treat all pages as removed, so the pager
        // rebuilds them, e.g. after addTab.
        return PagerAdapter.POSITION_NONE;
    }
}
