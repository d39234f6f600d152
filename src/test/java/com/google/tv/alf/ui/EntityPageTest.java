/*
 * Drives MainActivity through a Screen that sends key names and waits for text in its description.
 * Pages open either from the launcher or from a VIEW intent on the entity URI, which view first
 * checks the manifest resolves to MainActivity; later pages reuse the same activity through
 * newIntent. setUp starts the backend stub, signs the account in, binds the host's device list
 * service, registers the host providers and chooses the account; signed-out tests clear that
 * choice. Effects on the backend are read from the account's ratings, saved and views, polled with
 * until because they arrive after the key press.
 */
package com.google.tv.alf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.google.tv.HostProviders;
import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.widget.CoverArt;
import com.google.tv.libraries.leonardo.Screen;
import com.google.tv.mediadevices.Streams;

import backendstub.Accounts;
import backendstub.BackendStub;
import backendstub.Catalogue;
import hoststub.DeviceListService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The entity page, the item menu and the playback options of the main screen (ui.MainActivity),
 * opened as the program opens them: a cover's VIEW intent resolved through the manifest, the menu
 * key on the shelves, the watch button. Against the backend stand-in, ann@example.com on the
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-large-land-mdpi")
public class EntityPageTest {
  /**
   * Entity path of the movie used by most tests; launchOpensThePlaybackOptionsAtOnce appends
   * ?launch=true to it.
   */
  private static final String SKYWARD_RUN = "movie/tms/MV000100020000";
  private final Application mApp = RuntimeEnvironment.getApplication();
  private BackendStub mStub;
  private Accounts.Account mAnn;
  private Screen mScreen;

  @Before
  public void setUp() throws Exception {
    // Live shelves and showings are of the wall time.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    mStub = BackendStub.start();
    mStub.pointAppAt(mApp.getContentResolver());
    mAnn = mStub.accounts().forToken(mStub.signIn(mApp, "ann@example.com"));
    // Makes the app's bindService for DeviceListService.ACTION connect to this in-process service.
    shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(DeviceListService.ACTION),
        new ComponentName("com.google.tv.mediadevices", "DeviceListService"),
        new DeviceListService());
    HostProviders.register();
    SimplePreferences.instance(mApp).setAccount("ann@example.com");
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  /** The main screen as the launcher starts it. */
  private Activity launcher() {
    return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setClass(mApp, MainActivity.class)).setup().get();
  }

  /** The activity the manifest resolves a VIEW of an entity page to, started with it. */
  private ActivityController<MainActivity> view(String entity) {
    Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("tvandmovies://com.google.tv.tvandmovies/entity/" + entity));
    // buildActivity below does not go through intent resolution, so this assertion is what checks
    // the manifest routes the entity URI to MainActivity.
    assertEquals(MainActivity.class.getName(),
        intent.resolveActivityInfo(mApp.getPackageManager(), 0).name);
    ActivityController<MainActivity> page =
        Robolectric.buildActivity(MainActivity.class, intent).setup();
    // Each view replaces mScreen, so later sends go to the newest page.
    mScreen = new Screen(page.get());
    return page;
  }

  /** Sends the keys, then waits until the screen shows the text. */
  private String send(String text, String... keys) throws Exception {
    for (String key : keys) {
      mScreen.send(key);
    }
    return mScreen.waitFor(text);
  }

  /** Waits, in real time too, until the backend stand-in has what the condition asks for. */
  private void until(Callable<Boolean> condition) throws Exception {
    // Up to 40 rounds of a real 500 ms sleep plus a 0.5 s screen WAIT (about 20 s each way); the
    // final assertion makes a timeout fail rather than pass silently.
    for (int i = 0; i < 40 && !condition.call(); i++) {
      Thread.sleep(500);
      mScreen.send("WAIT 0.5");
    }
    assertTrue(condition.call());
  }

  private String idOf(String title) {
    // Returns the first catalogue item with that exact title, or fails naming the title.
    for (Catalogue.Item item : mStub.catalogue().items()) {
      if (item.title.equals(title)) {
        return item.id;
      }
    }
    throw new AssertionError(title);
  }

  /**
   * Returns group 1 of the first match; on no match the whole description is the failure message.
   */
  private static String find(String pattern, String shown) {
    Matcher matcher = Pattern.compile(pattern).matcher(shown);
    assertTrue(shown, matcher.find());
    return matcher.group(1);
  }

  @Test
  public void aSelectedCoverOpensItsPageInTheActivityTheManifestNames() throws Exception {
    // Signed out, the launcher still shows covers, and selecting one must still open its page.
    SimplePreferences.instance(mApp).clearAccount();
    Activity main = launcher();
    mScreen = new Screen(main);
    send("Caption: ", "DPAD_DOWN");
    mScreen.send("DPAD_CENTER");
    // Selecting a cover starts the VIEW intent for a result; it is taken from the shadow instead
    // of being run.
    IntentForResult view = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_VIEW, view.intent.getAction());
    // Strips "/entity/" from the path, leaving e.g. "movie/tms/MV000100020000" for view to open.
    view(view.intent.getData().getPath().substring("/entity/".length()));
    // The title is followed by " (" and the year, as on other pages' title lines.
    send("TextView \"" + mStub.catalogue().item(view.intent.getData().getLastPathSegment()).title
        + " (");
  }

  @Test
  public void moviePageRatesSavesAndGoesBack() throws Exception {
    view(SKYWARD_RUN);
    // Only to rent, at two prices, and on no channel.
    send("Button #watch_button \"Rent from $1.99\" focused");
    send("\"Related movies\"");
    send("popup:", "DPAD_DOWN", "DPAD_CENTER");
    // The 4 key rates from the open popup, whose button then reads Rated.
    send("Button #rating_button_popup \"Rated\"", "4");
    until(() -> Integer.valueOf(4).equals(mAnn.ratings.get("MV000100020000")));
    // Not interested, below the stars of the popup.
    mScreen.send("DPAD_CENTER");
    send("#rating_display_label", "DPAD_DOWN", "DPAD_CENTER");
    // Not interested is stored on the account as a rating of -1.
    until(() -> Integer.valueOf(-1).equals(mAnn.ratings.get("MV000100020000")));
    // After the save press the watch button reads Saved; the account check right after does not
    // wait.
    send("Button #watch_button \"Saved\"", "DPAD_DOWN", "DPAD_CENTER");
    assertTrue(mAnn.saved.containsKey("MV000100020000"));
    // The focus left the save button while it was disabled; the back button is the lowest.
    send("Button #back_button \"Back to movies\" focused", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
    mScreen.send("DPAD_CENTER");
    String shown = mScreen.describe(false);
    // Once Back is pressed, no EntityPageView is left in the description.
    assertFalse(shown, shown.contains("EntityPageView"));
  }

  @Test
  public void aMovieOpenedAfterASeriesShowsItsDuration() throws Exception {
    ActivityController<MainActivity> page = view("series/tms/SH000200010000");
    send("TextView \"Harbor Lights (2010–2013)\"");
    // The same activity gets the movie page after the series page, and the movie's duration must
    // still show.
    page.newIntent(new Intent(Intent.ACTION_VIEW,
        Uri.parse("tvandmovies://com.google.tv.tvandmovies/entity/" + SKYWARD_RUN)));
    send("TextView #entity_page_description_duration \"1h 44m\"");
  }

  @Test
  public void aNewCoverShapeTakesEffectOnAShownPage() throws Exception {
    view("series/tms/SH000200010000");
    send("TextView \"Harbor Lights (2010–2013)\"");
    Dialog page = ShadowDialog.getLatestDialog();
    View cover = page.findViewById(R.id.fixed_aspect_ratio_layout);
    // Without poster cover art, series art is 4:3.
    assertEquals(cover.getWidth() * 3 / 4, cover.getHeight(), 1);
    ((CoverArt) page.findViewById(R.id.entity_page_cover_art)).setAspectRatio(0.667f);
    // Gives the layout a pass before the new height is measured.
    mScreen.send("WAIT 0.1");
    assertEquals(cover.getWidth() * 3 / 2, cover.getHeight(), 1);
  }

  @Test
  public void seriesPersonAndYouTubeChannelPagesWithTheirShelves() throws Exception {
    Settings.Global.putString(mApp.getContentResolver(),
        "gtv_alf_feature_person_entity_page", "0");
    ActivityController<MainActivity> page = view("series/tms/SH000200010000");
    send("TextView \"Harbor Lights (2010–2013)\"");
    // Every episode shows again within a day, and showed yesterday: recorded.
    send("\"On Live TV\" \"5 episodes\"");
    send("\"On your DVR\"", "DPAD_DOWN");
    send("\"Season 2\"", "DPAD_DOWN", "DPAD_DOWN");
    // The host hands the main screen, on top, the next pages.
    page.newIntent(new Intent(Intent.ACTION_VIEW,
        Uri.parse("tvandmovies://com.google.tv.tvandmovies/entity/person/tms/400001")));
    send("TextView \"Nora Quill\"");
    send("\"Filmography\"");
    // A series path carrying youtube_external_id; the page shows a subscriber count and video
    // shelves.
    page.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tvandmovies://"
        + "com.google.tv.tvandmovies/entity/series/tms/harborkitchen?youtube_external_id="
        + "harborkitchen")));
    // No art from the backend for a channel: its title on a made-up cover.
    send("TextView #fake_cover_art_title \"Harbor Kitchen\"");
    send("#entity_page_subscribers_count \"48210\"");
    send("\"Soups and Stews\" \"2 videos\"", "DPAD_DOWN");
    // BACK returns to the person page opened before.
    send("TextView \"Nora Quill\"", "BACK");
  }

  @Test
  public void anUnknownMovieOpenedAgainIsAgainNotFound() throws Exception {
    ActivityController<MainActivity> page = view(SKYWARD_RUN);
    send("TextView \"Skyward Run (2013)\"");
    Intent unknown = new Intent(Intent.ACTION_VIEW,
        Uri.parse("tvandmovies://com.google.tv.tvandmovies/entity/movie/tms/MV000999990000"));
    // The same unknown id is sent twice, and each time must toast again.
    page.newIntent(unknown);
    send("toast: This movie could not be found.");
    page.newIntent(unknown);
    send("toast: This movie could not be found.");
  }

  @Test
  public void signedOutRatingOrSavingAsksForAnAccount() throws Exception {
    SimplePreferences.instance(mApp).clearAccount();
    Activity page = view(SKYWARD_RUN).get();
    // WAIT 2 lets the page load before the popup opens.
    send("popup:", "WAIT 2", "DPAD_DOWN", "DPAD_CENTER");
    String shown = send("\"Choose an account to rate titles.\"", "4");
    // The prompt appears exactly once in the description: the first and last index match.
    assertEquals(shown, shown.indexOf("to rate titles"), shown.lastIndexOf("to rate titles"));
    mScreen.send("DPAD_RIGHT");
    // Right then center picks the chooser, started for a result with the confirmation's request
    // code.
    mScreen.send("DPAD_CENTER");
    IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
    assertEquals(ChooseAccountActivity.class.getName(), chooser.intent.getComponent()
        .getClassName());
    assertEquals(SelectAccountConfirmationBuilder.REQUEST_CODE, chooser.requestCode);
    // BACK leaves the chooser unused, and saving then asks for an account in the same way.
    send("\"Choose an account to save movies.\"", "BACK", "DPAD_DOWN", "DPAD_CENTER");
    // Neither the rating nor the save reached the account while signed out.
    assertTrue(mAnn.ratings + " " + mAnn.saved, mAnn.ratings.isEmpty() && mAnn.saved.isEmpty());
  }

  @Test
  public void watchButtonOffersTheRentalsAndAPickStartsItsProviderAndLogsTheView()
      throws Exception {
    view(SKYWARD_RUN);
    send("Rent from $1.99", "WAIT 2");
    String shown = send("ListView #playback_options_list focused", "DPAD_CENTER");
    // The Rent tab lists both rentals with their prices.
    assertTrue(shown, shown.contains("\"1-day rental\"") && shown.contains("\"$1.99\"")
        && shown.contains("\"2-day rental\"") && shown.contains("\"$4.99\""));
    // Right shows the Buy tab, which has none.
    send("TextView #empty_view \"Not available to buy.\"", "DPAD_RIGHT");
    send("\"$1.99\"", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
    // The pick starts the provider's page; down and center then go on, and the view is logged on
    // the account.
    send("started: http://redbox.example/rent/MV000100020000", "DPAD_DOWN", "DPAD_CENTER");
    // The first logged view's first field is the movie id.
    until(() -> !mAnn.views.isEmpty() && mAnn.views.get(0)[0].equals("MV000100020000"));
    // No app on the device takes the provider's page.
    shadowOf(mApp).checkActivities(true);
    send("toast: This movie can't be played.", "DPAD_CENTER", "WAIT 1", "DPAD_CENTER");
  }

  @Test
  public void launchOpensThePlaybackOptionsAtOnce() throws Exception {
    // launch=true opens the playback options list as soon as the page shows.
    view(SKYWARD_RUN + "?launch=true");
    send("TextView #title \"Skyward Run (2013)\"");
    send("ListView #playback_options_list focused");
  }

  @Test
  public void itemMenuOfLiveProgramsAndOfAMovie() throws Exception {
    mScreen = new Screen(launcher());
    // The saved channels come first.
    String shown = send("\"More info\"", "WAIT 3", "DPAD_DOWN", "DPAD_DOWN", "MENU");
    // The program's title and call sign are read from the open menu for the checks below.
    String title = find("TextView #title \"([^\"]+)\"", shown);
    String callSign = find("\"Save ([^\" ]+)\"", shown);
    // The stars are the fourth row.
    mScreen.send("DPAD_DOWN");
    mScreen.send("DPAD_DOWN");
    mScreen.send("DPAD_DOWN");
    mScreen.send("DPAD_CENTER");
    // The center press on the star row rates the program 3, stored under its catalogue id.
    until(() -> Integer.valueOf(3).equals(mAnn.ratings.get(idOf(title))));
    // Saving waits for the saved state to be known; then the saved channels' shelf, on top, has
    // the channel, and its item's menu offers to remove it.
    send(" \"" + callSign + "\"]", "MENU", "WAIT 1", "DPAD_DOWN", "DPAD_CENTER",
        "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_DOWN");
    shown = send("\"Remove " + callSign + " from saved channels\"", "WAIT 1", "MENU");
    // Three downs and center on the next item's menu end in the toast naming that item's title.
    send("toast: You'll see less of " + find("TextView #title \"([^\"]+)\"", shown) + ".",
        "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");

    // A fresh main screen, whose live item menu offers removing the channel from the lineup.
    Activity main = launcher();
    mScreen = new Screen(main);
    send(" from lineup\"", "WAIT 3", "DPAD_DOWN", "DPAD_DOWN", "MENU");
    // Captures the channel number from the confirmation text, e.g. "102" from "Remove X (102) from
    // your channel lineup?".
    String channel = find("\"Remove [^\"]+ \\(([0-9]+)\\) from your channel lineup\\?\"",
        send("from your channel lineup?\"", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"));
    mScreen.send("DPAD_RIGHT");
    // Right then center confirms the removal dialog.
    mScreen.send("DPAD_CENTER");
    until(() -> {
      // Polls the host's type-0 stream row of that channel until it is disabled;
      // try-with-resources closes each cursor.
      try (Cursor stream = mApp.getContentResolver().query(Streams.STREAMS_URI,
          new String[] {"disabled"}, "channelNumber = ? AND streamType = 0",
          new String[] {channel}, null)) {
        return stream.moveToFirst() && stream.getInt(0) == 1;
      }
    });

    // The second action bar tab holds movies, whose item menu offers Save movie.
    main.getActionBar().getTabAt(1).select();
    shown = send("\"Save movie\"", "WAIT 3", "DPAD_DOWN", "DPAD_DOWN", "MENU");
    String movie = idOf(find("TextView #title \"([^\"]+)\"", shown));
    mScreen.send("WAIT 1");
    mScreen.send("DPAD_DOWN");
    mScreen.send("DPAD_CENTER");
    until(() -> mAnn.saved.containsKey(movie));
    // Once saved, the same item's menu offers removal instead.
    send("\"Remove from saved movies\"", "WAIT 2", "MENU");
  }
}
