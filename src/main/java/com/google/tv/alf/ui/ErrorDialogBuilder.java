package com.google.tv.alf.ui;

import android.app.AlertDialog;

/**
 * Abstraction for building error dialogs which display a title, an error message and a confirm
 * button to acknowledge.
 */
public interface ErrorDialogBuilder {
  AlertDialog build(int title, int message, int okButton);
}
