package com.google.tv.alf.data.exception;

/**
 * Thrown for any data exception not covered by a more specific type.
 */
public class MiscellaneousDataException extends DataException {
  /**
   * Catch-all for data failures; the cause may be chained.
   */
  public MiscellaneousDataException(String message) {
    super(message);
  }

  public MiscellaneousDataException(String message, Throwable inner) {
    super(message, inner);
  }
}
