package com.google.tv.alf.data.manager;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.tv.alf.util.FileBasedCache;
import com.google.tv.alf.util.ImageUtil;
import com.google.tv.contentprovider.QueryOnlyProvider;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The opening-shelves warm-up: shelves, their contents and entities from the data provider
 * (content://com.google.tv.alf/, which the project doesn't hold: a small one here), images from
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerServiceTest {
  private static String sImageRoot;

  /** Answers the three levels of queries CacheManagerService makes. */
  public static class ShelvesProvider extends QueryOnlyProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
        String sortOrder) {
      List<String> path = uri.getPathSegments();
      if (path.get(0).equals("shelves")) {
        if (path.get(1).equals("saved")) {
          return null;
        }
        return rows(new String[] {"collection_query_uri"},
            "content://com.google.tv.alf/collection?type=movie&shelf=" + path.get(1));
      } else if (path.get(0).equals("collection")) {
        String shelf = uri.getQueryParameter("shelf");
        if (shelf.equals("on_demand_tv")) {
          return rows(new String[] {"type", "id"}, "series", "SH000200010000");
        } else if (shelf.equals("on_demand_movies")) {
          return rows(new String[] {"type", "id"}, "movie", "MV000100010000", "person", "P1");
        }
        return rows(new String[] {"type", "id"});
      }
      String type = path.get(1);
      String id = path.get(2);
      String column = type.equals("series") ? "series__image_url" : "image_url";
      return rows(new String[] {"type", column}, type, sImageRoot + id + "/BANNER.png");
    }

    private static Cursor rows(String[] columns, String... values) {
      MatrixCursor cursor = new MatrixCursor(columns);
      for (int i = 0; i < values.length; i += columns.length) {
        cursor.addRow(java.util.Arrays.copyOfRange(values, i, i + columns.length));
      }
      return cursor;
    }
  }

  private final Context mContext = RuntimeEnvironment.getApplication();
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mContext.getContentResolver());
    sImageRoot = mStub.baseUrl() + "/images/";
    Robolectric.buildContentProvider(ShelvesProvider.class).create("com.google.tv.alf");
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
    ServiceController<CacheManagerService> controller =
        Robolectric.buildService(CacheManagerService.class, start).create();
    CacheManagerService service = controller.get();
    CountDownLatch done = new CountDownLatch(1);
    service.setDoneCacheOpeningShelvesCallbackForTesting(done::countDown);

    controller.startCommand(0, 1);

    assertTrue(done.await(10, TimeUnit.SECONDS));
    FileBasedCache<Uri, ?> images =
        ImageUtil.newFileBasedImageCacheFromResource(service.getBaseContext());
    Uri movie = Uri.parse(sImageRoot + "MV000100010000/BANNER.png");
    Uri series = Uri.parse(sImageRoot + "SH000200010000/BANNER.png");
    for (int i = 0; i < 100 && !(images.contains(movie) && images.contains(series)); i++) {
      Thread.sleep(100);
    }
    assertTrue(images.contains(movie));
    assertTrue(images.contains(series));
  }
}
