package com.google.tv.dataitem.element;

import android.net.Uri;

import com.google.tv.dataitem.DataItem;

/**
 * A media provider's element.
 *
 */
public interface MediaElement {

  /**
   * @return The name of the media element.
   */
  String getName();

  /**
   * @return The globally unique ID of the media element.
   * Usually the media element name is used as ID in user facing
   * elements (e.g. Window tab text).
   * An id is also maintained in the element's metadata. If the id attributes set, this value is returned.
   * Otherwise the (display) name is returned.
   */
  String getId();

  /**
   * @return An URI that can be used to get meta data.
   */
  Uri getUri();

  /**
   * @return The {@link DataItem} referenced by this element.
   */
  DataItem getDataItem();

  /**
   * @return A value indicating if the element represents a command.
   */
  boolean isCommand();

}
