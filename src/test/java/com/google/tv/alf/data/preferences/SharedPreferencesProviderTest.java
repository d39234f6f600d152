/*
 * Stores a guide-button choice through SimplePreferences and reads it back through the content
 * provider registered for SharedPreferencesProvider, expecting one row whose guide-button column
 * holds the enum constant's name as text.
 */
package com.google.tv.alf.data.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.tv.alf.config.Preferences.GuideButtonBehavior;
import com.google.tv.alf.config.SimplePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider registered in the manifest answers the guide-button preference. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesProviderTest {
  @Test
  public void getRowHoldsTheGuideButtonBehavior() {
    // The preference is written before the query so that the provider's row reflects the value
    // just stored.
    SimplePreferences.instance(RuntimeEnvironment.getApplication())
        .setGuideButtonBehavior(GuideButtonBehavior.USE_ALF);
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    Cursor cursor = resolver.query(SharedPreferencesProvider.GET_URI, null, null, null, null);

    // Projection, selection and sort order are all null, and exactly one row is still expected.
    assertEquals(1, cursor.getCount());
    assertTrue(cursor.moveToFirst());
    assertEquals("USE_ALF", cursor.getString(
        cursor.getColumnIndexOrThrow(SharedPreferencesProvider.GUIDE_BUTTON_COLUMN_NAME)));
  }
}
