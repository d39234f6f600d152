/*
 * Stores the timeout in milliseconds passed to the constructor in a final field.
 */
package com.google.tv.mediabrowser.service.helper;

/**
 * {@link HttpClientFactory} for clients that share a connection pool and time out after the given
 * number of milliseconds.
 */
public class PooledHttpClientFactory implements HttpClientFactory {

    private final long mTimeoutMillis;

    public PooledHttpClientFactory(long timeoutMillis) {
        mTimeoutMillis = timeoutMillis;
    }
}
