/*
 * Builds a confirmation dialog that asks the user to pick an account before a saving, viewing or
 * rating action. Each public factory only chooses the message resource, and build makes the shared
 * dialog. Its OK button opens ChooseAccountActivity and its cancel button closes the dialog.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;

import com.google.tv.alf.R;

public class SelectAccountConfirmationBuilder {
  /**
   * Callers that pass an Activity should match this code in onActivityResult to get the account
   * chooser's result.
   */
  public static final int REQUEST_CODE = 31412412;

  public static Dialog buildForSaveChannel(Context context) {
    return build(context, R.string.select_account_for_save_channel);
  }

  public static Dialog buildForSaveSeries(Context context) {
    return build(context, R.string.select_account_for_save_show);
  }

  public static Dialog buildForSaveMovie(Context context) {
    return build(context, R.string.select_account_for_save_movie);
  }

  public static Dialog buildForViewSavedChannels(Context context) {
    return build(context, R.string.select_account_for_view_saved_channels);
  }

  public static Dialog buildForAddingRatings(Context context) {
    return build(context, R.string.select_account_for_rating);
  }

  /**
   * The context is final so the anonymous listeners can capture it.
   */
  private static Dialog build(final Context context, int messageId) {
    AlertDialog.Builder builder =
        new AlertDialog.Builder(context)
            .setTitle(R.string.select_account_confirmation_title)
            .setMessage(messageId)
            .setPositiveButton(
                R.string.select_account_ok,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // Only an Activity can receive a result. Any other Context just launches the
                    // chooser, and no result comes back.
                    if (context instanceof Activity) {
                      ((Activity) context).startActivityForResult(
                          new Intent(context, ChooseAccountActivity.class), REQUEST_CODE);
                    } else {
                      context.startActivity(new Intent(context, ChooseAccountActivity.class));
                    }
                  }
                })
            .setNegativeButton(
                R.string.select_account_cancel,
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    // cancel runs any cancel listener, and dismiss then makes sure the dialog is
                    // removed from the screen.
                    dialog.cancel();
                    dialog.dismiss();
                  }
                });

    Dialog dialog = builder.create();
    // The feature is requested right after create and before the dialog is shown, because Android
    // accepts requestFeature only before the window's content is installed.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    return dialog;
  }
}
