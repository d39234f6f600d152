/*
 * A DataException subtype with no state of its own; each constructor forwards its message and
 * optional cause unchanged.
 */
package com.google.tv.alf.data.exception;

public class DataNotInCacheException extends DataException {
  public DataNotInCacheException(String message) {
    super(message);
  }

  public DataNotInCacheException(String message, Throwable inner) {
    super(message, inner);
  }
}
