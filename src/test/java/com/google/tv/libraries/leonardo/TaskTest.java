/*
 * Checks when Task, DelayedTask and DeferredUpdater subclasses run on one LeonardoContext. The
 * Robolectric main looper is idled by hand, so nothing runs until a test advances it. Each
 * anonymous subclass appends its name to the shared runs list, and each test compares that list
 * with the expected order after every step.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Task, DelayedTask and DeferredUpdater ordering and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
  private LeonardoContext context;
  /**
   * Shared record of executions. JUnit makes a new test instance for each test, so the list starts
   * empty every time.
   */
  private final List<String> runs = new ArrayList<String>();

  @Before
  public void setUp() {
    context = TestFrames.newContext();
  }

  /**
   * Constructing the task is enough to schedule it. Callers keep the returned object only when
   * they need to cancel it.
   */
  private Task task(final String name) {
    return new Task(context) {
      @Override
      protected void execute() {
        runs.add(name);
      }
    };
  }

  private DelayedTask delayedTask(final String name, float seconds) {
    return new DelayedTask(context, seconds) {
      @Override
      protected void execute() {
        runs.add(name);
      }
    };
  }

  @Test
  public void tasksRunSoonInOrderUnlessCancelled() {
    task("a");
    Task b = task("b");
    task("c");
    b.cancel();
    // Nothing runs synchronously: scheduling alone leaves runs empty until the looper is idled.
    assertEquals(Arrays.asList(), runs);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("a", "c"), runs);
  }

  @Test
  public void delayedTasksRunAfterTheirDelay() {
    delayedTask("late", 0.5f);
    DelayedTask cancelled = delayedTask("cancelled", 0.2f);
    delayedTask("early", 0.1f);
    cancelled.cancel();
    assertTrue(cancelled.isCancelled());
    // At 150 ms only the 0.1 s task is due. The 0.5 s task needs another 350 ms, which the next
    // 400 ms idle covers. The cancelled 0.2 s task never appears.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    assertEquals(Arrays.asList("early"), runs);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(Arrays.asList("early", "late"), runs);
  }

  @Test
  public void deferredUpdaterRunsOnceAtSync() {
    DeferredUpdater updater = new DeferredUpdater(context) {
      @Override
      protected void update() {
        runs.add("update");
      }
    };
    updater.setNeedsUpdate();
    // Two requests before a sync still produce a single update.
    updater.setNeedsUpdate();
    assertTrue(updater.needsUpdate());
    context.sync();
    assertEquals(Arrays.asList("update"), runs);
    assertFalse(updater.needsUpdate());

    updater.setNeedsUpdate();
    // Only one more entry is expected after updateIfNeeded and the sync together, so the pending
    // update is consumed once rather than repeated.
    updater.updateIfNeeded();
    context.sync();
    assertEquals(Arrays.asList("update", "update"), runs);
  }
}
