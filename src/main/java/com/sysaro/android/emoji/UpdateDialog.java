package com.sysaro.android.emoji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers a newer version; run it on the main thread.
 */
public final class UpdateDialog implements Runnable {

    private final Activity activity;
    private final String version;
    private final String url;

    UpdateDialog(Activity activity, String version, String url) {
        this.activity = activity;
        this.version = version;
        this.url = url;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Version " + version + " is available.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
