/*
 * Answers availability queries for a single content ID by finding matching DVR recordings and
 * shaping them into availability rows. query reads the ID namespace and the ID from the URI path
 * and checks that both resolve. A series ID goes through a full scan of all recordings that
 * filters on series ID in memory; any other ID is matched by a LIKE clause on the stream URL. The
 * resulting cursor is decorated with extra columns, including an icon, a label and a description
 * that the constructor prepares once and every row shares.
 */
package com.google.tv.alf.recordings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.tv.alf.R;
import com.google.tv.alf.api.ApiProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.util.ContentIdUtils;
import com.google.tv.cursor.CursorDecorator;
import com.google.tv.cursor.CursorUtil;
import com.google.tv.cursor.DefaultValueColumnProvider;
import com.google.tv.cursor.IColumnProvider;
import com.google.tv.cursor.IMultiColumnProvider;
import com.google.tv.cursor.RenamingColumnProvider;
import com.google.tv.cursor.StaticMatrixCursor;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Provides information about recorded availability for arbitrary playable items.
 */
public class RecordingsAvailabilityProviderHelper extends RecordingsProviderHelper {
  private static final String MIME_SUBTYPE =
      "vnd.google.tv.recording.availability";

  private static final IMultiColumnProvider EPG_VENDOR_COLUMNS =
      new SavedRecordingsProviderHelper.EpgVendorIdColumnProvider(
          "content_id",
          "content_id_space");

  private static final IColumnProvider VIEW_INTENT_COLUMN_PROVIDER =
      new RenamingColumnProvider(
          "url",
          "view_intent",
          Cursor.FIELD_TYPE_STRING);

  private static final IColumnProvider COST_MILLIS_COLUMN_PROVIDER =
      new DefaultValueColumnProvider(
          "cost_millis",
          0);

  private static final IColumnProvider CURRENCY_COLUMN_PROVIDER =
      new DefaultValueColumnProvider(
          "currency",
          (String) null);

  private static final IColumnProvider EXPIRATION_MS_COLUMN_PROVIDER =
      new DefaultValueColumnProvider(
          "expiration_ms",
          0L);

  private static final IColumnProvider RENTAL_DURATION_SECS_COLUMN_PROVIDER =
      new DefaultValueColumnProvider(
          "rental_duration_secs",
          0);

  private static final IColumnProvider QUALITY_COLUMN_PROVIDER =
      new DefaultValueColumnProvider(
          "quality",
          (String) null);

  private static final IColumnProvider DURATION_SECS_COLUMN_PROVIDER =
      new RenamingColumnProvider(
          "duration",
          "availability_duration",
          Cursor.FIELD_TYPE_INTEGER);

  private static final IColumnProvider IS_SAVED_COLUMN_PROVIDER =
      new DefaultValueColumnProvider("is_saved", 1);

  /**
   * These three providers are built once in the constructor, because they depend on Context
   * resources.
   */
  private final IColumnProvider mAvailabilityIconColumnProvider;
  private final IColumnProvider mAvailabilityDescriptionColumnProvider;
  private final IColumnProvider mAvailabilityLabelColumnProvider;

  public RecordingsAvailabilityProviderHelper(Context context,
      RecordingsProvider.StreamsProxy streamsProxy) {
    super(context, MIME_SUBTYPE, streamsProxy);

    // A failed icon read throws a RuntimeException, so construction fails instead of returning
    // rows without an icon.
    byte[] dvrIcon = readDvrIcon(getContext());
    mAvailabilityIconColumnProvider =
        new DefaultValueColumnProvider("icon_bytes", dvrIcon);

    String dvrDescription = getContext().getResources().getString(R.string.label_dvr_recordings);
    mAvailabilityDescriptionColumnProvider =
        new DefaultValueColumnProvider("description",
            dvrDescription);

    String dvrLabel = getContext().getResources().getString(R.string.label_dvr);
    mAvailabilityLabelColumnProvider =
        new DefaultValueColumnProvider("label", dvrLabel);
  }

  /**
   * The finally block closes the stream whether or not the read succeeds; closeQuietly accepts
   * null when openRawResource itself threw.
   */
  private static byte[] readDvrIcon(Context context) {
    InputStream iconIn = null;
    try {
      iconIn = context.getResources().openRawResource(R.drawable.ic_dvr);
      return ByteStreams.toByteArray(iconIn);
    } catch (IOException ex) {
      throw new RuntimeException(ex);
    } finally {
      Closeables.closeQuietly(iconIn);
    }
  }

  /**
   * Content Availability URI format is:
   * <base_uri>/availability/<content_id_namespace>/<content_id>
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrderIgnored, String limit) {

    List<String> pathSegments = uri.getPathSegments();

    // For a URI of the form alf/availability/<namespace>/<id>, segment 2 is the namespace and
    // segment 3 is the ID. A shorter path throws IndexOutOfBoundsException.
    String contentIdNamespace = pathSegments.get(2);
    // An unrecognized namespace fails with a NullPointerException that carries the URI in its
    // message.
    ApiProviderContract.ContentIdNamespace idNamespace = Preconditions.checkNotNull(
        ApiProviderContract.ContentIdNamespace.fromString(contentIdNamespace),
        "Unrecognized id space in query uri [%s]", uri);
    String id = pathSegments.get(3);

    // If the type cannot be parsed from the namespace and ID, this also throws
    // NullPointerException.
    EntityType type = Preconditions.checkNotNull(ContentIdUtils.parseType(idNamespace, id));

    // Both branches below return a cursor that the decorator then extends with the vendor ID,
    // pricing, duration, saved-flag and DVR icon, label and description columns.
    Cursor recordingsCursor;
    // If this is a series, query based on series.
    if (EntityTypes.SERIES.equals(type)) {
      recordingsCursor = queryRecordingsForSeries(contentIdNamespace, id);
    } else {
      // If it's anything other than a series, query based on an EPG vendor ID by passing
      // a selection built from the content ID namespace and ID to queryRecordings().
      recordingsCursor = queryRecordingsForPlayableContent(contentIdNamespace, id);
    }

    // Decorate the results with cursor providers specfic to the recordings availability
    // content type.
    return new CursorDecorator.Builder(recordingsCursor)
        .addMultiColumnProvider(EPG_VENDOR_COLUMNS)
        .addColumnProvider(VIEW_INTENT_COLUMN_PROVIDER)
        .addColumnProvider(COST_MILLIS_COLUMN_PROVIDER)
        .addColumnProvider(CURRENCY_COLUMN_PROVIDER)
        .addColumnProvider(EXPIRATION_MS_COLUMN_PROVIDER)
        .addColumnProvider(RENTAL_DURATION_SECS_COLUMN_PROVIDER)
        .addColumnProvider(DURATION_SECS_COLUMN_PROVIDER)
        .addColumnProvider(QUALITY_COLUMN_PROVIDER)
        .addColumnProvider(IS_SAVED_COLUMN_PROVIDER)
        .addColumnProvider(mAvailabilityIconColumnProvider)
        .addColumnProvider(mAvailabilityLabelColumnProvider)
        .addColumnProvider(mAvailabilityDescriptionColumnProvider)
        .build();
  }

  /**
   * For non-series content, the SQL selection from getSelection matches the ID inside each stream
   * URL.
   */
  private Cursor queryRecordingsForPlayableContent(String contentIdNamespace, String id) {
    return queryRecordings(getSelection(contentIdNamespace, id));
  }

  /**
   * Loads every recording, because the series ID is only available as a derived vendor-ID column
   * and not as a queryable field. Rows whose content_id_space equals the namespace and whose
   * series_id equals the ID are copied into a static cursor, which stays usable after the source
   * cursor is closed in the finally block.
   */
  private Cursor queryRecordingsForSeries(String contentIdNamespace, String id) {
    Cursor recordingsCursor = null;
    try {
      recordingsCursor =
          new CursorDecorator.Builder(queryRecordings(null))
              .addMultiColumnProvider(SavedRecordingsProviderHelper.VENDOR_ID_COLUMNS)
              .build();

      List<ContentValues> result = Lists.newArrayList();
      // An empty source cursor leaves the result list empty, so the method returns an empty cursor
      // rather than null.
      if (recordingsCursor.moveToFirst()) {
        do {
          String contentIdNamespaceColValue =
              CursorUtil.getStringOrNull(
                  recordingsCursor, "content_id_space");
          String seriesIdCol =
              CursorUtil.getStringOrNull(
                  recordingsCursor, "series_id");

          // If this cursor row matched the selection, add the values to our result set.
          if (contentIdNamespace.equals(contentIdNamespaceColValue)
              && id.equals(seriesIdCol)) {
            // Each matching row is copied before the cursor moves on, because the row's values are
            // lost after moveToNext.
            result.add(streamsCursorToContentValues(recordingsCursor));
          }
        } while (recordingsCursor.moveToNext());
      }
      return StaticMatrixCursor.forContentValues(
          STREAMS_PROJECTION,
          result.toArray(new ContentValues[0]),
          Bundle.EMPTY);
    } finally {
      if (recordingsCursor != null) {
        recordingsCursor.close();
      }
    }
  }

  /**
   * cursorRowToContentValues stores non-blob columns as strings, so duration and createdDate are
   * read again here to store them as an integer and a long.
   */
  private static ContentValues streamsCursorToContentValues(Cursor c) {
    ContentValues cv = new ContentValues();
    DatabaseUtils.cursorRowToContentValues(c, cv);
    DatabaseUtils.cursorIntToContentValues(
        c, "duration", cv);
    DatabaseUtils.cursorLongToContentValues(
        c, "createdDate", cv);
    return cv;
  }

  /**
   * Builds a selection matching stream URLs for a given contentIdNamespace and id.
   */
  static String getSelection(String contentIdNamespace, String id) {
    // Matches URLs containing "epgVendorId=<streamsContentIdSpace>|<id>". The 7C in the
    // pattern is the URL escaping for the pipe ('|') character.
    String escapedId = id == null ? null : id.replace("'", "''");
    // The %% sequences produce literal % wildcards. For example, a namespace mapped to "tms" with
    // the ID SH1 gives: url LIKE '%epgVendorId=tms%7CSH1%'. Single quotes in the ID are doubled
    // beforehand.
    return String.format("%s LIKE '%%%s=%s%%7C%s%%'",
        "url", "epgVendorId",
        RecordingsProvider.getStreamsContentIdSpace(contentIdNamespace), escapedId);
  }
}
