package android.support.v4.app;

/**
 * Stand-in for the support library's DialogFragment: the framework dialog fragment, also shown
 * through the support {@link FragmentManager}.
 */
public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.framework(), tag);
    }
}
