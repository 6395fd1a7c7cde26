/*
 * Extends the support drawer toggle so that drawer events drive MainActivity's screen. Closing the
 * drawer switches the screen to activity.drawerPosition, the index the drawer last reported
 * through onIndexSelected. Opening it marks the drawer as learned, keeps the current title and
 * shows the app slogan in its place. Both callbacks stop after the superclass call when the
 * navigation drawer fragment is not added.
 */
package com.sysaro.android;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Handle the toggling of navigation drawer
 *
 */
final class DrawerToggle extends ActionBarDrawerToggle
{
    /**
     * MainActivity whose package-visible fields navigationDrawer, drawerPosition and title these
     * callbacks read and write.
     */
    private MainActivity activity;

    DrawerToggle(final MainActivity activity, final Activity activity2, final DrawerLayout drawerLayout, final int openDrawer, final int closeDrawer)
    {
        super(activity2, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v7.app.ActionBarDrawerToggle#onDrawerClosed(View)
     */
    @Override
    public final void onDrawerClosed(final View drawerView)
    {
        super.onDrawerClosed(drawerView);
        // Skips the switch while the drawer fragment is detached, since showFragment would
        // otherwise call selectItem on it.
        if (!activity.navigationDrawer.isAdded())
        {
            return;
        }
        activity.openDrawerItem(activity.drawerPosition);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v7.app.ActionBarDrawerToggle#onDrawerOpened(View)
     */
    @Override
    public final void onDrawerOpened(final View drawerView)
    {
        super.onDrawerOpened(drawerView);
        if (!activity.navigationDrawer.isAdded())
        {
            return;
        }
        // If the user hasn't 'learned' about the drawers, mark the "learned" flag.
        if (!Globals.getInstance().isNavigationDrawerLearned())
        {
            Globals.getInstance().markNavigationDrawerLearned(true);
        }

        // Keeps the screen title before the slogan replaces it.
        activity.title = activity.getTitle().toString();
        activity.setTitle(activity.getString(R.string.app_slogan));
        activity.supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }
}
