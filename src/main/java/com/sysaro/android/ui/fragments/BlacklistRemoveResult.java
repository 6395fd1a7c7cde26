/*
 * Reports the result of BlacklistRemoveTask as a toast saying whether removal worked and, on
 * success only, schedules a refresh of the fragment.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class BlacklistRemoveResult implements Runnable {
            private BlacklistRemoveTask parent;
            private final boolean result;
    
            BlacklistRemoveResult(BlacklistRemoveTask blackListRemTask, boolean bl) {
                    parent = blackListRemTask;
                    result = bl;
            }

            public final void run() {
                    String s = result ? "Blacklist Removed" : "Blacklist Removal Failed";
                    Toast.makeText(parent.fragment.activity, s, Toast.LENGTH_SHORT).show();
                    
                    // A failed removal leaves the list unrefreshed, so the entry stays visible.
                    if (result) {
                            parent.fragment.scheduleRefresh();
                    }
            }
    }
