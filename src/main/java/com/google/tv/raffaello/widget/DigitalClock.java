package com.google.tv.raffaello.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.google.tv.raffaello.util.Clock;

import java.util.TimeZone;

/**
 * Like AnalogClock, but digital.
 *
 */
public class DigitalClock extends LinearLayout {

  /**
   * Source of the current time.
   */
  Clock mTimeSource;

  /**
   * Current time update Receiver.
   */
  private BroadcastReceiver mTimeIntentReceiver;

  /**
   * Observes changes to the time setting - 12 vs 24 hour.
   */
  private ContentObserver mFormatChangeObserver;

  /**
   * Format to be used when displaying time as 1:00PM.
   */
  private String mTimeFormatAmPm;

  /**
   * Format to be used when displaying time as 13:00.
   */
  private String mTimeFormat24;

  /**
   * Format to be used when displaying am/pm.
   */
  private String mAmPmFormat;

  /**
   * Are the time receiver and format observer registered?
   */
  private boolean mIsRegistered;

  /**
   * Indicates whether or not the clock has been initialized.
   */
  private boolean mIsInitialized;

  /**
   * Container for managing the time setting.
   */
  Time mTime;

  private TextView mTimeText;
  private TextView mAmPmText;

  public DigitalClock(Context context) {
    super(context);
    initClock(context, Clock.SYSTEM);
  }

  /**
   * Constructor for internal testing.
   * @param context Context for UI.
   * @param timeSource Time source used by the clock.
   */
  DigitalClock(Context context, Clock timeSource) {
    super(context);
    initClock(context, timeSource);
  }

  public DigitalClock(Context context, AttributeSet attrs) {
    super(context, attrs);
    initClock(context, Clock.SYSTEM);
  }

  /**
   * Shared by every constructor; receivers are built here but only registered when the clock is
   * activated.
   */
  private void initClock(Context context, Clock timeSource) {

    mTimeSource = timeSource;

    // No clock registered at this point.
    mIsRegistered = false;

    // Updates on time ticks, time changes and time zone changes.
    mTimeIntentReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // A time zone change replaces mTime so that later formatting uses the new zone; other
        // actions only refresh the text.
        if (intent.getAction().
            equals(Intent.ACTION_TIMEZONE_CHANGED)) {
          String tz = intent.getStringExtra("time-zone");
          mTime = new Time(TimeZone.getTimeZone(tz).getID());
        }
        updateTime();
      }
    };

    // User can change 12 vs 24 hour setting.
    mFormatChangeObserver = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange) {
        updateTime();
      }
    };

    // The existing mTime is kept if one is already set; otherwise the default time zone is used.
    if (mTime == null) {
      mTime = new Time();
    }
  }

  /**
   * Prime the clock for display.
   *
   * @param timeText TextView for xx:xx time of day
   * @param amPmText TextView for am/pm/ time of day
   * @param timeFormatAmPm Format to be used when displaying time as 1:00PM
   * @param timeFormat24 Format to be used when displaying time as 13:00.
   * @param amPmFormat Format to be used when displaying am/pm
   */
  public void initialize(TextView timeText, TextView amPmText,
      String timeFormatAmPm,
      String timeFormat24,
      String amPmFormat) {
    mTimeFormatAmPm = timeFormatAmPm;
    mTimeFormat24 = timeFormat24;
    mAmPmFormat = amPmFormat;
    mTimeText = timeText;
    mAmPmText = amPmText;

    // Clock successfully initialized.
    mIsInitialized = true;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // initialize must be called before the view is attached; otherwise this throws
    // IllegalStateException.
    Preconditions.checkState(mIsInitialized, "Clock attached to window before" +
        " being initialized");

    // Activate the clock for display.
    activateClock();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Unregistering before the base class detaches keeps the broadcasts from reaching a detached
    // view.
    deactivateClock();
    super.onDetachedFromWindow();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == VISIBLE) {
      activateClock();
    } else {
      deactivateClock();
    }
  }

  /**
   * Register the clock for display.
   */
  private synchronized void activateClock() {

    // The flag keeps attach and visibility calls from registering the receiver or observer twice.
    if (!mIsRegistered) {

      // Register for Intent broadcasts about whenever the
      // time changes.  Then immediately refresh the view.
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_TIME_TICK);
      filter.addAction(Intent.ACTION_TIME_CHANGED);
      filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
      getContext().registerReceiver(mTimeIntentReceiver, filter);

      // User can pick 12 vs 24 hour representation on
      // the Settings screen.
      getContext().getContentResolver().registerContentObserver(
        Settings.System.CONTENT_URI, true, mFormatChangeObserver);

      mIsRegistered = true;
      // Refreshes at once rather than waiting up to a minute for the next tick.
      updateTime();
    }
  }

  /**
   * Unregister the clock from the display.
   */
  private synchronized void deactivateClock() {

    // Stop watching changes in the time/date and the time format.
    if (mIsRegistered && getContext() != null) {
      // The registered flag makes a repeated deactivation a no-op, so unregistering never runs
      // twice.
      getContext().unregisterReceiver(mTimeIntentReceiver);
      getContext().getContentResolver().unregisterContentObserver(
          mFormatChangeObserver);

      mIsRegistered = false;
    }
  }

  /**
   * Whether the user has chosen the 24 hour format.
   *
   * @return true for the 24 hour format
   */
  boolean is24HourFormat() {
    return DateFormat.is24HourFormat(getContext());
  }

  /**
   * Update the clock.
   */
  void updateTime() {

    // Does nothing while inactive, so events that arrive after deactivation are ignored.
    if (mIsRegistered && getContext() != null) {
      // Reads from mTimeSource rather than the system clock, so tests can supply a fixed time.
      mTime.set(mTimeSource.currentTimeMillis());

      // Is the user displaying time by 12 or 24 hour default?
      boolean is24HourFormat = is24HourFormat();

      // Checks whether we want to display time in 24- or 12-hour format.
      if (mTimeText != null) {
        if (is24HourFormat) {
          mTimeText.setText(mTime.format(mTimeFormat24));
        } else {
          mTimeText.setText(mTime.format(mTimeFormatAmPm));
        }
      }
      if (mAmPmText != null) {
        // In 24-hour mode the am/pm view is removed from layout instead of being left blank.
        if (is24HourFormat) {
          mAmPmText.setVisibility(GONE);
        } else {
          mAmPmText.setVisibility(VISIBLE);

          // Displays "AM/PM" instead of "am/pm".
          mAmPmText.setText(mTime.format(mAmPmFormat).toUpperCase());
        }
      }
    }
  }
}
