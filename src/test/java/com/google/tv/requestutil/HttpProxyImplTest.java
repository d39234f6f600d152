/*
 * Runs HttpProxyImpl GET requests against a loopback HttpServer. The server answers each request
 * with the next status from a queue and counts the requests. The tests check that a 500 is retried
 * until a 200 succeeds, while a 401 raises AuthenticationIOException after a single request.
 */
package com.google.tv.requestutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transport's status rules: 500 is retried, 401 ends the request at once. */
@RunWith(RobolectricTestRunner.class)
public class HttpProxyImplTest {
  private HttpServer mServer;
  /**
   * The statuses queued for the server, used one per request in order. remove() throws on an empty
   * queue, so an extra request cannot quietly succeed.
   */
  private final Queue<Integer> mStatuses = new ConcurrentLinkedQueue<Integer>();
  /**
   * Atomic because the server's handler thread updates it and the test thread reads it.
   */
  private final AtomicInteger mRequests = new AtomicInteger();
  private Uri mUri;

  @Before
  public void setUp() throws IOException {
    // Port 0 lets the system choose a free port, which the test reads back to build the URI.
    mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    mServer.createContext("/", exchange -> {
      mRequests.incrementAndGet();
      byte[] body = "ok".getBytes("UTF-8");
      exchange.sendResponseHeaders(mStatuses.remove(), body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    mServer.start();
    mUri = Uri.parse("http://127.0.0.1:" + mServer.getAddress().getPort() + "/x");
  }

  @After
  public void tearDown() {
    mServer.stop(0);
  }

  @Test
  public void serverErrorIsRetried() throws Exception {
    mStatuses.add(500);
    mStatuses.add(500);
    mStatuses.add(200);

    // Two 500s and then the 200: the request returns the body only after three tries.
    String body = new HttpProxyImpl(5000, true).executeGetRequest(
        mUri, IHttpProxy.HttpEntityHandler.TO_STRING);

    assertEquals("ok", body);
    assertEquals(3, mRequests.get());
  }

  @Test
  public void unauthorizedIsNotRetried() throws Exception {
    mStatuses.add(401);
    mStatuses.add(200);

    try {
      new HttpProxyImpl(5000, true).executeGetRequest(mUri, IHttpProxy.HttpEntityHandler.TO_STRING);
      // Reached only if no exception was thrown; it is not an AuthenticationIOException, so the
      // catch below does not swallow it.
      throw new AssertionError("no exception");
    } catch (AuthenticationIOException expected) {
      assertTrue(expected.getMessage().contains("401"));
    }
    // The queued 200 was never used, so the request was not retried after the 401.
    assertEquals(1, mRequests.get());
  }
}
