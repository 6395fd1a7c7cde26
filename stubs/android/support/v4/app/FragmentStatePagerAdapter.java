package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the support library's FragmentStatePagerAdapter: each page is a fragment, added to
 * the pager through the framework manager while the pager keeps it, and removed with its saved
 * state otherwise; the saved state goes back to the page's fragment when it returns.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager manager;
    private android.app.FragmentTransaction transaction;
    private final ArrayList<android.app.Fragment> fragments = new ArrayList<android.app.Fragment>();
    private final ArrayList<android.app.Fragment.SavedState> states = new ArrayList<android.app.Fragment.SavedState>();

    public FragmentStatePagerAdapter(FragmentManager manager) {
        this.manager = manager.framework();
    }

    /**
     * The fragment of the page at position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < fragments.size() && fragments.get(position) != null) {
            return fragments.get(position);
        }
        Fragment fragment = getItem(position);
        // A fragment still added (its removal pending in this update) keeps its own state.
        if (position < states.size() && states.get(position) != null && !fragment.isAdded()) {
            fragment.setInitialSavedState(states.get(position));
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        android.app.Fragment fragment = (android.app.Fragment) object;
        while (states.size() <= position) {
            states.add(null);
        }
        states.set(position, fragment.isAdded() ? manager.saveFragmentInstanceState(fragment) : null);
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        transaction.remove(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
