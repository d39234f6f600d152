/*
 * Exercises BackendUtil.executeWithRetry, which gets an Authentication, runs the request callable
 * with it and reports the account status. The requests are real signed Chuck calls sent through an
 * HTTP proxy to a BackendStub, and mCalls counts how often the callable ran, so a test can tell
 * when no request was tried. The tests use both the app's own account-based token source and a
 * MockAuthTokenSupplier paired with a status list. Together they show that a rejected token is
 * invalidated before a second try, that a missing or removed account sends nothing, and that an
 * IOException while authenticating ends the run without a call.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.tv.alf.config.AlfEnvironment;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.user.Authentication;
import com.google.tv.alf.user.testing.MockAuthTokenSupplier;
import com.google.tv.mediabrowser.service.AuthenticationToken;
import com.google.tv.requestutil.HttpProxyImpl;
import com.google.tv.requestutil.IHttpProxy;
import com.google.tv.tvsearch.api.BackendRequester;
import com.google.tv.tvsearch.proto.ApiResponse;
import com.google.tv.tvsearch.proto.Chuck;
import com.google.tv.tvsearch.proto.Common;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BackendUtil with the app's own token supplier and status notifier, sending Chuck requests to
 * the backend stand-in as HistoryUtil does.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendUtilTest {
  private static final String ANN = "ann@example.com";

  private final Context mContext = RuntimeEnvironment.getApplication();
  private final IHttpProxy mProxy = HttpProxyImpl.getHttpProxyWithNoRedirects(5000);
  private BackendStub mStub;
  /**
   * JUnit makes a new instance for each test, so this count starts at zero in every test.
   */
  private int mCalls;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mContext.getContentResolver());
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  private int removeRatings() {
    return removeRatings(new BackendUtil(mContext));
  }

  /**
   * The returned int is 1 in the tests where a request succeeds and 0 where none runs or the token
   * is rejected.
   */
  private int removeRatings(BackendUtil backendUtil) {
    return backendUtil.executeWithRetry(new BackendUtil.RequestCallable() {
      @Override
      public ApiResponse.ResponseStatus call(Authentication auth) {
        // Counted before sending, so an attempt is counted even when the backend rejects its
        // token.
        mCalls++;
        return BackendRequester.newChuckRemoveHistoryRequester(mContext,
            new AlfEnvironment(mContext), mProxy).executeSignedRequest(
                Chuck.RemoveHistoryRequest.newBuilder().setRemoveRatings(true).build(),
                auth.getAuthToken());
      }
    });
  }

  /**
   * Reads the rated-item count back with the same token, so the server state is checked directly
   * rather than through BackendUtil.
   */
  private int ratedCount(String token) {
    return BackendRequester.newChuckHistoryRequester(mContext, new AlfEnvironment(mContext), mProxy)
        .executeSignedRequest(Chuck.HistoryRequest.newBuilder().setFetchRatings(true).build(),
            token).getTvResultCount();
  }

  @Test
  public void signedInRequestIsSentWithTheAccountsToken() {
    // signIn returns a token the backend accepts for this account; the rating is sent with it
    // directly, so there is exactly one rating to remove.
    String token = mStub.signIn(mContext, ANN);
    SimplePreferences.instance(mContext).setAccount(ANN);
    BackendRequester.newChuckUpdateRatingRequester(mContext, new AlfEnvironment(mContext), mProxy)
        .executeSignedRequest(Chuck.UpdateRatingRequest.newBuilder()
            .setContentId("MV000100010000")
            .setUserRating(Common.UserRating.newBuilder().setScore(4)).build(), token);
    assertEquals(1, ratedCount(token));

    assertEquals(1, removeRatings());

    assertEquals(0, ratedCount(token));
    // A successful run leaves the stored status AUTHENTICATED.
    assertEquals(AccountStatus.AUTHENTICATED,
        SimplePreferences.instance(mContext).getAccountStatus());
  }

  @Test
  public void withoutAnAccountNothingIsSentAndTheChoiceStaysOpen() {
    // With no stored account the callable never runs and the status stays NOT_SET, so the user can
    // still be asked to choose.
    assertEquals(0, removeRatings());

    assertEquals(0, mCalls);
    assertEquals(AccountStatus.NOT_SET, SimplePreferences.instance(mContext).getAccountStatus());
  }

  @Test
  public void aRemovedSystemAccountIsReported() {
    // The account is stored in preferences but absent from AccountManager; this is reported as
    // SYSTEM_ACCOUNT_REMOVED, again with no request sent.
    SimplePreferences.instance(mContext).setAccount(ANN);

    assertEquals(0, removeRatings());

    assertEquals(0, mCalls);
    assertEquals(AccountStatus.SYSTEM_ACCOUNT_REMOVED,
        SimplePreferences.instance(mContext).getAccountStatus());
  }

  @Test
  public void aRejectedTokenIsInvalidatedBeforeTheNextTry() {
    SimplePreferences.instance(mContext).setAccount(ANN);
    Account account = new Account(ANN, "com.google");
    AccountManager accountManager = AccountManager.get(mContext);
    // The system account gets a token the backend does not accept, under the "googletv" token type
    // that BackendUtil reads.
    accountManager.addAccountExplicitly(account, null, null);
    accountManager.setAuthToken(account, "googletv", "stale");

    assertEquals(0, removeRatings());

    // The rejected token is invalidated in AccountManager, so only the single call with it
    // happened and the status ends as BROKEN.
    assertNull(accountManager.peekAuthToken(account, "googletv"));
    // The account has no credential for the host's authenticator to get a fresh token with.
    assertEquals(1, mCalls);
    assertEquals(AccountStatus.BROKEN, SimplePreferences.instance(mContext).getAccountStatus());
  }

  @Test
  public void theRetryUsesTheTokenHandedOutAfterInvalidation() {
    Authentication stale =
        Authentication.forValidToken(new AuthenticationToken(ANN, "stale", null));
    // The supplier hands out the stale token first, and the token from signIn once that one has
    // been invalidated.
    MockAuthTokenSupplier supplier = new MockAuthTokenSupplier(stale);
    supplier.setPostInvalidateAuthentication(Authentication.forValidToken(
        new AuthenticationToken(ANN, mStub.signIn(mContext, ANN), null)));
    List<AccountStatus> statuses = new ArrayList<AccountStatus>();

    // Statuses are collected into the list through the notifier passed as a method reference.
    assertEquals(1, removeRatings(new BackendUtil(supplier, statuses::add)));

    // The first call, made with the stale token, is rejected and the second succeeds; the same
    // stale object is what was invalidated, and the notifier got AUTHENTICATED twice.
    assertEquals(2, mCalls);
    assertSame(stale, supplier.getInvalidated());
    assertEquals(Arrays.asList(AccountStatus.AUTHENTICATED, AccountStatus.AUTHENTICATED), statuses);
  }

  @Test
  public void aNetworkFailureUsesUpAnAttempt() {
    MockAuthTokenSupplier supplier = new MockAuthTokenSupplier();
    // Getting the Authentication itself throws, so the callable is never reached and the result is
    // 0.
    supplier.setAuthenticationIOException(new IOException("offline"));

    assertEquals(0, removeRatings(new BackendUtil(supplier, status -> { })));

    assertEquals(0, mCalls);
  }
}
