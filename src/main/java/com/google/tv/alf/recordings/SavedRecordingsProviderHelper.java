package com.google.tv.alf.recordings;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.common.base.Preconditions;
import com.google.tv.alf.api.ApiProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.util.ContentIdUtils;
import com.google.tv.cursor.AbstractMultiColumnProvider;
import com.google.tv.cursor.CursorDecorator;
import com.google.tv.cursor.IColumnProvider;
import com.google.tv.cursor.IMultiColumnProvider;
import com.google.tv.cursor.RenamingColumnProvider;

/**
 * Helper for querying the local representation of the user's DVR recordings.
 * Scheme {@code tv://dvr}.
 *
 */
public class SavedRecordingsProviderHelper extends RecordingsProviderHelper {

  private static final String MIME_SUBTYPE = "vnd.google.tv.recording";

  private static final char EPG_VENDOR_VALUE_SEPARATOR = '|';

  /**
   * This field is not static, unlike the other providers, so each helper holds its own instance.
   */
  private IColumnProvider SAVED_SOURCE = new RenamingColumnProvider("subName",
      "saved_source",
      Cursor.FIELD_TYPE_STRING);

  /**
   * An {@link IMultiColumnProvider} that parses external content IDs out of
   * the {@code epgVendorId} parameter of {@code tv://dvr} Uris.
   */
  static final IMultiColumnProvider VENDOR_ID_COLUMNS =
      new EpgVendorIdColumnProvider(
          "content_id",
          "content_id_space");

  /**
   * This column is not created by the constructor's arguments. It is always appended as the third
   * column.
   */
  static final String SERIES_ID_COLUMN = "series_id";

  private static final IColumnProvider TOP_AVAILABILITY_LAUNCH_INTENT_COLUMN =
      new RenamingColumnProvider("url",
          "top_availability_launch_intent",
          Cursor.FIELD_TYPE_STRING);

  /**
   * Exposes the {@code createdDate} column as {@code saved_time_ms}, an
   * integer of millis since epoch.
   */
  private static final IColumnProvider SAVED_TIME_MS_COLUMN =
      new RenamingColumnProvider("createdDate",
          "saved_time_ms",
          Cursor.FIELD_TYPE_INTEGER);

  public SavedRecordingsProviderHelper(Context context, RecordingsProvider.StreamsProxy streamsProxy) {
    super(context, MIME_SUBTYPE, streamsProxy);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder, String limit) {
    // The incoming selection, projection and sort are ignored, so every DVR recording is returned.
    Cursor cursor = queryRecordings(null);
    CursorDecorator.Builder builder = new CursorDecorator.Builder(cursor)
        .addMultiColumnProvider(VENDOR_ID_COLUMNS)
        .addColumnProvider(TOP_AVAILABILITY_LAUNCH_INTENT_COLUMN)
        .addColumnProvider(SAVED_TIME_MS_COLUMN)
        .addColumnProvider(SAVED_SOURCE);
    return builder.build();
  }

  static class EpgVendorIdColumnProvider extends AbstractMultiColumnProvider {
    private final String mContentIdColumn;
    private final String mContentIdSpaceColumn;
    private final String[] mAllColumns;
    private Cursor mMostRecentCursor;
    private int mMostRecentCursorPosition;
    private String mMostRecentEpgVendorId;

    EpgVendorIdColumnProvider(String contentIdColumn, String contentIdSpaceColumn) {
      mContentIdColumn = Preconditions.checkNotNull(contentIdColumn, "contentIdColumn");
      mContentIdSpaceColumn =
          Preconditions.checkNotNull(contentIdSpaceColumn, "contentIdSpaceColumn");
      mAllColumns = new String[] { mContentIdColumn, mContentIdSpaceColumn, SERIES_ID_COLUMN };
      mMostRecentCursor = null;
      mMostRecentCursorPosition = -1;
    }

    @Override
    public String[] getColumnNames(Cursor cursor) {
      return mAllColumns;
    }

    @Override
    public int getType(Cursor cursor, String columnName) {
      return Cursor.FIELD_TYPE_STRING;
    }

    @Override
    public boolean isNull(Cursor cursor, String columnName) {
      // null or not null depends on the value, but the getString() method is
      // done so we'll just run it.
      return null == getString(cursor, columnName);
    }

    @Override
    public String getString(Cursor cursor, String columnName) {
      // Gets the epgVendorId in the form epgVendor|vendorContentId
      String epgVendorId;
      // The cache is keyed by cursor identity and position, so reading several columns of one row
      // parses the url only once.
      if (cursor == mMostRecentCursor && cursor.getPosition() == mMostRecentCursorPosition) {
        epgVendorId = mMostRecentEpgVendorId;
      } else {
        mMostRecentCursor = cursor;
        mMostRecentCursorPosition = cursor.getPosition();
        int actionUrlIndex = cursor.getColumnIndex("url");
        // The cached id is cleared here so that later columns of the same row return null without
        // looking the url up again.
        if (actionUrlIndex == -1) {
          // No url column, so there is nothing to parse.
          mMostRecentEpgVendorId = null;
          return null;
        }
        String actionUri = cursor.getString(actionUrlIndex);
        // A null url cannot be parsed.
        if (actionUri == null) {
          mMostRecentEpgVendorId = null;
          return null;
        }
        Uri dvrUri = Uri.parse(actionUri);
        // If the action Uri does not contain the parameter, it is in the
        // wrong format.
        epgVendorId = dvrUri.getQueryParameter("epgVendorId");
        mMostRecentEpgVendorId = epgVendorId;
      }

      String columnValue;
      if (epgVendorId == null) {
        columnValue = null;
      } else {
        // Only the first '|' splits the id, so for "vendor|a|b" the content id is "a|b".
        int epgVendorValueSeparatorIndex = epgVendorId
            .indexOf(EPG_VENDOR_VALUE_SEPARATOR);
        // Without a separator the epgVendorId is malformed.
        if (epgVendorValueSeparatorIndex == -1) {
          columnValue = null;
        } else {
          String alfContentIdSpace = epgVendorId.substring(0, epgVendorValueSeparatorIndex);
          // Converting the namespace to the ALF type helps to normalize the
          // NAMESPACE.
          alfContentIdSpace = RecordingsProvider.getAlfContentIdSpace(alfContentIdSpace);
          // The content id space is not a known one.
          if (alfContentIdSpace == null) {
            columnValue = null;
          } else {
            columnValue = epgVendorId.substring(epgVendorValueSeparatorIndex + 1);
            // content_id keeps the text after the separator unchanged.
            if ("content_id".equals(columnName)) {
              // do nothing
            } else if ("content_id_space".equals(columnName)) {
              columnValue = alfContentIdSpace;
            } else if (SERIES_ID_COLUMN.equals(columnName)) {
              ApiProviderContract.ContentIdNamespace namespace =
                  ApiProviderContract.ContentIdNamespace.fromString(alfContentIdSpace);
              // If the content ID space is not from TMS, there is no TMS
              // series.
              if (namespace != ApiProviderContract.ContentIdNamespace.TMS) {
                columnValue = null;
              } else {
                // Only an episode has a derivable series id
                EntityType type = ContentIdUtils.parseType(namespace, columnValue);
                if (!EntityTypes.EPISODE.equals(type)) {
                  columnValue = null;
                } else {
                  // A series id is only derived for TMS ids whose parsed type is an episode. Every
                  // other case yields null.
                  columnValue = ContentIdUtils.deriveTmsSeriesIdFromEpisodeId(columnValue);
                }
              }
            } else {
              // An unrecognized column name throws, but only once a valid vendor id is found. Rows
              // that are missing one return null instead.
              throw new IllegalArgumentException("Unrecognized column [" + columnName + "]");
            }
          }
        }
      }
      return columnValue;
    }
  }
}
