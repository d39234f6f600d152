/*
 * Tests LoadImageCallable loading images from the BackendStub's image URLs through the app's
 * file-based image cache. A loaded image is cached, so it loads again after the stub is stopped. A
 * missing image, or a stream that breaks partway, returns null and leaves no cache entry. Teardown
 * stops the stub and unregisters the caches' receivers.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import backendstub.BackendStub;

import com.google.tv.requestutil.ResourceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

/** Images from the backend stand-in's image URLs, through the app's image cache. */
@RunWith(RobolectricTestRunner.class)
public class LoadImageCallableTest {
  private final Context mContext = RuntimeEnvironment.getApplication();
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mContext.getContentResolver());
  }

  @After
  public void tearDown() {
    mStub.stop();
    FileBasedCache.unregisterReceivers(mContext);
  }

  @Test
  public void anImageIsLoadedOnceAndThenServedFromTheCache() throws Exception {
    String url = mStub.baseUrl() + "/images/MV000100010000/POSTER.png";

    Bitmap poster = new LoadImageCallable(mContext, url).call();
    // The poster served by the stub is 120 by 180 pixels.
    assertEquals(120, poster.getWidth());
    assertEquals(180, poster.getHeight());

    // With the stub stopped, the second load can only succeed from the cache the first one filled.
    mStub.stop();
    Bitmap again = new LoadImageCallable(mContext, url).call();
    assertEquals(180, again.getHeight());
  }

  @Test
  public void aMissingImageGivesNullAndCachesNothing() throws Exception {
    // A .txt path under the same id yields no image.
    String url = mStub.baseUrl() + "/images/MV000100010000/POSTER.txt";

    assertNull(new LoadImageCallable(mContext, url).call());
    assertFalse(ImageUtil.newFileBasedImageCacheFromResource(mContext).contains(Uri.parse(url)));
  }

  @Test
  public void aDownloadBrokenPartwayCachesNothing() throws Exception {
    String url = mStub.baseUrl() + "/images/MV000100010000/POSTER.png";
    // Returns 100 bytes of value 1 and then throws on the next read, so the download fails
    // partway.
    ResourceLoader brokenLoader = uri -> new InputStream() {
      private int mLeft = 100;

      @Override
      public int read() throws IOException {
        if (mLeft-- > 0) {
          return 1;
        }
        throw new IOException("connection reset");
      }
    };
    FileBasedCache<Uri, Bitmap> cache = ImageUtil.newFileBasedImageCacheFromResource(mContext);

    // This constructor takes the loader and the cache, so the broken stream is the one read and
    // the same cache is checked afterward.
    assertNull(new LoadImageCallable(mContext, url, brokenLoader, cache).call());
    assertFalse(cache.contains(Uri.parse(url)));
  }
}
