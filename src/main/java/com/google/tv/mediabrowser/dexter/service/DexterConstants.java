package com.google.tv.mediabrowser.dexter.service;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

public class DexterConstants {

  //Base uri for ALF backend
  public static final Uri BASE_ALF_URI = Uri.parse("content://com.google.tv.alf/entity");

  /**
   * 30 minutes in milliseconds.
   */
  public static final long HALF_HOUR = TimeUnit.MINUTES.toMillis(30);

  /**
   * Amount of time to wait between refreshing categories. 15 minutes.
   */
  public static final long CATEGORY_AGEOUT = TimeUnit.MINUTES.toMillis(15);

  /**
   * Same value as HALF_HOUR.
   */
  public static final long HALF_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(30);
  public static final long ONE_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(60);
  /**
   * Five minutes, one sixth of a half hour.
   */
  public static final long HALF_HOUR_PADDING_MILLIS = TimeUnit.MINUTES.toMillis(5);
  public static final long BOUNDARY_PADDING_MILLIS = TimeUnit.SECONDS.toMillis(1);
  public static final long OVERLAY_ANIMATION_DELAY = TimeUnit.SECONDS.toMillis(1);
  public static final long OVERLAY_GROUP_ANIMATION_DELAY = TimeUnit.SECONDS.toMillis(2);

  /**
   * Values for the time filter.
   */
  public enum TimeFilterValue {
    /**
     * These three values correspond to 0, 30 and 60 minutes from now.
     */
    NOW,
    IN_30_MINUTES,
    IN_60_MINUTES
  }

}
