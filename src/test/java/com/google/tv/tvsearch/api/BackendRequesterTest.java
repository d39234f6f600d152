/*
 * Runs BackendRequester through HttpProxyImpl.getHttpProxy against a loopback HttpServer. The
 * server keeps the last exchange and request body and answers with a preset protobuf message.
 * setUp writes the Settings.Global keys that name the backend's host, path, scheme and signing
 * key. The tests then check the HTTP method, path, Authorization header and request body, and the
 * signed query. assertSigned recomputes the signature with the same key. The tests also cover an
 * auth failure reported inside a 200 answer, and a lineup request that sends nothing when the
 * environment has no lineup id.
 */
package com.google.tv.tvsearch.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.common.io.ByteStreams;
import com.google.protobuf.MessageLite;
import com.google.tv.frontend.api.SearchProto.ChannelInfo;
import com.google.tv.frontend.api.SearchProto.LineupInfo;
import com.google.tv.frontend.api.SearchProto.LineupResponse;
import com.google.tv.requestutil.AuthenticationIOException;
import com.google.tv.requestutil.HttpProxyImpl;
import com.google.tv.requestutil.UriRewriter;
import com.google.tv.tvsearch.Environment;
import com.google.tv.tvsearch.proto.ApiRequests.DeviceSettings;
import com.google.tv.tvsearch.proto.ApiRequests.TvScheduleRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvSearchRequest;
import com.google.tv.tvsearch.proto.ApiResponse.ErrorCode;
import com.google.tv.tvsearch.proto.ApiResponse.ResponseStatus;
import com.google.tv.tvsearch.proto.ApiResponse.TvApiResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests go to the backend named by the Environment's settings, signed, and the answer is
 * decoded, through HttpProxyImpl and a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRequesterTest {
  /**
   * The same key goes into the settings and into the signature check, so a mismatch fails
   * assertSigned.
   */
  private static final String KEY = "test-key";

  private Context mContext;
  private HttpServer mServer;
  /**
   * Volatile because the server thread writes these fields and the test thread reads them after
   * the request returns.
   */
  private volatile HttpExchange mExchange;
  private volatile byte[] mRequestBody;
  private volatile MessageLite mAnswer;

  @Before
  public void setUp() throws IOException {
    mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    mServer.createContext("/", exchange -> {
      mExchange = exchange;
      // Read in full before answering, since the stream can't be read once the exchange is closed.
      mRequestBody = ByteStreams.toByteArray(exchange.getRequestBody());
      byte[] answer = mAnswer.toByteArray();
      // For HttpServer a length of -1 means no body, whereas 0 would mean chunked. An empty
      // message serializes to zero bytes and takes the -1.
      exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    mServer.start();
    mContext = RuntimeEnvironment.getApplication();
    ContentResolver resolver = mContext.getContentResolver();
    // The host value includes the server's free port.
    Settings.Global.putString(resolver, "gtv_search_backend_host",
        "127.0.0.1:" + mServer.getAddress().getPort());
    Settings.Global.putString(resolver, "gtv_search_backend_path", "/backend");
    // Search defaults to https; only the override reaches the plain-http server.
    Settings.Global.putString(resolver, "gtv_search_backend_override_scheme", "http");
    Settings.Global.putString(resolver, "gtv_search_backend_hmac_key", KEY);
  }

  @After
  public void tearDown() {
    mServer.stop(0);
  }

  @Test
  public void signedSearchIsPostedToTheConfiguredBackendAndDecoded() throws Exception {
    mAnswer = TvApiResponse.newBuilder().setResponseId("r1").build();
    // In seconds, like hmac_time, and taken before the request so the test can bound the time it
    // is signed with.
    long before = System.currentTimeMillis() / 1000;

    TvApiResponse response = BackendRequester.newSearchRequester(
        mContext, new Environment.DefaultEnvironment(), HttpProxyImpl.getHttpProxy(5000))
        .executeSignedBackendRequest(
            TvSearchRequest.newBuilder().setQuery("news").buildPartialTyped(), "token");

    assertEquals("r1", response.getResponseId());
    assertEquals("POST", mExchange.getRequestMethod());
    // The token passed to executeSignedBackendRequest comes back in a GoogleLogin Authorization
    // header.
    assertEquals("GoogleLogin auth=token",
        mExchange.getRequestHeaders().getFirst("Authorization"));
    TvSearchRequest sent = TvSearchRequest.parseFrom(mRequestBody);
    assertEquals("news", sent.getQuery());
    // The requester fills in the requesting app's name; the test's request did not set it.
    assertEquals(mContext.getPackageName(), sent.getQueryInfo().getRequestingAppName());
    URI uri = mExchange.getRequestURI();
    // The configured path "/backend" followed by "/api/search" for a search request.
    assertEquals("/backend/api/search", uri.getRawPath());
    String query = assertSigned(uri);
    assertTrue(query, query.startsWith("appid=" + mContext.getPackageName() + "&v=2&hmac_time="));
    // hmac_time is the last parameter before the signature, so the text after the last '=' in the
    // signed query is the timestamp.
    long time = Long.parseLong(query.substring(query.lastIndexOf('=') + 1));
    assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
  }

  @Test
  public void authFailureInTheAnswerIsRaised() throws Exception {
    // The HTTP status is 200. The failure is only in the answer's ErrorCode, and the requester
    // wraps it in a BackendException whose cause is AuthenticationIOException.
    mAnswer = TvApiResponse.newBuilder().setResponseStatus(ResponseStatus.newBuilder()
        .setErrorCode(ErrorCode.AUTH_FAILED.getNumber())).build();

    try {
      BackendRequester.newSearchRequester(
          mContext, new Environment.DefaultEnvironment(), HttpProxyImpl.getHttpProxy(5000))
          .executeBackendRequest(TvSearchRequest.newBuilder().setQuery("x").buildPartialTyped());
      throw new AssertionError("no exception");
    } catch (BackendException e) {
      assertTrue(e.getCause() instanceof AuthenticationIOException);
    }
  }

  @Test
  public void lineupIsFetchedWithAGetWithoutTheApiSegment() throws Exception {
    mAnswer = LineupResponse.newBuilder().addLineup(LineupInfo.newBuilder()
        .addChannel(ChannelInfo.newBuilder().setChannelId("7").setCallSign("ABC"))).build();
    // DefaultEnvironment gives no lineup id; this subclass supplies "L1", which appears as l=L1 in
    // the query.
    Environment environment = new Environment.DefaultEnvironment() {
      @Override
      public DeviceSettings getMediaDeviceSettings() {
        return DeviceSettings.newBuilder().setLineupId("L1").build();
      }
    };

    LineupResponse response = BackendRequester.newLineupInfoRequest(
        mContext, environment, HttpProxyImpl.getHttpProxy(5000))
        .executeBackendRequest(TvScheduleRequest.getDefaultInstance());

    assertEquals("ABC", response.getLineupList().get(0).getChannelList().get(0).getCallSign());
    assertEquals("GET", mExchange.getRequestMethod());
    URI uri = mExchange.getRequestURI();
    // A lineup request uses "/lineup" right after the configured path, with no "/api" segment.
    assertEquals("/backend/lineup", uri.getRawPath());
    String query = assertSigned(uri);
    assertTrue(query, query.startsWith("appid=" + mContext.getPackageName()
        + "&v=2&l=L1&c=true&fmt=proto-binary&hmac_time="));
  }

  @Test
  public void lineupRequestWithoutALineupReturnsNullAndSendsNothing() throws Exception {
    mAnswer = LineupResponse.getDefaultInstance();

    LineupResponse response = BackendRequester.newLineupInfoRequest(
        mContext, new Environment.DefaultEnvironment(), HttpProxyImpl.getHttpProxy(5000))
        .executeBackendRequest(TvScheduleRequest.getDefaultInstance());

    assertNull(response);
    // mExchange is set only by the handler, so null proves that no request reached the server.
    assertNull(mExchange);
  }

  /** Checks the trailing signature and returns the query it signs. */
  private static String assertSigned(URI uri) {
    String query = uri.getRawQuery();
    // lastIndexOf finds the signature that ends the query, even if an earlier value contained the
    // same text.
    int signature = query.lastIndexOf("&" + UriRewriter.PARAM_SIGNATURE + "=");
    String signed = query.substring(0, signature);
    // The signature covers the raw path, '?' and every parameter before it.
    assertEquals(UriRewriter.sign(KEY, uri.getRawPath() + "?" + signed),
        query.substring(signature + UriRewriter.PARAM_SIGNATURE.length() + 2));
    return signed;
  }
}
