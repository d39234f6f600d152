/*
 * A message-only DataException subtype, so a catch of DataException also handles it.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when the account can't be used to authenticate.
 */
public class AccountProblemException extends DataException {
  public AccountProblemException(String message) {
    super(message);
  }
}
