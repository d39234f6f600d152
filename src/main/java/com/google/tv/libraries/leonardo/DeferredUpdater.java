/*
 * The needsUpdate flag keeps the updater in the context's queue at most once per pending request.
 * It is cleared before update() runs, so update may ask again and be queued anew.
 */
package com.google.tv.libraries.leonardo;

/**
 * Runs {@link #update()} once before the next frame's sync, however many times an update was
 * asked for, unless {@link #updateIfNeeded()} ran it earlier.
 */
public abstract class DeferredUpdater {
  private final LeonardoContext context;
  private boolean needsUpdate;

  public DeferredUpdater(LeonardoContext context) {
    this.context = context;
  }

  protected abstract void update();

  /** Asks for an update before the next frame. */
  public final void setNeedsUpdate() {
    context.checkThread();
    if (!needsUpdate) {
      // The flag is set before registering, so repeated calls before the update add no duplicates.
      needsUpdate = true;
      context.addDeferredUpdater(this);
    }
  }

  /** True if an update was asked for and has not run yet. */
  public final boolean needsUpdate() {
    return needsUpdate;
  }

  /** Runs the asked-for update now, if any. */
  public final void updateIfNeeded() {
    context.checkThread();
    if (needsUpdate) {
      // Cleared first, so a setNeedsUpdate made inside update() registers again instead of being
      // lost.
      needsUpdate = false;
      update();
    }
  }
}
