/*
 * Checks when a Barrier calls runOnLast. A task wrapped around a Runnable runs that Runnable every
 * time; wrap() with no argument gives a task that only counts. runOnLast fires once, when every
 * wrapped task has run at least once and the barrier is active. A later run never fires it again,
 * and a cancelled barrier never fires it.
 */
package com.google.tv.raffaello.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A Barrier runs runOnLast once, after every wrapped task, while active and not cancelled. */
@RunWith(JUnit4.class)
public class BarrierTest {
  private final List<String> runs = new ArrayList<String>();

  /**
   * Records the call in the same list as the tasks, so the assertions show where runOnLast falls
   * among them.
   */
  private final Barrier barrier = new Barrier() {
    @Override
    public void runOnLast() {
      runs.add("last");
    }
  };

  private Runnable task(final String name) {
    return barrier.wrap(new Runnable() {
      @Override
      public void run() {
        runs.add(name);
      }
    });
  }

  @Test
  public void runsOnLastOnceAfterAllTasks() {
    Runnable a = task("a");
    // A task that only counts toward the barrier; running it adds nothing to runs.
    Runnable b = barrier.wrap();
    a.run();
    assertEquals(Arrays.asList("a"), runs);
    b.run();
    // The second run of b adds nothing: runOnLast has already fired.
    b.run();
    // a runs again, but runOnLast does not fire a second time.
    a.run();
    assertEquals(Arrays.asList("a", "last", "a"), runs);
  }

  @Test
  public void aDeactivatedBarrierWaitsForActivation() {
    // Activating with no tasks wrapped yet fires nothing, so an empty barrier does not count as
    // done.
    barrier.activate();
    assertEquals(Arrays.asList(), runs);
    Runnable a = task("a");
    barrier.deactivate();
    a.run();
    assertEquals(Arrays.asList("a"), runs);
    barrier.activate();
    // Activation fires runOnLast at once, because a had already run while the barrier was
    // inactive.
    assertEquals(Arrays.asList("a", "last"), runs);
  }

  @Test
  public void aCancelledBarrierNeverRunsOnLast() {
    Runnable a = barrier.wrap();
    barrier.cancel();
    a.run();
    // A cancelled barrier stays silent even after all its tasks run and it is activated.
    barrier.activate();
    assertEquals(Arrays.asList(), runs);
  }
}
