package com.google.tv.alf.recordings;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.android.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.primitives.Longs;
import com.google.tv.alf.R;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.data.qsb.SuggestionProvider;
import com.google.tv.mediabrowser.UriHelper;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Saved Recordings search suggestions (dependent functions) provider for the
 * "tv://dvr" Uri scheme.
 *
 */
public class RecordingsSuggestProviderHelper extends SavedRecordingsProviderHelper {
  private static final String OUTPUT_FORMAT = "html";

  /**
   * The column indexes below depend on this order. Reordering these names means updating those
   * indexes too.
   */
  static final String[] SUGGEST_STREAMS_PROJECTION =
      new String[] { "_id", "name", "url", "createdDate" };

  // This should match the order of the projection constant SUGGEST_STREAMS_PROJECTION
  private static final int COLUMN_INDEX_ID             = 0;
  private static final int COLUMN_INDEX_NAME           = 1;
  private static final int COLUMN_INDEX_URL            = 2;
  private static final int COLUMN_INDEX_CREATED_DATE   = 3;

  private static final String FVOD_URL_SCHEME = "tv://vod";
  private static final String RECORDING_URL_SCHEME = "tv://dvr";

  private static final String VOD_PROGRAM_CURRENCY = "currency";
  private static final String VOD_PROGRAM_PRICE = "price";

    // Maximum number of suggestions returned.
  private static final int MAX_SUGGESTION_RESULTS = 5;

  private final String mFvodSource;

  // The following formats are parameterized for substitution against:
  //  1. count of number of episodes (multiple formats only)
  //  2. the formatted time when the show was recorded
  private final int mSingleTodayFormat;
  private final int mSingleThisYearFormat;
  private final int mSingleOtherYearFormat;
  private final int mMultipleTodayFormat;
  private final int mMultipleThisYearFormat;
  private final int mMultipleOtherYearFormat;

  // Parameterizes the formatted recording time only
  private final int mSingleTodayTemplate;
  private final int mSingleThisYearTemplate;
  private final int mSingleOtherYearTemplate;
  private final int mMultipleTodayTemplate;
  private final int mMultipleThisYearTemplate;
  private final int mMultipleOtherYearTemplate;

  public RecordingsSuggestProviderHelper(Context applicationContext,
      RecordingsProvider.StreamsProxy streamsProxy) {
    super(applicationContext, streamsProxy);
    mSingleTodayFormat = R.string.single_episode_recorded_today;
    mSingleThisYearFormat = R.string.single_episode_recorded_this_year;
    mSingleOtherYearFormat = R.string.single_episode_recorded_other_year;
    mMultipleTodayFormat = R.string.multiple_episode_recorded_today;
    mMultipleThisYearFormat = R.string.multiple_episode_recorded_this_year;
    mMultipleOtherYearFormat = R.string.multiple_episode_recorded_other_year;
    mSingleTodayTemplate = R.string.template_single_episode_recorded_today;
    mSingleThisYearTemplate = R.string.template_single_episode_recorded_this_year;
    mSingleOtherYearTemplate = R.string.template_single_episode_recorded_other_year;
    mMultipleTodayTemplate = R.string.template_multiple_episode_recorded_today;
    mMultipleThisYearTemplate = R.string.template_multiple_episode_recorded_this_year;
    mMultipleOtherYearTemplate = R.string.template_multiple_episode_recorded_other_year;
    mFvodSource = applicationContext.getString(R.string.fvod_source_price);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder, String limit) {
    // Ascending order means later rows of a series are newer, so the merge below usually keeps the
    // newest episode.
    String sort = "createdDate ASC";
    Cursor cursor = mStreamsProxy.getMatchingStreams(mContext.getContentResolver(),
        SUGGEST_STREAMS_PROJECTION, selection, selectionArgs, sort);
    try {
      return convertToSuggest(cursor);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Generates the cursor of results based on the given array of Streams {@link
   * Cursor}.
   *
   * @param cursor A cursor of Streams items; only items with a URL in the
   *               tv://dvr or tv://vod scheme are used.
   * @return suggestions cursor based on the given cursor; if the given cursor
      * is not valid, an empty populated suggestions cursor will be returned.
   */
  public Cursor convertToSuggest(Cursor cursor) {
    final MatrixCursor returnCursor = new MatrixCursor(SuggestionProvider.COLUMNS);

    // A null or empty cursor still produces a cursor with the suggestion columns and no rows.
    if (cursor == null || !cursor.moveToFirst()) {
      return returnCursor;
    }

    Map<String, RecordingSuggest> map = Maps.newHashMap();

    do {
      String url = cursor.getString(COLUMN_INDEX_URL);
      // Rows whose url has neither scheme are skipped. A null url would throw here.
      if (url.startsWith(RECORDING_URL_SCHEME) || url.startsWith(FVOD_URL_SCHEME)) {
        boolean isFvod = false;
        String price = null;
        String currency = null;
        if (url.startsWith(FVOD_URL_SCHEME)) {
            isFvod = true;
            Uri metadataUri = Uri.parse(url);
            String priceString = metadataUri.getQueryParameter(VOD_PROGRAM_PRICE);
            if (priceString != null) {
                // The price parameter is divided by 100, so "499" becomes "4.99". A non-numeric
                // value throws NumberFormatException.
                priceString = Float.valueOf(Float.valueOf(priceString) / 100).toString();
            }
            price = priceString;
            currency = metadataUri.getQueryParameter(VOD_PROGRAM_CURRENCY);
        }
        String id = cursor.getString(COLUMN_INDEX_ID);
        final String title = cursor.getString(COLUMN_INDEX_NAME);
        final long createdDateMillis = cursor.getLong(COLUMN_INDEX_CREATED_DATE);
        // The value is discarded, but the call caches the parsed epgVendorId for this cursor
        // position, so the series lookup below reuses it.
        VENDOR_ID_COLUMNS.getString(cursor, "content_id");
        String seriesId = VENDOR_ID_COLUMNS.getString(cursor, RecordingsSuggestProviderHelper.SERIES_ID_COLUMN);
        // Episodes of the same series share one map key, so they merge into a single suggestion.
        // Rows without a series id stay keyed by their own _id.
        if (seriesId != null) {
          id = seriesId;
        }

        /* Adds the RecordingSuggest to the Map if the ID is not already present.
         * If there is an ID collision, the URL which points to the page with
         * the newest episode will be used and the episode count for the series
         * will be incremented. */
        RecordingSuggest recordingSuggest = map.get(id);

        // Duplicate ids only ever bump the count. The count starts at 1, so a series with three
        // rows reports 3.
        if (recordingSuggest == null) {
          map.put(id, new RecordingSuggest(id, title, createdDateMillis, url, isFvod, price, currency));
        } else {
          recordingSuggest.increaseEpisodeCount();
          // Update the title and action URL if the newest episode's creation
          // date is past the current recordingSuggest episode's creation date.
          if (recordingSuggest.getCreationDateMillis() < createdDateMillis) {
            // A collision between different rows can only happen when both share a series id, so
            // seriesId is expected to be non-null here.
            Preconditions.checkNotNull(seriesId, "seriesId");
            Uri seriesUri = UriHelper.toViewUri(new DataProviderContract.EntityUri.Builder()
              .setContentId(seriesId)
              .setType(EntityTypes.SERIES)
              .build());
            // Once episodes merge, the action opens the series page rather than a single
            // recording's url.
            String newActionUrl = seriesUri.toString();
            recordingSuggest.update(
                id,
                title,
                newActionUrl,
                createdDateMillis,
                isFvod, price, currency);
          }
        }
      }
    } while (cursor.moveToNext());

    List<RecordingSuggest> recs = Lists.newArrayList(map.values());
    Collections.sort(recs);
    // Only the newest five suggestions are kept, after sorting by creation date descending. The
    // total episode count of each series is still reported.
    List<RecordingSuggest> subset = recs.subList(0, Math.min(recs.size(), MAX_SUGGESTION_RESULTS));
    for (RecordingSuggest r : subset) {
      // The DVR icon is the default. FVOD rows override it below.
      String iconUri = "android.resource://com.google.tv.alf/drawable/ic_dvr"; // Use DVR icon
      String subHeader;
      // FVOD programs show their price instead of the recording time
      if (r.isFvod()) {
        iconUri = "android.resource://com.google.tv.alf/drawable/dish_logo"; // Store icon
        subHeader = getSubHeader(r.getPrice(), r.getCurrency());
      } else {
        subHeader = getSubHeader(r.getEpisodeCount(), r.getCreationDateMillis(),
            System.currentTimeMillis() /* Right now */);
      }
      returnCursor.addRow(new Object[] {
          r.getId(),      // Suggestion id
          r.getTitle(),   // Suggestion title
          subHeader,      // Description
          OUTPUT_FORMAT,  // Output format
          iconUri,        // Icon URI
          Intent.ACTION_VIEW,  // Intent action
          r.getActionUrl(),    // Intent data
          r.getId(),           // Saved ID
          r.getTitle(),        // Display name
          EntityTypes.Status.SAVED.name()  // Status
      });
    }

    return returnCursor;
  }

  /** Returns the {@code formatId} or {@code multipleFormatId} with the optional
   * template applied. */
  private String templateAndFormat(int formatId, int multipleFormatId,
      int templateId, int multipleTemplateId, int episodeCount,
      long creationDateMillis) {
    String s;
    // The multiple-episode format takes the count as its first argument and the formatted time as
    // its second. The single-episode format takes only the time.
    if (episodeCount > 1) {
      String template = mContext.getString(multipleTemplateId);
      // The template is applied to the raw millis, so it must contain its own date or time format
      // pattern.
      String formattedTime = MessageFormat.format(template, creationDateMillis);
      s = mContext.getString(multipleFormatId, episodeCount, formattedTime);
    } else {
      String template = mContext.getString(templateId);
      String formattedTime = MessageFormat.format(template, creationDateMillis);
      s = mContext.getString(formatId, formattedTime);
    }
    return s;
  }

  /**
   * Generates the HTML formatted sub-header based on the number of episodes and
   * time relative to now when the episode(s) were recorded.
   *
   * @param episodeCount the number of episodes saved for this series by this
   *     user.
   * @param creationDateMillis when the episode was saved in system time millis.
   * @param nowMillis the time in system time millis.
   * @return a HTML formatted sub-header describing the saved episode(s) based
   *     on when the episode(s) were recorded.
   */
  String getSubHeader(int episodeCount, long creationDateMillis, long nowMillis) {
    // The Calendars use the default time zone, so "today" and "this year" follow the device's
    // local date. For example, 23:59 yesterday counts as not today.
    Calendar now = Calendar.getInstance();
    now.setTimeInMillis(nowMillis);
    Calendar creationTime = Calendar.getInstance();
    creationTime.setTimeInMillis(creationDateMillis);
    String result;
    // The day of the year is only compared once the years match, so the same date in different
    // years falls into the other-year branch.
    if (now.get(Calendar.YEAR) == creationTime.get(Calendar.YEAR)) {
      if (now.get(Calendar.DAY_OF_YEAR) == creationTime.get(Calendar.DAY_OF_YEAR)) {
        // Today
        result = templateAndFormat(
            mSingleTodayFormat, mMultipleTodayFormat,
            mSingleTodayTemplate, mMultipleTodayTemplate,
            episodeCount, creationDateMillis);
      } else {
        // Earlier this year
        result = templateAndFormat(
            mSingleThisYearFormat, mMultipleThisYearFormat,
            mSingleThisYearTemplate, mMultipleThisYearTemplate,
            episodeCount, creationDateMillis);
      }
    } else {
      // Another year
      result = templateAndFormat(
          mSingleOtherYearFormat, mMultipleOtherYearFormat,
          mSingleOtherYearTemplate, mMultipleOtherYearTemplate,
          episodeCount, creationDateMillis);
    }
    return result;
  }

  /**
   * Generates the HTML formatted sub-header for FVOD records
   *
   * @param price the price of the program
   * @param currency the currency of the price
   * @return HTML formatted sub-header describing the program
   */
  String getSubHeader(String price, String currency) {
    // A null price or currency is formatted by MessageFormat as the text "null".
    return MessageFormat.format(mFvodSource, price, currency);
  }

  /**
   * Holds Recording details for the suggestions cursor.
   */
  private static class RecordingSuggest implements Comparable<RecordingSuggest> {
    private String mId = null; // ID is either the series ID or the stream ID
    private String mActionUrl = null;
    private String mTitle = null;
    private long mCreationDateMillis = 0;
    private int mEpisodeCount = 1;
    private boolean mIsFvod = false;
    private String mPrice = null;
    private String mCurrency = null;

    RecordingSuggest(String id, String title, long creationDateInMillis, String actionUrl,
        boolean isFvod, String price, String currency) {
      update(id, title, actionUrl, creationDateInMillis, isFvod, price, currency);
    }

    /**
     * Every field is overwritten except the episode count, which only increaseEpisodeCount
     * changes.
     */
    void update(String id, String title, String actionUrl,
        long creationDateMillis, boolean isFvod, String price, String currency) {
      mId = id;
      mTitle = title;
      mActionUrl = actionUrl;
      mCreationDateMillis = creationDateMillis;
      mIsFvod = isFvod;
      mPrice = price;
      mCurrency = currency;
    }

    String getId() {
      return mId;
    }

    boolean isFvod() {
      return mIsFvod;
    }

    void increaseEpisodeCount() {
      mEpisodeCount++;
    }

    String getActionUrl() {
      return mActionUrl;
    }

    long getCreationDateMillis() {
      return mCreationDateMillis;
    }

    String getTitle() {
      return mTitle;
    }

    int getEpisodeCount() {
      return mEpisodeCount;
    }

    String getPrice() {
      return mPrice;
    }

    String getCurrency() {
      return mCurrency;
    }

    /**
     * The arguments are swapped so that newer rows sort first. Ties keep no defined order between
     * them.
     */
    @Override
    public int compareTo(RecordingSuggest other) {
      // Sort by creation date in descending order
      return Longs.compare(other.getCreationDateMillis(), getCreationDateMillis());
    }
  }
}
