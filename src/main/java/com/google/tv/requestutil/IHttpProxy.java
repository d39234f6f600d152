package com.google.tv.requestutil;

import android.net.Uri;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Utility class for making HTTP requests.  Responses are converted by an
 * {@link HttpEntityHandler} supplied by the caller.
 *
 */
public interface IHttpProxy {

    /**
     * Shared empty array; pass it to the post methods to send no extra headers, since null is
     * rejected.
     */
    public static final Header[] NO_HEADERS = new Header[0];

    /**
     * @deprecated Use {@link #executeGet} instead.
     */
    @Deprecated
    String get(Uri uri);

    /**
     * Executes an HTTP get call and returns the response via a handler that is invoked in the same
     * thread executing the HTTP call.
     */
    <E> E executeGet(Uri uri, HttpEntityHandler<E> responseHandler);

    /**
     * Executes an HTTP get call and returns the response using the specified handler that is
     * invoked in the same thread executing the HTTP call.
     */
    <E> E executeGetRequest(Uri uri, HttpEntityHandler<E> responseHandler)
            throws IOException, InterruptedException, TimeoutException, ExecutionException;

    /**
     * @deprecated Use {@link #executePost} instead.
     */
    @Deprecated
    <E> E executePost(Uri uri, HttpEntity requestContents, HttpEntityHandler<E> responseHandler);

    /**
     * Executes an HTTP post call and returns the response via a handler that is invoked in the same
     * thread executing the HTTP call.
     *
     * @param headers Not null, must set if empty per the definition here:
     * {@link #executePost(Uri, HttpEntity, HttpEntityHandler)}
     */
    <E> E executePost(Uri uri, HttpEntity requestContents, Header[] headers,
            HttpEntityHandler<E> responseHandler);

    /**
     * Executes an HTTP post call and returns the response via a handler that is invoked in the same
     * thread executing the HTTP call.
     *
     * @param headers Not null, must set if empty per the definition here:
     * {@link #executePost(Uri, HttpEntity, HttpEntityHandler)}
     */
    <E> E executePostRequest(Uri uri, HttpEntity requestContents, Header[] headers,
            HttpEntityHandler<E> responseHandler)
            throws IOException, InterruptedException, TimeoutException, ExecutionException;

    /**
     * Http entity handler that will be used by a thread executing an HTTP call.
     */
    static interface HttpEntityHandler<E> {

        /**
         * Handle the entity data.
         *
         * @param responseEntity the Http response entity
         * @return  object created from the entity bytes
         * @throws IOException if an error occurs processing the response
         */
        E handleEntity(HttpEntity responseEntity) throws IOException;

        /* Standard entity handlers. */

        /** Built in entity handler implementation to return a string. */
        public static final HttpEntityHandler<String> TO_STRING = new HttpEntityHandler<String>() {
            public String handleEntity(HttpEntity responseEntity) throws IOException {
                return EntityUtils.toString(responseEntity);
            }
        };

        /** Built in entity handler implementation to return a byte[] */
        public static final HttpEntityHandler<byte[]> TO_BYTES = new HttpEntityHandler<byte[]>() {
            public byte[] handleEntity(HttpEntity response) throws IOException {
                return EntityUtils.toByteArray(response);
            }
        };
    }
}
