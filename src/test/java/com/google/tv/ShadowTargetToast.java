/*
 * Wraps Robolectric's text toast factory and attaches the platform's transient notification
 * layout, holding the text, as the toast's view.
 */
package com.google.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Android gives an app that targets a level below 30 (this one targets 16) a text toast holding
 * the platform's toast view, which the app may restyle; Robolectric's has no view at any target.
 * This shadow follows Android. Registered for every test and the start command in
 * robolectric.properties.
 */
@Implements(Toast.class)
public class ShadowTargetToast extends ShadowToast {
  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    // The base shadow still builds the toast, and this method only adds the view afterwards.
    Toast toast = ShadowToast.makeText(context, text, duration);
    // Inflated with no parent, so it takes no layout params from a container; the message TextView
    // gets the same text the toast holds.
    View view = LayoutInflater.from(context)
        .inflate(com.android.internal.R.layout.transient_notification, null);
    ((TextView) view.findViewById(com.android.internal.R.id.message)).setText(text);
    toast.setView(view);
    return toast;
  }
}
