/*
 * Tests UpdateReminder, which shows a required or a recommended update dialog by comparing the
 * installed version code with the minimums that each test sets in mRequired and mRecommended. The
 * anonymous subclass supplies those minimums and a clock held in mNow. It also shows plain
 * AlertDialogs whose message names the dialog shown. run() returns that message, and click()
 * presses a button and drains the main looper. The tests cover opening the store, finishing the
 * activity on cancel, the delay after Later, and the effect of Never.
 */
package com.google.tv.appupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/** Required and recommended update dialogs, shown as the app's main activity shows them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateReminderTest {
  /**
   * The store page the update button is expected to open.
   */
  private static final Uri STORE = Uri.parse("market://details?id=com.google.tv.alf");

  private Activity mActivity;
  private int mVersion;
  private int mRequired;
  private int mRecommended;
  /**
   * A fixed instant, twenty thousand days after the epoch; tests add hours or days to it to step
   * past the reminder delays.
   */
  private long mNow = TimeUnit.DAYS.toMillis(20000);
  private UpdateReminder mReminder;

  @Before
  public void setUp() throws PackageManager.NameNotFoundException {
    // setup() runs the activity through its lifecycle up to resumed, so dialogs can be shown on
    // it.
    mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    // Read from the package manager so every minimum a test sets is relative to the actual
    // installed version.
    mVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0)
        .versionCode;
    mReminder = new UpdateReminder(mActivity, STORE) {
      @Override
      protected int getMinimumRequiredVersionCode() {
        return mRequired;
      }

      @Override
      protected int getMinimumRecommendedVersionCode() {
        return mRecommended;
      }

      @Override
      protected void showUpdateRequiredDialog(DialogInterface.OnClickListener onUpdateNow,
          DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(mActivity).setMessage("required")
            .setPositiveButton("Update", onUpdateNow).setOnCancelListener(onCancel).show();
      }

      @Override
      protected void showUpdateRecommendedDialog(DialogInterface.OnClickListener onUpdateNow,
          DialogInterface.OnClickListener onUpdateLater,
          DialogInterface.OnClickListener onUpdateNever,
          DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(mActivity).setMessage("recommended")
            .setPositiveButton("Update", onUpdateNow).setNeutralButton("Later", onUpdateLater)
            .setNegativeButton("Never", onUpdateNever).setOnCancelListener(onCancel).show();
      }

      @Override
      long currentTimeMillis() {
        return mNow;
      }
    };
  }

  /** Runs the reminder; returns the message of the dialog it showed, or null. */
  private String run() {
    // A dialog counts as shown only if the latest dialog changed, and that must agree with run()'s
    // return value.
    Dialog before = ShadowAlertDialog.getLatestDialog();
    boolean shown = mReminder.run();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals(shown, dialog != before);
    return shown ? shadowOf(dialog).getMessage().toString() : null;
  }

  private static void click(int button) {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
    // Drains the main looper so work posted by the click handler runs before the checks.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void requiredUpdateOpensTheStore() {
    // With both minimums above the installed version, the required dialog is the one shown.
    mRequired = mVersion + 1;
    mRecommended = mVersion + 2;
    assertEquals("required", run());
    click(DialogInterface.BUTTON_POSITIVE);
    Intent started = shadowOf(mActivity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(STORE, started.getData());
  }

  @Test
  public void abortingARequiredUpdateEndsTheActivity() {
    mRequired = mVersion + 1;
    run();
    // Cancelling, without pressing a button, fires the onCancel listener. For a required update
    // this finishes the activity with RESULT_CANCELED.
    ShadowAlertDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(mActivity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(mActivity).getResultCode());
  }

  @Test
  public void recommendedUpdateLaterAsksAgainAfterADay() {
    mRecommended = mVersion + 1;
    assertEquals("recommended", run());
    click(DialogInterface.BUTTON_NEUTRAL);
    // After Later, nothing shows 23 hours on; after 25 hours in all, more than a day has passed
    // and the dialog shows again.
    mNow += TimeUnit.HOURS.toMillis(23);
    assertNull(run());
    mNow += TimeUnit.HOURS.toMillis(2);
    assertEquals("recommended", run());
  }

  @Test
  public void recommendedUpdateNeverAsksAgainOnlyForANewerVersion() {
    mRecommended = mVersion + 1;
    run();
    click(DialogInterface.BUTTON_NEGATIVE);
    // After Never, the same version is not offered even thirty days later; raising the recommended
    // version by one shows the dialog again.
    mNow += TimeUnit.DAYS.toMillis(30);
    assertNull(run());
    mRecommended++;
    assertEquals("recommended", run());
  }

  @Test
  public void currentVersionShowsNothing() {
    // Minimums equal to the installed version need no update, and the activity keeps running.
    mRequired = mVersion;
    mRecommended = mVersion;
    assertNull(run());
    assertFalse(mActivity.isFinishing());
  }
}
