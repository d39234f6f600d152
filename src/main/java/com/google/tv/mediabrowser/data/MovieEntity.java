package com.google.tv.mediabrowser.data;

/** A MediaFolder explicitly used to represent a movie */
public interface MovieEntity extends MediaEntityWithAvailabilities {
  /**
   * Nullable because the return type is boxed Integer.
   */
  Integer getYear();
  String getMpaaRating();
}
