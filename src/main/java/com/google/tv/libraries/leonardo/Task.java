/*
 * Posts one callback to the context's handler while it is being built. The isDone flag guards that
 * callback, so execute runs at most once. cancel sets the flag and also removes the pending post.
 */
package com.google.tv.libraries.leonardo;

/**
 * Runs {@link #execute()} once, soon, on the context's thread, after the tasks made before it;
 * scheduled when made.
 */
public abstract class Task {
  private final LeonardoContext context;
  private boolean isDone;
  private final Runnable runnable = new Runnable() {
    @Override
    public void run() {
      if (!isDone) {
        isDone = true;
        execute();
      }
    }
  };

  public Task(LeonardoContext context) {
    context.checkThread();
    this.context = context;
    context.handler().post(runnable);
  }

  protected abstract void execute();

  /** Keeps the task from running, if it has not run yet. */
  public final void cancel() {
    context.checkThread();
    isDone = true;
    context.handler().removeCallbacks(runnable);
  }
}
