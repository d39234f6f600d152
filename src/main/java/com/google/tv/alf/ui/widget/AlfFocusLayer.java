package com.google.tv.alf.ui.widget;

import android.content.res.Resources;

import com.google.android.gsf.Gservices;
import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.FocusLayer;

/**
 * Focus layer implementation for Alf, enhanced with animated pulse effect for reticle.
 */
public class AlfFocusLayer extends FocusLayer {
  @Override
  protected void initializePulseParameters() {
    // Super runs first so these resource values overwrite its defaults rather than being
    // overwritten.
    super.initializePulseParameters();

    // Get values from resources.
    Resources res = context().androidContext().getResources();
    mPulsePaceOn = res.getInteger(R.integer.reticle_pulse_pace_on);
    mPulsePaceOff = res.getInteger(R.integer.reticle_pulse_pace_off);
    // Resource integers are percentages; dividing by 100.0f gives a float fraction, so 80 becomes
    // 0.8f.
    mPulseValueOn = res.getInteger(R.integer.reticle_pulse_value_on) / 100.0f;
    mPulseValueOff = res.getInteger(R.integer.reticle_pulse_value_off) / 100.0f;
  }

  /**
   * Pulsing is off unless the Gservices flag "gtv_alf_enable_pulsing_reticle" is true; the default
   * is false.
   */
  public AlfFocusLayer(LeonardoContext context, int bgId, int overlap) {
    // Set pulse effect depending on flag.
    super(context, bgId, overlap, Gservices.getBoolean(
        context.androidContext().getContentResolver(), "gtv_alf_enable_pulsing_reticle", false));
  }
}
