/*
 * Runs DataSource queries end to end against a LoopbackJsonServer and records the callbacks of a
 * DataResponseHandlerInterface. The handler appends each event to a list and counts down a latch
 * on success or error. Each test starts a query, waits on the latch, then checks both the order of
 * events and the DataItems built from the server's JSON. setUp redirects the backend root through
 * the global override settings, so answered paths carry the default house/v1 prefix.
 */
package com.google.tv.house.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.tv.dataitem.DataItem;
import com.google.tv.house.HouseApiWrapper;
import com.google.tv.house.LoopbackJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private LoopbackJsonServer server;
  private DataSource dataSource;
  private final List<DataItem> items = new ArrayList<>();
  private final List<String> events = new ArrayList<>();
  /**
   * Has a count of one, released by onSuccess or onError, whichever ends the query.
   */
  private final CountDownLatch done = new CountDownLatch(1);

  private final DataResponseHandlerInterface handler = new DataResponseHandlerInterface() {
    // One-box results and suggestions are ignored, so they never appear in events.
    @Override public void onOneBox(String shelfId, String shelfName, DataItem dataItem) {}

    @Override public void onGroupList(String shelfId, String shelfName, List<DataItem> group) {
      events.add("group " + shelfId);
      items.addAll(group);
    }

    @Override public void onBackendError(String status) {
      events.add("backendError");
    }

    @Override public void onSuccess() {
      events.add("success");
      done.countDown();
    }

    @Override public void onError() {
      events.add("error");
      done.countDown();
    }

    @Override public void onSuggestion(List<QuerySuggestion> suggestions) {}
  };

  @Before
  public void setUp() throws Exception {
    server = new LoopbackJsonServer();
    ContentResolver resolver = context.getContentResolver();
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_scheme", "http");
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_host", server.hostAndPort());
    // No application name is given, so only the global override keys set above apply.
    dataSource = new DataSource(new HouseApiWrapper(context, 0), context);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void qsbQueryPostsSearchRequestAndTurnsResultsIntoDataItems() throws Exception {
    server.answer("/house/v1/search/qsbQuery", "{\"resultGroup\":[{\"id\":\"movies\","
        + "\"searchResult\":[{\"type\":\"MOVIE\",\"actionUrl\":\"tv://m1\",\"title\":\"Up\","
        + "\"truncatedDescription\":{\"value\":\"A house flies\",\"isTruncated\":true},"
        + "\"contentRating\":[{\"ratingBody\":\"MPAA\",\"ratingValue\":\"PG\"}],"
        + "\"movieDetails\":{\"releaseYear\":2009,\"availabilitySummary\":{\"cheapestOffer\":"
        + "{\"currencyCode\":\"USD\",\"offerType\":\"RENTAL\",\"priceMillis\":3990}}}}]}]}");

    // query returns true on starting; results arrive later through the handler, hence the await.
    assertTrue(dataSource.query("Up", handler));
    assertTrue(done.await(20, TimeUnit.SECONDS));

    // The search is sent as a POST whose JSON body carries the query text.
    assertEquals("POST", server.method);
    assertTrue(server.body, server.body.contains("\"query\":\"Up\""));
    assertEquals("[group movies, success]", events.toString());
    DataItem item = items.get(0);
    assertEquals("Up", item.getName());
    assertEquals("A house flies", item.getMetadataString("description"));
    // The rating is stored as value then rating body, joined by a colon.
    assertEquals("PG:MPAA", item.getMetadataString("parental_rating"));
    // The offer price stays in millis as text: 3990 is stored as 3990, not converted to a currency
    // amount.
    assertEquals("3990", item.getMetadataString("offer_price_millis"));
    assertEquals("RENTAL", item.getMetadataString("offer_type"));
  }

  @Test
  public void qsbQueryWithShortcutsDeliversShortcutGroupAlongsideBackendGroups() throws Exception {
    server.answer("/house/v1/search/qsbQuery", "{\"resultGroup\":[{\"id\":\"movies\","
        + "\"searchResult\":[{\"type\":\"MOVIE\",\"actionUrl\":\"tv://m1\","
        + "\"title\":\"Leonardo\"}]}]}");

    // "Leonardo demo" is one of the app's launcher activities.
    assertTrue(dataSource.query("Leonardo", handler));
    assertTrue(done.await(20, TimeUnit.SECONDS));

    // The app's own launcher entries that match the query come first, as the
    // special_group_applications group, before the backend groups.
    assertEquals("[group special_group_applications, group movies, success]", events.toString());
  }

  @Test
  public void backendErrorEndsQueryWithError() throws Exception {
    // No answer is registered, so the server replies 404. That produces onBackendError followed by
    // onError, with no groups delivered.
    assertTrue(dataSource.query("Up", handler));
    assertTrue(done.await(20, TimeUnit.SECONDS));

    assertEquals("[backendError, error]", events.toString());
  }
}
