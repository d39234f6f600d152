/*
 * Tests the main screen as the launcher starts it on a TV setup. Keys go in through a Screen; the
 * checks read the described view tree, the action bar tab, dialogs, logs and started activities.
 * setUp takes a running backend stub from StartActivity.startTv. start() may sign an account in,
 * launches MainActivity and waits for the shelves; only after that are mActivity, mController and
 * mScreen set. Some tests stop the stub mid-test, and mStubRunning records whether tearDown still
 * has to stop it.
 */
package com.google.tv.alf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;

import backendstub.Accounts;
import backendstub.BackendStub;
import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.libraries.leonardo.Screen;
import com.google.tv.libraries.leonardo.StartActivity;
import com.google.tv.mediabrowser.leonardo.FolderViewFragment;

import hoststub.DeviceSettingsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The main screen started as the launcher starts it, on a TV, against the backend stand-in: keys
 * in, what the screen shows out (views, the Leonardo shelves, dialogs, toasts, started activities).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainActivityTest {
  private static final String ANN = "ann@example.com";

  private final Context mContext = RuntimeEnvironment.getApplication();
  private BackendStub mStub;
  /**
   * Set to false when a test stops the stub itself, and back to true when it starts a new one, so
   * tearDown stops exactly the running one.
   */
  private boolean mStubRunning = true;
  /**
   * Kept so tests can drive lifecycle steps such as pause, stop, restart and resume.
   */
  private ActivityController<? extends Activity> mController;
  private MainActivity mActivity;
  private Screen mScreen;

  @Before
  public void setUp() throws Exception {
    mStub = StartActivity.startTv();
  }

  @After
  public void tearDown() {
    if (mStubRunning) {
      mStub.stop();
    }
  }

  /** Starts the main screen; with an account on the TV that the app was told to use. */
  private void start(String account) throws Exception {
    // null leaves the app with no account, for the signed-out paths.
    if (account != null) {
      mStub.signIn(mContext, account);
      SimplePreferences.instance(mContext).setAccount(account);
    }
    mController = StartActivity.start(StartActivity.launcherIntent(MainActivity.class.getName()));
    mActivity = (MainActivity) mController.get();
    mScreen = new Screen(mActivity);
    shelves();
  }

  /**
   * Until the shelves are there and the focus has moved down from the filter banner to them, or a
   * dialog shows.
   */
  private void shelves() throws Exception {
    // At most 20 half-second waits, about 10 s; (?s) lets the pattern cross the description's
    // lines. The condition does all the work, and if neither marker shows the loop just ends and
    // the caller's assertions fail.
    for (int i = 0; i < 20 && !keys("WAIT 0.5").matches("(?s).*( mCurrentShelf=1 |dialog:).*");
        i++) {
    }
  }

  /** From the first shelves (Live TV, the default tab) up to the tabs and over to Movies. */
  private void movies() throws Exception {
    // Assumes Live TV's shelves are shown: up twice reaches its tab, left once reaches Movies at
    // index 1.
    keys("DPAD_UP", "DPAD_UP", "DPAD_LEFT", "DPAD_CENTER");
    assertEquals(1, mActivity.getActionBar().getSelectedNavigationIndex());
    shelves();
  }

  /**
   * Returns the description after all the keys, so keys() with no arguments just reads the screen.
   */
  private String keys(String... inputs) throws Exception {
    for (String input : inputs) {
      mScreen.send(input);
    }
    return mScreen.describe(false);
  }

  /** The hovercard's part of the Leonardo tree. */
  private String hovercard() throws Exception {
    String screen = mScreen.describe(false);
    // From the hovercard element to the first hidden visibility element; if either marker is
    // missing, indexOf gives -1 and substring throws.
    return screen.substring(screen.indexOf("HovercardElement"),
        screen.indexOf("VisibilityElement visibility=HIDDEN"));
  }

  /** The part of the screen from one shelf's header to the next shelf's. */
  private static String shelf(String screen, String header, String next) {
    // The next header must come after the first; a missing header or the reverse order makes
    // substring throw.
    return screen.substring(screen.indexOf("Header: " + header),
        screen.indexOf("Header: " + next));
  }

  private Accounts.Account account(String name) {
    // Signing the name in again yields a token for the stub's record of that name, used to read
    // what it stored.
    return mStub.accounts().forToken(mStub.signIn(mContext, name));
  }

  /** The paired box without its channel lineup. */
  private void withoutChannelLineup() {
    // An empty byte array for the host's settings column, written with no selection, so every row
    // gets it; the app then finds no channel lineup.
    ContentValues noChannels = new ContentValues();
    noChannels.put("settings", new byte[0]);
    mContext.getContentResolver().update(
        Uri.parse("content://" + DeviceSettingsProvider.AUTHORITY + "/device_settings"),
        noChannels, null, null);
  }

  @Test
  public void tabsShowTheirShelvesAndKeysMoveThroughShelvesAndTabs() throws Exception {
    // Live TV is known to be unsupported, so Movies is the default tab.
    withoutChannelLineup();
    start(null);
    assertEquals(1, mActivity.getActionBar().getSelectedNavigationIndex());
    // Two downs from the banner land on a shelf; right moves one cover along, which the hovercard
    // then describes.
    String screen = keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT");
    assertTrue(screen, screen.contains("Header: Comedy"));
    assertTrue(hovercard(), hovercard().contains("Caption: Paper Lanterns"));
    // Shelves further down load as the focus comes near them.
    assertFalse(screen.contains("Caption: The Glass Dragon"));
    // Two more downs bring the focus near enough for that lower shelf to load.
    assertTrue(keys("DPAD_DOWN", "DPAD_DOWN").contains("Caption: The Glass Dragon"));

    // Up through the shelves and the filter banner into the action bar's tabs.
    screen = keys("DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_LEFT",
        "DPAD_LEFT", "DPAD_CENTER");
    // Index 0 is Live TV.
    assertEquals(0, mActivity.getActionBar().getSelectedNavigationIndex());
    assertTrue(screen, screen.contains("Header: News & talk"));
    // Two rights from Live TV's tab reach tab 2.
    keys("DPAD_UP", "DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
    assertEquals(2, mActivity.getActionBar().getSelectedNavigationIndex());
    assertTrue(keys("DPAD_DOWN").contains("Caption: Flat Share"));
  }

  @Test
  public void filterBannerChangesTheShelvesAndSubscriptionsOpenTheSourcePicker() throws Exception {
    Settings.Global.putString(mContext.getContentResolver(), "gtv_alf_feature_source_picker", "0");
    start(null);
    movies();
    // keys() with no keys reads the screen; the shelf is cut from Comedy's header to Drama's.
    assertFalse(shelf(keys(), "Comedy", "Drama").contains("Wedding Crashers Anonymous"));
    // Price: All -> Free.
    String screen = keys("DPAD_UP", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
    assertTrue(screen,
        shelf(screen, "Comedy", "Drama").contains("Caption: Wedding Crashers Anonymous"));

    // Two rights along the banner reach the subscriptions item.
    keys("DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
    ShadowActivity.IntentForResult picker =
        shadowOf(mActivity).getNextStartedActivityForResult();
    assertEquals(SourcePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
    assertEquals(103, picker.requestCode);
    // Back from the picker with changed sources, the shelves load again.
    Object shown = ((FolderViewFragment) mActivity.getCurrentFragment()).getLoadedMediaFolder();
    // The result is delivered between stop and restart, the order in which an activity gets a
    // result back from one it started.
    mController.pause().stop();
    shadowOf(mActivity).receiveResult(picker.intent, SourcePickerActivity.RESULT_SOURCE_CHANGED,
        null);
    mController.restart().resume();
    keys("WAIT 1");
    // A different folder object means the shelves were loaded again, even if their contents match.
    assertNotSame(shown,
        ((FolderViewFragment) mActivity.getCurrentFragment()).getLoadedMediaFolder());
  }

  @Test
  public void liveLayoutFilterShowsAList() throws Exception {
    Settings.Global.putString(mContext.getContentResolver(), "gtv_alf_enable_channel_browse",
        "true");
    start(null);
    // The paired box carries a channel lineup, so Live TV is the default tab.
    assertEquals(0, mActivity.getActionBar().getSelectedNavigationIndex());
    // Time, quality and layout; layout: By genre -> By channel.
    String screen = keys("DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN",
        "DPAD_CENTER");
    // A list element replaces the shelves once layout is set to by channel.
    assertTrue(screen, screen.contains("DexterFolderListElement"));
  }

  @Test
  public void keysRateRemoveOpenTheItemMenuAndSelect() throws Exception {
    start(ANN);
    movies();
    // Past the saved and recorded movies to Comedy.
    assertTrue(keys("DPAD_DOWN", "DPAD_DOWN", "3").contains("toast: \"Rated 3 stars\""));
    // DEL: not interested; the item leaves its shelf.
    assertFalse(shelf(keys("DPAD_DOWN", "DEL", "WAIT 3"), "Drama", "Family")
        .contains("Caption: Winter Harbour"));
    // The ratings go up together, 5 s after the last one.
    Accounts.Account ann = account(ANN);
    // Polls up to 10 s of real time until both ratings reach the stub; the map's toString, order
    // included, must then match exactly.
    for (int i = 0; i < 100 && ann.ratings.size() < 2; i++) {
      Thread.sleep(100);
    }
    // DEL's not interested is stored as -1, next to the 3 from the number key.
    assertEquals("{MV000100030000=3, MV000100070000=-1}", ann.ratings.toString());

    // PROG_GREEN opens a dialog; BACK closes it and center selects the focused title, whose entity
    // URI is the intent started.
    keys("PROG_GREEN");
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    keys("BACK", "DPAD_CENTER");
    assertEquals("tvandmovies://com.google.tv.tvandmovies/entity/movie/tms/MV000100080000",
        mScreen.started().getDataString());
  }

  @Test
  public void removingTheLastTitlesOfShelvesLeavesTheFocusMoving() throws Exception {
    start(ANN);
    movies();
    // Paper Lanterns, Drama's last title, goes; the focus stays on the title before it.
    keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT", "DEL", "WAIT 3");
    // mCurrentShelf and mCurrentColumn are read from the described tree to follow the focus.
    assertTrue(keys("DPAD_DOWN").contains(" mCurrentShelf=5 "));
    String screen = keys("DPAD_UP");
    assertTrue(screen.contains(" mCurrentShelf=4 mCurrentColumn=0 "));
    assertFalse(shelf(screen, "Drama", "Family").contains("Caption: Paper Lanterns"));
    // Night Train to Varna, the only title on Horror & suspense: the focus moves on to the next.
    assertTrue(keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DEL", "WAIT 3")
        .contains(" mCurrentShelf=8 "));
  }

  @Test
  public void addMoreSearchesTheStandInAndSavesThePick() throws Exception {
    start(ANN);
    movies();
    // Center on the first Movies item opens the search, and the typed letters list matching titles
    // in a popup.
    keys("DPAD_CENTER", "H", "A", "R");
    assertTrue(mScreen.describe(false).contains("popup:"));
    assertTrue(mScreen.describe(false).contains("\"Winter Harbour (2008)\""));
    keys("DPAD_DOWN", "ENTER", "WAIT 1");
    // Down to the match and ENTER saves it to the account.
    assertTrue(account(ANN).saved.containsKey("MV000100070000"));
    // The saved shelf shows it; DEL takes it off again.
    keys("DPAD_LEFT", "DEL", "WAIT 1");
    assertTrue(account(ANN).saved.isEmpty());
  }

  @Test
  public void lPrintsTheLeonardoStatusAndMenuIsConsumed() throws Exception {
    start(null);
    keys("L");
    // The first log line under this tag heads the status dump that L prints.
    assertEquals("=== Leonardo memory status ===",
        ShadowLog.getLogsForTag("LeonardoUtils").get(0).msg);
    // A plain MENU key is consumed when dispatched to the activity.
    assertTrue(mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    // onKeyDown with Alt and Shift held on MENU returns false: the activity leaves that
    // combination unhandled.
    assertFalse(mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(0, 0,
        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 0,
        KeyEvent.META_ALT_ON | KeyEvent.META_SHIFT_ON)));
  }

  @Test
  public void aRequiredUpdateAsksToUpdateFromTheStore() throws Exception {
    Settings.Global.putString(mContext.getContentResolver(),
        "gtv_alf_minimum_required_version_code", "1000");
    start(null);
    assertTrue(mScreen.describe(false).contains(
        mContext.getString(R.string.app_update_required_dialog_body)));
    keys("ENTER");
    // ENTER accepts the dialog, which opens the store's details page for the app's package.
    assertEquals("market://details?id=com.google.tv.alf", mScreen.started().getDataString());
  }

  @Test
  public void errorPagesOfferTheirAdvice() throws Exception {
    start(null);
    // Stopping the stub makes the next reload fail; mStubRunning keeps tearDown from stopping it
    // again.
    mStub.stop();
    mStubRunning = false;
    // Live TV's quality: All -> HD; the reload fails.
    String screen = keys("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
    // The paired box supports Live TV, so its setup is not offered.
    assertFalse(screen, screen.contains(mContext.getString(R.string.live_tv_settings_button)));
    // Each piece of advice must be on the same error page.
    for (int advice : new int[] {R.string.advice_reset_filter_bar, R.string.advice_network_setup,
        R.string.folder_error_reload}) {
      assertTrue(screen, screen.contains(mContext.getString(advice)));
    }
    // "Reset the filters": back to all qualities, whose shelves are still at hand.
    screen = keys("DPAD_CENTER");
    assertTrue(screen, screen.contains("Header: News & talk"));
    assertFalse(screen.contains("HD only"));
    // HD again, with the servers back: "Try again" loads its shelves.
    keys("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
    // The stopped stub isn't reused: a new one starts and the app is pointed at it, and tearDown
    // must now stop it.
    mStub = BackendStub.start();
    mStub.pointAppAt(mContext.getContentResolver());
    mStubRunning = true;
    // Down twice to "Try again", then WAIT 2 for the reload.
    screen = keys("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "WAIT 2");
    assertTrue(screen, screen.contains("Header: News & talk"));
    assertTrue(screen.contains("HD only"));
  }

  @Test
  public void liveTvErrorPageOnABoxWithoutLiveTvOffersItsSetup() throws Exception {
    withoutChannelLineup();
    start(null);
    mStub.stop();
    mStubRunning = false;
    // To Live TV, whose shelves the app had at hand; quality: All -> HD, whose reload fails.
    keys("DPAD_UP", "DPAD_UP", "DPAD_LEFT", "DPAD_LEFT", "DPAD_CENTER");
    // Up to the banner, right once to quality, down to HD; the reload fails with the stub stopped.
    String screen = keys("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
    assertTrue(screen, screen.contains(mContext.getString(R.string.live_tv_settings_button)));
    assertTrue(screen.contains(mContext.getString(R.string.live_tv_unpaired_message)));
    // The setup button starts the account problem resolver.
    keys("DPAD_DOWN", "DPAD_CENTER");
    assertEquals(AccountProblemResolverActivity.class.getName(),
        mScreen.started().getComponent().getClassName());
  }

  @Test
  public void withoutAnAccountRatingAsksToChooseOne() throws Exception {
    start(null);
    movies();
    // The number key rates; with no account this shows the account prompt while Comedy stays on
    // screen.
    String screen = keys("3");
    assertTrue(screen, screen.contains("Header: Comedy"));
    assertTrue(screen.contains(mContext.getString(R.string.select_account_for_rating)));
    keys("DPAD_RIGHT", "ENTER");
    ShadowActivity.IntentForResult chooser =
        shadowOf(mActivity).getNextStartedActivityForResult();
    assertEquals(ChooseAccountActivity.class.getName(),
        chooser.intent.getComponent().getClassName());
    assertEquals(SelectAccountConfirmationBuilder.REQUEST_CODE, chooser.requestCode);
    // An account signed in only now has no ratings, so nothing was stored on the stub.
    assertTrue(account("bob@example.com").ratings.isEmpty());
  }
}
