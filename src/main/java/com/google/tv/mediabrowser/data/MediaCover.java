package com.google.tv.mediabrowser.data;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.service.ServiceChannel;

public interface MediaCover extends MediaElement {
  /**
   * May return null when the key is absent, as the placeholder covers do.
   */
  public String getMetadata(String key);

  /**
   * Returns a short description of the MediaCover element.
   */
  public String getShortestDescription();

  /**
   * Returns the channel associated with the MediaCover element.
   */
  public ServiceChannel getChannel();
}
