package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout: a frame whose child with start gravity is a
 * drawer, shown over the content while open and hidden while closed. As after the real slide, the
 * listener hears of an opened or closed drawer later, from the main loop.
 */
public class DrawerLayout extends FrameLayout {

    /**
     * Told when a drawer has opened or closed.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;
    private Drawable shadow;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Drawers start closed.
        if (isDrawer(child, Gravity.START)) {
            child.setVisibility(View.GONE);
        }
    }

    private boolean isDrawer(View child, int gravity) {
        int childGravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == side;
    }

    public void openDrawer(final View drawerView) {
        if (!g(drawerView)) {
            drawerView.setVisibility(View.VISIBLE);
            drawerView.bringToFront();
            invalidate();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDrawerOpened(drawerView);
                    }
                }
            });
        }
    }

    public void closeDrawer(final View drawerView) {
        if (g(drawerView)) {
            drawerView.setVisibility(View.GONE);
            invalidate();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDrawerClosed(drawerView);
                    }
                }
            });
        }
    }

    /**
     * Whether the drawer is open.
     */
    public boolean g(View drawerView) {
        return drawerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Whether the drawer at the gravity's side is open.
     */
    public boolean isDrawerOpen(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i), gravity)) {
                return g(getChildAt(i));
            }
        }
        return false;
    }

    /**
     * The shadow drawn along the open drawer's edge.
     */
    public void setDrawerShadow(int resId, int gravity) {
        shadow = getContext().getDrawable(resId);
        invalidate();
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child, Gravity.START) && g(child)) {
                shadow.setBounds(child.getRight(), child.getTop(), child.getRight() + shadow.getIntrinsicWidth(), child.getBottom());
                shadow.draw(canvas);
            }
        }
    }
}
