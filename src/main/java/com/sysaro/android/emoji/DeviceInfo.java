package com.sysaro.android.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The device's description for the server, and the installed apps.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * Maker, model and Android version, e.g. "Acme Phone 1 (Android 10)".
     */
    public static String getDescription() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        return isInstalled(activity, packageName);
    }

    public static boolean isPackageInstalled(Activity activity, String packageName) {
        return isInstalled(activity, packageName);
    }

    /**
     * Starts the app's launcher screen; does nothing when it has none.
     */
    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
