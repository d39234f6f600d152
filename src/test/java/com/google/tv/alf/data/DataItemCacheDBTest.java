/*
 * Loads the mini guide's live shelves through AlfApplication.loadDataItem against BackendStub. It
 * then reads DataItemCacheDB directly and expects the same program names in the same order. The
 * stub is stopped before the database is read, so the stored rows must have been written during
 * the load rather than fetched again.
 */
package com.google.tv.alf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.google.tv.HostProviders;
import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.util.FilterHelper;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.dexter.service.DexterConstants.TimeFilterValue;

import backendstub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The mini guide's live shelves, kept in the cache database. */
@RunWith(RobolectricTestRunner.class)
public class DataItemCacheDBTest {
  private final Application mApp = RuntimeEnvironment.getApplication();

  @Test
  public void theMiniGuidesLiveShelvesAreStoredAndReturnedByTheDatabase() throws Exception {
    BackendStub stub = BackendStub.start();
    stub.pointAppAt(mApp.getContentResolver());
    HostProviders.register();
    Settings.Global.putString(mApp.getContentResolver(), "gtv_alf_feature_mini_alf_cache_db", "0");
    // The database keys rows by this URI's string form, so the URI is built once and used for both
    // the load and the lookup. The filters ask for the shelf-size limit, all qualities, the genre
    // layout, and the current half hour with the NOW time filter.
    Uri live = Preloader.buildUri(UriHelper.buildDataUri("dexter", "live_folder"),
        FilterHelper.getLiveTvFilters(Preloader.MAX_ITEMS_PER_SHELF, Preloader.QUALITY_ALL,
            Preloader.LAYOUT_GENRE, TimeUtil.getCurrentHalfHourMillis(), TimeFilterValue.NOW));
    List<String> shown = new ArrayList<String>();
    // With nothing cached yet, QUERY_IF_NOT_FRESH has to query the backend. The result is a tree
    // whose children are shelves, and each shelf's children are programs.
    for (DataItem shelf : AlfApplication.loadDataItem(mApp,
        new DataItemRequest(live, CacheStrategy.QUERY_IF_NOT_FRESH, mApp)).getChildren()) {
      for (DataItem program : shelf.getChildren()) {
        shown.add(program.getName());
      }
    }
    stub.stop();

    List<String> stored = new ArrayList<String>();
    try (Cursor rows = new DataItemCacheDB(mApp).queryCachedItems(live.toString())) {
      while (rows.moveToNext()) {
        stored.add(rows.getString(rows.getColumnIndexOrThrow("name")));
      }
    }
    // Guards against the equality check passing on two empty lists.
    assertFalse(stored.isEmpty());
    assertEquals(shown, stored);
  }
}
