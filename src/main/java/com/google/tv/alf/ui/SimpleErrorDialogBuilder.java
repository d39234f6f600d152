/*
 * Builds, without showing, an AlertDialog on the activity given at construction, with its title,
 * message and button label taken from string resource ids.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Builds plain alert dialogs with a title, a message and one button that dismisses the dialog.
 */
public class SimpleErrorDialogBuilder implements ErrorDialogBuilder {
  private final Activity mActivity;

  public SimpleErrorDialogBuilder(Activity activity) {
    mActivity = activity;
  }

  @Override
  public AlertDialog build(int title, int message, int okButton) {
    return new AlertDialog.Builder(mActivity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(okButton, null)
        .create();
  }
}
