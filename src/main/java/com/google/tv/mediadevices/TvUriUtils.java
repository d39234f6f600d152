package com.google.tv.mediadevices;

import android.net.Uri;

import com.google.tv.epg.domain.ChannelNumber;

import java.util.List;

public final class TvUriUtils {

    private TvUriUtils() {
        // Prevent instantiation.
    }

    public static Uri.Builder getProgramTvUriBuilder() {
        return new Uri.Builder()
            .scheme("tv")
            .authority("program");
    }

    /**
     * Returns true if the specified Uri is a TV-type Uri.
     */
    public static boolean isTvUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        // The scheme match ignores case, but isChannel's authority match is case-sensitive.
        return "tv".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Returns true if the specified Uri is a TV channel Uri.
     */
    public static boolean isChannel(Uri uri) {
        if (!isTvUri(uri)) {
            return false;
        }
        return "channel".equals(uri.getAuthority());
    }

    public static final Uri GUIDE_URI = Uri.parse("tv://guide");

    public static final Uri DVR_URI = Uri.parse("tv://dvr");

    public static final Uri PASSTHROUGH_URI = Uri.parse("tv://passthrough");

    public static final Uri DEFAULT_ACQUISITION_URI = Uri.parse("tv://");

    /**
     * Returns the channel number in the supplied tv:// URI. Returns null if the
     * channelNumber parameter is missing, too long or invalid.
     */
    public static String getChannelNumber(Uri uri) {
        // The 9-character limit is checked before parsing. ChannelNumber is constructed only to
        // validate the value, and IllegalArgumentException means invalid. A null uri throws here.
        String channelNumber = uri.getQueryParameter("channelNumber");
        if (channelNumber == null) {
            return null;
        }
        if (channelNumber.length() > 9) {
            return null;
        }
        try {
            new ChannelNumber(channelNumber);
        } catch (IllegalArgumentException e) {
            return null;
        }

        return channelNumber;
    }

    public static String getChannelName(Uri uri) {
        if (isChannel(uri)) {
            List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() > 0) {
                return uri.getPathSegments().get(0);
            }
        }
        return uri.getQueryParameter("channel");
    }
}
