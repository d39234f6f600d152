package com.google.tv.alf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.caching.L1CacheImpl;
import com.google.tv.contentprovider.QueryOnlyProvider;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.dexter.service.DataFacade;
import com.google.tv.mediadevices.Streams;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's data through AlfApplication (the manifest's application) from the backend stand-in,
 * signed in as Ann: her account on the host's AccountManager and the app's account choice.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AlfDataTestBase {
  protected static final String ANN = "ann@example.com";

  protected final Context mContext = RuntimeEnvironment.getApplication();
  protected BackendStub mStub;

  /**
   * The host's streams table, in memory, as the host lists it: DVR recordings (two episodes of
   * Harbor Lights, the movie Winter Harbour, a show the backend doesn't know), a free VOD movie and
   * the channels 101 and 102. Registered in the test as RecordingsProviderTest does.
   */
  public static class HostStreams extends QueryOnlyProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
      mDb = SQLiteDatabase.create(null);
      mDb.execSQL("CREATE TABLE streams (_id INTEGER PRIMARY KEY, deviceId TEXT, streamType INTEGER,"
          + " name TEXT, subName TEXT, url TEXT, aliases TEXT, icon TEXT, channelNumber TEXT,"
          + " createdDate INTEGER, description TEXT, group_key TEXT, disabled INTEGER,"
          + " duration INTEGER)");
      add(1, "Harbor Lights", "tv://dvr?epgVendorId=tms%7CEP000200010101", "102");
      add(1, "Harbor Lights", "tv://dvr?epgVendorId=tms%7CEP000200010102", "102");
      add(1, "Winter Harbour", "tv://dvr?epgVendorId=tms%7CMV000100070000", "102");
      add(1, "Morning Show", "tv://dvr?epgVendorId=tms%7CXX12345", "101");
      add(1, "Wedding Crashers Anonymous",
          "tv://vod?tmsId=MV000100040000&price=0&currency=usd&dishVodType=fvod", null);
      add(0, "NEWS1", "tv://passthrough?channel=101", "101");
      add(0, "DRAMA", "tv://passthrough?channel=102", "102");
      return true;
    }

    private void add(int streamType, String name, String url, String channelNumber) {
      ContentValues row = new ContentValues();
      row.put("streamType", streamType);
      row.put("name", name);
      row.put("subName", name);
      row.put("url", url);
      row.put("channelNumber", channelNumber);
      row.put("createdDate", System.currentTimeMillis());
      row.put("duration", 1800);
      mDb.insert("streams", null, row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
        String sortOrder) {
      return mDb.query("streams", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return mDb.update("streams", values, selection, args);
    }
  }

  @Before
  public void setUp() throws Exception {
    Robolectric.buildContentProvider(HostStreams.class).create(Streams.STREAMS_URI.getAuthority());
    mStub = BackendStub.start();
    mStub.pointAppAt(mContext.getContentResolver());
    mStub.signIn(mContext, ANN);
    // The app's account choice, as AccountUtil.setActiveAccount records it.
    SimplePreferences.instance(mContext).setAccount(ANN);
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  protected DataItem load(String path) throws DataException {
    return load(path, null, CacheStrategy.QUERY_IF_NOT_FRESH);
  }

  protected DataItem load(String path, Map<String, String> params, CacheStrategy strategy)
      throws DataException {
    Uri uri = Uri.parse(path.contains("://") ? path : "mediabrowser://dexter/data/" + path);
    return AlfApplication.loadDataItem(mContext,
        new DataItemRequest(uri, params, strategy, mContext));
  }

  /**
   * Waits until the data cache has written what it queued for its disk level, as the time between
   * a load and the user's next step would: a removal before that is undone by the late write.
   */
  protected void settleCache() throws Exception {
    Field cache = DataFacade.class.getDeclaredField("dataItemCache");
    cache.setAccessible(true);
    Method await = L1CacheImpl.class.getDeclaredMethod("waitForL2WriteCompletion", long.class);
    await.setAccessible(true);
    await.invoke(cache.get(AlfApplication.getAlfApplication(mContext).getDataFacade()), 5000L);
  }

  protected static List<String> names(DataItem folder) {
    List<String> names = new ArrayList<String>();
    for (DataItem child : folder.getChildren()) {
      names.add(child.getName());
    }
    return names;
  }

  protected static DataItem child(DataItem folder, String name) {
    for (DataItem child : folder.getChildren()) {
      if (child.getName().equals(name)) {
        return child;
      }
    }
    throw new AssertionError(name + " not in " + names(folder));
  }
}
