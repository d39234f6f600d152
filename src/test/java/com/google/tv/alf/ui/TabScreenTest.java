/*
 * Drives the main activity, started from a launcher intent on a large landscape configuration,
 * with key presses through the Screen helper. send posts the keys and then blocks until the
 * screen's description contains the expected text, whether an element or a started-intent line.
 * The walk goes from the live tab through the navigation bar to movies, then a hovercard, an
 * entity launch, search and the options menu. Each step depends on where focus was left by the
 * step before, so reordering or dropping a key changes every later step.
 */
package com.google.tv.alf.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.tv.alf.MainActivity;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.libraries.leonardo.Screen;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tab screen (com.google.tv.alf.MainActivity) started as the launcher starts it: House API
 * shelves from the backend stand-in, the navigation bar, hovercards, search and options.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-large-land-mdpi")
public class TabScreenTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  private BackendStub mStub;
  private Screen mScreen;

  @Before
  public void setUp() throws Exception {
    // Shelves of live programs ask for what airs now, by the framework's clock.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    // The backend is started and wired into the content resolver before the sign-in, and the
    // stored account matches the signed-in one.
    mStub = BackendStub.start();
    mStub.pointAppAt(mApp.getContentResolver());
    mStub.signIn(mApp, "ann@example.com");
    SimplePreferences.instance(mApp).setAccount("ann@example.com");
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  /** Sends the keys, then waits until the screen shows the text. */
  private String send(String text, String... keys) throws Exception {
    for (String key : keys) {
      mScreen.send(key);
    }
    return mScreen.waitFor(text);
  }

  @Test
  public void tabsShelvesHovercardsSearchAndOptions() throws Exception {
    // The options menu's review entry starts the URI from this setting, which the last step
    // expects to see started.
    Settings.Global.putString(mApp.getContentResolver(), "gtv_alf_play_store_uri",
        "market://details?id=alf.review");
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(mApp, MainActivity.class);
    // mScreen must be set before send is first called, because send uses it.
    mScreen = new Screen(Robolectric.buildActivity(MainActivity.class, launcher).setup().get());
    // Waits for the first tab to show before any key is sent.
    send("LiveTabElement");
    // Left opens the navigation bar; its third entry is the Movies tab.
    send("NavigationBar mCollapsedWidth=80 mExpandedWidth=240 mBottomListOffset=558 mIndex=0 "
        + "mTabIndex=0 mFocused=true", "DPAD_LEFT");
    // ENTER picks the bar entry reached after two downs; success shows as the movie tab element
    // appearing.
    send("MovieTabElement", "DPAD_DOWN", "DPAD_DOWN", "ENTER");
    // Down skips the empty Favorites shelf; the focused program's hovercard comes up.
    send("HovercardElement mDesiredVisibility=VISIBLE", "WAIT 1", "DPAD_DOWN");
    // ENTER on the program whose hovercard is up starts its entity page, matched by the start of
    // its URI.
    send("started: tvandmovies://com.google.tv.tvandmovies/entity/movie/tms/MV", "ENTER");
    // From the reopened bar, one down reaches search, which fires the global search intent.
    send("started: #Intent;action=android.search.action.GLOBAL_SEARCH;end",
        "DPAD_LEFT", "DPAD_DOWN", "ENTER");
    // The bar opens on the current tab again; options is two entries further down.
    send("MovieTabElement", "DPAD_LEFT", "DPAD_DOWN", "DPAD_DOWN", "ENTER");
    // describe(true) includes the open options menu, with its entries joined by bars.
    assertTrue(mScreen.describe(true).contains("menu: Personalization | Quick guide | Review"));
    // The quick guide entry starts QuickGuidePreferencesActivity; the review entry then starts the
    // URI set at the top of the test.
    send("started: #Intent;component=com.google.tv.alf/.ui.QuickGuidePreferencesActivity;end",
        "MENU_ITEM Quick guide");
    send("started: market://details?id=alf.review", "MENU_ITEM Review this app");
  }
}
