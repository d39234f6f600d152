/*
 * Gates Robolectric's service intent check on the application's declared target level, skipping it
 * below Lollipop so that implicit intents bind.
 */
package com.google.tv;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric's context refuses an implicit service intent at any target; Android refuses it
 * only from target 21 (Lollipop) on, and below that binds it. This shadow follows Android, so the
 * app (target 16) binds the host's services by action as it does on the device. Registered for
 * every test and the start command in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowTargetContextImpl extends ShadowContextImpl {
  @Override
  protected void validateServiceIntent(Intent service) {
    // Read from the running application on each call; for target 16, 16 >= 21 is false, so the
    // check is skipped entirely.
    if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
        >= Build.VERSION_CODES.LOLLIPOP) {
      super.validateServiceIntent(service);
    }
  }
}
