/*
 * Checks BackoffTimer's sleep sequence by fixing its random factor at 1 and recording each sleep
 * instead of blocking.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackoffTimerTest {
  @Test
  public void sleepGrowsExponentiallyUpToTheCapAndSuccessResetsIt() {
    final List<Long> sleeps = new ArrayList<Long>();
    BackoffTimer timer = new BackoffTimer(100, 500) {
      @Override
      float randomNumber() {
        return 1f;
      }

      @Override
      void sleep(long millis) {
        sleeps.add(millis);
      }
    };
    // With a base of 100 and a cap of 500, three failures sleep 100, then 300, then 500 (capped);
    // after success, the next failure starts again at 100.
    timer.failure();
    timer.failure();
    timer.failure();
    timer.success();
    timer.failure();
    assertEquals(List.of(100L, 300L, 500L, 100L), sleeps);
  }
}
