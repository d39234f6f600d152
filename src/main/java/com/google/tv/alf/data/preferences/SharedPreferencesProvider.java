/*
 * Publishes the guide button behavior setting through a read-only provider. onCreate loads the
 * SimplePreferences instance and registers a helper for the get Uri. Each query of that Uri builds
 * a fresh one-column, one-row cursor holding the current value, so callers see changes without any
 * caching here.
 */
package com.google.tv.alf.data.preferences;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.contentprovider.SimpleContentProvider;

/**
 * A provider that exposes the guide button behavior preference through a
 * ContentProvider interface.
 * Querying {@link #GET_URI} returns a single row with the
 * {@link #GUIDE_BUTTON_COLUMN_NAME} column holding the current value.
 *
 */
public class SharedPreferencesProvider extends SimpleContentProvider {

  static final String AUTHORITY = "com.google.tv.alf.data.preferences";

  static final Uri GET_URI = Uri.parse(
      ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/get");

  static final String GUIDE_BUTTON_COLUMN_NAME = "GuideButtonBehavior";

  private static final String PLAIN_MIME_TYPE = "text/plain";

  SimplePreferences mPreferences;

  @Override
  public boolean onCreate() {
    // Every query reads mPreferences, so it is loaded before the helper that reads it is
    // registered.
    setPreferences();
    addProviderHelper(
        GET_URI, false, new GetPreferencesHelper());
    return true;
  }

  void setPreferences() {
    mPreferences = SimplePreferences.instance(getContext());
  }

  private class GetPreferencesHelper extends ImmutableProviderHelper {

    public GetPreferencesHelper() {
      super(PLAIN_MIME_TYPE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder, String limit) {
      MatrixCursor cursor =  new MatrixCursor(
          new String[]{GUIDE_BUTTON_COLUMN_NAME}, 1);
      // name() turns the enum constant into its identifier, so the value reaches callers as text,
      // matching the text/plain type passed to the helper's constructor; projection, selection and
      // sort arguments are ignored.
      cursor.addRow(new String[]{
        mPreferences.getGuideButtonBehavior().name() });
      return cursor;
    }
  }

}
