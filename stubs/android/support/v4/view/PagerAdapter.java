package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter: supplies the pages of a {@link ViewPager} and
 * tells it when they change.
 */
public abstract class PagerAdapter {
    /**
     * From {@link #getItemPosition}: the page keeps its position.
     */
    public static final int POSITION_UNCHANGED = -1;
    /**
     * From {@link #getItemPosition}: the page is gone and is destroyed.
     */
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    /**
     * Creates the page at position, adds its view to container, and returns the object that stands
     * for the page.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Called when the pager has finished a round of instantiate and destroy calls.
     */
    public void finishUpdate(ViewGroup container) {
    }

    /**
     * The new position of a page after {@link #notifyDataSetChanged}, or one of the POSITION_
     * constants.
     */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
