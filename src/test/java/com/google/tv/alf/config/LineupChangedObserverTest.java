/*
 * Checks that a host lineup change empties the app's cached data while an unrelated host broadcast
 * leaves it in place. A movie entity is loaded from the backend stub, its disk write is settled,
 * and the stub is then stopped, so any later success can only come from the cache. After the other
 * broadcast, a CACHE_ONLY load still returns the title. After LINEUP_CONFIGURATION_CHANGED, the
 * same load must throw DataNotInCacheException, which the test's expected clause counts as the
 * pass.
 */
package com.google.tv.alf.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.AlfDataTestBase;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataNotInCacheException;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.mediabrowser.UriHelper;

import backendstub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A lineup change on the host empties the data the app cached for the old lineup. */
@RunWith(RobolectricTestRunner.class)
public class LineupChangedObserverTest {
  private final Application mApp = RuntimeEnvironment.getApplication();

  private String load(Uri uri, CacheStrategy strategy) throws Exception {
    return AlfApplication.loadDataItem(mApp, new DataItemRequest(uri, strategy, mApp)).getName();
  }

  @Test(expected = DataNotInCacheException.class)
  public void theLineupChangeBroadcastPurgesTheCachedData() throws Exception {
    BackendStub stub = BackendStub.start();
    stub.pointAppAt(mApp.getContentResolver());
    Uri movie = UriHelper.buildDataUri("dexter", "movie_entity", "MV000100010000");
    load(movie, CacheStrategy.QUERY_IF_NOT_FRESH);
    AlfDataTestBase.settleCache(mApp);
    stub.stop();
    mApp.sendBroadcast(new Intent("com.google.android.tv.mediadevices.OTHER_CHANGE"));
    // Runs the broadcast's receivers before the next cache-only load reads the cache.
    ShadowLooper.idleMainLooper();
    assertEquals("The Iron Coast", load(movie, CacheStrategy.CACHE_ONLY));

    mApp.sendBroadcast(
        new Intent("com.google.android.tv.mediadevices.LINEUP_CONFIGURATION_CHANGED"));
    ShadowLooper.idleMainLooper();
    // This load must throw for the test to pass; returning a name would fail it.
    load(movie, CacheStrategy.CACHE_ONLY);
  }
}
