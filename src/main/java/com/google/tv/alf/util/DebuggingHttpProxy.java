/*
 * Wraps another IHttpProxy and sends every call through dumpToDebug, which writes the request body
 * to a private app file, runs the delegate call, and writes the response too when it is a protobuf
 * MessageLite. The two *Request methods route through this class's own executeGet and executePost,
 * so they are dumped as well. An exception from the delegate is logged and the call returns null
 * instead of propagating.
 */
package com.google.tv.alf.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.protobuf.MessageLite;
import com.google.tv.requestutil.IHttpProxy;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * {@link IHttpProxy} that writes each request and each protobuf response of
 * its delegate to files for debugging.
 */
public class DebuggingHttpProxy implements IHttpProxy {
  private static final String TAG = LogUtil.logTagFor(DebuggingHttpProxy.class);

  private final Context mContext;
  private final IHttpProxy mDelegate;

  public DebuggingHttpProxy(Context context, IHttpProxy delegate) {
    this.mContext = Preconditions.checkNotNull(context, "context");
    this.mDelegate = Preconditions.checkNotNull(delegate, "delegate");
  }

  /**
   * GET calls pass a null body, so their request file is written with zero bytes.
   */
  @Override
  @Deprecated
  public String get(final Uri uri) {
    return dumpToDebug(uri, null, new Callable<String>() {
      @Override
      public String call() {
        return mDelegate.get(uri);
      }
    });
  }

  @Override
  public <E> E executeGet(final Uri uri, final HttpEntityHandler<E> responseHandler) {
    return dumpToDebug(uri, null, new Callable<E>() {
      @Override
      public E call() {
        return mDelegate.executeGet(uri, responseHandler);
      }
    });
  }

  @Override
  @Deprecated
  public <E> E executePost(final Uri uri, final HttpEntity requestContents,
      final HttpEntityHandler<E> responseHandler) {
    return dumpToDebug(uri, requestContents, new Callable<E>() {
      @Override
      public E call() {
        return mDelegate.executePost(uri, requestContents, responseHandler);
      }
    });
  }

  @Override
  public <E> E executePost(final Uri uri, final HttpEntity requestContents,
      final Header[] headers, final HttpEntityHandler<E> responseHandler) {
    return dumpToDebug(uri, requestContents, new Callable<E>() {
      @Override
      public E call() {
        return mDelegate.executePost(uri, requestContents, headers, responseHandler);
      }
    });
  }

  /**
   * Calls this class's executeGet, not the delegate's, so the request is dumped; none of the
   * declared checked exceptions can come out of that path.
   */
  @Override
  public <E> E executeGetRequest(Uri uri, HttpEntityHandler<E> responseHandler)
      throws InterruptedException, TimeoutException, ExecutionException {
    return executeGet(uri, responseHandler);
  }

  @Override
  public <E> E executePostRequest(Uri uri, HttpEntity requestContents,
      Header[] headers, HttpEntityHandler<E> responseHandler)
      throws InterruptedException, TimeoutException, ExecutionException {
    return executePost(uri, requestContents, headers, responseHandler);
  }

  private <E> E dumpToDebug(Uri uri, HttpEntity requestContents, Callable<E> responseCallable) {
    Long requestStartTime = System.currentTimeMillis();
    String debugUri = uri.toString().replaceAll("[\\/:\\?\\&\\.=\\%]", "_");

    // Dump request
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    if (requestContents != null) {
      try {
        requestContents.writeTo(os);
      } catch (IOException e) {
        throw new RuntimeException("This should be impossible.", e);
      }
    }

    try {
      // Files go to the app's private files directory; names start with the request time so a
      // request and its response share a prefix. A write failure is only logged and the request
      // still proceeds.
      FileOutputStream requestOutput = mContext.openFileOutput(
          requestStartTime + "_" + debugUri + "_" + "request.bin",
          Context.MODE_PRIVATE);
      requestOutput.write(os.toByteArray());
      requestOutput.close();
    } catch (IOException e) {
      Log.e(TAG, "Failed to write debug request.", e);
    }

    // Request to delegate proxy
    E response = null;
    try {
      // Callable.call may throw any Exception; all are caught here, leaving response null.
      response = responseCallable.call();
    } catch (Exception e) {
      Log.e(TAG, "Response failed.", e);
    }

    // Dump response
    if (response instanceof MessageLite) {
      long elapsedTime = System.currentTimeMillis() - requestStartTime;
      try {
        FileOutputStream responseOutput = mContext.openFileOutput(
          requestStartTime + "_" + debugUri + "_" + elapsedTime + "_" + "response.bin",
          Context.MODE_PRIVATE);

        responseOutput.write(((MessageLite) response).toByteArray());
        responseOutput.close();
      } catch (IOException e) {
        Log.e(TAG, "Failed writing debug response.", e);
      }
    }

    return response;
  }
}
