package com.google.tv.alf.util;

import android.net.Uri;

import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;
import com.google.tv.mediabrowser.dexter.service.DexterConstants.TimeFilterValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to construct maps of filters
 */
public class FilterHelper {
    private FilterHelper() {
        // Don't instantiate
    }

    /**
     * Constructs a map of filters for the Live TV Backend, using the given URI
     * to calculate the limit of programs to request based on the shelf limit
     * 
     * @param uri The {@link Uri} for which these filters are required
     * @param quality The quality to use for show streaming
     * @param layout Not used in the filters
     * @param baseHalfHourMillis The baseline time at which these programs start
     * @param timeFilterValue Which half-hours to show
     * @return map of filter names to values
     */
    public static Map<String, String> getLiveTvFilters(Uri uri, String quality,
            String layout,
            long baseHalfHourMillis, TimeFilterValue timeFilterValue) {
        // The limit depends only on the URI's shelf kind.
        int defaultLimit = getDefaultLimit(uri);
        return getLiveTvFilters(defaultLimit, quality, layout,
                baseHalfHourMillis, timeFilterValue);
    }

    /**
     * Constructs a map of filters for the Live TV Backend with the given limit
     * of programs to request
     * 
     * @param limit The limit to add to the live tv query
     * @param quality The quality to use for show streaming
     * @param layout Not used in the filters
     * @param baseHalfHourMillis The baseline time at which these programs start
     * @param timeFilterValue Which half-hours to show
     * @return map of filter names to values
     */
    public static Map<String, String> getLiveTvFilters(int limit,
            String quality, String layout, long baseHalfHourMillis,
            TimeFilterValue timeFilterValue) {
        Map<String, String> filters = new HashMap<String, String>();
        filters.put("quality", quality);
        // The limit is sent as a decimal string, for example "72".
        filters.put("limit", String.valueOf(limit));
        // The time filters go into the same map, so their keys must not clash with "quality" or
        // "limit".
        addTimeFilters(filters, baseHalfHourMillis, timeFilterValue);
        return filters;
    }

    /**
     * Constructs a map of filters for the VOD Backend, using the given URI to
     * calculate the limit of movies to request based on the shelf limit
     * 
     * @param uri The {@link Uri} for which these filters are required
     * @param quality The quality to use for video streaming
     * @param price The price filter value
     * @return map of filter names to values
     */
    public static Map<String, String> getVodFilters(Uri uri,
            String quality, String price) {
        int defaultLimit = getDefaultLimit(uri);
        return getVodFilters(defaultLimit, quality, price);
    }

    /**
     * Constructs a map of filters for the VOD Backend
     * 
     * @param limit The limit to add to the VOD query
     * @param quality The quality to use for video streaming
     * @param price The price filter value
     * @return map of filter names to values
     */
    public static Map<String, String> getVodFilters(int limit,
            String quality, String price) {
        Map<String, String> filters = new HashMap<String, String>();
        filters.put("quality", quality);
        filters.put("price", price);
        filters.put("limit", String.valueOf(limit));
        return filters;
    }

    private static void addTimeFilters(Map<String, String> filters, long baseHalfHourMillis,
            TimeFilterValue timeFilterValue) {
        // A null filter means the current half-hour.
        if (timeFilterValue == null) {
            timeFilterValue = TimeFilterValue.NOW;
        }

        switch (timeFilterValue) {
            case NOW:
                // This selects programs overlapping [base, base + half hour). They start before
                // the slot ends and end after it starts.
                filters.put("live_tv_max_start_time_exclusive",
                        String.valueOf(baseHalfHourMillis + DexterConstants.HALF_HOUR_MILLIS));
                filters.put("live_tv_min_end_time_exclusive",
                        String.valueOf(baseHalfHourMillis));
                break;
            case IN_30_MINUTES:
                // This selects programs starting in the next slot, with both bounds shifted by the
                // padding. The lower bound is exclusive and the upper bound is inclusive.
                filters.put("live_tv_min_start_time_exclusive",
                        String.valueOf(baseHalfHourMillis + DexterConstants.HALF_HOUR_PADDING_MILLIS));
                filters.put("live_tv_max_start_time",
                        String.valueOf(baseHalfHourMillis + DexterConstants.HALF_HOUR_MILLIS +
                                DexterConstants.HALF_HOUR_PADDING_MILLIS));
                break;
            case IN_60_MINUTES:
                // Same shape as IN_30_MINUTES, moved one half-hour later.
                filters.put("live_tv_min_start_time_exclusive",
                        String.valueOf(baseHalfHourMillis + DexterConstants.HALF_HOUR_MILLIS +
                                DexterConstants.HALF_HOUR_PADDING_MILLIS));
                filters.put("live_tv_max_start_time",
                        String.valueOf(baseHalfHourMillis + DexterConstants.ONE_HOUR_MILLIS +
                                DexterConstants.HALF_HOUR_PADDING_MILLIS));
                break;
            default:
                // Any value without a case fails loudly instead of sending an unbounded time
                // query.
                throw new IllegalArgumentException("Unrecognized TimeFilterValue: " +
                        timeFilterValue);
        }
    }

    /**
     * Only used where we don't already have cursor/items where we can get
     * similar limit.
     */
    private static int getDefaultLimit(Uri uri) {
        int count = 0;
        // The checks run in order, and the first matching shelf kind decides the limit.
        if (UriHelper.isFullShelf(uri)) {
            count = 72;
        } else if (UriHelper.isRelated(uri)) {
            count = 9;
        } else if (UriHelper.isLiveMiniAlfShelf(uri)) {
            count = 13;
        } else {
            // Unmatched URIs get the same limit as the live mini shelf.
            count = 13;
        }

        return count;
    }
}
