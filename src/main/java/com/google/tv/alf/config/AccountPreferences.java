/*
 * Holds one account's run count and rating-game state as plain fields with getters and setters; it
 * implements Serializable so an instance can be stored and restored whole, and no method checks or
 * links the values.
 */
package com.google.tv.alf.config;

import java.io.Serializable;

/**
 * A serializable POJO which contains user specific preferences.
 */
public class AccountPreferences implements Serializable {

  /**
   * Starts at zero on a new instance; setRunCount stores any int, including negatives, without
   * validation.
   */
  private int mRunCount;
  private boolean mRatingGameBlocked;
  private boolean mRatingGameDone;
  private long mLastRatingGameTime;

  public int getRunCount() {
    return mRunCount;
  }

  public void setRunCount(int runCount) {
    this.mRunCount = runCount;
  }

  public boolean isRatingGameBlocked() {
    return mRatingGameBlocked;
  }

  public void setRatingGameBlocked(boolean ratingGameBlocked) {
    this.mRatingGameBlocked = ratingGameBlocked;
  }

  public boolean isRatingGameDone() {
    return mRatingGameDone;
  }

  public void setRatingGameDone(boolean ratingGameDone) {
    this.mRatingGameDone = ratingGameDone;
  }

  public long getLastRatingGameTime() {
    return mLastRatingGameTime;
  }

  public void setLastRatingGameTime(long lastRatingGameTime) {
    this.mLastRatingGameTime = lastRatingGameTime;
  }
}
