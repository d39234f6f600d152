/*
 * Pairs data with its ETag; notModified() returns an instance whose etag and data are both null.
 */
package com.google.tv.mediabrowser.service.helper;

public class EtagedData<T> {

    final String etag;

    final T data;

    private EtagedData() {
        this(null, null);
    }

    public EtagedData(String etag, T data) {
        this.etag = etag;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public final static <T> EtagedData<T> notModified() {
        return new EtagedData<>();
    }
}
