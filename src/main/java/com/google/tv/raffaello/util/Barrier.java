package com.google.tv.raffaello.util;

/**
 * Utility to launch a runnable after an arbitrary set of tasks complete.
 *
 * Scheduling and execution of the `runOnLast()` Runnable happen in the following steps:
 * 1. Wrap asynchronous task runnables with `barrier.wrap()`.
 * 2. When asynchronous tasks complete, the wrapped runnables run, decrementing
 *    an internal counter.
 * 3. When the counter reaches zero and the barrier is active, `runOnLast()` is run once.
 *
 * If `deactivate()` is invoked on the barrier, the `runOnLast()` runnable is not run
 * until `activate()` is subsequently called.
 */
public abstract class Barrier {

  /**
   * No synchronization; the counters assume all calls happen on one thread.
   */
  private boolean mActive;
  private int mCount;
  private boolean mDidRunOnLast;
  /**
   * Set by the first wrap(), so activate() on a barrier that never wrapped anything does not fire
   * runOnLast().
   */
  private boolean mIsUsed;

  /**
   * The barrier starts out active.
   */
  public Barrier() {
    mActive = true;
    mCount = 0;
    mDidRunOnLast = false;
    mIsUsed = false;
  }

  /**
   * Called to execute work when all of the barrier's tasks complete.
   *
   * If a subtask waits for the barrier to complete, that subtask
   * should result in the barrier being used, and calling deactivate on the barrier.
   * That will prevent infinite waits.
   */
  public abstract void runOnLast();

  /**
   * Wrap the Runnable in decrementing the barrier counter, and then run the original Runnable.
   */
  public Runnable wrap(final Runnable run) {
    mCount++;
    mIsUsed = true;
    return new Runnable() {
      @Override public void run() {
        mCount--;
        if (run != null) {
          run.run();
        }
        // Uses <= so extra calls to a wrapped runnable still fire at most once, because
        // mDidRunOnLast is checked.
        if ((mCount <= 0) && !mDidRunOnLast && mActive) {
          runOnLast();
          mDidRunOnLast = true;
        }
      }
    };
  }

  /**
   * Deactivate the barrier such that counter decrements will not trigger `runOnLast()`
   * if the counter reaches zero.
   */
  public void deactivate() {
    mActive = false;
  }

  /**
   * Activate the barrier such that counter decrements will trigger `runOnLast()` when the
   * counter reaches zero.
   */
  public void activate() {
    mActive = true;
    // If the barrier never was in use, don't run "on last".
    if ((mCount == 0) && mIsUsed && !mDidRunOnLast) {
      runOnLast();
      mDidRunOnLast = true;
    }
  }

  /**
   * Cancel will render runOnLast() useless, potentially because of an error.
   * Note that subtasks that have not returned will still have their results
   * accounted for by any code they call. Use of the barrier after calling cancel
   * is strongly discouraged.
   */
  public void cancel() {
    // Marks the barrier as already fired, so no later completion or activate() calls runOnLast().
    mDidRunOnLast = true;
  }

  /**
   * Short form of wrap() that does not execute any runnable.
   */
  public Runnable wrap() {
    return wrap(null);
  }
}
