/*
 * A message-only DataException subtype. DataProvider.load treats it like missing data.
 */
package com.google.tv.alf.data.exception;

/**
 * Thrown when a folder holds no children.
 */
public class EmptyFolderException extends DataException {
  public EmptyFolderException(String message) {
    super(message);
  }
}
