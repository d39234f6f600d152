/*
 * Shows either the start time of an upcoming show or the remaining time and a progress bar for a
 * show in progress, switching between two wrapper views by their visibility. setStartAndEndTime
 * stores the range and renders right away. While the view is attached to a window, a receiver for
 * minute-tick and time-changed broadcasts calls updateDisplay so the text stays current. The
 * current time always comes from the injected Clock, in whole seconds. The channel callsign, when
 * set, is shown inside whichever wrapper is active.
 */
package com.google.tv.alf.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.tv.alf.R;
import com.google.tv.alf.util.Formatters;
import com.google.tv.raffaello.util.Clock;

import java.util.concurrent.TimeUnit;

/**
 * A widget that shows either the start time of an upcoming show or the time remaining for a
 * show in progress, updating its display when the minute ticks or the time is set.
 */
public class ShowTimeWidget extends FrameLayout {
  /**
   * Each display mode has a wrapper holding its own time text and callsign view; a render makes
   * one wrapper visible and hides the other.
   */
  final TextView mShowTimeText;
  final TextView mChannelCallSignInShowTimeText;
  final View mShowTimeWrapper;
  final TextView mTimeRemainingText;
  final TextView mChannelCallSignInTimeRemainingText;
  final ProgressBar mTimeRemainingProgressBar;
  final View mTimeRemainingWrapper;

  private final Clock mClock;
  private String mChannelCallSign;

  /**
   * Tracks registration so attach and detach can repeat without registering twice or unregistering
   * a receiver that was never registered, which Context rejects.
   */
  private boolean mRegistered;

  // Times are kept in seconds.
  private int mStartTimeInSecs;
  private int mEndTimeInSecs;
  /**
   * Derived in setStartAndEndTime, for example start 1000 and end 2800 give 1800; it stays 0 until
   * that method is called.
   */
  private int mTotalTimeInSecs;

  private final BroadcastReceiver mTimeTicker = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      updateDisplay();
    }
  };

  /**
   * Shared by all instances and filled once when the class loads.
   */
  private static final IntentFilter intentFilter = new IntentFilter();

  static {
    intentFilter.addAction(Intent.ACTION_TIME_TICK);
    intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
  }

  public ShowTimeWidget(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShowTimeWidget(Context context, AttributeSet attrs, int defStyle) {
    // Uses the system clock so times follow the device clock.
    this(context, attrs, 0, Clock.SYSTEM);
  }

  /**
   * The supplied clock is used both for the current time in updateDisplay and as the reference
   * time when formatting the start time.
   */
  ShowTimeWidget(Context context, AttributeSet attrs, int defStyle, Clock clock) {
    super(context, attrs, defStyle);
    View layout =
        LayoutInflater.from(getContext()).inflate(R.layout.show_time_widget, null);
    addView(layout);

    mShowTimeText = (TextView) layout.findViewById(R.id.show_time_text);
    mChannelCallSignInShowTimeText = (TextView) layout.findViewById(R.id.channel_callsign_in_show_time_text);
    mShowTimeWrapper = layout.findViewById(R.id.show_time_wrapper);
    mTimeRemainingText = (TextView) layout.findViewById(R.id.time_remaining_text);
    mChannelCallSignInTimeRemainingText = (TextView) layout.findViewById(R.id.channel_callsign_in_time_remaining_text);
    mTimeRemainingProgressBar = (ProgressBar) layout.findViewById(R.id.time_remaining_bar);
    mTimeRemainingWrapper = layout.findViewById(R.id.time_remaining_wrapper);
    mClock = clock;

    applyStyling(attrs);
  }

  private void applyStyling(AttributeSet attrs) {
    Typeface lightweight = Typeface.createFromAsset(getContext().getAssets(),
        getResources().getString(R.string.alf_custom_font_medium_weight));
    mTimeRemainingText.setTypeface(lightweight);
    mChannelCallSignInTimeRemainingText.setTypeface(lightweight);
    Typeface mediumweight = Typeface.createFromAsset(getContext().getAssets(),
        getResources().getString(R.string.alf_custom_font_medium_weight));
    mShowTimeText.setTypeface(mediumweight);
    mChannelCallSignInShowTimeText.setTypeface(mediumweight);

    TypedArray styles =
        getContext().obtainStyledAttributes(attrs, R.styleable.ShowTimeWidgetStyle);
    // Reads index 0 of the style with a default of 7, and applies it to all four text views only
    // when it is positive.
    float textSize = styles.getFloat(0, 7);
    if (textSize > 0) {
      mShowTimeText.setTextSize(textSize);
      mChannelCallSignInShowTimeText.setTextSize(textSize);
      mTimeRemainingText.setTextSize(textSize);
      mChannelCallSignInTimeRemainingText.setTextSize(textSize);
    }
    styles.recycle();
  }

  /**
   * Set the show start and end times and optional channel-callsign, and update the display.
   */
  public void setStartAndEndTime(int startTimeInSecs, int endTimeInSecs, String channelCallSign) {
    // A strict check keeps the total duration positive, which displayTimeRemaining requires.
    Preconditions.checkArgument(startTimeInSecs < endTimeInSecs,
        "Invalid time range, start [%s] >= end [%s]", startTimeInSecs, endTimeInSecs);
    mStartTimeInSecs = startTimeInSecs;
    mEndTimeInSecs = endTimeInSecs;
    mTotalTimeInSecs = mEndTimeInSecs - mStartTimeInSecs;
    mChannelCallSign = channelCallSign;

    updateDisplay();
  }

  void updateDisplay() {
    // Milliseconds are truncated to whole seconds before comparing with the stored times.
    int nowInSec =
        (int) TimeUnit.MILLISECONDS.toSeconds(mClock.currentTimeMillis());
    // Before setStartAndEndTime has been called, start, end and total are all 0, so neither branch
    // runs and nothing is rendered.
    if (nowInSec < mStartTimeInSecs) {
      displayShowtime(mStartTimeInSecs, mClock);
    } else if (mTotalTimeInSecs > 0) {
      // Clamping keeps the value within the range displayTimeRemaining checks. With start 1000,
      // end 2800 and now 2000, 800 seconds remain; at now 3000 the value clamps to 0.
      int timeRemaining = Math.max(0, Math.min(mTotalTimeInSecs, mEndTimeInSecs - nowInSec));
      displayTimeRemaining(timeRemaining, mTotalTimeInSecs);
      mTimeRemainingProgressBar.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onAttachedToWindow() {
    // Starts updates as soon as the view is attached; onDetachedFromWindow stops them so the
    // context does not keep a receiver for a detached view.
    registerReceiver();
    super.onAttachedToWindow();
  }

  @Override protected void onDetachedFromWindow() {
    unregisterReceiver();
    super.onDetachedFromWindow();
  }

  void displayTimeRemaining(int timeRemainingSecs, int totalTimeSecs) {
    Preconditions.checkArgument(totalTimeSecs > 0,
        "total time must be positive but not (%s)", totalTimeSecs);
    Preconditions.checkArgument(
        timeRemainingSecs >= 0 && timeRemainingSecs <= totalTimeSecs,
        "Invalid time remaining [%s], should be between 0 and total time (%s)",
        timeRemainingSecs, totalTimeSecs);

    mShowTimeWrapper.setVisibility(INVISIBLE);
    mTimeRemainingText
        .setText(Formatters.formatTimeRemaining(getContext(), timeRemainingSecs, TimeUnit.SECONDS));
    displayCallsign(mChannelCallSignInTimeRemainingText);
    mTimeRemainingWrapper.setVisibility(VISIBLE);
    mTimeRemainingProgressBar.setMax(totalTimeSecs);
    // Progress counts elapsed seconds, so 800 remaining of 1800 gives 1000 of 1800.
    mTimeRemainingProgressBar.setProgress(totalTimeSecs - timeRemainingSecs);
  }

  private void displayShowtime(int startTimeSecs, Clock clock) {
    mTimeRemainingWrapper.setVisibility(INVISIBLE);
    mShowTimeText.setText(Formatters.formatShowtime(getContext(),
        TimeUnit.SECONDS.toMillis(startTimeSecs), clock.currentTimeMillis()));
    displayCallsign(mChannelCallSignInShowTimeText);
    mShowTimeWrapper.setVisibility(VISIBLE);
  }

  private void displayCallsign(TextView channelCallsignInTimeTextView) {
    if (mChannelCallSign != null) {
      channelCallsignInTimeTextView.setText(mChannelCallSign);
      channelCallsignInTimeTextView.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the callsign's space in the layout.
      channelCallsignInTimeTextView.setVisibility(View.INVISIBLE);
    }
  }

  void registerReceiver() {
    if (!mRegistered) {
      // Minute-tick broadcasts only reach receivers registered at runtime, so this receiver is
      // registered on the context rather than declared statically.
      getContext().registerReceiver(mTimeTicker, intentFilter);
      mRegistered = true;
    }
  }

  void unregisterReceiver() {
    if (mRegistered) {
      getContext().unregisterReceiver(mTimeTicker);
      mRegistered = false;
    }
  }

  public int getStartTimeInSecs() {
    return mStartTimeInSecs;
  }

  public int getEndTimeInSecs() {
    return mEndTimeInSecs;
  }
}
