/*
 * Exercises what AlfApplication writes back, and the images and cache it serves, against the
 * backend stub with the account that AlfDataTestBase signs in before each test. Tests load shelves
 * through load and child and send changes through update, which turns key/value pairs into a
 * DataItemUpdateRequest. They then check the result twice: in what the app loads next, and in the
 * ratings, saved and devices maps of the stub account. Host-side effects are read from the Streams
 * provider and from Settings. Where a cached load comes before a change or a purge, settleCache
 * runs between them so a late disk write cannot put stale shelves back.
 */
package com.google.tv.alf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.google.tv.alf.data.BitmapRequest;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.exception.BadRequestException;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.sync.DeviceConfigExporter;
import com.google.tv.alf.util.FilterHelper;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;
import com.google.tv.mediadevices.Streams;

import backendstub.Accounts;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** What AlfApplication writes back (ratings, saves, channels, devices), its images and caches. */
public class AlfApplicationUpdateTest extends AlfDataTestBase {
  private static final String MOVIES = "movies_on_demand?limit=13&price=all&quality=all";

  /**
   * Reads the varargs as key/value pairs, so ("user_rating", "4") becomes {user_rating=4}; a
   * duplicate key keeps its last value, no pairs sends an empty map, and an odd count throws on
   * the missing value.
   */
  private DataItem update(DataItem item, String... keysAndValues) throws DataException {
    Map<String, String> data = new HashMap<String, String>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      data.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return AlfApplication.updateDataItem(mContext, new DataItemUpdateRequest(item, data, mContext));
  }

  /**
   * Finds the stub account by the token "token-" plus the address; each assertion calls this again
   * rather than holding on to an earlier account.
   */
  private Accounts.Account ann() {
    return mStub.accounts().forToken("token-" + ANN);
  }

  /**
   * Live filters for the current half hour with the NOW time filter; they are rebuilt on every
   * call, so two loads that straddle a half-hour boundary ask for different slots.
   */
  private Map<String, String> liveNow() {
    return FilterHelper.getLiveTvFilters(13, "all", "genre", TimeUtil.getCurrentHalfHourMillis(),
        DexterConstants.TimeFilterValue.NOW);
  }

  @Test
  public void ratingsReachTheBackendAndMoveTheTitlesToTheRatedShelves() throws Exception {
    DataItem action = child(load(MOVIES), "Action & adventure");
    DataItem comedy = child(load("series?limit=13"), "Comedy");

    // The returned item already carries the new rating, before the next load has sent anything to
    // the backend.
    assertEquals("4", update(child(action, "The Iron Coast"), "user_rating", "4")
        .getMetadataString("user_rating"));
    update(child(comedy, "Flat Share"), "user_rating", "2");

    // The next load sends the pending ratings first and reloads the shelves they were on.
    DataItem movies = load(MOVIES);
    // One movie rating and one series rating, both sent by the single load above.
    assertEquals(2, ann().ratings.size());
    // The rated movie leaves its genre shelf for the rated shelf, so Action & adventure keeps only
    // the other title.
    assertEquals(Arrays.asList("The Iron Coast"), names(child(movies, "Movies you rated")));
    assertEquals(Arrays.asList("Skyward Run"), names(child(movies, "Action & adventure")));
    assertEquals(Arrays.asList("Flat Share"), names(load("saved/rated_series")));
  }

  @Test
  public void savingOnAndOffIsReadBackThroughTheSavedShelves() throws Exception {
    DataItem lanterns = child(child(load(MOVIES), "Drama"), "Paper Lanterns");
    DataItem flatShare = child(child(load("series?limit=13"), "Comedy"), "Flat Share");

    // Both keys are sent; saved_state carries the on or off value, and the returned item echoes
    // it.
    assertEquals("true", update(lanterns, "saved", "true", "saved_state", "true")
        .getMetadataString("saved_state"));
    assertEquals("true", update(flatShare, "saved", "true", "saved_state", "true")
        .getMetadataString("saved_state"));
    assertEquals(Arrays.asList("Paper Lanterns", "Add more"),
        names(child(load(MOVIES), "Saved movies")));
    // The saved series are read from this path, and as with movies the Add more entry comes last.
    assertEquals(Arrays.asList("Flat Share", "Add more"), names(load("series/99999")));

    // Turning off keeps saved=true and only flips saved_state, which is the value the shelves
    // follow.
    assertEquals("false", update(lanterns, "saved", "true", "saved_state", "false")
        .getMetadataString("saved_state"));
    assertEquals(Arrays.asList("Add more"), names(child(load(MOVIES), "Saved movies")));
    // Only the series saved above is left on the account once the movie is unsaved.
    assertEquals(Collections.singleton("SH000200020000"), ann().saved.keySet());
  }

  @Test
  public void aRemovedChannelIsDisabledOnTheHostAndTheLiveShelvesAreLoadedAgain()
      throws Exception {
    DataItem live = load("live", liveNow(), CacheStrategy.QUERY_IF_NOT_FRESH);
    // The first program of the second live shelf; its backend_request_id is compared after the
    // reload.
    DataItem program = live.getChildren()[1].getChildren()[0];
    // Without this, the disk write queued by the load could land after the removal and restore the
    // old live shelves, so the reload would return the same backend_request_id.
    settleCache(mContext);

    update(program, "remove_channel", "102");

    // moveToFirst's result is not checked, so if no type-0 row exists for channel 102, getInt
    // fails instead of the assertion.
    Cursor drama = mContext.getContentResolver().query(Streams.STREAMS_URI,
        new String[] {"disabled"}, "channelNumber = '102' AND streamType = 0", null, null);
    drama.moveToFirst();
    assertEquals(1, drama.getInt(0));
    drama.close();
    DataItem reloaded = load("live", liveNow(), CacheStrategy.QUERY_IF_NOT_FRESH);
    // A different backend_request_id shows the live shelves came from the backend again rather
    // than from the cache.
    assertNotEquals(program.getMetadataString("backend_request_id"),
        reloaded.getChildren()[1].getChildren()[0].getMetadataString("backend_request_id"));
  }

  @Test
  public void aRecentChannelIsShownFirstOnTheQuickGuideUntilDeleted() throws Exception {
    Settings.Global.putString(mContext.getContentResolver(),
        "gtv_alf_feature_mini_alf_cache_db", "0");
    DataItem guide = load("live_folder", liveNow(), CacheStrategy.ALWAYS_QUERY);
    DataItem watched = guide.getChildren()[0].getChildren()[0];
    // Built from the first guide program's name, uri and metadata under item type 19, with null
    // for the fourth argument; sending it through update with no pairs is what makes it show as
    // recent here.
    DataItem recent = new DataItem(19, watched.getName(), watched.getUri(), null,
        watched.getMetadata());

    update(recent);
    guide = load("live_folder", liveNow(), CacheStrategy.ALWAYS_QUERY);
    // The recent shelf comes first and holds only the program just sent.
    assertEquals("Recent channels", guide.getChildren()[0].getName());
    assertEquals(Arrays.asList(watched.getName()), names(guide.getChildren()[0]));

    // Removed through the DataFacade; names(guide) then lists the top-level shelf names, which no
    // longer include the recent shelf.
    AlfApplication.getAlfApplication(mContext).getDataFacade().deleteRecent(recent);
    guide = load("live_folder", liveNow(), CacheStrategy.ALWAYS_QUERY);
    assertFalse(names(guide).contains("Recent channels"));
  }

  @Test
  public void coverArtAndChannelLogosComeFromTheStandInsImages() throws Exception {
    DataItem movie = child(child(load(MOVIES), "Drama"), "Winter Harbour");
    Bitmap cover = AlfApplication.getThumbnail(mContext, new BitmapRequest(movie, 120, 180));
    // The cover comes back 320 by 180 although 120 by 180 was asked, while the logo below matches
    // its 100 by 75 request exactly.
    assertEquals(Arrays.asList(320, 180), Arrays.asList(cover.getWidth(), cover.getHeight()));
    DataItem channel = load("live?layout=channel&limit=13").getChildren()[0].getChildren()[0];
    Bitmap logo = AlfApplication.getThumbnail(mContext, new BitmapRequest(channel, 100, 75));
    assertEquals(Arrays.asList(100, 75), Arrays.asList(logo.getWidth(), logo.getHeight()));

    // The saved shelves' "add more" command (local://saved/movies/more) has no image.
    DataItem addMore = child(child(load(MOVIES), "Saved movies"), "Add more");
    assertEquals("local://saved/movies/more?limit=13&price=all&quality=all",
        addMore.getMetadataString("alfuri"));
    // Reaching the AssertionError means getThumbnail returned an image instead of throwing
    // BadRequestException.
    try {
      AlfApplication.getThumbnail(mContext, new BitmapRequest(addMore, 120, 180));
      throw new AssertionError();
    } catch (BadRequestException expected) {
    }
  }

  @Test
  public void theDeviceIsRegisteredWhenAccountsChangeAndUnregistered() throws Exception {
    // The device's id, as the host's device settings also carry it.
    Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "stb-1");

    // The broadcast is limited to the app's own package; registration does not happen within the
    // send, hence the polling below.
    mContext.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_CHANGED")
        .setPackage(mContext.getPackageName()));
    awaitDevices(Collections.singleton("stb-1"));
    // Unregistering is checked the same way, by waiting for the stub's device set to become empty.
    DeviceConfigExporter.deleteConfiguration(mContext);
    awaitDevices(Collections.<String>emptySet());
  }

  /**
   * Polls up to 200 times, idling the main looper and sleeping 20 ms each round (about 4 s of wall
   * time at most), then asserts once more so a timeout fails showing both sets.
   */
  private void awaitDevices(Object expected) throws InterruptedException {
    for (int i = 0; i < 200 && !ann().devices.keySet().equals(expected); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
    assertEquals(expected, ann().devices.keySet());
  }

  @Test
  public void aSecondLoadIsServedFromTheCacheUntilPurged() throws Exception {
    String first = load("movies_on_demand/2?limit=3").getChildren()[0]
        .getMetadataString("backend_request_id");

    // The same backend_request_id means the second load was a cache hit.
    assertEquals(first, load("movies_on_demand/2?limit=3").getChildren()[0]
        .getMetadataString("backend_request_id"));
    // Lets the queued disk write finish first, so it cannot re-add the entry after the purge.
    settleCache(mContext);
    AlfApplication.getAlfApplication(mContext).getDataFacade().purgeCache();
    assertNotEquals(first, load("movies_on_demand/2?limit=3").getChildren()[0]
        .getMetadataString("backend_request_id"));
  }
}
