package com.sysaro.android.ui.helper;

import android.app.Activity;

/**
 * Base of the screens that stand on their own before the application is initialized (the loading
 * screen): unlike {@link ManagedActivity}, it never starts the loading screen.
 */
public abstract class SingleActivity extends Activity
{
}
