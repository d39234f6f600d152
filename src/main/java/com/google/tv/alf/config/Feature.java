package com.google.tv.alf.config;

import android.content.Context;

import com.google.tv.preference.Features;

/**
 * Enums for feature flags
 */
public enum Feature {
    /**
     * Constant names are the flag keys looked up through Features; renaming a constant changes
     * which flag it reads.
     */
    PRE_CACHING,
    
    /** Enables the MiniALF experience. */
    MINI_ALF,
    SOURCE_PICKER,
    MINI_ALF_CACHE_DB,
    NOTIFICATIONS,
    /** Infinite scrolling for shelves. Limits the count of items in each shelf to 2x screen scrolled */
    INFINITE_SCROLLING,
    /** Displays poster coverart as background in shelf view items */
    POSTER_COVERART,
    /** Enable youtube content in MiniALF */
    YOUTUBE_CONTENT,
    /** Enables the content panel in MiniALF */
    MINI_ALF_WITH_WHATS_ON_NEXT,
    DISPLAY_DEBUG_FIELDS,
    PREDICTED_RATING,
    /** Hides unavailable episodes from entity pages */
    HIDE_UNAVAILABLE_EPISODES,
    PRE_CACHE_NON_MINI_ALF,
    /** Enables using the Device Settings Service at the backend */
    DEVICE_SETTINGS_SERVICE,
    /** Backend uses 3-tier providers to power shelf view and house members */
    HOUSE_SHELF_VIEWS,

    /** Show the new person entity page */
    PERSON_ENTITY_PAGE,
    OPRAH_ACTIVITY,

    MINI_ALF_DOUBLE_CLICK,

    HIDE_PRICE_FILTER,
    HIDE_PRICE_INFO,
    /** Flag to enable source availability counts used in the source picker. */
    SOURCE_PICKER_AVAILABILITY_COUNTS;

    /**
     * Looks up the flag by the constant's name(), so the stored key must match the enum name
     * exactly.
     */
    public boolean isEnabled(Context context) {
        return Features.isEnabled(context, name());
    }
}
