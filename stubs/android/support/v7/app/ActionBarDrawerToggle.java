package android.support.v7.app;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Stand-in for the support library's ActionBarDrawerToggle: follows the drawer and keeps the action
 * bar's home button described as opening or closing it.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
    }

    /**
     * syncState: describes the home button by the drawer's current state.
     */
    public void a() {
        describeHome(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /**
     * onConfigurationChanged.
     */
    public void b() {
        a();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        describeHome(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        describeHome(false);
    }

    private void describeHome(boolean open) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeActionContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }
}
