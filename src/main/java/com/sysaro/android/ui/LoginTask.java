package com.sysaro.android.ui;

/**
 * Logs in off the UI thread, then hides the busy overlay that login() showed.
 */
final class LoginTask implements Runnable {
    private LoginBySysaroID activity;
    private final String phone;
    private final String name;
    private final String pin;

    LoginTask(LoginBySysaroID activity, String phone, String name, String pin) {
        this.activity = activity;
        this.phone = phone;
        this.name = name;
        this.pin = pin;
    }

    @Override
    public final void run() {
        try {
            LoginBySysaroID.performLogin(activity, phone, name, pin);
        } finally {
            activity.globals.updateWidget(activity, false);
        }
    }
}
