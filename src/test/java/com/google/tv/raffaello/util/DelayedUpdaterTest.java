/*
 * Checks that a DelayedUpdater set to 0.3 s calls update() only once the delay has passed since
 * the newest request. A new request restarts the wait, and cancelling drops the pending update.
 * The tests move the Robolectric main looper's clock by hand, so the timings are exact.
 */
package com.google.tv.raffaello.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.tv.libraries.leonardo.HostFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A DelayedUpdater updates once, its delay after the last request, unless cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DelayedUpdaterTest {
  private int updates;

  /**
   * 0.3f is the delay in seconds, as the 300 ms timings in the tests show.
   */
  private final DelayedUpdater updater = new DelayedUpdater(HostFrames.newContext(), 0.3f) {
    @Override
    protected void update() {
      updates++;
    }
  };

  private void idle(int millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void aNewRequestPushesTheUpdateBack() {
    updater.requestDelayedUpdate();
    idle(200);
    updater.requestDelayedUpdate();
    idle(200);
    // The second request at 200 ms moved the update from 300 ms to 500 ms, so nothing has run at
    // 400 ms.
    assertEquals(0, updates);
    idle(150);
    // At 550 ms the 500 ms deadline has passed, and update() has run once.
    assertEquals(1, updates);
    assertFalse(updater.isDelayedUpdateScheduled());
    // A second later there is still only one update, so an update does not schedule another.
    idle(1000);
    assertEquals(1, updates);
  }

  @Test
  public void aCancelledUpdateDoesNotRun() {
    updater.requestDelayedUpdate();
    assertTrue(updater.isDelayedUpdateScheduled());
    updater.cancelDelayedUpdate();
    idle(1000);
    assertEquals(0, updates);
    // Cancelling with nothing scheduled is allowed.
    updater.cancelDelayedUpdate();
  }
}
