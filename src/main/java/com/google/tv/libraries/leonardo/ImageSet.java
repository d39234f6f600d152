/*
 * Aggregates image states. Each added image gets an Image.Listener that recomputes the set's
 * state. The set counts as NOT_LOADED while any image is NOT_LOADED, and a LOAD_ERROR counts as
 * finished. onStateChange fires only on a transition. Since the set does not reference its images,
 * an image not referenced elsewhere never starts loading and holds the set at NOT_LOADED.
 */
package com.google.tv.libraries.leonardo;

import java.util.ArrayList;

/**
 * Follows a set of images: LOADED once every image has finished loading (loaded or failed), so
 * they can be shown together. It does not reference the images.
 */
public class ImageSet {
  public enum State {
    NOT_LOADED,
    LOADED
  }

  private final LeonardoContext context;
  private final ArrayList<Image.Listener> listeners = new ArrayList<Image.Listener>();
  private final ArrayList<Image> images = new ArrayList<Image>();
  /**
   * An empty set counts as LOADED.
   */
  private State state = State.LOADED;

  public ImageSet(LeonardoContext context) {
    this.context = context;
  }

  /** Called when {@link #state()} changes. */
  protected void onStateChange() {
  }

  public final State state() {
    return state;
  }

  public final void add(Image image) {
    context.checkThread();
    images.add(image);
    // One listener per add, so adding an image twice registers it twice; both are cancelled by
    // clear.
    listeners.add(new Image.Listener(image) {
      @Override
      protected void onStateChange() {
        updateState();
      }
    });
    // Rechecked at once, since the image may already be loaded, failed or pending.
    updateState();
  }

  public final void clear() {
    context.checkThread();
    // Listeners are cancelled before the lists are cleared, so removed images can no longer call
    // updateState.
    for (Image.Listener listener : listeners) {
      listener.cancel();
    }
    listeners.clear();
    images.clear();
    updateState();
  }

  private void updateState() {
    State newState = State.LOADED;
    for (Image image : images) {
      // The scan stops at the first pending image; LOADED and LOAD_ERROR both count as finished.
      if (image.state() == Image.State.NOT_LOADED) {
        newState = State.NOT_LOADED;
        break;
      }
    }
    if (newState != state) {
      state = newState;
      onStateChange();
    }
  }
}
