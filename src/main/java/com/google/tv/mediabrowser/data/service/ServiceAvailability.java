/*
 * Reads one way to watch an item from its DataItem metadata: source, view intent, cost, live
 * times, durations and quality, parsed again on every call rather than cached. getType combines
 * these fields into a single Availability.Type for a given moment. isFree and isLive are the
 * simpler tests that ServiceMediaEntityWithAvailabilities uses when it aggregates a list of these
 * objects.
 */
package com.google.tv.mediabrowser.data.service;

import android.content.Intent;
import android.util.Log;

import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.Availability;

import java.net.URISyntaxException;

/**
 * Implementation of {@link Availability} backed by a {@link DataItem}.
 */
public class ServiceAvailability extends ServiceElement implements Availability {
    private static final String TAG = LogUtil.logTagFor(ServiceAvailability.class);

    public ServiceAvailability(DataItem dataItem) {
        super(dataItem);
    }

    @Override
    public String getSourceLabel() {
        return getDataItem().getMetadata().get("source_label");
    }

    @Override
    public String getSourceDescription() {
        return getDataItem().getMetadataString("source_description");
    }

    @Override
    public Intent getViewIntent() {
        // Returns null with an error logged both when the key is absent and when the string is not
        // a valid intent URI.
        String intentStr = getDataItem().getMetadataString(
                "view_intent");
        if (intentStr == null) {
            Log.e(TAG, "View intent value required, but null.");
            return null;
        }

        try {
            return Intent.parseUri(intentStr, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e(TAG, "Unable to parse intent URI: " + intentStr, e);
        }

        return null;
    }

    @Override
    public Integer getCostMillis() {
        return getDataItem().getMetadataInt("cost_millis");
    }

    @Override
    public String getCurrency() {
        return getDataItem().getMetadataString("currency");
    }

    @Override
    public Long getLiveStartTime() {
        return getDataItem().getMetadataLong("start_time");
    }

    @Override
    public Long getLiveEndTime() {
        return getDataItem().getMetadataLong("end_time");
    }

    public Integer getDurationSecs() {
        return getDataItem().getMetadataInt("duration_secs");
    }

    @Override
    public Integer getRentalDurationSecs() {
        return getDataItem().getMetadataInt("rental_duration_secs");
    }

    @Override
    public Quality getQuality() {
        String str = getDataItem().getMetadataString("quality");
        // The stored string must match a Quality constant name exactly; Enum.valueOf throws
        // IllegalArgumentException for any other non-null value.
        return str == null ? null : Quality.valueOf(str);
    }

    @Override
    public boolean isDvrRecording() {
        return getDataItem().getMetadataBoolean("is_dvr_recording",
                false);
    }

    @Override
    public Type getType(long nowMillis) {
        // The checks run in a fixed order and the first match wins: DVR, then live when both times
        // exist, then free, buy and rent. So an item with cost 0 and live times is LIVE_NOW or
        // LIVE_SOON, never ON_DEMAND_FREE.
        if (isDvrRecording()) {
            return Type.DVR;
        } else if (getLiveStartTime() != null && getLiveEndTime() != null) {
            // Only the start time is compared with nowMillis: start 1000 with now 1000 gives
            // LIVE_NOW, and with now 999 gives LIVE_SOON.
            if (getLiveStartTime() <= nowMillis) {
                return Type.LIVE_NOW;
            } else {
                return Type.LIVE_SOON;
            }
        } else if (getCostMillis() != null && getCostMillis() == 0) {
            return Type.ON_DEMAND_FREE;
        } else if (getRentalDurationSecs() != null && getRentalDurationSecs() == 0) {
            return Type.ON_DEMAND_BUY;
        } else {
            return Type.ON_DEMAND_RENT;
        }
    }

    @Override
    public boolean isFree() {
        Integer costMillis = getCostMillis();
        return costMillis != null && costMillis == 0;
    }

    public boolean isLive() {
        return getLiveStartTime() != null && getLiveEndTime() != null;
    }

}
