/*
 * A message-only DataException subtype. DataProvider.load turns it into an empty result.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when the requested data does not exist.
 */
public class DataNotFoundException extends DataException {
  public DataNotFoundException(String message) {
    super(message);
  }
}
