package com.google.tv.mediabrowser.data.service;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.MovieCover;

/**
 * Implementation of {@link MovieCover} backed by a {@link DataItem}.
 */
public class ServiceMovieCover extends ServiceMediaCover implements MovieCover {
    /**
     * The children array is kept as the channel source; only a leading channel entry is used.
     */
    public ServiceMovieCover(DataItem dataItem, ServiceElement[] channel) {
        super(dataItem, channel);
    }
}
