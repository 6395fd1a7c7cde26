package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager: a wrapper of the framework manager. The
 * finders return framework fragments, so that preference fragments can be found too.
 */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    android.app.FragmentManager framework() {
        return manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public android.app.Fragment findFragmentByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }

    public android.app.Fragment findFragmentById(int id) {
        return manager.findFragmentById(id);
    }
}
