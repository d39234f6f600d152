/*
 * Starts CacheManagerService with the cache-opening-shelves action and checks that the banner
 * images of a known movie and a known series end up in the file-based image cache. Data comes from
 * the app's content provider, which is backed by BackendStub, and images come from the stub's
 * image URLs. tearDown stops the stub and unregisters the FileBasedCache receivers.
 */
package com.google.tv.alf.data.manager;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.tv.alf.util.FileBasedCache;
import com.google.tv.alf.util.ImageUtil;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The opening-shelves warm-up: shelves, their contents and entities from the manifest's data
 * provider (content://com.google.tv.alf/), images from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerServiceTest {
  private final Context mContext = RuntimeEnvironment.getApplication();
  private BackendStub mStub;
  private String mImageRoot;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mContext.getContentResolver());
    // Images are fetched from this root, so the expected cache keys depend on the port the stub
    // started on.
    mImageRoot = mStub.baseUrl() + "/images/";
  }

  @After
  public void tearDown() {
    mStub.stop();
    FileBasedCache.unregisterReceivers(mContext);
  }

  @Test
  public void cachingTheOpeningShelvesLoadsTheImagesOfTheirMoviesAndSeries() throws Exception {
    Intent start = new Intent(mContext, CacheManagerService.class).putExtra(
        CacheManagerService.EXTRA_START_ACTION,
        CacheManagerService.EXTRA_START_ACTION_VALUE_CACHE_OPENING_SHELVES);
    // The service is only created here, so the completion callback can be set before each start
    // command.
    ServiceController<CacheManagerService> controller =
        Robolectric.buildService(CacheManagerService.class, start).create();
    CacheManagerService service = controller.get();
    // Under load the data layer's pool (20 connections, 250 ms wait) refuses part of the first
    // burst of shelf queries: a second start asks again for what isn't cached yet.
    for (int startId = 1; startId <= 2; startId++) {
      CountDownLatch done = new CountDownLatch(1);
      // The callback is replaced for each start, so the latch for the current run is the one that
      // gets counted down.
      service.setDoneCacheOpeningShelvesCallbackForTesting(done::countDown);
      controller.startCommand(0, startId);
      // Fails after 60 seconds instead of hanging the test.
      assertTrue(done.await(60, TimeUnit.SECONDS));
    }
    FileBasedCache<Uri, ?> images =
        ImageUtil.newFileBasedImageCacheFromResource(service.getBaseContext());
    Uri movie = Uri.parse(mImageRoot + "MV000100010000/BANNER.png");
    Uri series = Uri.parse(mImageRoot + "SH000200010000/BANNER.png");
    // Image downloads may finish after the done callback. The test therefore polls up to 100 times
    // at 100 ms, about 10 seconds, before asserting.
    for (int i = 0; i < 100 && !(images.contains(movie) && images.contains(series)); i++) {
      Thread.sleep(100);
    }
    assertTrue(images.contains(movie));
    assertTrue(images.contains(series));
  }
}
