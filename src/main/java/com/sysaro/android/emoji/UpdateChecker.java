package com.sysaro.android.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the app's update server (its address is hidden) whether a newer version exists.
 */
public final class UpdateChecker {

    private static final String PREFS = "com.sysaro.android.update";
    private static final String LAST_CHECK = "last_check";

    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * When the last check ran, in milliseconds; 0 for never.
     */
    public long getLastCheckDate() {
        return prefs().getLong(LAST_CHECK, 0L);
    }

    /**
     * Records the check and returns the dialog that offers a newer version, or null when there is
     * none or the server cannot be asked. quiet true leaves a failed check out of the log.
     */
    public UpdateDialog checkForUpdate(boolean quiet) {
        prefs().edit().putLong(LAST_CHECK, System.currentTimeMillis()).commit();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Crypto.decrypt("")).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            JSONObject json = new JSONObject(HttpRequestSender.read(connection));
            int latest = json.optInt("version");
            int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (latest > current) {
                return new UpdateDialog(activity, json.optString("name"), json.optString("url"));
            }
        } catch (Exception e) {
            if (!quiet) {
                DebugLog.log("=== UPDATE CHECK FAILED: " + e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
