/*
 * Turns user actions, errors and latency timings into log records through the logging base class.
 * Each public method puts its arguments in a fixed order and passes them either to logEvent with a
 * numeric event code or to logOtherEvent with a string tag from OtherEventTags. One shared
 * instance owns one LatencyTimer: some methods start it and attach metadata before logging, and
 * the timer's finish callback later logs the flattened timing under the latency tag. Preferences
 * and the experiment source are built from the first Context passed in and then cached. Usage
 * logging counts as enabled only when the preferences hold an account.
 */
package com.google.tv.alf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.HttpNetworkException;
import com.google.tv.alf.ui.DisplaySource;
import com.google.tv.logging.EventLoggerBase;
import com.google.tv.mediabrowser.dexter.ChuckLogging;

import java.util.List;
import java.util.Set;

/**
 * Class to interact with logging
 */
public final class EventLogger extends EventLoggerBase {

    /**
     * Intent extra keys read by logEntityPageOpenedFromOther(Intent). Only the presence of the
     * first two keys matters, while the value of the "source" extra is logged; that key is public
     * so callers can put it on the intents they send.
     */
    private static final String ENTITY_INTENT_EXTRA_TVSEARCH = "tab_origin";
    private static final String ENTITY_INTENT_EXTRA_QSB = "user_query";
    public static final String ENTITY_INTENT_EXTRA_SOURCE = "source";

    /**
     * Fixed source labels that are logged and also built into latency timer tags, e.g. SOURCE_QSB
     * goes with the tag "entity_page_opened_from_qsb".
     */
    private static final String SOURCE_TVSEARCH = "tvsearch";
    private static final String SOURCE_QSB = "qsb";
    private static final String SOURCE_OTHER = "other";

    /**
     * Used only by the debug line written when a latency timing is aborted.
     */
    private static final String TAG = LogUtil.logTagFor(EventLogger.class);

    /**
     * getLogEventsGservicesFlag returns this flag name, which is how the base class learns which
     * switch controls these events.
     */
    @GservicesFlag(description = "Enable logging of alf events.", type = "boolean")
    private static final String GSERVICE_LOG_ALF_EVENTS = "gtv_log_alf_events";

    /**
     * Static instance of emitter so it is globally accessible
     */
    private static EventLogger sInstance = new EventLogger();

    /**
     * Returns the singleton instance
     */
     public static EventLogger getInstance() {
        return sInstance;
    }

    /**
     * There is one timer per logger and only one logger, so every timed action in the process goes
     * through this single LatencyTimer; metadata calls always target it.
     */
    private final LatencyTimer mLatencyTimer = new LatencyTimer();

    /**
     * Private so that sInstance stays the only instance; callers go through getInstance().
     */
    private EventLogger() {}

    private SimplePreferences mSimplePreferences = null;
    /**
     * Builds the preferences from the Context of the first call and caches them, so later calls
     * ignore their context argument.
     */
    SimplePreferences getPreferences(Context context) {
        if (mSimplePreferences == null) {
            mSimplePreferences = SimplePreferences.instance(context);
        }
        return mSimplePreferences;
    }

    private ChuckLogging mChuckLogging = null;
    /**
     * Same lazy caching as getPreferences: the first Context passed in decides the instance that
     * every later call reuses.
     */
    private ChuckLogging getChuckLogging(Context context) {
        if (mChuckLogging == null) {
            mChuckLogging = ChuckLogging.instance(context);
        }
        return mChuckLogging;
    }

    /**
     * Joins the current experiment names with commas, e.g. a set {exp1, exp2} gives "exp1,exp2" in
     * the set's iteration order. A null set gives null, and an empty set gives an empty string.
     */
    private String getExperiments(Context context) {
        Set<String> experiments = getChuckLogging(context).getCurrentExperiments();
        return experiments == null ? null : Joiner.on(",").join(experiments);
    }

    /**
     * Each logEvent call pairs a numeric event code with positional values. The code and the
     * argument order together define the record, so callers and readers of the logs depend on both
     * staying as they are.
     */
    public void logTvSearchFailed(Context context) {
        logEvent(context, 1290801);
    }

    public void logTvSearchTimeout(Context context) {
        logEvent(context, 1290802);
    }

    public void logMainNavItemSelected(Context context, String mainNavItemIdentifier) {
        // The timer is started and tagged with the item identifier before the event is logged. The
        // timing itself is logged later, by the callback set in startLatencyTimer, when the timer
        // finishes.
        startLatencyTimer(context, "main_nav_item_selected");
        addLatencyTimerMetadata(mainNavItemIdentifier);
        logEvent(context, 1290803, mainNavItemIdentifier);
    }

    public void logWatchFromShelf(Context context, String entityId, String entityType,
            int entityPositionInShelf, String shelfIdentifier, int shelfPositionInList,
            String referringMainNavItemIdentifier, int relativeStartTimeMins,
            Double predictedRating, Double predictedRatingConfidence) {
        // Same positional layout as the other shelf events, with the joined experiment list as the
        // final value; that value is null when no experiment set is known.
        logEvent(context, 1290804, entityId, entityType,
                entityPositionInShelf, shelfIdentifier, shelfPositionInList,
                referringMainNavItemIdentifier, relativeStartTimeMins,
                predictedRating, predictedRatingConfidence, getExperiments(context));
    }

    public void logEntityPageOpenedFromShelf(Context context, String entityId, String entityType,
            int entityPositionInShelf, String shelfIdentifier, int shelfPositionInList,
            String referringMainNavItemIdentifier, Double predictedRating,
            Double predictedRatingConfidence) {
        logEvent(context, 1290805, entityId, entityType,
                entityPositionInShelf, shelfIdentifier, shelfPositionInList,
                referringMainNavItemIdentifier, predictedRating, predictedRatingConfidence,
                getExperiments(context));
    }

    /**
     * Logs an entity page opened from outside a shelf.
     *
     * @param source The place that the intent originated from.
     */
    public void logEntityPageOpenedFromOther(Context ctx, String entityId,
            String entityType, String source) {
        // Reuses the shelf event with placeholder values: -1 for both positions, "n/a" for the
        // referring item and 0 for both predictions. The source is prefixed straight onto
        // "External", e.g. "qsb" becomes "Externalqsb". Experiments are appended by the delegated
        // method.
        logEntityPageOpenedFromShelf(ctx, entityId, entityType,
                -1, "External" + source, -1, "n/a", 0d, 0d);
    }

    /**
     * Determines the source from the extras of the given intent, starts a latency timer
     * and logs the entity page opening.
     */
    public void logEntityPageOpenedFromOther(Context ctx,
            String entityId, String entityType, Intent intent) {
        // Keys are checked in a fixed order: tab_origin, then user_query, then source, otherwise
        // "other". So an intent carrying both tab_origin and source is logged as "tvsearch". An
        // intent whose extras hold none of the keys still logs, as "other".
        if (intent != null && intent.getExtras() != null) {
            String source;
            if (intent.hasExtra(ENTITY_INTENT_EXTRA_TVSEARCH)) {
                source = SOURCE_TVSEARCH;
                startLatencyTimer(ctx, "entity_page_opened_from_tvsearch");
            } else if (intent.hasExtra(ENTITY_INTENT_EXTRA_QSB)) {
                source = SOURCE_QSB;
                startLatencyTimer(ctx, "entity_page_opened_from_qsb");
            } else if (intent.hasExtra(ENTITY_INTENT_EXTRA_SOURCE)) {
                // The source value comes from the caller's extra, so it appears both in the logged
                // event and in the timer tag, e.g. "widget" gives
                // "entity_page_opened_from_widget".
                source = intent.getStringExtra(ENTITY_INTENT_EXTRA_SOURCE);
                startLatencyTimer(ctx, "entity_page_opened_from_" + source);
            } else {
                source = SOURCE_OTHER;
                startLatencyTimer(ctx, "entity_page_opened_from_other");
            }
            // Metadata is added after the timer has been started so that it belongs to this
            // timing; entity type goes first, then entity id.
            addLatencyTimerMetadata(entityType);
            addLatencyTimerMetadata(entityId);
            logEntityPageOpenedFromOther(ctx, entityId, entityType, source);
        } else {
            // With no intent or no extras, only a timer is started and no page-opened event is
            // logged here.
            startLatencyTimer(ctx, "entity_page_opened_from_shelf");
        }
    }

    /**
     * Unlike logContentRatedFromShelf, this record has its own event code and carries no
     * experiment list.
     */
    public void logContentRated(Context context, String entityId, String entityType, int rating,
            Double predictedRating, Double predictedRatingConfidence) {
        logEvent(context, 1290806, entityId, entityType, rating,
                predictedRating, predictedRatingConfidence);
    }

    public void logContentRatedFromShelf(Context context, String entityId, String entityType,
            int rating, Double predictedRating, Double predictedRatingConfidence) {
        // Same values as logContentRated plus the experiment list, under a separate event code, so
        // ratings from shelves can be told apart.
        logEvent(context, 1290810, entityId, entityType, rating,
                predictedRating, predictedRatingConfidence, getExperiments(context));
    }

    public void logMovieWatchClicked(Context context, String movieEntityId, String buttonText,
            Double predictedRating, Double predictedRatingConfidence) {
        logEvent(context, 1290807, movieEntityId, buttonText,
                predictedRating, predictedRatingConfidence);
    }

    public void logEpisodeWatchClicked(Context context, String seriesEntityId,
            String episodeEntityId, int episodePositionInList,
            Double predictedRating, Double predictedRatingConfidence) {
        logEvent(context, 1290808, seriesEntityId, episodeEntityId,
                episodePositionInList, predictedRating, predictedRatingConfidence);
    }

    /**
     * Price, start time and predictions use boxed types, so callers may pass null where a value is
     * unknown; the price is given in millis of the currency named by currencyIso.
     */
    public void logWatchFromSourceSelection(Context context, String entityId,
            String entityType, String watchType, String source, String quality,
            Integer priceMillis, String currencyIso,
            Integer relativeStartTimeMins, Double predictedRating, Double predictedRatingConfidence) {
        logEvent(context, 1290809, entityId, entityType,
                watchType, source, quality, priceMillis, currencyIso, relativeStartTimeMins,
                predictedRating, predictedRatingConfidence);
    }

    public void logViewAllClicked(Context context, String mainNavItemIdentifier,
            String shelfIdentifier, int shelfPositionInList) {
        // Timer metadata is the main nav item followed by the shelf id. The shelf position is only
        // logged in the event and is not added to the timer.
        startLatencyTimer(context, "view_all_clicked");
        addLatencyTimerMetadata(mainNavItemIdentifier);
        addLatencyTimerMetadata(shelfIdentifier);

        logEvent(context, 1290811, mainNavItemIdentifier, shelfIdentifier,
                shelfPositionInList);
    }

    public void logRelatedContentClicked(Context context, String entityType,
            String referringEntityId, String relatedEntityId,
            Double predictedRating, Double predictedRatingConfidence,
            Double predictedSimilarity, Double rankingScore, int relatedPositionInList,
            List<String> allRelatedEntityIdsInList) {
        // The whole list of related ids is passed as one value after the clicked item's position
        // in that list.
        logEvent(context, 1290812, entityType, referringEntityId,
                relatedEntityId, predictedRating, predictedRatingConfidence,
                predictedSimilarity, rankingScore, relatedPositionInList, allRelatedEntityIdsInList);
    }

    /**
     * Gives the selected ActionBar tab's toString() only when ctx is an Activity that has an
     * action bar with a selected tab. Any other case, e.g. an application Context or an activity
     * with no action bar, gives null, and that null is logged as the tab.
     */
    private static String getCurrentTab(Context ctx) {
        String tab = null;
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            tab = activity.getActionBar() != null && activity.getActionBar().getSelectedTab() != null
                    ? activity.getActionBar().getSelectedTab().toString() : null;
        }
        return tab;
    }

    public void logHovercardDisplayed(Context ctx, String shelfId, int position, String entityId,
            String entityType) {
        // Among the hovercard and Mini ALF events, only the hovercard record leads with the
        // current tab and ends with the experiment list.
        logOtherEvent(ctx, OtherEventTags.HOVERCARD_DISPLAY, getCurrentTab(ctx),
                shelfId, position, entityId, entityType, getExperiments(ctx));
    }

    // Mini ALF
    public void logMiniAlfCaption(Context ctx, String shelfId, int position, String entityId,
            String entityType) {
        // Mini ALF records carry neither the current tab nor experiments; the values follow the
        // tag in the order of the parameters.
        logOtherEvent(ctx, OtherEventTags.MINI_ALF_FOCUS_CAPTION, shelfId, position, entityId, entityType);
    }

    public void logMiniAlfCategory(Context ctx, String category) {
        logOtherEvent(ctx, OtherEventTags.MINI_ALF_CATEGORY, category);
    }

    public void logMiniAlfKeyPressed(Context ctx, String event, String key) {
        logOtherEvent(ctx, OtherEventTags.MINI_ALF_EXTRA_KEYS, event, key);
    }

    public void logMiniAlfRunEvents(Context ctx, String event) {
        logOtherEvent(ctx, OtherEventTags.MINI_ALF_STATE, event);
    }

    public void logMiniAlfPreloaderEvents(Context ctx, String uri, String event) {
        logOtherEvent(ctx, OtherEventTags.MINI_ALF_PRELOADER, uri, event);
    }

    public void logMiniAlfPassThrough(Context ctx, String event) {
        logOtherEvent(ctx, OtherEventTags.MINI_ALF_PASS_THROUGH, event);
    }

    public void logMiniAlfLoadingTimeEvents(Context ctx, long time) {
        // The time is logged as given; any unit is up to the caller.
        logOtherEvent(ctx, OtherEventTags.MINI_ALF_LOADING_TIME, time);
    }

    public void logMiniAlfAvailable(Context ctx, boolean miniAlfAvailable) {
        logOtherEvent(ctx, OtherEventTags.MINI_ALF_AVAILABLE, miniAlfAvailable);
    }

    public void logAlfLoadingTimeEvents(Context ctx, long time) {
        logOtherEvent(ctx, OtherEventTags.ALF_LOADING_TIME, time);
    }

    public void logAddToFavoriteFromMenu(Context ctx, int type, String mid) {
        // The menu variant appends the experiment list, while logAddToFavoriteFromEntityPage below
        // does not.
        logOtherEvent(ctx, OtherEventTags.ADD_TO_FAVORITE_FROM_MENU, type, mid, getExperiments(ctx));
    }

    public void logAddToFavoriteFromEntityPage(Context ctx, int type, String mid) {
        logOtherEvent(ctx, OtherEventTags.ADD_TO_FAVORITE_FROM_ENTITY_PAGE, type, mid);
    }

    public void logEntityPageRate(Context ctx, int type, String mid, int score) {
        logOtherEvent(ctx, OtherEventTags.ENTITY_PAGE_RATE, type, mid, score);
    }

    public void logRatingGameStartDialog(Context ctx, String button) {
        logOtherEvent(ctx, OtherEventTags.RATING_GAME_START_DIALOG, button);
    }

    public void logRatingGameRate(Context ctx, int type, String entityId, int score) {
        logOtherEvent(ctx, OtherEventTags.RATING_GAME_RATE, type, entityId, score);
    }

    public void logRatingGameExit(Context ctx, int moviesLoaded, int showsLoaded, int moviesRated,
            int showsRated) {
        logOtherEvent(ctx, OtherEventTags.RATING_GAME_EXIT, moviesLoaded, showsLoaded, moviesRated,
                showsRated);
    }

    public void logAddToFavoritesDialogOpen(Context ctx) {
        // The favorites-dialog and open-from-favorite records all lead with the current tab, which
        // is null when the context is not an Activity.
        logOtherEvent(ctx, OtherEventTags.ADD_TO_FAVORITES_DIALOG_OPEN, getCurrentTab(ctx));
    }

    public void logAddToFavoritesDialogAction(Context ctx, int type, String mid, String action) {
        logOtherEvent(ctx, OtherEventTags.ADD_TO_FAVORITES_DIALOG_ACTION, getCurrentTab(ctx),
                type, mid, action);
    }

    public void logOpenContentFromFavorite(Context ctx, int type, String mid) {
        logOtherEvent(ctx, OtherEventTags.OPEN_CONTENT_FROM_FAVORITE, getCurrentTab(ctx), type, mid);
    }

    public void logOpenChannelFromFavorite(Context ctx, int type, String channelName) {
        logOtherEvent(ctx, OtherEventTags.OPEN_CHANNEL_FROM_FAVORITE, getCurrentTab(ctx),
                type, channelName);
    }

    public void logMenuKeyPress(Context ctx, String shelfId, String mid) {
        // Menu records carry the tab first and the experiment list last, so both record layouts
        // end with the experiments.
        logOtherEvent(ctx, OtherEventTags.MENU_KEY_PRESS, getCurrentTab(ctx),
                shelfId, mid, getExperiments(ctx));
    }

    public void logMenuKeyAction(Context ctx, String shelfId, String mid, String action) {
        logOtherEvent(ctx, OtherEventTags.MENU_KEY_ACTION, getCurrentTab(ctx),
                shelfId, mid, action, getExperiments(ctx));
    }

    public void logApplyFilter(Context ctx, String filter, String choice) {
        // getCurrentTab is called twice: first for the timer metadata, then for the event.
        // Metadata order is tab first, then filter, and the chosen value is only logged in the
        // event.
        startLatencyTimer(ctx, "apply_filter");
        addLatencyTimerMetadata(getCurrentTab(ctx));
        addLatencyTimerMetadata(filter);

        logOtherEvent(ctx, OtherEventTags.APPLY_FILTER, getCurrentTab(ctx), filter, choice,
                getExperiments(ctx));
    }

    public void logShelfExpand(Context ctx, String shelfId, String entityIds) {
        // The entity ids arrive as one preformatted string and are logged unchanged.
        logOtherEvent(ctx, OtherEventTags.SHELF_EXPAND, getCurrentTab(ctx), shelfId, entityIds);
    }

    public void logShelfContract(Context ctx, String shelfId) {
        logOtherEvent(ctx, OtherEventTags.SHELF_CONTRACT, getCurrentTab(ctx), shelfId);
    }

    // Error Logging

    public void logBackendException(Context ctx, String contextString, DataException exception) {
        // HTTP failures add the request URI as a fourth value. Class.toString() gives the "class "
        // prefix plus the class name, and getMessage() may be null.
        if (exception instanceof HttpNetworkException) {
            HttpNetworkException e = (HttpNetworkException) exception;
            logOtherEvent(ctx, OtherEventTags.BACKEND_EXCEPTION, contextString,
                    exception.getClass().toString(), exception.getMessage(), e.getUri().toString());
        } else {
            logOtherEvent(ctx, OtherEventTags.BACKEND_EXCEPTION, contextString,
                    exception.getClass().toString(), exception.getMessage());
        }
    }

    public void logOtherException(Context ctx, Throwable exception, String msg) {
        // The first value is the class of the supplied context, not where the exception was
        // thrown; the caller's note follows the exception message.
        logOtherEvent(ctx, OtherEventTags.OTHER_EXCEPTION, ctx.getClass().toString(),
                exception.getClass().toString(), exception.getMessage(), msg);
    }

    /**
     * Resets and starts a latency timer for analyzing latency performance for this action.
     */
    public void startLatencyTimer(final Context ctx, String tag) {
        // The callback holds ctx until the timer finishes or aborts. Finishing logs the timing
        // through logLatencyTiming with that context, while an abort only writes a debug line and
        // logs no event.
        mLatencyTimer.start(tag, new LatencyTimer.Callback() {

            @Override
            public void onFinish(LatencyTimer latencyTimer) {
                logLatencyTiming(ctx, latencyTimer);
            }

            @Override
            public void onAbort(String tag) {
                Log.d(TAG, "Aborted latency timing of " + tag);
            }
        });
    }

    /**
     * Aborts a previously started latency timer; latency timing for this action will not be
     * logged.
     */
    public void abortLatencyTimer() {
        // Once aborted, the finish callback does not log this timing; only the abort debug line is
        // written.
        mLatencyTimer.abort();
    }

    /**
     * Adds a string to the metadata of the latency timer.
     */
    public void addLatencyTimerMetadata(String metadata) {
        // Metadata goes to the shared timer, so it must follow the startLatencyTimer call it
        // belongs to.
        mLatencyTimer.addMetadata(metadata);
    }

    public void latencyTimerCheckpoint(String tag) {
        // Passes the tag straight to the shared timer; what a checkpoint records is decided by
        // LatencyTimer.
        mLatencyTimer.checkpoint(tag);
    }

    public void logLatencyTiming(Context context, LatencyTimer latencyTimer) {
        // The timer's flattened data is logged as a single value under the latency tag.
        logOtherEvent(context, OtherEventTags.LATENCY, latencyTimer.getFlattenedData());
    }

    // Video Source picker

    /**
     * Logs that a user opened the video source picking widget.
     */
    public void logSourcePickerOpened(Context context) {
        // Logged with the tag alone; no values follow it.
        logOtherEvent(context, OtherEventTags.SOURCE_PICKER_OPENED);
    }

    /**
     * Logs that a user is setting up their preferred video source options.
     */
    public void logSourcePickerSetup(Context context) {
        logOtherEvent(context, OtherEventTags.SOURCE_PICKER_SETUP);
    }

    /**
     * Logs that a user has toggled the enable/disable state of a source.
     */
    public void logSourceEnableStateToggled(Context context, String displayName, String offerType,
            boolean enabled) {
        logOtherEvent(context, OtherEventTags.SOURCE_ENABLE_STATE_TOGGLED, displayName, offerType,
                enabled);
    }

    /**
     * Logs all the currently enabled sources.
     */
    public void logEnabledSources(Context context, List<DisplaySource> enabledSources) {
        // Each source becomes one formatted string, and the whole list is logged as a single
        // value.
        logOtherEvent(context, OtherEventTags.ENABLED_SOURCES, toLoggingSources(enabledSources));
    }

    /**
     * Logs all the currently disabled sources.
     */
    public void logDisabledSources(Context context, List<DisplaySource> disabledSources) {
        logOtherEvent(context, OtherEventTags.DISABLED_SOURCES, toLoggingSources(disabledSources));
    }

    private static List<String> toLoggingSources(List<DisplaySource> sources) {
        // Sized to the input list; an empty input gives an empty list, which is still logged.
        List<String> loggingSources = Lists.newArrayListWithExpectedSize(sources.size());
        for (DisplaySource source : sources) {
            // Format is provider id, space, source name, colon, offer type, e.g. "p1 Movies:
            // RENT".
            loggingSources.add(
                    source.getProviderId() + " " + source.getSourceName()
                    + ": " + source.getOfferType());
        }
        return loggingSources;
    }

    /**
     * Logs a tab shown in the playback dialog and whether the user selected it.
     */
    public void logPlaybackDialogTab(Context context, String tab, boolean userInitiated) {
        // userInitiated tells a tab the user picked apart from one that was only shown.
        logOtherEvent(context, OtherEventTags.PLAYBACK_DIALOG_TAB, tab, userInitiated);
    }

    /**
     * Logs the user's watching a related YouTube video.
     */
    public void logRelatedYouTubeWatch(Context context, String youtubeId) {
        logOtherEvent(context, OtherEventTags.RELATED_YOUTUBE_WATCH, youtubeId);
    }

    /**
     * Helper class to hold ALF Other tags
     */
    private static class OtherEventTags {

        /**
         * These string values are the tags given to logOtherEvent and appear in the logged
         * records; the constant names are used only inside this class.
         */
        private static final String HOVERCARD_DISPLAY = "alf_hovercard_display";
        private static final String ENTITY_PAGE_RATE = "alf_entity_page_rate";
        private static final String APPLY_FILTER = "alf_apply_filter";

        // Mini ALF Events
        private static final String MINI_ALF_AVAILABLE = "alf_mini_available";
        private static final String MINI_ALF_LOADING_TIME = "alf_mini_loading_time";
        private static final String MINI_ALF_FOCUS_CAPTION = "alf_mini_focus_caption";
        private static final String MINI_ALF_CATEGORY = "alf_mini_category";
        private static final String MINI_ALF_EXTRA_KEYS = "alf_mini_extra_keys";
        private static final String MINI_ALF_STATE = "alf_mini_state";
        private static final String MINI_ALF_PRELOADER = "alf_mini_preloader";
        private static final String MINI_ALF_PASS_THROUGH = "alf_mini_pass_through";
        private static final String ALF_LOADING_TIME = "alf_loading_time";

        // Add entity from different places
        private static final String ADD_TO_FAVORITE_FROM_MENU = "alf_add_to_favorite_from_menu";
        private static final String ADD_TO_FAVORITE_FROM_ENTITY_PAGE = "alf_add_to_favorite_from_entity_page";

        private static final String RATING_GAME_START_DIALOG = "alf_rating_game_start_dialog";
        private static final String RATING_GAME_RATE = "alf_rating_game_rate";
        private static final String RATING_GAME_EXIT = "alf_rating_game_exit";

        private static final String ADD_TO_FAVORITES_DIALOG_OPEN =
                "alf_add_to_favorites_dialog_open";
        private static final String ADD_TO_FAVORITES_DIALOG_ACTION =
                "alf_add_to_favorites_dialog_action";
        private static final String OPEN_CONTENT_FROM_FAVORITE =
                "alf_open_content_from_favorite";
        private static final String OPEN_CHANNEL_FROM_FAVORITE =
                "alf_open_channel_from_favorite";

        // Interaction with ALF menu
        private static final String MENU_KEY_PRESS = "alf_menu_key_press";
        private static final String MENU_KEY_ACTION = "alf_menu_key_action";

        // Shelf animation
        private static final String SHELF_EXPAND = "alf_shelf_expand";
        private static final String SHELF_CONTRACT = "alf_shelf_contract";

        // Error Logging
        private static final String BACKEND_EXCEPTION = "alf_backend_exception";
        private static final String OTHER_EXCEPTION = "alf_other_exception";

        // Latency Logging
        private static final String LATENCY = "alf_latency";

        private static final String SOURCE_PICKER_OPENED = "alf_source_picker_opened";
        private static final String SOURCE_PICKER_SETUP = "alf_source_picker_setup";
        private static final String SOURCE_ENABLE_STATE_TOGGLED =
                "alf_source_enable_state_toggled";
        private static final String ENABLED_SOURCES = "alf_enabled_sources";
        private static final String DISABLED_SOURCES = "alf_disabled_sources";

        private static final String PLAYBACK_DIALOG_TAB = "alf_playback_dialog_tab";

        private static final String RELATED_YOUTUBE_WATCH = "alf_related_youtube_watch";
    }

    @Override
    protected String getLogEventsGservicesFlag() {
        // The base class calls this to find the flag name that controls whether these events are
        // logged.
        return GSERVICE_LOG_ALF_EVENTS;
    }

    @Override
    protected boolean isUsageLoggingEnabled(Context context) {
        // Usage logging is on only when the cached preferences hold a non-null account; the
        // preferences come from the first Context ever passed to getPreferences.
        return getPreferences(context).getAccount() != null;
    }
}
