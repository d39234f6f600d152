package com.google.tv.alf.data.exception;

/**
 * Thrown when the account can't be used to authenticate.
 */
public class AccountProblemException extends DataException {
  public AccountProblemException(String message) {
    super(message);
  }

  public AccountProblemException(String message, Throwable inner) {
    super(message, inner);
  }
}
