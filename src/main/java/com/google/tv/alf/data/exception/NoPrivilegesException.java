package com.google.tv.alf.data.exception;

/**
 * Thrown when there are no privileges set in the Authentication response.
 */
public class NoPrivilegesException extends AuthenticationException {
  /**
   * Part of the authentication failures; raised for a response that carries no privileges.
   */
  public NoPrivilegesException(String message) {
    super(message);
  }

  public NoPrivilegesException(String message, Throwable inner) {
    super(message, inner);
  }
}
