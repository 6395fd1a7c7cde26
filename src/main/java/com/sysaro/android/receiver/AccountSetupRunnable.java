/*
 * Submitted as a task by ConnectivityReceiver, it checks the session's chat settings against the
 * device accounts of this app's sync account type. If no such account exists, it adds the settings
 * to LinkedContactStore. In either case it posts a toast to the main thread saying whether the
 * account already existed or was added.
 */
package com.sysaro.android.receiver;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.LinkedContactStore;

final class AccountSetupRunnable implements Runnable {
    private final Context context;
    /**
     * The receiver argument is not kept.
     */
    AccountSetupRunnable(ConnectivityReceiver paramConnectivityReceiver,Context context) {
        this.context=context;
    }

    @Override
    public final void run() {
        ChatSettings chatSettings = SessionManager.getInstance().getChatSettings();
        // With no chat settings nothing happens, not even a toast.
        if (chatSettings != null) {
            boolean accountExists = false;
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                // Only the account type is compared, so one account of that type with any name is
                // enough.
                if (account.type.equals(context.getString(R.string.sync_account_type))) {
                    accountExists = true;
                    break;
                }
            }

            if (!accountExists) {
                LinkedContactStore.getInstance().add(chatSettings);
            }
            final String msg = ((accountExists) ? context.getString(R.string.toast_account_exists) : context
                    .getString(R.string.toast_account_add_success));
            // A toast must be shown on the main thread, so the message is posted there instead of
            // shown from this task.
            Globals.getInstance().postOnMainThread(new ToastRunnable(this, context, msg));
        }
    }
}
