/*
 * Shows a short toast with the given text when run. AccountSetupRunnable posts it to the main
 * thread, and the AccountSetupRunnable passed in is not kept.
 */
package com.sysaro.android.receiver;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private final Context context;
    private final String msg;
    ToastRunnable(AccountSetupRunnable accountSetupRunnable, Context context, String msg) {
        this.context=context;
        this.msg=msg;
    }

    @Override
    public final void run() {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
