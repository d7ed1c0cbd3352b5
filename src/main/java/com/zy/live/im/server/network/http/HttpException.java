package com.zy.live.im.server.network.http;

/**
 * Failure of a call to the backend (transport or answer that can't be read).
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
