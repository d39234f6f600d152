/*
 * Presents a YouTube channel as a folder of clips that also answers media-entity queries from its
 * data item's metadata. Directors, cast and descriptions are decoded with CsvUtil, numeric values
 * come from the typed metadata getters, and the title is the item's name. The shortest and longest
 * descriptions are both picked from the one decoded description list.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.tv.alf.util.CsvUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;
import com.google.tv.mediabrowser.data.ChangableMediaElement;
import com.google.tv.mediabrowser.data.MediaEntity;
import com.google.tv.mediabrowser.data.YouTubeEntity;

import java.util.List;

public class ServiceYouTubeChannel extends ServiceFolder implements ChangableMediaElement, MediaEntity, YouTubeEntity {

    public ServiceYouTubeChannel(DataItem dataItem, ServiceElement[] clips) {
        super(dataItem, clips);
    }

    /**
     * Reads the key from the raw metadata map, so the value comes back undecoded, unlike the typed
     * getters below.
     */
    @Override
    public String getMetadata(String key) {
        return getDataItem().getMetadata().get(key);
    }

    @Override
    public String getTitle() {
        return getDataItem().getName();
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

    /**
     * Treats the first decoded description as the shortest and returns null when the list is null
     * or empty.
     */
    @Override
    public String getShortestDescription() {
        List<String> descriptions = getDescriptions();
        return (descriptions == null || descriptions.isEmpty()) ? null : descriptions.get(0);
    }

    /**
     * Takes the last entry of the same list; with three stored descriptions that is index 2.
     */
    @Override
    public String getLongestDescription() {
        List<String> descriptions = getDescriptions();
        return (descriptions == null || descriptions.isEmpty()) ? null : descriptions
                .get(descriptions.size() - 1);
    }

    @Override
    public Double getUserRating() {
        return getDataItem().getMetadataDouble("user_rating");
    }

    @Override
    public Double getPredictedRating() {
        // The predicted rating and its confidence come from the "predrat" and "predratconf" keys.
        return getDataItem().getMetadataDouble("predrat");
    }

    @Override
    public Double getPredictedRatingConfidence() {
        return getDataItem().getMetadataDouble("predratconf");
    }
}
