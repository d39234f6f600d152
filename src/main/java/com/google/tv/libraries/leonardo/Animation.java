/*
 * Base for animations. Each animation makes its GL peer lazily through createGLAnimation. The
 * LeonardoObject sync cycle reaches the subclass hooks: sync, syncBack and postSync forward to
 * animationSync, animationSyncBack and animationPostSync. The attach, update and detach callbacks
 * and the sync hooks do nothing here. The attached flag changes only through setAttached.
 */
package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLAnimation;

/**
 * An Animation drives the drawn value of one animated property at a time (see
 * {@link AnimatedProperty#setAnimation}). The property tells it when it is attached, when the
 * property's target value changes and when it is detached; it forwards these to its GL peer at
 * sync time.
 */
public abstract class Animation extends LeonardoObject {
  /**
   * Null until glAnimation() first runs, which happens at the first sync or on the first request
   * for the peer.
   */
  private GLAnimation glAnimation;
  private boolean isAttached;

  Animation(LeonardoContext context) {
    super(context);
  }

  abstract GLAnimation createGLAnimation();

  /** Attached to a property whose value is v. */
  void animationDidAttach(float v) {
  }

  /** The attached property's target value changed to v. */
  void animationDidUpdate(float v) {
  }

  /** About to be detached from its property. */
  void animationWillDetach() {
  }

  void animationSync() {
  }

  void animationSyncBack() {
  }

  void animationPostSync() {
  }

  /** Returns true while attached to a property. */
  final boolean isAttached() {
    return isAttached;
  }

  final void setAttached(boolean isAttached) {
    this.isAttached = isAttached;
  }

  /** Returns the GL peer, making it (and asking for its first sync) on first use. */
  final GLAnimation glAnimation() {
    if (glAnimation == null) {
      glAnimation = createGLAnimation();
      setNeedsSync();
    }
    return glAnimation;
  }

  static GLAnimation glAnimationOrNull(Animation animation) {
    return animation == null ? null : animation.glAnimation();
  }

  @Override
  final void sync() {
    // Makes the peer before the hook runs, so animationSync can always copy into it.
    glAnimation();
    animationSync();
  }

  @Override
  final void syncBack() {
    animationSyncBack();
  }

  @Override
  final void postSync() {
    animationPostSync();
  }
}
