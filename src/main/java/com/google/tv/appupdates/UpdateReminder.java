package com.google.tv.appupdates;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * Utility class for showing a <em>recommended</em> and <em>required</em> update
 * message to the user (if any). Once the instance has been created, the
 * {@link #run()} method should be called on app startup.
 * <p>
 * All subclasses of {@link UpdateReminder} must provide implementations of the
 * following <em>abstract</em> methods:
 * <ul>
 * <li> {@link #getMinimumRecommendedVersionCode()}
 * <li> {@link #getMinimumRequiredVersionCode()}
 * <li> {@link #showUpdateRecommendedDialog(DialogInterface.OnClickListener,
 * DialogInterface.OnClickListener, DialogInterface.OnClickListener,
 * DialogInterface.OnCancelListener)}
 * <li> {@link #showUpdateRequiredDialog(DialogInterface.OnClickListener,
 * DialogInterface.OnCancelListener)}
 * </ul>
 */
public abstract class UpdateReminder {
  /**
   * Tag to use when logging debug statements.
   */
  private static final String TAG = UpdateReminder.class.getCanonicalName();

  /**
   * Time intervals to postpone the dialog to show after it has been dismissed.
   */
  private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

  /**
   * Context to use for accessing resources and showing dialogs.
   */
  private final Context context;

  /**
   * The URI to use for opening Play to install/update application. Generally,
   * the URI should be <code>market://details?id=&lt;my package name&gt;</code>.
   */
  private final Uri playAppUri;

  /**
   * Preferences used for storing the last time the dialog was dismissed.
   */
  private final SharedPreferences preferences;

  /**
   * Constructs an update reminder.
   */
  public UpdateReminder(Context context, Uri playAppUri) {
    // All instances built this way share one private preferences file, so skip and postpone state
    // persists across launches.
    this(context, playAppUri, context.getSharedPreferences("app_updates_prefs", Context.MODE_PRIVATE));
  }

  /**
   * Visible for testing. Constructs an update reminder.
   */
  UpdateReminder(Context context, Uri playAppUri, SharedPreferences preferences) {
    this.context = Preconditions.checkNotNull(context, "context cannot be null");
    this.playAppUri = Preconditions.checkNotNull(playAppUri, "playAppUri cannot be null");
    // Unlike the other arguments, preferences is not null-checked; run() and the store methods
    // would fail later on null.
    this.preferences = preferences;
  }

  /**
   * Runs the <em>update reminder algorithm</em> and - if needed - shows an
   * <em>update recommended</em> or <em>update required</em> dialog.
   * <p>
   * This method should be run on app startup, preferably preceded with another
   * method's call that blocks on network connection to check for cloud
   * connectivity and availability of the server it need to connection to.
   * 
   * @return true if and only if a dialog, either recommending or requiring an
   *         update, was shown
   */
  public boolean run() {
    boolean isDialogShown = false;
    int appVersionCode = getAppVersionCode();
    int minimumRequiredVersionCode = getMinimumRequiredVersionCode();
    // A version code of -1 is treated as unreadable and suppresses both dialogs, even though
    // getAppVersionCode throws rather than returning -1 when the package is missing.
    if (-1 == appVersionCode) {
      // Unable to obtain app version from package manager.
      Log.w(TAG, "Could not read application's version code.");
    } else if (minimumRequiredVersionCode > appVersionCode) {
      // Update required.
      Log.d(TAG, "Application requires update (version code: "
          + appVersionCode + ", Required version code: " + minimumRequiredVersionCode + ")");
      isDialogShown = true;
      showUpdateRequiredDialog();
    } else {
      // Read only when no update is required, so a recommended version never triggers a dialog
      // while a required one is pending.
      int minimumRecommendedVersionCode = getMinimumRecommendedVersionCode();
      if (minimumRecommendedVersionCode > appVersionCode) {
        // Update recommended.
        int lastSkippedUpdateVersionCode = preferences.getInt(
            "last_skipped_update_version_code", -1);
        // A skip applies only to the exact recommended version; raising the recommended code makes
        // the dialog eligible again.
        if (minimumRecommendedVersionCode == lastSkippedUpdateVersionCode) {
          // User has already declined this update, do nothing.
          Log.d(TAG, "User has previously declined recommended update (version code: "
              + appVersionCode + ", Recommended version code: "
              + minimumRecommendedVersionCode + ")");
        } else {
          // The default of 0 puts the last showing at the epoch, so the first check always passes
          // the one-day window.
          long lastDialogShownMillis = preferences.getLong(
              "update_dialog_last_shown_millis", 0);
          long nowMillis = currentTimeMillis();
          // Any choice in the recommended dialog, including update now, stores the time, so every
          // answer postpones the next showing by at least one day.
          if (nowMillis - lastDialogShownMillis < ONE_DAY_MILLIS) {
            // User has postponed update less than 24 hours ago, do nothing.
            Log.d(TAG, "User has postponed recommended update within past 24 hours (version code: "
                + appVersionCode + ", Recommended version code: "
                + minimumRecommendedVersionCode + ")");
          } else {
            // No dialog has been shown within the last 24 hours, show it now.
            isDialogShown = true;
            Log.d(TAG, "Application recommends update (version code: "
                + appVersionCode + ", Recommended version code: "
                + minimumRecommendedVersionCode + ")");
            // Nothing is stored when the dialog is shown; if the user never answers it, the dialog
            // appears again on the next start.
            showUpdateRecommendedDialog();
          }
        }
      }
    }
    return isDialogShown;
  }

  /**
   * Shows the required update dialog, routing the update choice to
   * {@link #onUpdateNow()} and cancellation to {@link #onAbortRequiredUpdate()}.
   */
  private void showUpdateRequiredDialog() {
    // Both the update and abort paths are wired here; a subclass only needs to attach these
    // listeners to its dialog.
    showUpdateRequiredDialog(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        onUpdateNow();
      }
    }, new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        onAbortRequiredUpdate();
      }
    });
  }

  /**
   * Shows the recommended update dialog, routing the choices to
   * {@link #onUpdateNow()}, {@link #onUpdateLater()} and {@link #onUpdateNever()};
   * cancellation counts as {@link #onUpdateLater()}.
   */
  private void showUpdateRecommendedDialog() {
    showUpdateRecommendedDialog(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        onUpdateNow();
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        onUpdateLater();
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        onUpdateNever();
      }
    }, new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // Cancelling behaves like choosing later, so dismissing the dialog postpones it for a day
        // instead of skipping the version.
        onUpdateLater();
      }
    });
  }

  /**
   * Returns the minimum version code required to run the application, or 0 if
   * this application does not require any update at all.
   */
  protected abstract int getMinimumRequiredVersionCode();

  /**
   * Returns the minimum version code recommended to run the application, or 0
   * if this application does not recommend any specific update.
   */
  protected abstract int getMinimumRecommendedVersionCode();

  /**
   * Shows a <em>required update</em> dialog modal informing the user the
   * application requires an update before it can run. The dialog must allow the
   * user to update by taking them to the Google Play product page immediately.
   * <p>
   * When running this method, it is guaranteed that the version of the app is
   * <em>below</em> in {@link #getMinimumRequiredVersionCode()}. The following
   * are guaranteed:
   * <ul>
   * <li> The user MUST abort if she does not update now - the dialog should
   * be shown non-cancelable (but abort listener may be invoked
   * nevertheless).
   * <li> If the user aborts, {@link #onAbortRequiredUpdate()} is called.
   * <li> If the user selects to update now, {@link #onUpdateNow()} is called. If
   * nothing happens, the dialog will be shown again every time the
   * application starts.
   * </ul>
   * 
   * @param updateListener a listener that will be invoked as per
   *        above
   * @param abortListener a listener that will be invoked as per above
   */
  protected abstract void showUpdateRequiredDialog(DialogInterface.OnClickListener updateListener,
      DialogInterface.OnCancelListener abortListener);

  /**
   * Shows a <em>recommended update</em> dialog modal informing the user an
   * update is available. The dialog must allow the user to update by taking them
   * to the Google Play product page immediately.
   * <p>
   * When running this method, it is guaranteed that the version of the app is
   * <em>below</em> in {@link #getMinimumRecommendedVersionCode()}. The
   * following
   * are guaranteed:
   * <ul>
   * <li> On abort, {@link #onUpdateLater()} is always invoked.
   * <li> If the user selects POSITIVE mode, {@link #onUpdateNow()} is called.
   * If
   * nothing happens, the dialog will be shown again the next time the
   * application starts a day later.
   * <li> If the user selects NETURAL mode, {@link #onUpdateLater()} is called.
   * If
   * nothing happens, the dialog will be shown again the next time the
   * application starts a day later.
   * <li> If the user selects NEGATIVE mode, {@link #onUpdateNever()} is called.
   * If nothing happens, the dialog will be shown again the next time
   * the
   * application starts a day later.
   * </ul>
   * 
   * @param updateNowListener a listener that will be invoked as per above
   * @param updateLaterListener a listener that will be invoked as per above
   * @param updateNeverListener a listener that will be invoked as per above
   * @param updateLaterCancelListener a listener that will be invoked as per
   *        above
   */
  protected abstract void showUpdateRecommendedDialog(DialogInterface.OnClickListener updateNowListener,
      DialogInterface.OnClickListener updateLaterListener,
      DialogInterface.OnClickListener updateNeverListener,
      DialogInterface.OnCancelListener updateLaterCancelListener);

  /**
   * Invoked when the user selects "update now" in the {@code Dialog} shown as
   * the result of {@link #showUpdateRecommendedDialog()}. By default, saves
   * current timestamp in the preferences and opens the Play
   * application to the product page of this application.
   * <p>
   * Subclasses which need more functionality on this event can override the
   * method
   * but should invoke the super so that previous behavior is not lost.
   */
  protected void onUpdateNow() {
    // Store the last date the dialog was shown.
    storeLastDialogShownDate();
    // Open Play application to update.
    context.startActivity(new Intent(Intent.ACTION_VIEW, playAppUri));
  }

  /**
   * Invoked when the user selects "update later" in the {@code Dialog} shown as
   * the result of {@link #showUpdateRecommendedDialog()}. By default, does
   * nothing but saving current timestamp in the preferences.
   * <p>
   * Subclasses which need more functionality on this event can override the
   * method
   * but should invoke the super so that previous behavior is not lost.
   */
  protected void onUpdateLater() {
    storeLastDialogShownDate();
  }

  /**
   * Invoked when the user selects "never update" in the {@code Dialog} shown as
   * the result of {@link #showUpdateRecommendedDialog()}. By default, saves
   * current timestamp in the preferences as well as the value
   * {@link #getMinimumRecommendedVersionCode()} as the skipped version code.
   * This prevents
   * any further dialogs to be shown until the
   * {@link #getMinimumRecommendedVersionCode()} has been bumped.
   * <p>
   * Subclasses which need more functionality on this event can override the
   * method
   * but should invoke the super so that previous behavior is not lost.
   */
  protected void onUpdateNever() {
    storeLastDialogShownDate();
    // Stores the current recommended version code, which run() compares with a later recommended
    // code to decide whether to ask again.
    storeSkippedVersionCode(getMinimumRecommendedVersionCode());
  }

  /**
   * Invoked when the user selects to abort in the {@code Dialog} shown as the
   * result
   * of {@link #showUpdateRequiredDialog()}. By default, simply kills the
   * activity by notifying {@link Activity#setResult(int)} with
   * {@link Activity#RESULT_CANCELED} and calling {@link Activity#finish()}.
   * <p>
   * Subclasses which need more functionality on this event can override the
   * method but should invoke the super so that previous behavior is not lost.
   */
  protected void onAbortRequiredUpdate() {
    // Cannot continue. Bail out.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
    } else {
      Log.w(TAG, "Aborted update not handled because context not an Activity.");
    }
  }

  /**
   * Store the last time the update dialog shown in the preferences as
   * {@code update_dialog_last_shown_millis}.
   */
  private void storeLastDialogShownDate() {
    // apply() writes asynchronously, so a read from the same preferences object sees the new value
    // at once while the disk write finishes later.
    preferences.edit().putLong("update_dialog_last_shown_millis",
        currentTimeMillis()).apply();
  }

  /**
   * Store a value as the latest skipped version code in the preferences as
   * {@code last_skipped_update_version_code}.
   */
  private void storeSkippedVersionCode(int versionCode) {
    preferences.edit().putInt(
        "last_skipped_update_version_code", versionCode).apply();
  }

  /**
   * Returns the current app's version code. Throws a RuntimeException if the
   * package info of the current package cannot be read.
   */
  private int getAppVersionCode() {
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
      return info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "Could not read application version", e);
      // The package name comes from this same context, so a missing package is treated as
      // impossible and rethrown unchecked instead of returned as -1.
      throw new RuntimeException("Should not happen: Unable to get package info for the current package.", e);
    }
  }

  /**
   * Returns the current time as a Unix time. Visible for testing.
   */
  long currentTimeMillis() {
    // Kept as an overridable method so the one-day window can be driven by a fixed clock.
    return System.currentTimeMillis();
  }
}
