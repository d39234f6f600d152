package com.google.tv.raffaello;

/**
 * The layouts a folder can be displayed in.
 */
public enum FolderLayout {
  /**
   * Selects which FolderLayoutElement a FolderElement creates.
   */
  GRID,

  SHELVES,

  SHELF,

  STRIPE,

  LIST
}
