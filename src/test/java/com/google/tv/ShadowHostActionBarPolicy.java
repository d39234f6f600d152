/*
 * Replaces the internal action bar policy's overflow decision with one read from the device
 * configuration of Robolectric's application.
 */
package com.google.tv;

import android.view.ViewConfiguration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's Android (a TV of the app's time, level 17 at most) gives the action bar an overflow
 * button only on a device without a MENU key; Android 5 and later, Robolectric's SDK 35 among
 * them, give it one on every device. A TV's remote has a MENU key (Robolectric's device has one
 * too), so this shadow follows the host: the options menu opens from MENU, and no overflow button
 * takes the focus and the keys meant for the activity. Registered for the start command
 * (StartActivity's {@code @Config}).
 */
@Implements(className = "com.android.internal.view.ActionBarPolicy", isInAndroidSdk = false)
public class ShadowHostActionBarPolicy {
  @Implementation
  protected boolean showsOverflowMenuButton() {
    // Negated, so a permanent MENU key gives false and no overflow button, while a device
    // reporting no MENU key gets one, as on the host.
    return !ViewConfiguration.get(RuntimeEnvironment.getApplication()).hasPermanentMenuKey();
  }
}
