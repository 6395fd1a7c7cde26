package android.support.v7.widget;

/**
 * Stand-in for the support library's SearchView.OnQueryTextListener, under its obfuscated name.
 */
public interface V {

    /**
     * The query was submitted; true if handled.
     */
    boolean a(String query);

    /**
     * The query text changed; true if handled.
     */
    boolean b(String newText);
}
