package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the support library's MenuItemCompat.
 */
public final class MenuItemCompat {

    private MenuItemCompat() {
    }

    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }
}
