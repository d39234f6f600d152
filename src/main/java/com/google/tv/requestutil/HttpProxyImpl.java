/*
 * Runs HTTP GET and POST requests through a pooled, thread-safe Apache HttpClient, with each
 * request handed to a shared cached thread pool and awaited for at most the proxy's timeout.
 * Instances are cached per (timeout, follow-redirects) pair, and each builds its own client with
 * connect and socket timeouts, a connection pool of 20, and socket factories that write the target
 * host name into the socket's address before connecting. Each request is wrapped in a
 * RequestCallable that retries up to three times on certain I/O errors and maps status codes to a
 * handler result or an exception. The plain execute methods log failures and return null, while
 * the ...Request variants rethrow them to the caller.
 */
package com.google.tv.requestutil;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpRetryException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public final class HttpProxyImpl implements IHttpProxy {

    private static final String TAG = HttpProxyImpl.class.getSimpleName();
    private static final boolean DBG = false;

    /**
     * Membership is tested against the exception's exact class, so a subclass of one of these
     * types is treated as fatal rather than retryable.
     */
    static final ImmutableSet<Class<? extends IOException>> RETRYABLE_EXCEPTIONS =
            ImmutableSet.<Class<? extends IOException>>of(
                    ClientProtocolException.class, HttpRetryException.class,
                    ProtocolException.class, SocketException.class,
                    UnknownHostException.class);
    /**
     * Counts total attempts, not retries after the first: a request runs at most three times.
     */
    private static final int MAX_RETRIES = 3;

    // ConnectionManager settings: allow a max of 20 connections, and wait
    // 250ms (max) for an available connection to show up before throwing
    // a ConnectionPoolTimeoutException.
    private static final int MAX_CONNECTIONS = 20;
    private static final int CONNECTION_POOL_TIMEOUT_MS = 250;

    /**
     * Shared by every proxy instance; each request runs on one of these threads while the calling
     * thread waits on the Future.
     */
    private static final ExecutorService sRequestExecutor =
            Executors.newCachedThreadPool();
    /**
     * Used when redirects are off: reporting no redirect makes the client hand the 3xx response
     * back as is, which then falls to the non-OK branch in callWithoutRetry.
     */
    private static final RedirectHandler NON_REDIRECTING_HANDLER = new RedirectHandler() {
                @Override
                public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
                    return false;
                }

                @Override
                public URI getLocationURI(HttpResponse response, HttpContext context) {
                    return null;
                }
            };
    private static final RedirectHandler REDIRECTING_HANDLER = new DefaultRedirectHandler();
    /**
     * Returns the same limit as the total, so requests to a single host may take up the entire
     * pool of 20.
     */
    private static final ConnPerRoute MAX_CONNECTIONS_PER_ROUTE = new ConnPerRoute() {
                @Override
                public int getMaxForRoute(HttpRoute route) {
                    return MAX_CONNECTIONS;
                }
            };
    /**
     * Guarded by the static synchronized factory methods, since a HashMap is not thread-safe; its
     * entries stay for the life of the process.
     */
    private static final Map<Pair<Integer, Boolean>, IHttpProxy> sHttpProxyImpl = Maps.newHashMap();

    private final int mTimeoutMs;
    private final HttpParams mHttpParams;
    private HttpClient mClient;

    /**
     * Returns a cached instance of an IHttpProxy with the given timeout.
     */
    public static synchronized IHttpProxy getHttpProxy(int timeoutMs) {
        return getHttpProxyInternal(timeoutMs, true);
    }

    /**
     * Returns an IHttpProxy that won't follow any HTTP 3xx redirects.
     */
    public static synchronized IHttpProxy getHttpProxyWithNoRedirects(int timeoutMs) {
        return getHttpProxyInternal(timeoutMs, false);
    }

    /**
     * Example: getHttpProxy(5000) called twice returns the same instance, while
     * getHttpProxyWithNoRedirects(5000) builds and caches a separate one under the key (5000,
     * false).
     */
    private static synchronized IHttpProxy getHttpProxyInternal(
            int timeoutMs, boolean followRedirects) {
        Pair<Integer, Boolean> cacheKey = Pair.create(timeoutMs, followRedirects);
        IHttpProxy proxy = sHttpProxyImpl.get(cacheKey);
        if (proxy == null) {
            proxy = new HttpProxyImpl(timeoutMs, followRedirects);
            sHttpProxyImpl.put(cacheKey, proxy);
        }
        return proxy;
    }

    /**
     * The one timeout value serves as connect timeout, socket read timeout and, in
     * executeInternal, the longest wait for the whole request including all retries.
     */
    HttpProxyImpl(int timeoutMs, boolean followRedirects) {
        mTimeoutMs = timeoutMs;
        mHttpParams = new BasicHttpParams();

        // Set connection and read/write timeouts
        HttpConnectionParams.setConnectionTimeout(mHttpParams, timeoutMs);
        // SO_TIMEOUT bounds each blocking read, so a stalled server makes a read fail instead of
        // hanging the worker thread.
        HttpConnectionParams.setSoTimeout(mHttpParams, timeoutMs);

        // Configure the ConnectionManager
        ConnManagerParams.setMaxConnectionsPerRoute(mHttpParams, MAX_CONNECTIONS_PER_ROUTE);
        ConnManagerParams.setMaxTotalConnections(mHttpParams, MAX_CONNECTIONS);
        // A request that cannot get a pooled connection within 250 ms fails instead of waiting.
        ConnManagerParams.setTimeout(mHttpParams, CONNECTION_POOL_TIMEOUT_MS);

        // Inject the host name instead of the IP address into the socket's InetAddress,
        // so the SSL session sees the server name.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        SocketFactory sf = new SocketFactory() {
            final PlainSocketFactory delegate = PlainSocketFactory.getSocketFactory();

            @Override
            public Socket createSocket() {
                return delegate.createSocket();
            }

            @Override
            public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
                    int localPort, HttpParams params) throws IOException {
                // Called before the plain delegate connects; a failure here is logged and the
                // connection goes ahead anyway.
                injectHostname(sock, host);
                return delegate.connectSocket(sock, host, port, localAddress, localPort, params);
            }

            @Override
            public boolean isSecure(Socket sock) throws IllegalArgumentException {
                return delegate.isSecure(sock);
            }

            private void injectHostname(Socket socket, String hostname) {
                try {
                    // Sets the private hostName field of the socket's InetAddress by reflection.
                    Field field = InetAddress.class.getDeclaredField("hostName");
                    field.setAccessible(true);
                    field.set(socket.getInetAddress(), hostname);
                } catch (Exception ex) {
                    Log.w(TAG, "Unable to inject hostname", ex);
                }
            }
        };
        // Handles https: TLS is layered over an already connected socket in the four-argument
        // createSocket, which is where the host name is written.
        SocketFactory ssf = new LayeredSocketFactory() {
            final SSLSocketFactory delegate = SSLSocketFactory.getSocketFactory();

            @Override
            public Socket createSocket() throws IOException {
                return delegate.createSocket();
            }

            @Override
            public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
                    int localPort, HttpParams params) throws IOException {
                return delegate.connectSocket(sock, host, port, localAddress, localPort, params);
            }

            @Override
            public boolean isSecure(Socket sock) throws IllegalArgumentException {
                return delegate.isSecure(sock);
            }

            @Override
            public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                    throws IOException {
                // Written before the SSL delegate wraps the socket so the TLS layer sees the host
                // name rather than a bare IP address.
                injectHostname(socket, host);
                return delegate.createSocket(socket, host, port, autoClose);
            }

            private void injectHostname(Socket socket, String hostname) {
                try {
                    Field field = InetAddress.class.getDeclaredField("hostName");
                    field.setAccessible(true);
                    field.set(socket.getInetAddress(), hostname);
                } catch (Exception ex) {
                    Log.w(TAG, "Unable to inject hostname", ex);
                }
            }
        };
        // Registering both schemes on the connection manager makes every connection of this client
        // go through the two factories above.
        schemeRegistry.register(new Scheme("http", sf, 80));
        schemeRegistry.register(new Scheme("https", ssf, 443));

        final RedirectHandler redirectHandler =
                followRedirects ? REDIRECTING_HANDLER : NON_REDIRECTING_HANDLER;
        // DefaultHttpClient calls createRedirectHandler to obtain its handler, so this override is
        // how the chosen redirect policy is applied.
        mClient = new DefaultHttpClient(
                new ThreadSafeClientConnManager(mHttpParams, schemeRegistry), mHttpParams) {
            @Override
            protected RedirectHandler createRedirectHandler() {
                return redirectHandler;
            }
        };
    }

    /**
     * Only affects requests created after this call, because each RequestCallable captures the
     * client when it is constructed.
     */
    void setClientForTesting(HttpClient client) {
        mClient = client;
    }

    @Override
    @Deprecated
    public String get(Uri uri) {
        // Reads the body as a String with the built-in TO_STRING handler and returns null on any
        // failure, as executeGet does.
        return executeGet(uri, HttpEntityHandler.TO_STRING);
    }

    @Override
    public <E> E executeGet(Uri uri, HttpEntityHandler<E> responseHandler) {
        // Swallows every failure: timeouts, interrupts and errors are logged and null is returned,
        // and an IOException recorded by the callable is not surfaced.
        return executeInternal(new RequestCallable<E>(uri, mClient, responseHandler) {
            @Override
            HttpUriRequest createHttpRequest(URI uri) {
                return new HttpGet(uri);
            }
        });
    }

    @Override
    public <E> E executeGetRequest(Uri uri, final HttpEntityHandler<E> responseHandler)
            throws IOException, InterruptedException, TimeoutException, ExecutionException {
        // Same request as executeGet, but failures reach the caller as exceptions through
        // executeInternalRequest.
        return executeInternalRequest(new RequestCallable<E>(uri, mClient, responseHandler) {
            @Override
            HttpUriRequest createHttpRequest(URI uri) {
                return new HttpGet(uri);
            }
        });
    }

    @Override
    @Deprecated
    public <E> E executePost(Uri uri, final HttpEntity requestContents,
            HttpEntityHandler<E> responseHandler) {
        // Delegates with the shared empty header array.
        return executePost(uri, requestContents, IHttpProxy.NO_HEADERS, responseHandler);
    }

    @Override
    public <E> E executePost(Uri uri, final HttpEntity requestContents,
            final Header[] headers, HttpEntityHandler<E> responseHandler) {
        // Checked on the calling thread before any request is submitted.
        Preconditions.checkNotNull(headers, "Headers must not be null");
        return executeInternal(new RequestCallable<E>(uri, mClient, responseHandler) {
            @Override
            HttpUriRequest createHttpRequest(URI uri) {
                HttpPost p = new HttpPost(uri);
                p.setEntity(requestContents);
                // An empty array leaves the request's headers untouched; otherwise setHeaders
                // replaces any existing headers with the given ones.
                if (headers.length > 0) {
                    p.setHeaders(headers);
                }
                return p;
            }
        });
    }

    @Override
    public <E> E executePostRequest(Uri uri, final HttpEntity requestContents,
            final Header[] headers, HttpEntityHandler<E> responseHandler)
            throws IOException, InterruptedException, TimeoutException, ExecutionException {
        // Same null check as executePost, so a null array throws before submission.
        Preconditions.checkNotNull(headers, "Headers must not be null");
        return executeInternalRequest(new RequestCallable<E>(uri, mClient, responseHandler) {
            @Override
            HttpUriRequest createHttpRequest(URI uri) {
                HttpPost p = new HttpPost(uri);
                p.setEntity(requestContents);
                if (headers.length > 0) {
                    p.setHeaders(headers);
                }
                return p;
            }
        });
    }

    /**
     * Waits for the worker for at most mTimeoutMs; on interrupt or timeout the running request is
     * aborted so its worker thread does not keep blocking on the connection. In each failure case
     * retval stays null, which is what the caller receives.
     */
    private <E> E executeInternal(RequestCallable<E> r) {
        Future<E> f = sRequestExecutor.submit(r);
        E retval = null;
        try {
            retval = f.get(mTimeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            r.abort();
        } catch (TimeoutException e) {
            Log.e(TAG, "Timed out after " + mTimeoutMs + "ms while fetching Uri " + r.mUri, e);
            r.abort();
        } catch (ExecutionException e) {
            Log.e(TAG, "Unhandled exception in http request for Uri " + r.mUri, e);
        } catch (RuntimeException e) {
            Log.e(TAG, "Unhandled exception in http request for Uri " + r.mUri, e);
        }
        return retval;
    }

    /**
     * Example: if all three attempts fail with UnknownHostException, the Future still completes
     * normally with null, and the exception the callable recorded from the last attempt is thrown
     * here.
     */
    private <E> E executeInternalRequest(RequestCallable<E> r)
            throws IOException, InterruptedException, TimeoutException, ExecutionException {
        Future<E> f = sRequestExecutor.submit(r);
        E retval = null;
        try {
            retval = f.get(mTimeoutMs, TimeUnit.MILLISECONDS);
            // Checked after get returns because call() records I/O errors in a field instead of
            // throwing them, so the Future alone cannot report them.
            if (r.getException() != null) {
                throw r.getException();
            }
        } catch (InterruptedException e) {
            r.abort();
            throw e;
        } catch (TimeoutException e) {
            Log.e(TAG, "Timed out after " + mTimeoutMs + "ms while fetching Uri " + r.mUri, e);
            r.abort();
            throw e;
        } catch (ExecutionException e) {
            Log.e(TAG, "Unhandled exception in http request for Uri " + r.mUri, e);
            throw e;
        } catch (RuntimeException e) {
            Log.e(TAG, "Unhandled exception in http request for Uri " + r.mUri, e);
            throw e;
        }
        return retval;
    }

    /**
     * One instance per request: it owns the HttpContext shared by all of its attempts and tracks
     * the in-flight request so another thread can abort it.
     */
    private static abstract class RequestCallable<E> implements Callable<E> {

        /**
         * Holds the IOException from the latest failed attempt; a successful attempt clears it, so
         * after call() it is non-null only when the final attempt failed.
         */
        private IOException mException;
        private final URI mUri;
        private final HttpClient mClient;
        private final HttpContext mContext;
        private final HttpEntityHandler<E> mResponseHandler;

        // Field-guards: mAborted, mMethod
        private final AtomicBoolean mAborted = new AtomicBoolean(false);
        /**
         * Written and aborted only while holding the mAborted monitor, so abort() from another
         * thread never sees a half-set request.
         */
        private HttpUriRequest mMethod;

        RequestCallable(Uri u, HttpClient client, HttpEntityHandler<E> r) {
            // Converting here means a URI that java.net.URI cannot parse throws
            // IllegalArgumentException on the calling thread, before anything is submitted.
            mUri = URI.create(u.toString());
            mClient = client;
            mContext = new BasicHttpContext();
            mResponseHandler = r;
        }

        /**
         * Example: two SocketExceptions followed by a 200 response return the handler's result
         * with mException cleared; three SocketExceptions return null with the last one in
         * mException; a 401 stops at once because AuthenticationIOException is not retryable.
         */
        public E call() {
            E retval = null;

            int tries = 0;
            while (tries < MAX_RETRIES) {
                try {
                    retval = callWithoutRetry();
                    mException = null;
                    break;
                } catch (IOException e) {
                    if (RETRYABLE_EXCEPTIONS.contains(e.getClass())) {
                        Log.w(TAG, e.getClass().getSimpleName() + " while loading Uri " + mUri
                                + ".  Exception retryable, may retry.  Exception message: " + e.getMessage());
                        mException = e;
                    } else {
                        Log.e(TAG, e.getClass().getSimpleName() + " while loading Uri " + mUri
                                + ".  Exception fatal.  Exception message: " + e.getMessage());
                        mException = e;
                        break;
                    }
                } finally {
                    // Runs after every attempt, successful or not, so the handler must finish
                    // reading the entity inside handleEntity, before this abort is reached.
                    internalAbort();
                }
                tries++;
            }
            return retval;
        }

        /**
         * A fresh request object is built on each attempt because the previous one has been
         * aborted in call()'s finally block.
         */
        private E callWithoutRetry() throws IOException {
            synchronized (mAborted) {
                mMethod = createHttpRequest(mUri);
            }

            HttpResponse res = mClient.execute(mMethod, mContext);

            // If abort() ran while execute was in progress, the response is discarded and null
            // returned.
            if (mAborted.get()) {
                return null;
            }

            StatusLine status = res.getStatusLine();
            if (status == null) {
                return null;
            }
            HttpEntity resEntity = res.getEntity();
            // A missing entity returns null before the status code is examined, so in that case no
            // status-based exception is thrown.
            if (resEntity == null) {
                Log.w(TAG, "res.getEntity() == null");
                return null;
            }

            switch (status.getStatusCode()) {
                // Not in RETRYABLE_EXCEPTIONS, so an unauthorized response ends the retry loop at
                // once.
                case HttpStatus.SC_UNAUTHORIZED:
                    throw new AuthenticationIOException(String.format(
                            "Unauthorized request [%d]", status.getStatusCode()));
                case HttpStatus.SC_OK:
                    return mResponseHandler.handleEntity(resEntity);
                // HttpRetryException is retryable, so a 500 response leads to another attempt
                // until three have run.
                case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                    throw new HttpRetryException(
                            "Internal server error", status.getStatusCode());
                default:
                    // By default, non ok status are errors.
                    Log.w(TAG, "Non-ok status response for uri " + mUri.toString() + ": "
                            + status.getStatusCode());
            }
            return null;
        }

        public IOException getException() {
            return mException;
        }
        
        /**
         * Called by a thread other than the thread in which this task is executing.
         */
        synchronized void abort() {
            internalAbort();
            mAborted.set(true);
        }
        
        /**
         * Locks both this object and mAborted; the inner lock is the one callWithoutRetry takes
         * when it assigns mMethod.
         */
        private synchronized void internalAbort() {
            synchronized (mAborted) {
                if (mMethod != null) {
                    mMethod.abort();
                }
            }
        }

        /**
         * Implemented by each execute method to build the GET or POST for one attempt; it is
         * called once per attempt.
         */
        abstract HttpUriRequest createHttpRequest(URI uri);
    }
}
