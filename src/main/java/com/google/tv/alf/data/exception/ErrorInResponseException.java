/*
 * Keeps a numeric code and a description beside the message, and also folds both into the message
 * text passed to DataException, so the logged message shows them without calling the getters.
 */
package com.google.tv.alf.data.exception;

/**
 * Error encountered in response from the server.
 */
public class ErrorInResponseException extends DataException {
  private final int mCode;

  private final String mDescription;

  public ErrorInResponseException(String message, int code, String description) {
    super(formatMessage(message, code, description));
    mCode = code;
    mDescription = description;
  }

  public ErrorInResponseException(String message, int code, String description, Throwable inner) {
    super(formatMessage(message, code, description), inner);
    mCode = code;
    mDescription = description;
  }

  /**
   * For example, message "Fetch failed", code 404 and description "missing" give "Fetch failed
   * (code: 404, description: missing)"; a null description prints as "null".
   */
  private static String formatMessage(String message, int code, String description) {
    return String.format("%s (code: %d, description: %s)", message, code, description);
  }

  public int getCode() {
    return mCode;
  }

  public String getDescription() {
    return mDescription;
  }
}
