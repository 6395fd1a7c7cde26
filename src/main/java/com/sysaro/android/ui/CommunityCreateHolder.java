package com.sysaro.android.ui;

/**
 * Holds the profile screen on which a community is being created, for the runnables that report
 * the outcome (CommunityCreateResultRunnable, CommunityExistsRunnable).
 */
final class CommunityCreateHolder {
    final MUCProfile activity;

    CommunityCreateHolder(MUCProfile activity) {
        this.activity = activity;
    }
}
