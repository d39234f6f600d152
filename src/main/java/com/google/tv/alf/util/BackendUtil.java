package com.google.tv.alf.util;

import android.content.Context;
import android.util.Log;

import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.user.AccountStatusNotifier;
import com.google.tv.alf.user.AuthTokenSupplier;
import com.google.tv.alf.user.Authentication;
import com.google.tv.alf.user.DefaultAuthTokenSupplier;
import com.google.tv.alf.user.SimpleAccountStatusNotifier;
import com.google.tv.tvsearch.proto.ApiResponse;

import java.io.IOException;

/**
 * Provides access to backend operations and handles failure, retry and
 * invalidation logic
 */
public class BackendUtil {

  /** Callback used to call Backend implementations */
  public interface RequestCallable {
    /**
     * Calls the Backend implementation
     *
     * @param authentication Authentication mechanism for requests
     * @return ResponseStatus of the server's response
     * @throws IOException server encountered network/hardware-level problems
     */
    ApiResponse.ResponseStatus call(Authentication authentication) throws IOException;
  }

  /** Maximum number of request attempts. */
  static final int NUMBER_OF_UPDATE_TRIES = 2;

  /**
   * Tag used both for isLoggable checks and for the log calls, so debug output follows one switch.
   */
  private static final String TAG = LogUtil.logTagFor(BackendUtil.class);

  private final AuthTokenSupplier mAuthTokenSupplier;
  private final AccountStatusNotifier mAccountStatusNotifier;

  /**
   * Constructs a new BackendUtil using authentication
   * information obtained from the specified context
   *
   * @param context the context to obtain authentication from
   */
  public BackendUtil(Context context) {
    this(new DefaultAuthTokenSupplier(context), new SimpleAccountStatusNotifier(context));
  }

  /**
   * Constructs a new BackendUtil using authentication
   * information obtained the specified service
   *
   * @param authTokenSupplier Source of tokens to validate requests
   * @param accountStatusNotifier Notifier to report authentication status
   */
  public BackendUtil(
      AuthTokenSupplier authTokenSupplier,
      AccountStatusNotifier accountStatusNotifier) {
    this.mAuthTokenSupplier = authTokenSupplier;
    this.mAccountStatusNotifier = accountStatusNotifier;
  }

  /**
   * Calls the specified RequestCallable, retrying in the event of a server error.
   * RequestCallable is expected to be transactional-- so retrying should be
   * safe for the callable's underlying operations
   *
   * @param requestCallable request to be executed on the backend
   * @return 1 if a valid response was received.  Otherwise 0
   */
  public int executeWithRetry(RequestCallable requestCallable) {
    // Each pass fetches authentication afresh, so a token invalidated on an earlier pass is
    // replaced on the next.
    for (int i = 0; i < NUMBER_OF_UPDATE_TRIES; i++) {
      try {
        // Get authentication to send the request to the backend server.
        Authentication authentication = mAuthTokenSupplier.getAuthentication();
        // The status is published before the authenticated check, so listeners see unauthenticated
        // states too.
        mAccountStatusNotifier.setAccountStatus(authentication.getAccountStatus());

        if (Log.isLoggable(TAG, Log.DEBUG)) {
          Log.d(TAG, "Sending request: " + requestCallable.toString());
        }

        // An unauthenticated account ends the call at once without a further attempt, since
        // retrying cannot change it.
        if (authentication.getAccountStatus() != AccountStatus.AUTHENTICATED) {
          return 0;
        }

        // Send the request.
        ApiResponse.ResponseStatus status = requestCallable.call(authentication);

        // A null status counts as a failed attempt and falls through to the next try.
        if (status == null) {
          Log.e(TAG, "No response received.");
        } else if (status.hasErrorCode()) {
          int errorCode = status.getErrorCode();

          // If the auth failed, invalidate the token so the next try gets a new one.
          if (errorCode == ApiResponse.ErrorCode.AUTH_FAILED.getNumber()) {
            // Only AUTH_FAILED invalidates; other error codes retry with the same token.
            mAuthTokenSupplier.invalidateAuthentication(authentication);
          }

          Log.e(TAG, "Request failed: " + status.getErrorCode() + " error description: "
              + status.getErrorDescription());
        } else {
          // Request succeeded.
          if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Request completed.");
          }
          return 1;
        }
      } catch (IOException e) {
        // Network errors from either the supplier or the request are logged and use up one
        // attempt.
        Log.e(TAG, "Failed to execute request status due to network problem:", e);
      }
    }

    // Reached when all attempts fail, for example 2 tries ending in errors.
    return 0;
  }
}
