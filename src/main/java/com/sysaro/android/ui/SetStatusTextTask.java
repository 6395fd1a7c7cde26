/*
 * Puts a loaded draft into the chat's input field, reaching the activity through the
 * LoadStatusTask that posted it.
 */
package com.sysaro.android.ui;

final class SetStatusTextTask implements Runnable {
    private LoadStatusTask task;
    private final String draft;

    SetStatusTextTask(LoadStatusTask loadStatusTask, String txt) {
        task = loadStatusTask;
        draft = txt;
    }

    @Override
    public final void run() {
        if (task.activity.inputText != null) {
            // Clearing first makes the draft replace any text already there instead of following
            // it.
            task.activity.inputText.setText("");
            task.activity.inputText.append(draft);
        }
    }
}
