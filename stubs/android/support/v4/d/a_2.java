package android.support.v4.d;

import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

/**
 * Stand-in for a support PreferenceFragment, under its obfuscated name: the framework preference
 * fragment.
 */
public class a_2 extends PreferenceFragment {

    /**
     * Adds the preferences of the XML resource.
     */
    public void a(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    /**
     * The root preference screen.
     */
    public PreferenceScreen a() {
        return getPreferenceScreen();
    }
}
