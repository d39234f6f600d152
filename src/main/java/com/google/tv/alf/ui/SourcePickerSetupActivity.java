/*
 * Runs the same source picker as a setup step: it logs a setup event instead of an open event,
 * labels the button "next" and shows only subscription sources.
 */
package com.google.tv.alf.ui;

import android.os.Bundle;

import com.google.tv.alf.R;
import com.google.tv.alf.util.EventLogger;

/**
 * Lets users select which subscriptions they want shown in ALF.
 */
public class SourcePickerSetupActivity extends SourcePickerActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void logSourcePicker() {
    EventLogger.getInstance().logSourcePickerSetup(this);
  }

  @Override
  protected int getButtonStringResourceId() {
    return R.string.source_picker_setup_next;
  }

  @Override
  protected void restrictVisibleSources(SourceAdapter adapter) {
    adapter.showOnlySubscriptionSources();
  }

}
