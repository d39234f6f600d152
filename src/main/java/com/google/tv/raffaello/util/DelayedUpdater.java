package com.google.tv.raffaello.util;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.LeonardoContext;

/**
 * Helper class for delayed updates.
 */
public abstract class DelayedUpdater {

  /**
   * Schedules the delayed task on this context's event queue.
   */
  private final LeonardoContext leonardoContext;
  private final float mDelaySeconds;
  
  private DelayedTask updateDelayedTask;

  
  /**
   * Creates a new DelayedUpdater
   * @param context The LeonardoContext to use for EventQueue scheduling.
   * @param delaySeconds The delay before a requested update runs.
   */
  public DelayedUpdater(LeonardoContext context, float delaySeconds) {
    leonardoContext = context;
    mDelaySeconds = delaySeconds;
  }

  /**
   * Requests an update to happen after the default delay. Subsequent calls to this method
   * cancels any previously scheduled update.
   */
  public final void requestDelayedUpdate() {
    // Cancelling first keeps one pending task, so repeated requests push the update later rather
    // than running it several times.
    cancelDelayedUpdate();
    scheduleDelayedUpdate();
  }
  
  public final void cancelDelayedUpdate() {
    if (isDelayedUpdateScheduled()) {
      cancelScheduledDelayedUpdate();
    }
  }

  public boolean isDelayedUpdateScheduled() {
    return updateDelayedTask != null;
  }

  private void scheduleDelayedUpdate() {
    Preconditions.checkState(updateDelayedTask == null);

    updateDelayedTask = new DelayedTask(leonardoContext, mDelaySeconds) {
      @Override protected void execute() {
        // Cleared before update() so update() can request another delayed update without failing
        // the null check in scheduling.
        updateDelayedTask = null;
        update();
      }
    };
  }
  
  private void cancelScheduledDelayedUpdate() {
    Preconditions.checkState(updateDelayedTask != null);
    updateDelayedTask.cancel();
    updateDelayedTask = null;
  }

  protected abstract void update();
}
