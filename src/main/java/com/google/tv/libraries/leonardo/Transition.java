package com.google.tv.libraries.leonardo;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.impl.gl.GLAnimation;
import com.google.tv.libraries.leonardo.impl.gl.GLTransition;

/**
 * Interpolates an animatable property value over a specified duration with
 * easing functions for smoothing the start or end of the animation.
 * <ul>
 *   <li>{@link #setDuration(float)}
 *   <li>{@link #setTiming(Timing)}
 * </ul>
 *
 * <h4> Interpolation
 * <p> Transition values change over time, from a start value to a target or end
 * value. The property is animated, interpolating between the start and the end
 * values, over the specified animation duration. When the target value is
 * reached, the transition is finished and invokes {@link #onFinish()}.
 *
 * <h4> Easing
 *
 * <p> The shape of the interpolation curve is chosen with the {@link Timing}
 * value. {@link Timing#LINEAR} interpolates steadily; the other values ease in
 * at the start, ease out at the end, or both, using power or sinusoidal
 * functions.
 *
 * <p> The default timing is {@link Transition.Timing#EASE_OUT} and the default
 * duration is 0.3 seconds.
 */
public class Transition extends Animation {
  /** Interpolation curves available to a transition. */
  public enum Timing {
    LINEAR(GLTransition.Timing.LINEAR),
    EASE_IN_OUT(GLTransition.Timing.EASE_IN_OUT),
    EASE_IN(GLTransition.Timing.EASE_IN),
    EASE_OUT(GLTransition.Timing.EASE_OUT),
    QUADRATIC_EASE_IN_OUT(GLTransition.Timing.QUADRATIC_EASE_IN_OUT),
    QUADRATIC_EASE_IN(GLTransition.Timing.QUADRATIC_EASE_IN),
    QUADRATIC_EASE_OUT(GLTransition.Timing.QUADRATIC_EASE_OUT),
    CUBIC_EASE_IN_OUT(GLTransition.Timing.CUBIC_EASE_IN_OUT),
    CUBIC_EASE_IN(GLTransition.Timing.CUBIC_EASE_IN),
    CUBIC_EASE_OUT(GLTransition.Timing.CUBIC_EASE_OUT),
    QUARTIC_EASE_IN_OUT(GLTransition.Timing.QUARTIC_EASE_IN_OUT),
    QUARTIC_EASE_IN(GLTransition.Timing.QUARTIC_EASE_IN),
    QUARTIC_EASE_OUT(GLTransition.Timing.QUARTIC_EASE_OUT),
    QUINTIC_EASE_IN_OUT(GLTransition.Timing.QUINTIC_EASE_IN_OUT),
    QUINTIC_EASE_IN(GLTransition.Timing.QUINTIC_EASE_IN),
    QUINTIC_EASE_OUT(GLTransition.Timing.QUINTIC_EASE_OUT),
    SINUSOIDAL_EASE_IN_OUT(GLTransition.Timing.SINUSOIDAL_EASE_IN_OUT),
    SINUSOIDAL_EASE_IN(GLTransition.Timing.SINUSOIDAL_EASE_IN),
    SINUSOIDAL_EASE_OUT(GLTransition.Timing.SINUSOIDAL_EASE_OUT);

    private final GLTransition.Timing glTiming;

    Timing(GLTransition.Timing glTiming) {
      this.glTiming = glTiming;
    }
  }

  /** Duration of the animation in seconds. */
  private float duration = 0.3f;

  /** The timing for the animation interpolation. */
  private Timing timing = Timing.EASE_OUT;

  /**
   * Values queued by the UI-side callbacks and copied to the GL transition in animationSync.
   */
  private float updateValue;
  private float updateDuration;
  private Timing updateTiming;
  private boolean updateTrigger;

  /**
   * attachCounter goes up on every attach. glAttachCounter holds the count the GL side last
   * received.
   */
  private boolean attachTrigger;
  private int attachCounter;
  private int glAttachCounter;
  private float attachValue;
  private boolean detachTrigger;

  /**
   * glOnFinishTrigger is set from the GL side and read in animationSyncBack. onFinishTrigger then
   * carries the finish to animationPostSync.
   */
  private boolean onFinishTrigger;
  private boolean glOnFinishTrigger;

  /**
   * @param context The context used to service this object.
   */
  public Transition(LeonardoContext context) {
    super(context);
  }

  /**
   * @param context The context used to service this object.
   * @param duration The new value for {@link #duration()}.
   */
  public Transition(LeonardoContext context, float duration) {
    super(context);
    setDuration(duration);
  }

  /**
   * @param context The context used to service this object.
   * @param timing The new value for {@link #timing()}.
   */
  public Transition(LeonardoContext context, Timing timing) {
    super(context);
    setTiming(timing);
  }

  /**
   * @param context The context used to service this object.
   * @param timing The new value for {@link #timing()}.
   * @param duration The new value for {@link #duration()}.
   */
  public Transition(LeonardoContext context, Timing timing, float duration) {
    super(context);
    setTiming(timing);
    setDuration(duration);
  }

  /**
   * Sets the duration of this animation.
   *
   * @param duration The new {@link #duration()} to set; must not be negative.
   */
  public final void setDuration(float duration) {
    // Zero is allowed; negative values throw IllegalArgumentException and leave the old duration.
    Preconditions.checkArgument(duration >= 0);
    this.duration = duration;
  }

  /**
   * Returns the duration of this transition.
   *
   * @return The time in seconds the transition takes to reach its target value.
   */
  public final float duration() {
    return duration;
  }

  /**
   * Sets the interpolation {@link Timing} for this animation.
   *
   * @param timing The new the interpolation curve to use.
   */
  public final void setTiming(Timing timing) {
    // A null timing throws and keeps the previous one.
    Preconditions.checkNotNull(timing);
    this.timing = timing;
  }

  /**
   * Returns the {@link Timing} for this animation.
   */
  public final Timing timing() {
    return timing;
  }

  //
  // Beginning of package-private Animation methods.
  //

  @Override
  final void animationDidAttach(float v) {
    this.attachValue = v;
    this.attachTrigger = true;
    ++this.attachCounter;

    setNeedsSync();
  }

  @Override
  final void animationDidUpdate(float v) {
    // Drops a finish that is queued but not yet delivered, so the old run's onFinish does not fire
    // after a new target is set.
    onFinishTrigger = false;
    this.updateValue = v;
    // Snapshots duration and timing at update time. Later setDuration or setTiming calls do not
    // affect this queued update, only the next one.
    updateDuration = duration;
    updateTiming = timing;
    this.updateTrigger = true;

    setNeedsSync();
  }

  @Override
  final void animationWillDetach() {
    onFinishTrigger = false;
    // A detach counts only when no attach is still waiting for sync. Otherwise the unsynced attach
    // and this detach cancel out, and the GL side never sees either.
    if (!attachTrigger) {
      detachTrigger = true;
    }
    attachTrigger = updateTrigger = false;

    setNeedsSync();
  }

  //
  // Beginning of package-private Element methods.
  //

  @Override
  final void animationSync() {
    // Queued events are replayed in a fixed order. A detach that was queued before a newer attach
    // goes first, so the GL side drops the old run before the new one starts.
    GLTransition glTransition = glTransition();

    // Forward the queued events to the GL animation.
    if (detachTrigger && attachTrigger) {
      detachTrigger = false;
      glTransition.willDetach();
    }
    if (attachTrigger) {
      attachTrigger = false;
      glTransition.didAttach(attachValue);
      // Records which attach the GL side has seen. animationSyncBack compares this with
      // attachCounter to ignore finishes from an earlier attach.
      glAttachCounter = attachCounter;
    }
    if (updateTrigger) {
      updateTrigger = false;
      glTransition.duration = updateDuration;
      glTransition.timing = updateTiming.glTiming;
      glTransition.didUpdate(updateValue);
    }
    // A detach with no attach after it is forwarded last, after any update.
    if (detachTrigger) {
      detachTrigger = false;
      glTransition.willDetach();
    }
  }


  @Override
  final void animationSyncBack() {
    if (glOnFinishTrigger) {
      glOnFinishTrigger = false;
      // Only call onFinish if the animation is still attached since the same attach.
      if (isAttached() && glAttachCounter == attachCounter && !onFinishTrigger) {
        onFinishTrigger = true;
        setNeedsPostSync();
      }
    }
  }

  @Override
  final void animationPostSync() {
    // onFinish runs in the post-sync pass, not during sync-back, with the trigger cleared first so
    // it fires once per finish.
    if (onFinishTrigger) {
      onFinishTrigger = false;
      onFinish();
    }
  }

  //
  // End of package-private Element methods.
  //

  /**
   * Callback triggered when the animation has finished running.
   */
  protected void onFinish() {
  }

  //
  // Beginning of private methods.
  //

  @Override
  final GLAnimation createGLAnimation() {
    GLTransition glTransition = new GLTransition(context.glContext()) {
      @Override protected void onAnimatedValueChange() {
        // Every animated value change requests a sync-back.
        Transition.this.setNeedsSyncBack();
      }

      @Override protected void onFinish() {
        // Pass the finish event from the GL side back to this transition.
        if (!Transition.this.glOnFinishTrigger) {
          Transition.this.glOnFinishTrigger = true;
          Transition.this.setNeedsSyncBack();
        }
      }
    };
    return glTransition;
  }

  private GLTransition glTransition() {
    return (GLTransition) glAnimation();
  }
}
