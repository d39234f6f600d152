/*
 * Base fixture for tests of IColumnProvider implementations. setUp gets the provider under test
 * from the subclass, then builds a one-row MatrixCursor whose columns hold the constants below and
 * the decoded image bytes. Subclasses run the provider against mCursor and compare its output with
 * these fields.
 */
package com.google.tv.cursor.testing;

import android.database.MatrixCursor;
import android.test.AndroidTestCase;
import android.util.Base64;

import com.google.tv.cursor.IColumnProvider;

/**
 * An abstract test case for testing {@link IColumnProvider
 * IColumnProviders}.
 */
public abstract class BaseIColumnProviderTest extends AndroidTestCase {
  protected static final String ID = "123";
  protected static final String NAME = "name";
  protected static final String DESCRIPTION = "description";
  protected static final String GROUP_KEY = "group";
  /**
   * Column name under which GROUP_KEY is stored in the fixture row.
   */
  protected static final String GROUP_KEY_COLUMN = "group_key";

  protected MatrixCursor mCursor;
  protected byte[] mImage;
  protected int mImageWidth;
  protected int mImageHeight;
  protected IColumnProvider mProvider;

  public void setUp() {
    // Called before mImage and mCursor are set, so createColumnProvider must not read those
    // fields.
    mProvider = createColumnProvider();
    String imageBase64 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABAQMAAAAl21bKAAAAA1BMVEUAAACnej3aAAAAAXRSTlMAQObYZgAAAApJREFUCNdjYAAAAAIAAeIhvDMAAAAASUVORK5CYII=";
    mImage = Base64.decode(imageBase64, Base64.DEFAULT);
    mImageWidth = 1;
    mImageHeight = 1;

    String[] columns = new String[] { "_id", "name",
        "description", GROUP_KEY_COLUMN, "icon_bitmap" };
    mCursor = new MatrixCursor(columns) {
      // Any column whose string form is non-null reads as the shared mImage bytes, and a null
      // column reads as null.
      @Override
      public byte[] getBlob(int column) {
        String blobString = getString(column);
        return (blobString == null) ? null : mImage;
      }
    };
    // Values follow the columns array order; the cursor holds just this one row.
    mCursor.addRow(new Object[] { ID, NAME, DESCRIPTION, GROUP_KEY, mImage });
  }

  protected abstract IColumnProvider createColumnProvider();
}
