/*
 * Queries the streams content provider, filling in default columns and sort order when the caller
 * passes null, and tests whether a name looks like a channel number.
 */
package com.google.tv.mediadevices;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public final class Streams {

    private Streams() {
    }

    public static final String[] STREAMS_PROJECTION = new String[] {
            "_id", "deviceId",
            "streamType", "name",
            "subName", "url",
            "aliases", "icon",
            "channelNumber", "createdDate",
            "description", "group_key",
            "disabled", "duration",
    };

    public static final String[] STREAM_GROUPS_PROJECTION = new String[] {
            "group_key",
    };

    public static final Uri STREAMS_URI = Uri.parse("content://com.google.tv.mediadevices/streams");

    public static Cursor getMatchingStreams(ContentResolver resolver,
            String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = STREAMS_PROJECTION;
        }
        if (sortOrder == null) {
            // Default ordering: name ascending, then channel number descending among equal names.
            sortOrder = "name ASC,channelNumber DESC";
        }
        return resolver.query(STREAMS_URI, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Removes the first '-' if one appears after position 0, otherwise the first '.' under the
     * same rule, then requires only digits; mediaName must be non-null. Example: "12-1" becomes
     * "121" and passes; "-5" keeps its dash because indexOf returns 0, and fails; "4.1.2" becomes
     * "41.2" and fails.
     */
    static boolean isChannelNumberName(String mediaName) {
        if (mediaName.indexOf("-") > 0) {
            mediaName = mediaName.replaceFirst("-", "");
        }
        else if (mediaName.indexOf(".") > 0) {
            mediaName = mediaName.replaceFirst("\\.", "");
        }
        return TextUtils.isDigitsOnly(mediaName);
    }
}
