package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's ActionBarActivity: a framework activity (not a
 * FragmentActivity, so that Glide takes its framework-fragment path) whose support action bar,
 * fragment manager and menu calls hand on to the framework's.
 */
public class ActionBarActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * setSupportActionBar.
     */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * The window's action bar, or null if it has none.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /**
     * getSupportActionBar.
     */
    public ActionBar b() {
        return getSupportActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }
}
