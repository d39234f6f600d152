/*
 * Reads TV search, suggest and URI access-control settings from Gservices through a
 * ContentResolver and falls back to built-in defaults when a key is unset. String settings go
 * through one helper that swaps a missing value for its default, while boolean and int settings
 * pass their defaults straight to Gservices. Nothing is cached, so each getter queries the current
 * value on every call. The public key constants let other code refer to the same Gservices keys.
 */
package com.google.tv.requestutil;

import android.content.ContentResolver;

import com.google.android.gsf.Gservices;

/**
 * TV framework configuration settings.
 *
 */
public final class Config {
    /**
     * The private constructor keeps this holder of static lookups from being instantiated.
     */
    private Config() {
    }

    /**
     * Kept private because only isTvUriAccessControlEnabled reads it, with a default of false.
     */
    private static final String KEY_TV_URI_ACCESS_CONTROL_ENABLED = "gtv_tv_uri_access_control_enabled";

    /**
     * Has no default: when unset, getTvSearchBackendOverrideScheme returns null, so callers must
     * handle that case.
     */
    public static final String KEY_TVSEARCH_BACKEND_OVERRIDE_SCHEME =
            "gtv_search_backend_override_scheme";
    public static final String KEY_TVSEARCH_BACKEND_HOST = "gtv_search_backend_host";
    private static final String KEY_TVSEARCH_BACKEND_PATH = "gtv_search_backend_path";
    private static final String DEFAULT_TVSEARCH_BACKEND_HOST = "www.google.com";
    private static final String DEFAULT_TVSEARCH_BACKEND_PATH = "/tv/a";
    public static final String KEY_TVSEARCH_BACKEND_HMAC_KEY = "gtv_search_backend_hmac_key";
    private static final String DEFAULT_TVSEARCH_BACKEND_HMAC_KEY = "gtv_search_backend";

    public static final String GSERVICES_SUGGEST_FRONTEND_BASE_URL = "gtv_tv_suggest_url";
    public static final String GSERVICES_TV_SUGGEST_RELATED_ENABLED =
            "gtv_tv_suggest_related_enabled";
    public static final String GSERVICES_TV_SUGGEST_TOPIC_ENABLED =
            "gtv_tv_suggest_topic_enabled";
    public static final String GSERVICES_TV_SUGGEST_VISUAL_ENABLED =
            "gtv_tv_suggest_visual_enabled";
    public static final String GSERVICES_TV_TRANSLATE_ENABLED =
            "gtv_tv_translate_enabled";
    public static final String GSERVICES_TV_ADD_VISIT_DELAY = "gtv_tv_add_visit_delay";
    private static final String DEFAULT_TV_SUGGEST_URL = "http://www.google.com/tv/a";
    private static final int DEFAULT_TV_ADD_VISIT_DELAY = 60 * 1000; // 1 min

    /**
     * Passes null as the fallback, so the result is null whenever the key is absent.
     */
    public static final String getTvSearchBackendOverrideScheme(ContentResolver resolver) {
        return getGservicesString(resolver, KEY_TVSEARCH_BACKEND_OVERRIDE_SCHEME, null);
    }

    /**
     * Returns the domain used to make TV search requests. By default, this is {@value
     * DEFAULT_TVSEARCH_BACKEND_HOST}.
     */
    public static final String getTvSearchBackendHost(ContentResolver resolver) {
        return getGservicesString(resolver, KEY_TVSEARCH_BACKEND_HOST, DEFAULT_TVSEARCH_BACKEND_HOST);
    }

    /**
     * Returns the path used to make TV search requests. By default, this is {@value
     * DEFAULT_TVSEARCH_BACKEND_PATH}.
     */
    public static final String getTvSearchBackendPath(ContentResolver resolver) {
        return getGservicesString(resolver, KEY_TVSEARCH_BACKEND_PATH, DEFAULT_TVSEARCH_BACKEND_PATH);
    }

    /**
     * Returns the key that signs TV search request URIs (see {@link UriRewriter}). By default,
     * this is {@value DEFAULT_TVSEARCH_BACKEND_HMAC_KEY}.
     */
    public static final String getTvSearchBackendHmacKey(ContentResolver resolver) {
        // The fallback here is a fixed built-in value used when Gservices holds no key under this
        // name.
        return getGservicesString(
                resolver, KEY_TVSEARCH_BACKEND_HMAC_KEY, DEFAULT_TVSEARCH_BACKEND_HMAC_KEY);
    }

    /**
     * Returns whether or not a URI provided by search providers will be evaluated for access control.
     * It is disabled by default.
     */
    public static final boolean isTvUriAccessControlEnabled(ContentResolver resolver) {
        // Gservices applies the false default itself when the key is missing.
        return Gservices.getBoolean(resolver, KEY_TV_URI_ACCESS_CONTROL_ENABLED, false);
    }

    /**
     * Shared by all string getters so a missing key is handled in one place.
     */
    private static final String getGservicesString(
            ContentResolver resolver, String key, String defaultValue) {
        String s = Gservices.getString(resolver, key);
        // Only a null lookup falls back; any stored value is returned unchanged, whatever its
        // content.
        return (s == null) ? defaultValue : s;
    }

    /**
     * Falls back to the built-in suggest base URL when the Gservices key is absent.
     */
    public static String getTvSuggestUrl(ContentResolver resolver) {
        return getGservicesString(resolver, GSERVICES_SUGGEST_FRONTEND_BASE_URL,
                DEFAULT_TV_SUGGEST_URL);
    }

    /**
     * This flag and the topic, visual and translate flags below all default to false, so each
     * feature stays off unless Gservices turns it on.
     */
    public static boolean isRelatedEnabled(ContentResolver resolver) {
        return Gservices.getBoolean(resolver, GSERVICES_TV_SUGGEST_RELATED_ENABLED, false);
    }

    public static boolean isTopicEnabled(ContentResolver resolver) {
        return Gservices.getBoolean(resolver, GSERVICES_TV_SUGGEST_TOPIC_ENABLED, false);
    }

    public static boolean isVisualEnabled(ContentResolver resolver) {
        return Gservices.getBoolean(resolver, GSERVICES_TV_SUGGEST_VISUAL_ENABLED, false);
    }

    public static boolean isTranslateEnabled(ContentResolver resolver) {
        return Gservices.getBoolean(resolver, GSERVICES_TV_TRANSLATE_ENABLED, false);
    }

    /**
     * Returns the configured int, or 60000 when the key is unset.
     */
    public static int getAddVisitDelay(ContentResolver resolver) {
        return Gservices.getInt(resolver, GSERVICES_TV_ADD_VISIT_DELAY, DEFAULT_TV_ADD_VISIT_DELAY);
    }
}
