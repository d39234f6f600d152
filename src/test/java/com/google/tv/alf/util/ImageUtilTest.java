/*
 * Tests the image cache from ImageUtil. A bitmap put under a URI is written into the imagecache
 * directory under the file name CacheUtils gives that URI. A cache built later for another context
 * over the same directory finds it.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {
  private final Application mApp = RuntimeEnvironment.getApplication();

  @After
  public void tearDown() {
    FileBasedCache.unregisterReceivers(mApp);
  }

  @Test
  public void aWrittenImageTakesItsCacheNameAndTheNextRunsCacheFindsIt() throws Exception {
    Uri uri = Uri.parse("http://127.0.0.1/images/MV000100010000/BANNER.png");
    FileBasedCache<Uri, Bitmap> cache = ImageUtil.newFileBasedImageCacheFromResource(mApp);
    cache.put(uri, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    // Waits for the disk write; without it the directory listing could still be empty.
    cache.awaitPendingOperations(5, TimeUnit.SECONDS);

    // The directory must hold exactly one file, named from the URI by CacheUtils.getFileName.
    assertArrayEquals(new String[] {CacheUtils.getFileName(uri)},
        new File(mApp.getFilesDir(), "imagecache").list());
    // After a restart: a new cache, for another context, on the same directory.
    assertNotNull(ImageUtil.newFileBasedImageCacheFromResource(new ContextWrapper(mApp)).get(uri));
  }
}
