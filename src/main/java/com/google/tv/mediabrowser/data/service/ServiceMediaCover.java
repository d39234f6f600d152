/*
 * Cover view of a media item that serves metadata lookups, the description list, and an optional
 * channel taken from the child elements it was built with.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.tv.alf.util.CsvUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.MediaCover;

import java.util.List;

/**
 * Base implementation of {@link MediaCover} backed by a {@link DataItem}.
 */
public class ServiceMediaCover extends ServiceElement implements MediaCover {

    /**
     * Holds the decoded children; only index 0 is examined, and the one-argument constructor
     * leaves this null.
     */
    private final ServiceElement[] mChannel;

    public ServiceMediaCover(DataItem dataItem) {
        this(dataItem, null);
    }

    public ServiceMediaCover(DataItem dataItem, ServiceElement[] channel) {
        super(dataItem);
        mChannel = channel;
    }

    @Override
    public String getMetadata(String key) {
        return getDataItem().getMetadata().get(key);
    }

    public List<String> getDescriptions() {
        return CsvUtil.decodedList(getDataItem().getMetadataString("descriptions"));
    }

    @Override
    public String getShortestDescription() {
        List<String> descriptions = getDescriptions();
        return descriptions != null && !descriptions.isEmpty() ? descriptions.get(0) : null;
    }

    @Override
    public ServiceChannel getChannel() {
        // Returns null unless the array is non-empty and its first entry is a ServiceChannel;
        // later entries are never checked.
        return mChannel != null && mChannel.length > 0 && mChannel[0] instanceof ServiceChannel ?
                (ServiceChannel)mChannel[0] : null;
    }
}
