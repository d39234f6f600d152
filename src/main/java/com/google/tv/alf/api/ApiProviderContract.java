package com.google.tv.alf.api;

import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.tv.alf.data.ColumnSpec;
import com.google.tv.alf.data.ColumnSpec.Type;

import java.util.EnumSet;

/**
 * The contract for the ALF API Provider.
 * 
 */
public final class ApiProviderContract {
    
    /**
     * URI query parameter name under which a QueryPriority value is passed, using the lowercase
     * form from getUriEncodedValue().
     */
    public static final String QUERY_PRIORITY_URI_PARAMETER_KEY = "priority";
    
    /**
     * How urgently availability data is wanted; each level falls back to a wider time window when
     * the narrower one has no data.
     */
    public enum QueryPriority {
        
        /**
         * Provided availability data should include data relevant to live events,
         * if any. If no live data is relevant, then data relevant to the next
         * several seconds should be returned. If still no data is available,
         * then data within the next several hours should be provided.
         */
        LIVE,
        
        /**
         * Availability data relevant to the next number of seconds should be
         * returned. Data relevant for the next several hours should be provided
         * but with lower priority than that provided for the next several
         * seconds.
         */
        SECONDS,
        
        /**
         * Data relevant for the next several hours should be returned. If there
         * is no data available for this time range, then it is acceptable to
         * return no data.
         */
        HOURS;
        
        /**
         * Returns a String value suitable for use in a URI. For example, the
         * enum value SECONDS will return "seconds"
         */
        public String getUriEncodedValue() {
            // Uses the default locale for lowercasing, so the result depends on the device locale
            // setting.
            return name().toLowerCase();
        }
    }
    
    /**
     * Column names and types for the saved-content table; each constant is a column name and its
     * ColumnSpec gives type, nullability and a sample value.
     */
    public static class SavedContentColumns {
        
        @ColumnSpec(type = Type.INTEGER, example = "5", notNull = true)
        public static final String _ID = "_id";
        
        @ColumnSpec(type = Type.STRING, example = "00385620", notNull = true)
        public static final String CONTENT_ID = "content_id";
        
        /**
         * Stored as the namespace string, which fromString maps back to ContentIdNamespace.
         */
        @ColumnSpec(type = Type.ENUM, example = "tms", enumClass = ContentIdNamespace.class, notNull = true)
        public static final String CONTENT_ID_SPACE = "content_id_space";
        
        /**
         * Time at which the program was saved (The actual time the intent was
         * invoked, not necessarily the start time of the program). Required, if
         * column is included.
         */
        @ColumnSpec(type = Type.LONG_TIME_MS, example = "380650800000", notNull = false)
        public static final String SAVED_TIME_MS = "saved_time_ms";
        
        /**
         * If there is an {@code android.intent.action.VIEW} intent to play it
         * set in the offer.setViewIntent(), store the String URI here to query
         * and cancel the intent. For example
         * {@code "intent://dvr?recordingId=8003&deviceId=mydevice#Intent;scheme=http;action=android.intent.action.VIEW;end"}
         * .
         */
        @ColumnSpec(type = Type.STRING, example = "intent://dvr?recordingId=8003&deviceId=mydevice#Intent;scheme=http;action=android.intent.action.VIEW;end", notNull = false)
        public static final String TOP_AVAILABILITY_LAUNCH_INTENT = "top_availability_launch_intent";
    }
    
    /**
     * Column names and types for the content availability table served under
     * PATH_COMPONENT_AVAILABILITY.
     */
    public static class ContentAvailabilityColumns {
        
        @ColumnSpec(type = Type.INTEGER, example = "5", notNull = true)
        public static final String _ID = "_id";
        
        @ColumnSpec(type = Type.STRING, example = "00385620", notNull = true)
        public static final String CONTENT_ID = "content_id";
        
        @ColumnSpec(type = Type.ENUM, example = "tms", enumClass = ContentIdNamespace.class, notNull = true)
        public static final String CONTENT_ID_SPACE = "content_id_space";
        
        /**
         * Required: every availability row must carry an intent to launch the content.
         */
        @ColumnSpec(type = Type.STRING_URI, example = "intent://some_view_intent", notNull = true)
        public static final String VIEW_INTENT = "view_intent";
        
        /**
         * Cost of content presented in monetary amounts (e.g., dollars and cents).
         * This is the monetary cost, not to be confused with the "price" tag in 
         * other parts of the app that package credits or subscriptions into a price
         * metric.
         */
        @ColumnSpec(type = Type.INTEGER, example = "2990", notNull = false)
        public static final String COST_MILLIS = "cost_millis";
        
        /**
         * Must be in the 3-letter ISO 4217 form. Required if cost_millis is set.
         */
        @ColumnSpec(type = Type.STRING, example = "USD", notNull = false)
        public static final String CURRENCY = "currency";
        
        /**
         * Start time, including live programs, where applicable.
         */
        @ColumnSpec(type = Type.LONG_TIME_MS, example = "380650800000", notNull = false)
        public static final String LIVE_START_TIME_MS = "live_start_time_ms";
        
        /**
         * End time, including live programs, where applicable.
         */
        @ColumnSpec(type = Type.LONG_TIME_MS, example = "380660800000", notNull = false)
        public static final String LIVE_END_TIME_MS = "live_end_time_ms";
        
        /**
         * Specifies when content becomes unavailable.
         * Measured in milliseconds since January 1, 1970. Required for purchase
         * or TV airing, should not be included for renting unless rental status
         * can be surfaced on the user's screen (rentals are generally not supported).
         */
        @ColumnSpec(type = Type.LONG_TIME_MS, example = "380650800000", notNull = false)
        public static final String EXPIRATION_MS = "expiration_ms";
        
        /**
         * Duration of rental expressed in seconds. Required for rent offers
         * driven by the cost_millis attribute
         */
        @ColumnSpec(type = Type.INTEGER, example = "172800", notNull = false)
        public static final String RENTAL_DURATION_SECS = "rental_duration_secs";
        
        /**
         * For content that goes on Live TV, specifies the duration that Live TV
         * content is available, counting from "now". timeToExpire for Live TV
         * content has the semantics where the content will expire "now +
         * timeToExpire" seconds.
         */
        @ColumnSpec(type = Type.INTEGER, example = "3600", notNull = false)
        public static final String DURATION_SECS = "availability_duration";
        
        /**
         * Quality level. The corresponding HD bit is auto-derived from the
         * quality levels, hence it doesn't need to be set.
         */
        @ColumnSpec(type = Type.ENUM, example = "720p", enumClass = Quality.class, notNull = false)
        public static final String QUALITY = "quality";
    }
    
    /**
     * Path segments that select the availability or saved-content table in a query URI.
     */
    public static final String PATH_COMPONENT_AVAILABILITY = "availability";
    public static final String PATH_COMPONENT_SAVED = "saved";
    
    /**
     * All the namespaces of which we know of in which content identifiers may
     * come.
     */
    public enum ContentIdNamespace {
        /**
         * The constructor argument, not the enum name, is the string that appears in the cursor
         * and that fromString matches.
         */
        TMS("TMS");
        
        /**
         * Internal mapping between string representation and enum
         */
        private static final ImmutableMap<String, ContentIdNamespace> NAMESPACE_BY_REPRESENTATION =
                Maps.uniqueIndex(EnumSet.allOf(ContentIdNamespace.class),
                        Functions.toStringFunction());
        
        /**
         * String representation of the namespace
         */
        private final String mRepresentation;
        
        private ContentIdNamespace(String representation) {
            mRepresentation = representation;
        }
        
        /**
         * Returns the string representation of the namespace
         */
        @Override
        public String toString() {
            return mRepresentation;
        }
        
        /**
         * Returns null for any string not equal to a known representation, and throws
         * NullPointerException on null input. Matching ignores case, so "tms" matches "TMS".
         */
        public static ContentIdNamespace fromString(String cursorValue) {
            Preconditions.checkNotNull(cursorValue, "cursorValue");
            // The index is keyed by toString(), that is by mRepresentation, so adding two
            // constants with the same representation makes uniqueIndex fail when the class loads.
            for (ContentIdNamespace namespace : NAMESPACE_BY_REPRESENTATION.values()) {
                if (namespace.mRepresentation.equalsIgnoreCase(cursorValue)) {
                    return namespace;
                }
            }
            return null;
        }
    }
    
    /**
     * Available quality levels that might be available for an item. Note that the
     * string values are what appear in the resulting cursor (this is a mapping layer
     * on top of those values so that clients are agnostic as to what values we
     * choose to pass back through the cursor).
     */
    public enum Quality {
        /**
         * Each constant pairs the string written to the cursor with whether it counts as HD;
         * fromString and the uniqueIndex map rely on these strings being distinct.
         */
        SD_240P("240p", false),
        SD_360P("360p", false),
        SD_480I("480i", false),
        SD_480P("480p", false),
        SD_OTHER("sd", false),
        HD_720P("720p", true),
        HD_720I("720i", true),
        HD_1080P("1080p", true),
        HD_1080I("1080i", true),
        /**
         * The generic "hd" and "sd" values cover sources that report no specific resolution.
         */
        HD_OTHER("hd", true);
        
        /**
         * Internal mapping between string representation and enum
         */
        private static final ImmutableMap<String, Quality> QUALITY_BY_STRING_VALUE =
                Maps.uniqueIndex(EnumSet.allOf(Quality.class), Functions.toStringFunction());
        
        /**
         * String representation present in cursor
         */
        private final String mCursorValue;
        private final boolean mIsHd;
        
        private Quality(String cursorValue, boolean isHd) {
            mCursorValue = cursorValue;
            mIsHd = isHd;
           
        }

        /**
         * Returns the representation sent out as a string in the cursor
         */
        @Override
        public String toString() {
            return mCursorValue;
        }
         
        /**
         * Returns null for an unknown value such as "4k", and throws NullPointerException on null
         * input. Matching is case-sensitive.
         */
        public static Quality fromString(String cursorValue) {
            Preconditions.checkNotNull(cursorValue, "cursorValue");
            return QUALITY_BY_STRING_VALUE.get(cursorValue);
        }

        public boolean isHd() {
            return mIsHd;
        }
    }
    
    /**
     * Holds constants only and is never instantiated.
     */
    private ApiProviderContract() {
    }
}
