/*
 * The constructor posts a private Runnable to the context handler. When that Runnable fires, it
 * calls execute() only if the task is not cancelled and has not run, so execute runs at most once.
 * cancel both sets the flag and removes the posted callback.
 */
package com.google.tv.libraries.leonardo;

import com.google.common.base.Preconditions;

/**
 * Runs {@link #execute()} once on the context's thread after a delay in seconds; scheduled when
 * made.
 */
public abstract class DelayedTask {
  private final LeonardoContext context;
  private boolean isCancelled;
  private boolean hasRun;
  private final Runnable runnable = new Runnable() {
    @Override
    public void run() {
      // The flag check also covers a callback already taken off the queue before cancel removed
      // it.
      if (!isCancelled && !hasRun) {
        hasRun = true;
        execute();
      }
    }
  };

  public DelayedTask(LeonardoContext context, float delaySeconds) {
    context.checkThread();
    Preconditions.checkArgument(delaySeconds >= 0);
    this.context = context;
    // The delay is rounded to whole milliseconds: 0.25 s posts after 250 ms, and 0.0004 s rounds
    // to 0 and posts with no delay.
    context.handler().postDelayed(runnable, Math.round(delaySeconds * 1000));
  }

  protected abstract void execute();

  /** Keeps the task from running, if it has not run yet. */
  public final void cancel() {
    context.checkThread();
    isCancelled = true;
    context.handler().removeCallbacks(runnable);
  }

  /** True once {@link #cancel()} has been called. */
  public final boolean isCancelled() {
    return isCancelled;
  }
}
