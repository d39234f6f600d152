/*
 * Builds series cover descriptions from the data item's metadata, decoded with CsvUtil;
 * construction is passed straight to ServiceMediaCover.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.tv.alf.util.CsvUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.SeriesCover;

import java.util.List;

/**
 * {@link SeriesCover} implementation that obtains metadata from Alfred services.
 */
public class ServiceSeriesCover extends ServiceMediaCover implements SeriesCover {
  public ServiceSeriesCover(DataItem dataItem, ServiceElement[] channel) {
    super(dataItem, channel);
  }

  @Override
  public List<String> getDescriptions() {
    List<String> descriptions =
        CsvUtil.decodedList(getDataItem().getMetadataString("episode_descriptions"));
    // Episode descriptions are used when present. A null or empty decode falls back to the
    // "descriptions" key, and that result is returned even if it is also empty.
    if (descriptions == null || descriptions.size() == 0) {
      descriptions = CsvUtil.decodedList(getDataItem().getMetadataString("descriptions"));
    }
    return descriptions;
  }
}
