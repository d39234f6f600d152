package com.google.tv.cursor;

/**
 * A class which maps to a value in a remote cursor but with a renamed version.
 */
public class RenamingColumnProvider extends AbstractColumnProvider {

  private final String mOldName;

  /**
   * Values are read from oldName in the underlying cursor but exposed as newName.
   */
  public RenamingColumnProvider(String oldName, String newName, int fieldType) {
    super(newName, fieldType);
    mOldName = oldName;
  }

  @Override
  protected String getDecoratedColumnName() {
    return mOldName;
  }
}
