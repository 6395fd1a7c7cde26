package android.support.v7.widget;

/**
 * Stand-in for the support library's SearchView.OnCloseListener, under its obfuscated name.
 */
public interface U {

    /**
     * The search view is closing; true keeps it open.
     */
    boolean a();
}
