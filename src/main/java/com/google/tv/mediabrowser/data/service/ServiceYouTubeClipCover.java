package com.google.tv.mediabrowser.data.service;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.SeriesCover;

/**
 * {@link SeriesCover} implementation that obtains metadata from Alfred services.
 */
public class ServiceYouTubeClipCover extends ServiceMediaCover implements SeriesCover {
  /**
   * Adds no behavior beyond ServiceMediaCover; it exists to type clip covers as SeriesCover.
   */
  public ServiceYouTubeClipCover(DataItem dataItem, ServiceElement[] channel) {
    super(dataItem, channel);
  }
}
