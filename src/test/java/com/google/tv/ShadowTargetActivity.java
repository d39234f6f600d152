/*
 * Shadows every Activity's back handling: the fragment back stack is popped first, and only when
 * nothing was popped does the real activity's finish run, so its overrides execute.
 */
package com.google.tv;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Android at the app's target (16) handles back by popping the fragment back stack, else by the
 * activity's own finish(); Robolectric's ShadowActivity marks the activity finished without
 * calling it, so a finish() override (QuickGuidePreferencesActivity's result) never ran. This
 * shadow follows Android. Registered for every test and the start command in
 * robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowTargetActivity extends ShadowActivity {
  @RealObject private Activity activity;

  @Implementation
  @Override
  protected void onBackPressed() {
    // popBackStackImmediate returns false on an empty back stack, which is the case that falls
    // through to finish.
    if (!activity.getFragmentManager().popBackStackImmediate()) {
      activity.finish();
    }
  }
}
