package com.google.tv.alf.recordings;

import android.content.Context;
import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.google.tv.contentprovider.SimpleContentProvider;
import com.google.tv.mediadevices.TvUriUtils;

/**
 * Query helper for the local {@code tv://dvr} schemes.
 *
 */
public abstract class RecordingsProviderHelper extends SimpleContentProvider.ImmutableProviderHelper {

  /** SQL selector which selects only DVR streams. */
  private static final String RECORDINGS_SELECTOR =
      "(disabled IS NULL OR disabled != 1)"
      + " AND streamType = 1"
      + " AND url LIKE '" + TvUriUtils.DVR_URI + "%epgVendorId=%'";

  /**
   * The query returns these columns in this order, so readers that access them by index depend on
   * it staying the same.
   */
  static final String[] STREAMS_PROJECTION =
      new String[] { "_id", "url", "createdDate",
          "duration", "subName" };

  /** A {@link Context} from the parent {@link SimpleContentProvider}. */
  protected final Context mContext;

  /** A dependency that abstracts access to {@code DVR} {@code Streams}. */
  protected final RecordingsProvider.StreamsProxy mStreamsProxy;

  /**
   * Constructs a {@link RecordingsProviderHelper}.
   *
   * @param context not null.
   * @param mimeSubtype Passed to super.
   * @param streamsProxy dependency which provides access to {@code Streams}.
   */
  public RecordingsProviderHelper(Context context, String mimeSubtype,
      RecordingsProvider.StreamsProxy streamsProxy) {
    // The super call has to come first in Java, so a null mimeSubtype reaches super before the
    // check below can reject it.
    super(mimeSubtype);
    Preconditions.checkNotNull(context, "context may not be null.");
    Preconditions.checkNotNull(mimeSubtype, "mimeSubtype may not be null.");
    Preconditions.checkNotNull(streamsProxy, "streamsProxy may not be null.");
    mContext = context;
    mStreamsProxy = streamsProxy;
  }

  /**
   * Gets a {@link Context}.
   */
  Context getContext() {
    return mContext;
  }

  /**
   * Executes the given sub-selector to query the {@code Streams} database.
   * The DVR selector clause will be added to the sub-selector, so there is
   * no need to add one.
   *
   * @param subSelector an optional sub-selector.  Not necessary to include
   *     the DVR sub-selector because the DVR sub-selector will automatically
   *     be added.
   * @return a {@link Cursor} of {@code DVR} {@code Streams}.
   */
  protected Cursor queryRecordings(String subSelector) {
    String selector;
    if (subSelector == null) {
      selector = RECORDINGS_SELECTOR;
    } else {
      // Both clauses are wrapped in parentheses so that an OR inside subSelector cannot escape the
      // DVR filter. For example, "a OR b" becomes "(a OR b) AND (dvr…)".
      selector = String.format("(%s) AND (%s)", subSelector, RECORDINGS_SELECTOR);
    }
    // Selection args and sort order are always null here, so any value in subSelector has to be
    // written inline.
    return mStreamsProxy.getMatchingStreams(mContext.getContentResolver(),
        STREAMS_PROJECTION, selector, null, null);
  }

}
