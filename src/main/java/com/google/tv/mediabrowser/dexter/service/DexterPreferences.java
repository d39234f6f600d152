package com.google.tv.mediabrowser.dexter.service;

import android.content.Context;

import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.mediabrowser.service.helper.AbstractAccountPreferences;

/**
 * This is a collection of methods to read and write settings that are stored
 * persistently.
 */
public class DexterPreferences extends AbstractAccountPreferences {
  public DexterPreferences(Context context) {
    // Preferences are stored under the package SimplePreferences reports for this context.
    super(context, SimplePreferences.getPackage(context));
  }
}
