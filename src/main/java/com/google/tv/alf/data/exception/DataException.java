/*
 * Root of the app's checked data errors. Subclasses add no state, and throwAsDataException lets a
 * catch-all handler rethrow anything as this type.
 */
package com.google.tv.alf.data.exception;

/**
 * Base class of the checked errors raised while loading or updating data.
 */
public class DataException extends Exception {
  public DataException(String message) {
    super(message);
  }

  public DataException(String message, Throwable inner) {
    super(message, inner);
  }

  /**
   * Always throws: a {@link DataException} is rethrown as is, any other exception is wrapped in a
   * {@link MiscellaneousDataException}.
   */
  public static void throwAsDataException(Exception e) throws DataException {
    if (e instanceof DataException) {
      throw (DataException) e;
    }
    // String.valueOf gives the text "null" for a missing message, and the original exception is
    // kept as the cause.
    throw new MiscellaneousDataException(String.valueOf(e.getMessage()), e);
  }
}
