package com.google.tv.logging;

import android.net.Uri;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Util class to record time checkpoints for a single event (such as a query).
 * Once the {@link #toString()} method is called, a log is generated
 * representing the checkpoints.
 *
 * <p><code>uri=com.whatever:[a:+1ms,b:+10ms];total=11ms</code>
 *
 * <p>This class allows recording checkpoints in various threads for the same
 * event, naming them. See {@link RealQueryTimer#checkpoint(String)} for details
 * about what a checkpoint is.
 */
public abstract class QueryTimer {
  private static final String LOG_TAG = LogUtil.logTagFor(QueryTimer.class);

  public static QueryTimer createRootTimer(Uri uri) {
    // Decided once when the timer is created; changing the log level later does not turn an
    // existing timer from silent to real.
    boolean isLoggingEnabled = Log.isLoggable(LOG_TAG, Log.DEBUG);
    if (isLoggingEnabled) {
      // The logging for this tag is enabled, so we return a {@code
      // RealQueryTimer}. Child timers are eventually created, and their logs
      // are displayed on the parent's toString() method.
      return new RealQueryTimer(uri, null, SYSTEM_TICKER);
    } else {
      // The logging for this tag is disabled. We return a QueryTimer that
      // displays an appropriate message when toString() is called.
      return SilentQueryTimer.INSTANCE;
    }
  }

  /**
   * A non-real timer that is meant to be used when logging is disabled.
   * This class does not track any data.
   */
  private static class SilentQueryTimer extends QueryTimer {
    /**
     * One shared stateless instance is used for every Uri while logging is disabled.
     */
    static final SilentQueryTimer INSTANCE = new SilentQueryTimer();

    @Override public String toString() {
      return "QueryTimer not enabled.";
    }
  }

  /**
   * A real QueryTimer that is used for instances that will eventually be
   * dumped to an output (eg, logcat).
   */
  static class RealQueryTimer extends QueryTimer {
    /**
     * Children are ordered by their start checkpoint so they can be interleaved in time order with
     * the parent's checkpoints.
     */
    private static final Ordering<RealQueryTimer> BY_FIRST_CHECKPOINT =
        Ordering.natural()
            .onResultOf(new Function<RealQueryTimer, Long>() {
              @Override public Long apply(RealQueryTimer real) {
                return real.getFirstCheckpoint();
              }
            });

    private final Uri mUri;
    private final List<Long> mCheckpointsNs;
    private final List<String> mCheckpointsNames;
    private final List<RealQueryTimer> mChildren;
    private final Ticker mTicker;

    /**
     * Creates a new QueryTimer, starting immediately. A QueryTimer, like most
     * stopwatches, starts as soon as it is created.
     *
     * @param uri a uri representing the data timed during the execution.
     */
    RealQueryTimer(Uri uri, RealQueryTimer parent, Ticker ticker) {
      mChildren = Lists.newArrayList();
      mCheckpointsNs = Lists.newArrayList();
      mCheckpointsNames = Lists.newArrayList();
      mUri = uri;
      mTicker = ticker;
      // The constructor always records "start", so the checkpoint lists are never empty and
      // getFirstCheckpoint and the total are always defined.
      checkpoint("start");
      if (parent != null) {
        // Registered only after "start" is recorded, so the parent can sort the child by its start
        // time.
        parent.registerChild(this);
      }
    }

    /**
     * Represents a checkpoint (a point in time) during an execution. The checkpoint
     * is given a name that  can be logged later. Recording checkpoints allows
     * some fine-grained analysis of the performance of an execution.
     * @param name a meaningful name for this checkpoint.
     */
    public void checkpoint(String name) {
      // The times and names lists are appended together and must stay the same length for toString
      // to walk them side by side.
      long nanoTime = mTicker.nanoTime();
      mCheckpointsNs.add(nanoTime);
      mCheckpointsNames.add(name);
    }

    private void registerChild(RealQueryTimer child) {
      mChildren.add(child);
    }

    private long getFirstCheckpoint() {
      return mCheckpointsNs.get(0);
    }

    @Override public String toString() {
      // Sorts the shared children list in place, so concurrent registerChild calls during toString
      // are not guarded here.
      Collections.sort(mChildren, BY_FIRST_CHECKPOINT);
      StringBuilder builder = new StringBuilder();

      // Add URI.
      builder.append("uri=");
      builder.append(mUri);
      builder.append(":");

      Iterator<RealQueryTimer> childrenIterator = mChildren.iterator();
      RealQueryTimer currentChild = null;
      if (childrenIterator.hasNext()) {
        currentChild = childrenIterator.next();
      }
      Iterator<Long> checkpointTimes = mCheckpointsNs.iterator();
      Iterator<String> checkpointNames = mCheckpointsNames.iterator();
      Long previousCheckpoint = null;

      // Prepare checkpoints.
      while (checkpointTimes.hasNext()) {
        Long checkpoint = checkpointTimes.next();
        String checkpointName = checkpointNames.next();

        // Add a separator between checkpoints (i.e. earlier checkpoints).
        if (previousCheckpoint != null) {
          builder.append(",");
        }
        if (previousCheckpoint == null) {
          // The first checkpoint is measured against itself, so it always shows as +0ms.
          previousCheckpoint = checkpoint;
        }

        // While the child timer is earlier than the current query,
        // include the child timer.
        while ((currentChild != null)
            && (currentChild.getFirstCheckpoint() < checkpoint)) {
          printChild(builder, currentChild);
          if (childrenIterator.hasNext()) {
            currentChild = childrenIterator.next();
          } else {
            currentChild = null;
          }
        }

        long deltaNs = checkpoint - previousCheckpoint;
        long deltaMs = TimeUnit.NANOSECONDS.toMillis(deltaNs);
        // A null name prints just the delta, e.g. "+5ms" instead of "name:+5ms".
        if (checkpointName == null) {
          builder.append("+");
          builder.append(deltaMs);
        } else {
          builder.append(checkpointName);
          builder.append(":+");
          builder.append(deltaMs);
        }
        builder.append("ms");

        previousCheckpoint = checkpoint;
      }

      // At this point, currentChild is pointing to the first child that starts
      // after the current query finished. Print this child and all its siblings.
      while (currentChild != null) {
        // Children that start after the last checkpoint are printed after every checkpoint.
        printChild(builder, currentChild);
        if (childrenIterator.hasNext()) {
          currentChild = childrenIterator.next();
        } else {
          currentChild = null;
        }
      }

      // Display total time for this query.
      long totalTimeNs = mCheckpointsNs.get(mCheckpointsNs.size() - 1) -
          mCheckpointsNs.get(0);
      long totalTimeMs = TimeUnit.NANOSECONDS.toMillis(totalTimeNs);
      builder.append(";total=")
          .append(totalTimeMs)
          .append("ms");

      return builder.toString();
    }

    private void printChild(StringBuilder builder, RealQueryTimer child) {
      // Formats the child recursively, so nested children appear as nested brackets.
      builder.append("[").append(child).append("]");
    }
  }

  /**
   * An interface allowing testing with a controlled ticker.
   */
  interface Ticker {
    long nanoTime();
  }

  private static final Ticker SYSTEM_TICKER = new Ticker() {
    @Override
    public long nanoTime() {
      return System.nanoTime();
    }
  };
}
