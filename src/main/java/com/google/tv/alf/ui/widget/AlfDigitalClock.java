package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.raffaello.util.TextUtil;
import com.google.tv.raffaello.widget.DigitalClock;

/**
 * Alf-specific implementation of DigitalClock widget that uses custom font.
 */
public class AlfDigitalClock extends DigitalClock {

  public AlfDigitalClock(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Localized time format using resources.
    final String timeFormat12 = getContext().getString(R.string.time_format_ampm);
    // Both 12- and 24-hour formats come from resources so each locale can supply its own pattern.
    final String timeFormat24 = getContext().getString(R.string.time_format_24);
    final String amPmFormat = getContext().getString(R.string.ampm_format);

    // The views are looked up only after super.onFinishInflate, so the inflated children exist;
    // the custom font is applied before initialize hands both views to the clock.
    final TextView timeTextView = (TextView) findViewById(R.id.clock_time);
    final TextView amPmTextView = (TextView) findViewById(R.id.clock_ampm);

    // Set light-weight font for text views.
    TextUtil.setTextViewFont(
        getContext(), R.string.alf_custom_font_light_weight, timeTextView, amPmTextView);

    // Initializes the real clock.
    initialize(
        timeTextView, amPmTextView, timeFormat12, timeFormat24, amPmFormat);
  }
}
