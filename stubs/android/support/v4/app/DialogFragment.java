package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Stand-in for the support library's DialogFragment: the framework dialog fragment, also shown
 * through the support {@link FragmentManager}.
 */
public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.framework(), tag);
    }

    /**
     * As the support library's did, the fragment takes the dialog's cancel and dismiss listeners
     * over those the dialog's builder set; the framework's refuses a dialog that has them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.setOnDismissListener(null);
        }
        super.onActivityCreated(savedInstanceState);
    }
}
