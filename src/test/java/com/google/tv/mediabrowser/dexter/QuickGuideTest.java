/*
 * End-to-end test of SurfActivity, which routes the guide button either to the quick guide
 * (SurfUiActivity) or to the channel guide, according to the stored GuideButtonBehavior. setUp
 * starts BackendStub, points the content resolver at it, signs in an account, binds
 * DeviceListService, shows the info overlay and selects the quick guide. tearDown stops the stub.
 * Tests inspect screens through Screen, searching its text for element names, ids and started
 * intents.
 */
package com.google.tv.mediabrowser.dexter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Preferences.GuideButtonBehavior;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.PersonalizationMiniAlfActivity;
import com.google.tv.libraries.leonardo.Screen;

import backendstub.BackendStub;
import hoststub.DeviceListService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The guide button's entry, SurfActivity, and the quick guide it starts, against the backend
 * stand-in with ann@example.com on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-large-land-mdpi")
public class QuickGuideTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    // Started for each test and stopped in tearDown. One test also stops it early to make the
    // shelves unreachable.
    mStub = BackendStub.start();
    mStub.pointAppAt(mApp.getContentResolver());
    mStub.signIn(mApp, "ann@example.com");
    // Binding with this action resolves to a local DeviceListService instance.
    shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(
        new Intent(DeviceListService.ACTION),
        new ComponentName("com.google.tv.mediadevices", "DeviceListService"),
        new DeviceListService());
    SimplePreferences prefs = SimplePreferences.instance(mApp);
    // Shown at the start, so a test can see the first key hide it.
    prefs.setMiniAlfInfoOverlayHidden(false);
    prefs.setGuideButtonBehavior(GuideButtonBehavior.USE_ALF);
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  private Activity guideButton() {
    // A launcher-style MAIN intent aimed at SurfActivity; setup() takes the activity through its
    // start-up lifecycle.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(mApp, SurfActivity.class);
    return Robolectric.buildActivity(SurfActivity.class, launcher).setup().get();
  }

  @Test
  public void guideButtonOpensTheQuickGuideOverTheLiveShelves() throws Exception {
    Activity surf = guideButton();
    // SurfActivity only forwards: it starts the quick guide and finishes itself.
    Intent quickGuide = shadowOf(surf).getNextStartedActivity();
    assertTrue(surf.isFinishing());
    SurfUiActivity ui = Robolectric.buildActivity(SurfUiActivity.class, quickGuide).setup().get();
    // No account choice is made yet: the personalization intercept comes first.
    assertEquals(PersonalizationMiniAlfActivity.class.getName(),
        shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    Screen screen = new Screen(ui);

    // Waits until the screen text contains a caption, meaning the shelves have loaded.
    String shown = screen.waitFor("Caption: ");
    assertTrue(shown, shown.contains("MiniAlfFolderShelvesElement")
        && shown.contains("CarouselElement") && shown.contains("#info_overlay"));
    // The item menu of the focused item; the first key hides the overlay for good.
    screen.send("MENU");
    shown = screen.describe(false);
    assertTrue(shown, shown.contains("\"More info\"") && !shown.contains("#info_overlay"));
    // The hidden state is stored in preferences, which is what keeps the overlay hidden
    // afterwards.
    assertTrue(SimplePreferences.instance(mApp).getMiniAlfInfoOverlayHidden());
    screen.send("BACK");
    // Up from the first shelf: the guide, then the DVR category.
    screen.send("DPAD_UP");
    screen.send("DPAD_UP");
    screen.send("ENTER");
    shown = screen.describe(false);
    assertTrue(shown, shown.contains("started: tv://dvr\nfinishing"));
  }

  @Test
  public void traditionalGuideButtonRedirectsToTheChannelGuide() {
    SimplePreferences.instance(mApp).setGuideButtonBehavior(GuideButtonBehavior.TRADITIONAL);
    Activity surf = guideButton();
    Intent guide = shadowOf(surf).getNextStartedActivity();
    assertEquals("tv://guide", guide.toUri(0));
    assertTrue(surf.isFinishing());
  }

  @Test
  public void shelvesOutOfReachShowTheErrorPageWhoseGuideButtonLeaves() throws Exception {
    // An account is chosen ahead of time, which skips the personalization intercept.
    SimplePreferences.instance(mApp).setAccount("ann@example.com");
    // Clearing the cached live shelves and stopping the backend leaves nothing to show, so the
    // error page appears.
    AlfApplication.getAlfApplication(mApp).getDataFacade().removeMiniAlfLiveCache();
    mStub.stop();
    SurfUiActivity quickGuide = Robolectric.buildActivity(SurfUiActivity.class,
        new Intent(Intent.ACTION_MAIN).setClass(mApp, SurfUiActivity.class)).setup().get();
    // An account is chosen, so no personalization intercept.
    assertNull(shadowOf(quickGuide).getNextStartedActivity());
    Screen screen = new Screen(quickGuide);

    // Waits for the error page's channel guide button before clicking it.
    screen.waitFor("#mini_alf_error_btn_channel_guide");
    quickGuide.findViewById(R.id.mini_alf_error_btn_channel_guide).performClick();
    String shown = screen.describe(false);
    assertTrue(shown, shown.contains("started: tv://guide\nfinishing"));
  }
}
