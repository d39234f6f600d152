/*
 * Drives RatingGameActivity through a Screen that sends key names and waits for text in the
 * screen's description, against the backend stub with an account signed in and chosen in
 * SimplePreferences. setUp keeps that account's ratings map. Tests write into the map before
 * starting the game to shrink what is left to rate, and poll it afterwards to see what reached the
 * backend. Each test calls start first; it builds the activity without its intro and blocks until
 * the given text shows. Layout tests read frame coordinates out of the screen description.
 */
package com.google.tv.alf.ratinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.libraries.leonardo.Screen;

import backendstub.BackendStub;
import backendstub.Catalogue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rating game started without its intro, as a caller passing show_intro_dialog=false starts
 * it, for ann@example.com, the account chosen in the app, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-large-land-mdpi")
public class RatingGameActivityTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  private BackendStub mStub;
  private Map<String, Integer> mRatings;
  private RatingGameActivity mGame;
  private Screen mScreen;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mApp.getContentResolver());
    // signIn returns the token used to find the account whose ratings the tests seed and read.
    mRatings = mStub.accounts().forToken(mStub.signIn(mApp, "ann@example.com")).ratings;
    SimplePreferences.instance(mApp).setAccount("ann@example.com");
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  private String start(String text) throws Exception {
    Intent caller = new Intent(mApp, RatingGameActivity.class)
        .putExtra(RatingGameActivity.SHOW_INTRO_DIALOG_EXTRA, false);
    // setup() takes the activity through create, start and resume; each start replaces mGame and
    // mScreen.
    mGame = Robolectric.buildActivity(RatingGameActivity.class, caller).setup().get();
    mScreen = new Screen(mGame);
    return mScreen.waitFor(text);
  }

  @Test
  public void ratingsMoveOnToRatedEnoughAndReachTheBackend() throws Exception {
    start("Caption: ");
    // Keys wait until the wheel has come in.
    mScreen.send("WAIT 1");
    mScreen.send("4");
    assertTrue(mScreen.describe(false).contains("PosterElement mRatedValue=4"));
    // Together with the press above this makes 20 ratings of 4, after which the game reports
    // enough.
    for (int i = 1; i < 20; i++) {
      mScreen.send("4");
    }
    mScreen.waitFor("You've rated enough");
    ((AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    mScreen.send("WAIT 0.1");
    mScreen.send("5");
    mScreen.send("ESCAPE");
    assertTrue(mGame.isFinishing());
    // Ratings go up in one batch, 5 seconds after the last one.
    for (int i = 0; i < 40 && mRatings.size() < 21; i++) {
      mScreen.send("WAIT 0.5");
    }
    // 20 fours from the first run and one 5 after the dialog.
    assertEquals(20, Collections.frequency(mRatings.values(), 4));
    assertEquals(1, Collections.frequency(mRatings.values(), 5));
  }

  @Test
  public void progressBarFillGrowsFromTheLeftAfterARating() throws Exception {
    start("Caption: ");
    mScreen.send("WAIT 1");
    mScreen.send("4");
    String bar = mScreen.describe(false);
    bar = bar.substring(bar.indexOf("ProgressElement"));
    // The bar's frames: the whole bar's, then the fill's.
    Matcher frame = Pattern.compile("FrameElement frameLeft=(-?\\d+) frameTop=-?\\d+ "
        + "frameRight=(-?\\d+)").matcher(bar);
    assertTrue(bar, frame.find() && frame.find());
    int left = Integer.parseInt(frame.group(1));
    assertEquals(0, left);
    // The fill starts at the bar's left edge and has a positive width after one rating.
    assertTrue(Integer.parseInt(frame.group(2)) - left > 0);
  }

  @Test
  public void theEndPosterAndItsTwinBothTakeTheCoverHeight() throws Exception {
    List<Catalogue.Item> items = mStub.catalogue().items();
    // Pre-rates every item but the first, leaving exactly one to rate before the end poster.
    for (Catalogue.Item item : items.subList(1, items.size())) {
      mRatings.put(item.id, 3);
    }
    start("Caption: ");
    mScreen.send("WAIT 1");
    // Rating the one item left moves on to the end poster, whose twin then shows on top.
    mScreen.send("4");
    mScreen.send("WAIT 1");
    String shown = mScreen.describe(false);
    assertTrue(shown, shown.contains("FakePosterElement"));
    // Both frames of the end poster take the height its loaded cover gives.
    assertFalse(shown, shown.contains("frameBottom=-1"));
  }

  @Test
  public void nothingLeftToRateClosesTheGame() throws Exception {
    // With every item rated, the game has nothing to show, toasts and finishes.
    for (Catalogue.Item item : mStub.catalogue().items()) {
      mRatings.put(item.id, 3);
    }
    start("toast: There is nothing left to rate.");
    assertTrue(mGame.isFinishing());
  }

  @Test
  public void connectionProblemsAreRetriedThenCloseTheGame() throws Exception {
    // Stopping the stub before start makes every request fail, so the game ends with the error
    // toast.
    mStub.stop();
    start("toast: Something went wrong. Closing.");
    assertTrue(mGame.isFinishing());
  }
}
