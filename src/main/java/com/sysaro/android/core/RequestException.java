package com.sysaro.android.core;

/**
 * A request to the app's server that failed or was refused.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
