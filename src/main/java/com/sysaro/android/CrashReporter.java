/*
 * Turns an uncaught exception into a plain-text crash report and hands it to MainActivity. When a
 * throwable escapes, its stack trace is printed into a string, and device and firmware fields read
 * from android.os.Build follow, each section under a starred header. The report travels as the
 * "error" extra of an Intent for MainActivity, started from the activity given at construction.
 * The process is then killed, so nothing after startActivity in the crashed process goes on
 * running.
 */
package com.sysaro.android;

import android.app.Activity;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class is meant to catch unhandled exceptions
 * thrown inside the application so we can issue a
 * crash report mechanism if desired.
 *
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler
{

    /**
     * Context used to build and launch the report Intent; it is set once, in the constructor.
     */
    private final Activity activity;

    public CrashReporter(final Activity activity)
    {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(Thread, Throwable)
     */
    @Override
    public final void uncaughtException(final Thread t, final Throwable e)
    {
        // Handle crashes here

        final StringWriter stacktrace = new StringWriter();
        // Routing printStackTrace through a PrintWriter over a StringWriter captures the whole
        // trace, causes included, as one String.
        final PrintWriter printWriter = new PrintWriter(stacktrace);

        e.printStackTrace(printWriter);

        final String traceContents = stacktrace.toString();

        final String brand = android.os.Build.BRAND;
        final String device = android.os.Build.DEVICE;
        final String model = android.os.Build.MODEL;
        final String id = android.os.Build.ID;
        final String product = android.os.Build.PRODUCT;
        final String sdk = android.os.Build.VERSION.SDK;
        final String release = android.os.Build.VERSION.RELEASE;
        final String incremental = android.os.Build.VERSION.INCREMENTAL;

        final StringBuilder dataBuilder = new StringBuilder();

        // Cause of error
        dataBuilder.append("************ CAUSE OF ERROR ************\n\n");
        dataBuilder.append(traceContents);

        // Device info
        dataBuilder.append("\n************ DEVICE INFORMATION ***********\n");
        dataBuilder.append("Brand: ");
        dataBuilder.append(brand);
        dataBuilder.append("\n");
        dataBuilder.append("Device: ");
        dataBuilder.append(device);
        dataBuilder.append("\n");
        dataBuilder.append("Model: ");
        dataBuilder.append(model);
        dataBuilder.append("\n");
        dataBuilder.append("Id: ");
        dataBuilder.append(id);
        dataBuilder.append("\n");
        dataBuilder.append("Product: ");
        dataBuilder.append(product);
        dataBuilder.append("\n");

        // firmware
        dataBuilder.append("\n************ FIRMWARE ************\n");
        dataBuilder.append("SDK: ");
        dataBuilder.append(sdk);
        dataBuilder.append("\n");
        dataBuilder.append("Release: ");
        dataBuilder.append(release);
        dataBuilder.append("\n");
        dataBuilder.append("Incremental: ");
        dataBuilder.append(incremental);
        dataBuilder.append("\n");

        // Go to Home activity
        final Intent main = new Intent(activity, MainActivity.class);
        // The entire report goes into a single string extra, so whatever reads it must look up the
        // "error" key.
        main.putExtra("error", dataBuilder.toString());
        activity.startActivity(main); // start Home activity

        // The activity start is requested before the process is killed; System.exit with status 10
        // comes after killProcess as a second way out.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10); // system exit
    }

}
