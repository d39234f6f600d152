/*
 * Answers a search query from three places: the remote search backend, the launchable apps
 * installed on the device, and DVR recordings in the local stream store. Both backend queries
 * build the same request from the device locale, time zone, lineup, safe search level and
 * per-group limit, send it through the shared API wrapper, and report download and failure to the
 * handler. App and DVR searches match the lower-cased query against titles with queryTitle, check
 * the handler for cancellation and stop at the optional limit. DVR episodes are folded into their
 * series by parsing ids, and a first pass over the same cursor counts the episodes of each series.
 */
package com.google.tv.house.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.house.House;
import com.google.api.services.house.model.ClientLineupConfiguration;
import com.google.api.services.house.model.ImagePreference;
import com.google.api.services.house.model.LineupId;
import com.google.api.services.house.model.QsbSearchResponse;
import com.google.api.services.house.model.SearchRequest;
import com.google.api.services.house.model.SuggestResponse;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.tv.cursor.CursorUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.house.HouseApiWrapper;
import com.google.tv.mediadevices.Streams;
import com.google.tv.mediadevices.TvUriUtils;
import com.google.tv.preference.Preferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * A data source implementation using the House Search backend.
 */
public class DataSource extends AbstractDataSource implements HouseApiWrapper.OnBackendRequest {
  private static final String TAG = DataSource.class.getSimpleName();

  // Enabled DVR recordings that carry an EPG vendor id in their URL.
  private static final String RECORDINGS_SELECTOR =
      "(disabled IS NULL OR disabled != 1) AND streamType = 1 AND url LIKE '"
      + TvUriUtils.DVR_URI + "%epgVendorId=%'";

  /**
   * Patterns are used with matches(), so each must cover the whole id. An episode id is EP, 8
   * series digits, then 4 more digits. A movie id is MV, 8 digits, then 0000. A bare 8 digits is a
   * series. SH, 8 digits, then 0000 is a series id that normalizeId rewrites into episode form.
   */
  private static final Pattern TMS_EPISODE_ID_PATTERN = Pattern.compile("EP([0-9]{8})([0-9]{4})");
  private static final Pattern TMS_MOVIE_ID_PATTERN = Pattern.compile("MV([0-9]{8})0000");
  private static final Pattern TMS_SERIES_ID_PATTERN = Pattern.compile("([0-9]{8})");
  private static final Pattern TMS_SERIES_CONNECTOR_ID = Pattern.compile("SH([0-9]{8})0000");

  /**
   * These are SearchResultType ordinals, the same ints the base mapDataItemType returns.
   */
  private static final int MOVIE_TYPE = DataSourceInterface.SearchResultType.MOVIE.ordinal();
  private static final int SERIES_TYPE = DataSourceInterface.SearchResultType.SERIES.ordinal();
  private static final int EPISODE_TYPE = DataSourceInterface.SearchResultType.EPISODE.ordinal();
  private static final int UNKNOWN_TYPE = DataSourceInterface.SearchResultType.UNKNOWN.ordinal();

  /**
   * Map a TMS id to a search result type: {@code EP} followed by 12 digits is an episode,
   * {@code MV} followed by 8 digits and {@code 0000} is a movie and 8 digits are a series.
   * Anything else is unknown.
   */
  private static int parseType(String contentId) {
    // Because every pattern must match the whole id, at most one branch can hit. "EP012345670003"
    // is an episode, "MV012345670000" a movie and "01234567" a series. "SH012345670000" is unknown
    // unless normalizeId has rewritten it first.
    return TMS_EPISODE_ID_PATTERN.matcher(contentId).matches() ? EPISODE_TYPE :
        TMS_MOVIE_ID_PATTERN.matcher(contentId).matches() ? MOVIE_TYPE :
        TMS_SERIES_ID_PATTERN.matcher(contentId).matches() ? SERIES_TYPE :
        UNKNOWN_TYPE;
  }

  /**
   * Strips a "tms|" provider prefix from the id.
   */
  private static String normalizeId(String contentId) {
    if (contentId.startsWith("tms|")) {
      // For example, "tms|EP012345670003" becomes "EP012345670003".
      contentId = contentId.substring(4);
    }

    // Series ids of the form SH([0-9]{8})0000 are rewritten to EP([0-9]{8})0000 so that they
    // are linked to the same series as its episodes.
    if (TMS_SERIES_CONNECTOR_ID.matcher(contentId).matches()) {
      // For example, "SH012345670000" yields the digits "01234567" and becomes "EP012345670000",
      // which parseType then treats as an episode of series "01234567".
      contentId = "EP" + deriveTmsSeriesIdFromEpisodeId(contentId) + "0000";
    }

    return contentId;
  }

  // Drops the two character prefix and the four digit suffix, leaving the series id.
  private static String deriveTmsSeriesIdFromEpisodeId(String episodeId) {
    Preconditions.checkNotNull(episodeId, "episodeId");
    // Every caller passes an id that matched the episode or connector pattern, both 14 characters
    // long, so this cut always yields the 8 series digits: "EP012345670003" gives "01234567".
    return episodeId.substring(2, episodeId.length() - 4);
  }

  /**
   * Returns a map of series ids to the number of their episodes in the passed in cursor.
   */
  private static HashMap<String, Integer> getEpisodeCount(Cursor c) {
    HashMap<String, Integer> episodeCount = Maps.newHashMap();
    int uriIndex = CursorUtil.getColumnIndex(c, "url");

    // Consumes the cursor from its current position to the end, so doDvrQuery has to rewind it
    // before reading rows again.
    while (c.moveToNext()) {
      String uriString = c.getString(uriIndex);
      Uri uri = Uri.parse(uriString);
      String contentId = uri.getQueryParameter("epgVendorId");
      contentId = normalizeId(contentId);
      int resultType = parseType(contentId);
      // Episodes are keyed by their 8-digit series id and unparsed ids by themselves, while movie
      // and series ids are not counted. For example, rows "EP012345670001" and "EP012345670002"
      // give {"01234567": 2}.
      if (resultType == EPISODE_TYPE || resultType == UNKNOWN_TYPE) {
        // Only count the episodes (and any id's that don't parse)
        if (resultType == EPISODE_TYPE) {
          contentId = deriveTmsSeriesIdFromEpisodeId(contentId);
        }
        // Increment the count for this series id
        if (episodeCount.containsKey(contentId)) {
          int count = episodeCount.get(contentId);
          episodeCount.put(contentId, count + 1);
        } else {
          episodeCount.put(contentId, 1);
        }
      }
    }

    return episodeCount;
  }

  /**
   * Sent with every search request. It is created empty here and nothing in this class adds to it.
   */
  private final List<ImagePreference> mImagePreferences;
  /**
   * Shared API wrapper; getHouse sets or clears its request-logging callback before each use.
   */
  private final HouseApiWrapper mHouse;

  public DataSource(HouseApiWrapper houseApi, Context context) {
    super(context);
    mHouse = houseApi;
    mImagePreferences = Lists.newArrayList();
  }

  /**
   * Returns the parsed response, or null when either the request or the parse throws IOException.
   * In that case the handler gets onBackendError with the exception message.
   */
  @Override
  protected QsbSearchResponse doHouseQuery(String query, DataResponseHandlerInterface handler) {
    SearchRequest request = constructSearchQuery(query);

    QsbSearchResponse qsbSearchResponse = null;

    try {
      House.Search.QsbQuery houseQuery = getHouse().search().qsbQuery(request);
      // Restricts the response to these fields; any result property not listed here comes back
      // unset.
      houseQuery.setFields(
          "directLaunch,onebox,resultGroup(displayName,id,searchResult(actionUrl,availabilityCount"
          + ",clipDetails,contentRating,description,imageInfos/uri,liveTvDetails,movieDetails"
          + ",seriesDetails,title,type,videoQuality,youtubeChannelDetails))");
      HttpResponse httpResponse = houseQuery.executeUnparsed();

      // Fires after the network transfer but before parsing, so the handler hears of the download
      // even when parsing then fails.
      handler.onDownloaded();

      qsbSearchResponse = httpResponse.parseAs(QsbSearchResponse.class);
    } catch (IOException e) {
      Log.e(TAG, "Error when performing a QSB query: " + e.getMessage());
      handler.onBackendError(e.getMessage());
    }

    return qsbSearchResponse;
  }

  @Override
  protected SuggestResponse doHouseSuggestionQuery(String query, DataResponseHandlerInterface handler) {
    SearchRequest request = constructSearchQuery(query);

    SuggestResponse suggestResponse = null;

    try {
      House.Search.SuggestQuery houseQuery = getHouse().search().suggestQuery(request);
      // Only the suggestion list is requested, under the same null-on-IOException rule as
      // doHouseQuery.
      houseQuery.setFields("suggest");
      HttpResponse httpResponse = houseQuery.executeUnparsed();

      handler.onDownloaded();

      suggestResponse = httpResponse.parseAs(SuggestResponse.class);
    } catch (IOException e) {
      Log.e(TAG, "Error when performing a QSB query: " + e.getMessage());
      handler.onBackendError(e.getMessage());
    }

    return suggestResponse;
  }

  /**
   * Shared by result and suggestion queries. Combines the inherited lineup id, channel numbers,
   * per-group limit and verbose flag with the default locale, time zone ID and device product
   * name.
   */
  protected SearchRequest constructSearchQuery(String query) {
    ClientLineupConfiguration clientLineupConfiguration =
        new ClientLineupConfiguration().setLineupId(new LineupId().setId(mLineupId));

    // Without channel numbers, the lineup is described by its id alone.
    if (mChannelNumbers != null) {
      clientLineupConfiguration.setChannelNumbers(mChannelNumbers);
    }

    SearchRequest qsbSearchRequest =
        new SearchRequest()
            .setLocale(Locale.getDefault().toString())
            .setTimeZone(TimeZone.getDefault().getID())
            .setClientDeviceId(Build.PRODUCT)
            .setClientLineupConfig(clientLineupConfiguration)
            .setGroupListView("TV_QSB_VIEW")
            .setSafeSearchLevel(getSafeSearchSetting(mContext))
            .setImagePreferences(mImagePreferences);

    qsbSearchRequest.setQuery(query);

    qsbSearchRequest.set("clientAppName", getHouse().getApplicationName());

    // Only limit the results per group when a limit is configured.
    if (mBackendSearchLimitPerShelf != null) {
      qsbSearchRequest.setMaxResultsPerGroup(mBackendSearchLimitPerShelf);
    }

    if (mVerboseHouse) {
      Log.v(TAG, "VERBOSE: House request: " + qsbSearchRequest.toString());
    }
    return qsbSearchRequest;
  }

  /**
   * Called at the start of every backend query, so a change to the verbose flag applies from the
   * next request. In verbose mode this object is registered and onBackendRequestCallback logs each
   * URL; otherwise the callback is cleared.
   */
  private House getHouse() {
    if (mVerboseHouse) {
      mHouse.setOnBackendRequestHandler(this);
    } else {
      mHouse.setOnBackendRequestHandler(null);
    }

    return mHouse.getHouse();
  }

  /**
   * Returns null for a null, blank or canceled query, or when no launcher activities exist.
   * Otherwise returns a list, possibly empty, of application items whose labels match.
   */
  @Override
  protected List<DataItem> doShortcutQuery(
      String query, Integer limit, DataResponseHandlerInterface handler) {
    // Empty (or null) query means nothing to do.
    if (query == null || query.isEmpty()) {
      return null;
    }

    if (handler.isCanceled()) {
      return null;
    }

    // List the launchable apps.
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    PackageManager pm = mContext.getPackageManager();
    List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

    if (pkgAppsList.size() == 0) {
      return null;
    }

    // Compare this query with all the app tile titles to return the matching ones.
    List<DataItem> items = Lists.newArrayList();
    // Lower-casing here is required because queryTitle lower-cases only the title. A query of only
    // spaces passes the isEmpty check above but is empty after trimming, so it returns null.
    query = query.toLowerCase().trim();
    if (query.length() == 0) {
      return null;
    }

    for (ResolveInfo appResolveInfo : pkgAppsList) {

      // Checked once per app so a long label scan can stop early; matches gathered so far are
      // dropped and null is returned.
      if (handler.isCanceled()) {
        return null;
      }

      String appTitle = appResolveInfo.loadLabel(pm).toString();
      if (queryTitle(query, appTitle)) {
        // Create the intent based on the app
        mainIntent.setClassName(
            appResolveInfo.activityInfo.packageName, appResolveInfo.activityInfo.name);
        Uri intentUri = Uri.parse(mainIntent.toURI());
        ActivityInfo activity = appResolveInfo.activityInfo;
        HashMap<String, String> extraMetadata = Maps.newHashMap();
        extraMetadata.put("title", appTitle);
        extraMetadata.put("application_package_name", activity.packageName);
        extraMetadata.put("application_icon_resource",
                          Integer.toString(appResolveInfo.getIconResource()));
        extraMetadata.put("id", activity.name);
        extraMetadata.put("launch_intent_url", intentUri.toString());
        extraMetadata.put("uri", intentUri.toString());
        DataItem dataItem =
            new DataItem(
                handler.mapDataItemType(DataSourceInterface.SearchResultType.APPLICATION),
                appTitle,
                intentUri,
                null,
                extraMetadata);
        items.add(dataItem);
        // The limit is checked only after adding, so a limit of 0 still returns one item; a null
        // limit means no cap.
        if (limit != null && items.size() >= limit) {
          break;
        }
      }
    }
    return items;
  }

  /**
   * Expects an already lower-cased query. A query without whitespace must be the prefix of one
   * whitespace-separated word: "gal" matches "Photo Gallery" but "allery" does not. A query with
   * whitespace may appear anywhere in the lower-cased title, so "to ga" matches "Photo Gallery".
   */
  public static boolean queryTitle(String query, String title) {
    if (!query.matches(".*\\s.*")) {
      // We do not have spaces, we want to match the entire words
      String []words = title.split("\\s");
      for (String word: words) {
        if (word.toLowerCase().startsWith(query)) {
          return true;
        }
      }
    } else {
      return title.toLowerCase().contains(query);
    }
    return false;
  }


  /**
   * Returns null when canceled, when the stream query yields no cursor, or when the trimmed query
   * is empty. Otherwise returns one item per matching series, movie or unparsed id, taken from its
   * newest recording.
   */
  @Override
  protected List<DataItem> doDvrQuery(
      String query, Integer limit, DataResponseHandlerInterface handler) {

    if (handler.isCanceled()) {
      return null;
    }

    List<DataItem> dvrItems = Lists.newArrayList();

    mContext.getResources();

    // Query the recordings, newest first.
    Cursor c = Streams.getMatchingStreams(mContext.getContentResolver(),
                                          null, DataSource.RECORDINGS_SELECTOR, null,
                                          "createdDate DESC");
    if (c == null) {
      return null;
    }

    query = query.toLowerCase().trim();
    if (query.length() == 0) {
      // Closed by hand here because the try/finally that closes the cursor on the other paths has
      // not been entered yet.
      c.close();
      return null;
    }

    int nameIndex = CursorUtil.getColumnIndex(c, "name");
    int subNameIndex = CursorUtil.getColumnIndex(c, "subName");
    int channelNumberIndex = CursorUtil.getColumnIndex(c, "channelNumber");
    int recordedDateIndex = CursorUtil.getColumnIndex(c, "createdDate");
    int durationIndex = CursorUtil.getColumnIndex(c, "duration");
    int descriptionIndex = CursorUtil.getColumnIndex(c, "description");
    // The URL carries the content id of the recording.
    int uriIndex = CursorUtil.getColumnIndex(c, "url");

    try {
      // The first pass counts episodes per series over the whole cursor. Moving to position -1
      // then rewinds it so the loop below sees every row again, starting from the newest.
      HashMap<String, Integer> episodeCount = getEpisodeCount(c);
      c.moveToPosition(-1);

      HashSet<String> seenEntities = new HashSet<>();
      while (c.moveToNext()) {
        String url = c.getString(uriIndex);
        Uri uri = Uri.parse(url);
        String contentId = uri.getQueryParameter("epgVendorId");
        contentId = normalizeId(contentId);

        int resultType = parseType(contentId);
        // Episodes are reported as their series. "EP012345670003" becomes a SERIES item with id
        // "01234567", the same key getEpisodeCount used.
        if (resultType == EPISODE_TYPE) {
          // If this is an episode, get the series id
          resultType = SERIES_TYPE;
          contentId = deriveTmsSeriesIdFromEpisodeId(contentId);
        }

        // Rows come newest first, so only the newest matching recording of each series or program
        // becomes an item; later rows with the same id are skipped here.
        if (seenEntities.contains(contentId)) {
          continue;
        }

        // Match against the program name.
        String title = c.getString(nameIndex);
        if (!queryTitle(query, title)) {
          continue;
        }
        // Marked only after the title matches, so a row whose name fails the query does not hide a
        // later row with the same id.
        seenEntities.add(contentId);

        String episodeTitle = c.getString(subNameIndex);

        // Skip recordings whose sub name is DNFYI.
        if ("DNFYI".equals(episodeTitle)) {
          // The id is already marked as seen at this point, so older recordings with the same id
          // are skipped as well.
          continue;
        }
        String channelNumber = c.getString(channelNumberIndex);

        long recordedDate = c.getLong(recordedDateIndex);
        long duration = c.getLong(durationIndex);
        String description = c.getString(descriptionIndex);

        // Store the recording's metadata on the item.
        Map<String, String> metadata = Maps.newHashMap();
        metadata.put("id", contentId);
        metadata.put("channel_number", channelNumber);
        metadata.put("channel_callsign", episodeTitle);
        // The stored date is in milliseconds and is sent in seconds: 1500000 ms becomes "1500".
        // The duration is copied as stored.
        metadata.put("recorded_date_secs",
                     Long.toString(TimeUnit.MILLISECONDS.toSeconds(recordedDate)));
        metadata.put("duration_secs", Long.toString(duration));
        if (description != null && !description.isEmpty()) {
          metadata.put("description", description);
        }
        // Only series and unparsed ids can be found here, because getEpisodeCount keys nothing
        // else. A series with three recorded episodes gets "episodes" set to "3".
        if (episodeCount.containsKey(contentId)) {
          int episodes = episodeCount.get(contentId);
          metadata.put("episodes", Integer.toString(episodes));
        }

        DataItem item = new DataItem(resultType, title, uri, null, metadata);
        dvrItems.add(item);

        // Limit the number of results returned if the limit parameter is not null.
        if (limit != null && dvrItems.size() >= limit) {
          break;
        }
      }
    } finally {
      // Closes the cursor on every path once the try is entered, including exceptions thrown while
      // reading or parsing rows.
      c.close();
    }

    return dvrItems;
  }

  @Override
  public void onBackendRequestCallback(HttpRequest request) {
    // Called by the wrapper only while getHouse has registered this object, that is, in verbose
    // mode.
    Log.v(TAG, "VERBOSE: House request to: " + request.getUrl());
  }

  /**
   * NO_FILTERING maps to "none" and STRICT to "strict"; any other level is sent as "moderate".
   */
  protected String getSafeSearchSetting(Context context) {
    Preferences.SafeSearchLevel safeSearchLevel = Preferences.getSafeSearchLevel(context);
    String field;
    switch (safeSearchLevel) {
      case NO_FILTERING:
        field = "none";
        break;
      case STRICT:
        field = "strict";
        break;
      default:
        field = "moderate";
        break;
    }
    return field;
  }
}
