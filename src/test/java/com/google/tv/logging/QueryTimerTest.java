/*
 * Checks RealQueryTimer's printed timeline against a Ticker whose time the test sets in
 * milliseconds, and LogUtil's tag shortening.
 */
package com.google.tv.logging;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QueryTimerTest {
  private long mNowMs;
  /**
   * Converts the test's millisecond clock to the nanoseconds the timer reads.
   */
  private final QueryTimer.Ticker mTicker = new QueryTimer.Ticker() {
    @Override
    public long nanoTime() {
      return TimeUnit.MILLISECONDS.toNanos(mNowMs);
    }
  };

  @Test
  public void checkpointsPrintTheirDeltasWithChildrenInStartOrder() {
    QueryTimer.RealQueryTimer root = new QueryTimer.RealQueryTimer(Uri.parse("u"), null, mTicker);
    mNowMs = 5;
    QueryTimer.RealQueryTimer child = new QueryTimer.RealQueryTimer(Uri.parse("c"), root, mTicker);
    mNowMs = 10;
    root.checkpoint("a");
    mNowMs = 12;
    child.checkpoint("x");
    mNowMs = 20;
    // A null checkpoint prints with no label, as just its delta.
    root.checkpoint(null);
    mNowMs = 30;
    new QueryTimer.RealQueryTimer(Uri.parse("late"), root, mTicker);
    // Trace: root starts at 0 and child at 5. The child's x at 12 is +7 from its start. Root's a
    // at 10 is +10 and the unnamed checkpoint at 20 another +10, for a total of 20. The late child
    // starts at 30 with no checkpoints, so its total is 0. Children appear among the root's
    // checkpoints in start order.
    assertEquals("uri=u:start:+0ms,[uri=c:start:+0ms,x:+7ms;total=7ms]a:+10ms,+10ms"
        + "[uri=late:start:+0ms;total=0ms];total=20ms", root.toString());
  }

  @Test
  public void logTagsAreCutToTwentyThreeCharacters() {
    assertEquals("Alf_QueryTimer", LogUtil.logTagFor(QueryTimer.class));
    // "Alf_" plus the simple class name is cut to 20 characters, and "..." is added to make 23.
    assertEquals("Alf_VeryLongNestedCl...",
        LogUtil.logTagFor(VeryLongNestedClassNameForTags.class));
  }

  private static class VeryLongNestedClassNameForTags {}
}
