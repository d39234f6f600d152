/*
 * Pairs an AccountStatus with an optional token. Its private constructor and two factories keep
 * one invariant: the token is non-null exactly when the status is AUTHENTICATED.
 */
package com.google.tv.alf.user;

import com.google.common.base.Preconditions;
import com.google.tv.mediabrowser.service.AuthenticationToken;

/**
 * The outcome of authenticating the account in use: its status and, when authenticated, its
 * token.
 */
public class Authentication {

  private final AccountStatus mAccountStatus;
  private final AuthenticationToken mAuthenticationToken;

  /**
   * The only factory that yields AUTHENTICATED; it always carries the given token.
   */
  public static Authentication forValidToken(AuthenticationToken authenticationToken) {
    // A null token throws NullPointerException, so no authenticated value is ever built without a
    // token.
    return new Authentication(AccountStatus.AUTHENTICATED,
        Preconditions.checkNotNull(authenticationToken));
  }

  /**
   * An authentication without a token; AUTHENTICATED is rejected here.
   */
  public static Authentication forAccountStatus(AccountStatus accountStatus) {
    // A null status throws NullPointerException and AUTHENTICATED throws IllegalArgumentException,
    // so every other status carries no token.
    Preconditions.checkArgument(
        Preconditions.checkNotNull(accountStatus) != AccountStatus.AUTHENTICATED);
    return new Authentication(accountStatus, null);
  }

  private Authentication(AccountStatus accountStatus, AuthenticationToken authenticationToken) {
    mAccountStatus = accountStatus;
    mAuthenticationToken = authenticationToken;
  }

  public AccountStatus getAccountStatus() {
    return mAccountStatus;
  }

  /**
   * @return the token string, or null when not authenticated.
   */
  public String getAuthToken() {
    // Follows the invariant: only an AUTHENTICATED value has a token to read, so all other values
    // return null here.
    return mAuthenticationToken == null ? null : mAuthenticationToken.getToken();
  }

  public AuthenticationToken getAuthenticationToken() {
    return mAuthenticationToken;
  }
}
