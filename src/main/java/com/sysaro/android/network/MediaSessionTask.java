/*
 * Runnable that calls ConnectionManager.handleMediaSession with a stored media session, so the
 * call runs later on the manager's executor.
 */
package com.sysaro.android.network;

import android.support.v4.media.session.MediaSessionCompat;

final class MediaSessionTask implements Runnable {
    private ConnectionManager manager;
    private final MediaSessionCompat mediaSession;

    MediaSessionTask(ConnectionManager connectionManager, MediaSessionCompat mediaSession) {
        this.manager = connectionManager;
        this.mediaSession = mediaSession;
    }

    @Override
    public final void run() {
        ConnectionManager.handleMediaSession(this.manager, this.mediaSession);
    }
}
