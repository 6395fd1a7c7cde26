/*
 * Runnable that sends one message through ConnectionManager.sendMessage with a jid, text, file
 * value and extension array.
 */
package com.sysaro.android.network;

import org.d.a.ay;

final class SendMessageTask implements Runnable {
    private ConnectionManager manager;
    private final String jid;
    private final String text;
    private final int file;
    private final ay[] extensions;

    SendMessageTask(ConnectionManager connectionManager, String jid, String text, int file, ay[] extensions) {
        this.manager = connectionManager;
        this.jid = jid;
        this.text = text;
        this.file = file;
        this.extensions = extensions;
    }

    @Override
    public final void run() {
        // All five values are passed exactly as they were at construction, and the array is not
        // copied.
        ConnectionManager.sendMessage(this.manager, this.jid, this.text, this.file, this.extensions);
    }
}
