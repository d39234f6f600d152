/*
 * An IOException subtype for failed authentication; HttpProxyImpl throws it when a response has
 * HTTP status 401, carrying a message and an optional cause.
 */
package com.google.tv.requestutil;

import java.io.IOException;

/**
 * Indicates an Authentication error.
 *
 */
public class AuthenticationIOException extends IOException {
    public AuthenticationIOException(String message) {
        super(message);
    }

    public AuthenticationIOException(String msg, Throwable err) {
        super(msg, err);
    }
}
