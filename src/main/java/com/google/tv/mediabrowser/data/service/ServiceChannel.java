/*
 * Wraps a channel DataItem and reads its call sign and whether its quality metadata names HD.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.Availability;
import com.google.tv.mediabrowser.data.Channel;

/**
 * Implementation of {@link Channel} backed by a {@link DataItem}.
 */
public class ServiceChannel extends ServiceElement implements Channel {

    public ServiceChannel(DataItem dataItem) {
        super(dataItem);
    }

    @Override
    public String getCallsign() {
        return getDataItem().getMetadata().get("callsign");
    }

    public boolean isHd() {
        String quality = getDataItem().getMetadataString("quality");
        // This is an exact, case-sensitive match on the enum name, so a missing value or any other
        // spelling gives false.
        return Availability.Quality.HD.name().equals(quality);
    }
}
