/*
 * Tests a provider that builds a request from the url, width and height columns and serves image
 * bytes from a cache, fetching on a miss. The loader records each request and returns the fixture
 * image. A direct executor runs the fetch on the calling thread, but the change notification to
 * the cursor goes through the main looper, so tests idle it. The first read returns null and
 * starts one load. After the notification the cache answers without loading again.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.tv.cursor.ImageColumnProvider.ImageDescriptor;
import com.google.tv.cursor.testing.BaseIColumnProviderTest;
import com.google.tv.cursor.testing.MockCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageColumnProviderTest extends BaseIColumnProviderTest {
  /**
   * Each entry is the requested uri, a space, then the flattened rect or "null".
   */
  private final List<String> mLoads = new ArrayList<String>();
  private MockCache<ImageDescriptor, byte[]> mCache;

  @Before
  @Override
  public void setUp() {
    super.setUp();
  }

  @Override
  protected IColumnProvider createColumnProvider() {
    mCache = new MockCache<ImageDescriptor, byte[]>();
    IImageLoader loader = new IImageLoader() {
      @Override
      public byte[] load(Uri uri, Rect dimensions) {
        // Rect.flattenToString writes left, top, right and bottom separated by spaces.
        mLoads.add(uri + " " + (dimensions == null ? null : dimensions.flattenToString()));
        return mImage;
      }
    };
    // Loads run on the calling thread; the notification still goes through the main looper.
    return new ImageColumnProvider("image", "url", "width", "height", mCache, 0,
        new CachedAsynchronousFetcher<ImageDescriptor, byte[]>(
            new ImageColumnProvider.ImageFetcher(loader), mCache,
            MoreExecutors.directExecutor()));
  }

  /**
   * Builds a one-row StaticMatrixCursor whose observer sets notified[0] on a change, then moves to
   * that row. A one-element array lets the anonymous observer write the flag.
   */
  private Cursor imageRow(Object url, Object width, Object height, boolean[] notified) {
    StaticMatrixCursor cursor = StaticMatrixCursor.forContents(
        new String[] {"url", "width", "height"}, new Object[][] {{url, width, height}},
        Bundle.EMPTY);
    cursor.registerContentObserver(new ContentObserver(null) {
      @Override
      public void onChange(boolean selfChange) {
        notified[0] = true;
      }
    });
    cursor.moveToFirst();
    return cursor;
  }

  @Test
  public void firstReadLoadsAsynchronouslyAndNotifiesThenTheCacheAnswers() {
    boolean[] notified = new boolean[1];
    Cursor row = imageRow("http://img/1.png", mImageWidth, mImageHeight, notified);
    assertNull(mProvider.getBlob(row));
    // The fixture size becomes the rect 0 0 1 1, so the loader is asked for that size.
    assertEquals(List.of("http://img/1.png 0 0 1 1"), mLoads);
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertTrue(notified[0]);
    // The second read is a cache hit, and mLoads still has one entry.
    assertArrayEquals(mImage, mProvider.getBlob(row));
    assertFalse(mProvider.isNull(row));
    assertEquals(1, mLoads.size());
  }

  @Test
  public void missingUrlIsNullAndMissingSizeAsksForTheNaturalSize() {
    // A null url reads as null. A null width sends null dimensions, so the loader gets no target
    // size.
    assertTrue(mProvider.isNull(imageRow(null, 1, 1, new boolean[1])));
    mProvider.getBlob(imageRow("http://img/2.png", null, 1, new boolean[1]));
    assertEquals(List.of("http://img/2.png null"), mLoads);
  }

  @Test(expected = IllegalArgumentException.class)
  public void asynchronousLoadNeedsANotifyingCursor() {
    // A plain MatrixCursor as the row owner makes getBlob throw IllegalArgumentException.
    MatrixCursor cursor = new MatrixCursor(new String[] {"url", "width", "height"});
    cursor.addRow(new Object[] {"http://img/3.png", 1, 1});
    cursor.moveToFirst();
    mProvider.getBlob(cursor);
  }
}
