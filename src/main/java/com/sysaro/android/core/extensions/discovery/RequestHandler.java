package com.sysaro.android.core.extensions.discovery;

import android.support.v4.content.h;

import com.sysaro.android.network.Channel;

import org.jivesoftware.smack.c.d_2;

/**
 * Makes a request when a session is ready and takes its reply: registered with Globals, and
 * passed to {@code SessionManager.send(IQ, RequestHandler)}.
 */
public interface RequestHandler extends h {

    /**
     * The session on channel is ready for the request.
     */
    void handleRequest(Channel channel);

    /**
     * The reply to a request sent with this handler, or null when none came.
     */
    void onResult(String account, d_2 result);

    /**
     * The connection was lost; a request in flight gets no reply.
     */
    void reset();
}
