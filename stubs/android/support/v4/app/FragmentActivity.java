package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity. Only Glide's {@code with} overloads name it;
 * the app's activities don't extend it.
 */
public class FragmentActivity extends Activity {
}
