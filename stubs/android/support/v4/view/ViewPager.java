package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for the support library's ViewPager: shows one page of a {@link PagerAdapter} at a time,
 * keeps the pages next to it, follows horizontal swipes and reports page changes to an {@link aK}.
 */
public class ViewPager extends ViewGroup {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * A page the adapter has instantiated, with its current position.
     */
    private static final class Page {
        final Object object;
        int position;

        Page(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final ArrayList<Page> pages = new ArrayList<Page>();
    private final Scroller scroller;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private PagerAdapter adapter;
    private aK listener;
    private int currentItem;
    private int scrollState = SCROLL_STATE_IDLE;
    private float downX;
    private float lastX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            for (Page page : pages) {
                this.adapter.destroyItem(this, page.position, page.object);
            }
            pages.clear();
            this.adapter.finishUpdate(this);
        }
        this.adapter = adapter;
        currentItem = 0;
        scroller.abortAnimation();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Makes the page at item current (clamped to the pages there are), scrolling to it smoothly or
     * at once.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        int x = item * getWidth();
        if (smoothScroll && getScrollX() != x) {
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
            setScrollState(SCROLL_STATE_SETTLING);
            postInvalidateOnAnimation();
        } else {
            scroller.abortAnimation();
            scrollTo(x, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (changed && listener != null) {
            listener.b(item);
        }
    }

    public void setOnPageChangeListener(aK listener) {
        this.listener = listener;
    }

    /**
     * Instantiates the current page and its neighbours, and destroys the others.
     */
    private void populate() {
        int count = adapter.getCount();
        for (Iterator<Page> it = pages.iterator(); it.hasNext();) {
            Page page = it.next();
            if (page.position < currentItem - 1 || page.position > currentItem + 1 || page.position >= count) {
                adapter.destroyItem(this, page.position, page.object);
                it.remove();
            }
        }
        for (int position = Math.max(0, currentItem - 1); position <= Math.min(count - 1, currentItem + 1); position++) {
            if (findPage(position) == null) {
                pages.add(new Page(adapter.instantiateItem(this, position), position));
            }
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private void dataSetChanged() {
        for (Iterator<Page> it = pages.iterator(); it.hasNext();) {
            Page page = it.next();
            int position = adapter.getItemPosition(page.object);
            if (position == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, page.position, page.object);
                it.remove();
            } else if (position != PagerAdapter.POSITION_UNCHANGED) {
                page.position = position;
            }
        }
        currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
        populate();
    }

    private Page findPage(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    private Page pageOf(View child) {
        for (Page page : pages) {
            if (adapter.isViewFromObject(child, page.object)) {
                return page;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Page page = adapter == null ? null : pageOf(child);
            if (page != null) {
                child.layout(page.position * width, 0, (page.position + 1) * width, b - t);
            }
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            scrollTo(currentItem * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (listener != null && width > 0) {
            listener.a(l / width, (l % width) / (float) width, l % width);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.a(state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                return scrollState == SCROLL_STATE_DRAGGING;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    // The drag reaches no further than the neighbouring pages, which exist.
                    int min = Math.max(0, currentItem - 1) * getWidth();
                    int max = Math.min(adapter.getCount() - 1, currentItem + 1) * getWidth();
                    scrollTo((int) Math.max(min, Math.min(max, getScrollX() + lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING && getWidth() > 0) {
                    // A swipe over a third of the width turns the page; a shorter one springs back.
                    float moved = (downX - ev.getX()) / getWidth();
                    int item = moved > 1 / 3f ? currentItem + 1 : moved < -1 / 3f ? currentItem - 1 : currentItem;
                    setCurrentItem(item, true);
                }
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        scroller.abortAnimation();
        lastX = x;
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
