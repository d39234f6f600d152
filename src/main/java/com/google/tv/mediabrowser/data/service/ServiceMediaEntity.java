/*
 * Reads the common fields of a media item from its DataItem metadata, parsing numbers and
 * comma-separated lists on each call with nothing cached. Directors, cast and descriptions go
 * through CsvUtil.decodedList. The two description getters pick the first and the last entry of
 * that list. setMetadata writes through the same getMetadata() map that the getters read from.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.tv.alf.util.CsvUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.MediaEntity;

import java.util.List;

/**
 * Implementation of {@link MediaEntity} backed by a {@link DataItem}.
 */
public class ServiceMediaEntity extends ServiceElement implements MediaEntity {

    public ServiceMediaEntity(DataItem dataItem) {
        super(dataItem);
    }

    @Override
    public String getMetadata(String key) {
        return getDataItem().getMetadata().get(key);
    }

    public void setMetadata(String key, String value) {
        getDataItem().getMetadata().put(key, value);
    }

    @Override
    public String getTitle() {
        return getDataItem().getMetadataString("it");
    }

    @Override
    public Long getDurationSecs() {
        return getDataItem().getMetadataLong("duration_secs");
    }

    @Override
    public List<String> getDirectors() {
        return CsvUtil.decodedList(getDataItem().getMetadataString("directors"));
    }

    @Override
    public List<String> getCast() {
        return CsvUtil.decodedList(getDataItem().getMetadataString("cast"));
    }

    public List<String> getDescriptions() {
        return CsvUtil.decodedList(getDataItem().getMetadataString("descriptions"));
    }

    @Override
    public String getShortestDescription() {
        List<String> descriptions = getDescriptions();
        // Returns the first entry of the decoded list, or null when the list is null or empty.
        return descriptions != null && !descriptions.isEmpty() ? descriptions.get(0) : null;
    }

    @Override
    public String getLongestDescription() {
        List<String> descriptions = getDescriptions();
        // Returns the last entry, so a one-entry list gives the same string as
        // getShortestDescription.
        return descriptions != null && !descriptions.isEmpty() ?
                descriptions.get(descriptions.size() - 1) : null;
    }

    @Override
    public Double getUserRating() {
        return getDataItem().getMetadataDouble("user_rating");
    }

    @Override
    public Double getPredictedRating() {
        return getDataItem().getMetadataDouble("predrat");
    }

    @Override
    public Double getPredictedRatingConfidence() {
        return getDataItem().getMetadataDouble("predratconf");
    }
}
