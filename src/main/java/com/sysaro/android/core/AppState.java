package com.sysaro.android.core;

/**
 * Which of the app's main screens are open.
 */
public final class AppState {

    private static final AppState instance = new AppState();

    public static AppState getInstance() {
        return instance;
    }

    private volatile boolean mainOpen;

    private AppState() {
    }

    /**
     * Told by the chat screen; nothing asks whether it is open, so it is not kept.
     */
    public void setChatOpen(boolean chatOpen) {
    }

    /**
     * Set by the main screen while it exists.
     */
    public void setMainOpen(boolean mainOpen) {
        this.mainOpen = mainOpen;
    }

    /**
     * Whether the main screen is open below the current one.
     */
    public boolean isMainOpen() {
        return mainOpen;
    }
}
