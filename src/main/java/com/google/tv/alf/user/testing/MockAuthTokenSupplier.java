package com.google.tv.alf.user.testing;

import com.google.tv.alf.user.AuthTokenSupplier;
import com.google.tv.alf.user.Authentication;

import java.io.IOException;

/**
 * Artificial {@link AuthTokenSupplier} that allows specifying a particular
 * authentication before hand and tracks if {@code invalidateAuthentication}
 * was called with a particular expected authentication.
 */
public class MockAuthTokenSupplier implements AuthTokenSupplier {

  /**
   * Held authentication; null until one is supplied, and then getAuthentication returns null
   * rather than throwing.
   */
  private Authentication mAuthentication = null;
  /**
   * When non-null this takes precedence over mAuthentication on every call until cleared by
   * passing null.
   */
  private IOException mAuthenticationIOException = null;
  /**
   * Last argument given to invalidateAuthentication; a later call overwrites it, so only the most
   * recent one is kept.
   */
  private Authentication mInvalidated = null;
  /**
   * Becomes the held authentication on each invalidation; if never set, invalidation leaves the
   * supplier returning null.
   */
  private Authentication mPostInvalidateAuthentication = null;
  
  /**
   * Constructs a Supplier which allows retrieving a particular authentication
   * (which might still cause some error/exception to be returned to the
   * application).
   */
  public MockAuthTokenSupplier(Authentication authentication) {
    this.mAuthentication = authentication;
  }

  /**
   * Constructs a {@link MockAuthTokenSupplier} that returns no authentication
   * until one is set.
   */
  public MockAuthTokenSupplier() {
    this(null);
  }

  /**
   * Retrieves the Authentication.
   *
   * @return the Authentication object currently held by this instance.
   */
  @Override
  public Authentication getAuthentication() throws IOException {
    // The exception is checked first, so a set exception hides any held authentication.
    if (mAuthenticationIOException != null) {
      throw mAuthenticationIOException;
    }

    return mAuthentication;
  }

  /**
   * Sets the authentication object that will be returned by
   * {@code getAuthentication} method.
   *
   * @param authentication the authentication object to be returned.
   */
  public void setAuthentication(Authentication authentication) {
    mAuthentication = authentication;
  }

  /**
   * Sets the IOException that {@code getAuthentication} will throw so you can
   * test your code's handling of network problems.
   * 
   * @param e the IOException to be thrown
   */
  public void setAuthenticationIOException(IOException e) {
    mAuthenticationIOException = e;
  }

  /**
   * Records the invalidated authentication and switches to the
   * post-invalidate authentication.
   *
   * @param authentication the Authentication object to invalidate.
   */
  @Override
  public void invalidateAuthentication(Authentication authentication) {
    mInvalidated = authentication;
    // Replaces the held authentication even when the invalidated one differs from it.
    mAuthentication = mPostInvalidateAuthentication;
  }

  /**
   * After {@link #invalidateAuthentication} is called, this is will become the
   * return value of {@link #getAuthentication()}.
   */
  public void setPostInvalidateAuthentication(Authentication authentication) {
    mPostInvalidateAuthentication = authentication;
  }

  /**
   * @return the authentication object that has been invalidated.
   */
  public Authentication getInvalidated() {
    return mInvalidated;
  }
}
