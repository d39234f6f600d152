package com.google.tv.alf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.tv.HostProviders;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.caching.L1CacheImpl;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.dexter.service.DataFacade;
import com.google.tv.mediadevices.Streams;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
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
   * Adds to the host's streams (its stand-in's recordings and channels) what the tests need
   * beyond them: a free VOD movie and a recording of a show the backend doesn't know.
   */
  private void addHostStreams() {
    addStream(1, "Morning Show", "tv://dvr?epgVendorId=tms%7CXX12345", "101");
    addStream(1, "Wedding Crashers Anonymous",
        "tv://vod?tmsId=MV000100040000&price=0&currency=usd&dishVodType=fvod", null);
  }

  private void addStream(int streamType, String name, String url, String channelNumber) {
    ContentValues row = new ContentValues();
    row.put("streamType", streamType);
    row.put("name", name);
    row.put("subName", name);
    row.put("url", url);
    row.put("channelNumber", channelNumber);
    row.put("createdDate", System.currentTimeMillis());
    row.put("duration", 1800);
    row.put("disabled", 0);
    mContext.getContentResolver().insert(Streams.STREAMS_URI, row);
  }

  @Before
  public void setUp() throws Exception {
    HostProviders.register();
    addHostStreams();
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
  public static void settleCache(Context context) throws Exception {
    Field cache = DataFacade.class.getDeclaredField("dataItemCache");
    cache.setAccessible(true);
    Method await = L1CacheImpl.class.getDeclaredMethod("waitForL2WriteCompletion", long.class);
    await.setAccessible(true);
    await.invoke(cache.get(AlfApplication.getAlfApplication(context).getDataFacade()), 5000L);
    // The disk level tells files from before a clear by their modified time, to the millisecond.
    Thread.sleep(2);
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
