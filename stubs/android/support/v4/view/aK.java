package android.support.v4.view;

/**
 * Stand-in for the support library's ViewPager.OnPageChangeListener, under its obfuscated name.
 */
public interface aK {

    /**
     * The pages scrolled: position is the page at the left edge, offset the fraction of it scrolled
     * past, offsetPixels the same in pixels.
     */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /**
     * The scroll state changed: 0 idle, 1 dragged, 2 settling.
     */
    void a(int state);

    /**
     * The page at position became the current page.
     */
    void b(int position);
}
