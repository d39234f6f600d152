package com.google.tv.alf.util;

import android.util.Pair;

import com.google.android.common.base.Preconditions;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility class for tracking checkpoints with latency information.
 */
public class LatencyTimer {
  /** Checkpoint tag for all {@link LatencyTimer} when they finish. */
  public static final String FINISH_CHECKPOINT_TAG = "finish";

  private static final String TAG = LogUtil.logTagFor(LatencyTimer.class);
  private static final Ticker SYSTEM_TICKER = new Ticker() {
    @Override
    public long milliTime() {
      return System.currentTimeMillis();
    }
  };

  /**
   * Interface definition for the {@link LatencyTimer} lifecycle.
   */
  public interface Callback {
    /**
     * Invoked when the timer is finished, either via {@link LatencyTimer#finish()} or once
     * {@link ThreadUtil#waitUntilIdle()} returns.
     *
     * @param timer timer that finished.
     */
    public void onFinish(LatencyTimer timer);

    /**
     * Invoked when the timer is aborted via {@link LatencyTimer#abort()}.
     *
     * @param tag tag of the timer that was aborted.
     */
    public void onAbort(String tag);
  }

  interface Ticker {
    public long milliTime();
  }

  private String mTag = null;
  private long mStartTime;
  private Callback mCallback;

  private final Ticker mTicker;
  private final LinkedList<Pair<String, Long>> mCheckpoints;
  private final LinkedList<String> mMetadata;

  // A thread that waits until idle, then stops the timer.
  private Thread mIdleCheckThread;

  public LatencyTimer() {
    this(SYSTEM_TICKER);
  }

  @VisibleForTesting
  LatencyTimer(Ticker ticker) {
    mTicker = ticker;
    mCheckpoints = Lists.newLinkedList();
    mMetadata = Lists.newLinkedList();
    mStartTime = 0;
  }

  /**
   * Starts the timer.
   *
   * @param tag tag for this timer.
   * @param callback callback interface for timer lifecycle.
   */
  public synchronized void start(String tag, Callback callback) {
    // Calling start while running does nothing; the earlier tag, callback and start time stay in
    // place.
    if (isRunning()) return;

    mTag = tag;
    mCallback = callback;
    // A start time of 0 is used to mean "not running", so this relies on the ticker never
    // returning 0.
    mStartTime = mTicker.milliTime();
    mCheckpoints.clear();
    mMetadata.clear();

    if (mIdleCheckThread != null && mIdleCheckThread.isAlive()) {
      mIdleCheckThread.interrupt();
    }

    // Finishes the timer on its own once the main thread goes idle, unless abort or finish comes
    // first and interrupts it.
    mIdleCheckThread = new Thread() {
      @Override
      public synchronized void run() {
        ThreadUtil.waitUntilIdle();
        synchronized (LatencyTimer.this) {
          if (mIdleCheckThread == this && isRunning()) {
            finish();
          }
        }
      }
    };
    mIdleCheckThread.start();
  }

  /**
   * @return true if the timer is running.
   */
  public synchronized boolean isRunning() {
    // State is guarded by this timer's lock because the idle thread also calls finish.
    return mStartTime != 0;
  }

  /**
   * Aborts the timer and invokes {@link Callback#onAbort} if it is running.
   */
  public synchronized void abort() {
    if (!isRunning()) return;

    // Setting mStartTime to 0 resets the state of the timer so it can be reused
    // with another call to start().
    mStartTime = 0;
    mCheckpoints.clear();
    mMetadata.clear();

    if (mIdleCheckThread != null && mIdleCheckThread.isAlive()) {
      mIdleCheckThread.interrupt();
    }
    // The old callback and tag are cleared so a later start begins fresh.
    mIdleCheckThread = null;

    if (mCallback != null) {
      mCallback.onAbort(mTag);
      mCallback = null;
    }

    mTag = null;
  }

  /**
   * Stops the timer and invokes {@link Callback#onFinish}.
   */
  public synchronized void finish() {
    if (!isRunning()) return;

    // Record the final checkpoint.
    checkpoint(FINISH_CHECKPOINT_TAG);

    // Valid start times are non-zero. Once the timer has finished, resetting
    // start time back to zero effectively "resets" the timer. The finished
    // timer can then be reused to track another task.
    mStartTime = 0;
    if (mIdleCheckThread != null && mIdleCheckThread.isAlive()) {
      mIdleCheckThread.interrupt();
    }
    mIdleCheckThread = null;

    if (mCallback != null) {
      // The callback still sees the tag, checkpoints and metadata, which are kept until the next
      // start.
      mCallback.onFinish(this);
      mCallback = null;
    }
  }

  /**
   * Track a checkpoint. All checkpoints are saved with the elapsed time since
   * the task started.
   *
   * @param tag the tag for the checkpoint. Must not be null.
   */
  public synchronized void checkpoint(String tag) {
    // Checkpoints taken while stopped are dropped without any error.
    if (!isRunning()) return;

    Preconditions.checkNotNull(tag, "tag cannot be null");
    long nowMilli = mTicker.milliTime();

    // Milliseconds since start, e.g. start at 1000 and now at 1250 gives 250.
    long latencyMilli = nowMilli - mStartTime;
    mCheckpoints.add(Pair.create(tag, latencyMilli));
  }

  /**
   * Add metadata values to a {@link LatencyTimer} for additional information
   * when reporting.
   *
   * @param value a value to add to the timer's metadata. Must not be null.
   */
  public synchronized void addMetadata(String value) {
    if (!isRunning()) return;

    Preconditions.checkNotNull(value, "value cannot be null");
    mMetadata.add(value);
  }

  @Override
  public String toString() {
    List<String> flattenedData = getFlattenedData();
    // Empty when there is no tag, no metadata and no checkpoints.
    return (flattenedData.size() == 0) ? "" : CsvUtil.encodedList(flattenedData);
  }

  public String getTag() {
    return mTag;
  }

  public List<String> getMetadata() {
    // A read-only view of the live list, which the next start clears.
    return Collections.unmodifiableList(mMetadata);
  }

  public List<Pair<String, Long>> getTimingDataMillis() {
    return Collections.unmodifiableList(mCheckpoints);
  }

  /**
   * @return The data stored in this {@link LatencyTimer} in a flat, one
   * dimensional form. The form is as follows, as a list: tag, metadata+, [ checkpoint tag,
   * checkpoint value ]+
   */
  public synchronized List<String> getFlattenedData() {
    // Capacity is the tag, the metadata, and two entries for each checkpoint.
    ArrayList<String> flattenedValues = new ArrayList<String>(
        mMetadata.size() + 1 + mCheckpoints.size() * 2);

    // Start with the tag for this timer.
    if (mTag != null) {
      flattenedValues.add(mTag);
    }
    flattenedValues.addAll(mMetadata);

    // Iterate through each checkpoint, and insert the tag and the latency.
    for (Pair<String, Long> pair : mCheckpoints) {
      flattenedValues.add(pair.first /* tag */);
      flattenedValues.add(String.valueOf(pair.second) /* latencyInMillis */);
    }
    return flattenedValues;
  }
}
