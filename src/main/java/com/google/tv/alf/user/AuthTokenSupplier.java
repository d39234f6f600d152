package com.google.tv.alf.user;

import java.io.IOException;

/**
 * Supplies the authentication of the account in use.
 */
public interface AuthTokenSupplier {
  /**
   * IOException signals a failure to obtain the authentication, not a rejected account.
   */
  Authentication getAuthentication() throws IOException;

  /**
   * Drops the token of the given authentication so the next call gets a fresh one.
   */
  void invalidateAuthentication(Authentication authentication);
}
