/*
 * Drives one float property on the GL thread. didAttach, didUpdate and willDetach set the start
 * value, end value and finished flag. updateAnimatedValue, called for each draw, adds
 * context.drawTimeDelta to elapsed and writes the eased value through setAnimatedValue. Timing
 * maps the elapsed fraction to a progress fraction, and lerp between startValue and endValue turns
 * that into the shown value.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import com.google.tv.libraries.leonardo.impl.common.FloatMath;

/**
 * Animates from the value shown when the target changes to the new target over {@link #duration}
 * seconds of draw time, shaped by {@link #timing}. The UI-side Transition forwards attach, update
 * and detach at sync time; {@link #onFinish()} is called once when a run reaches its target.
 */
public class GLTransition extends GLAnimation {
  /** Easing curves: each maps the elapsed fraction 0..1 to a progress fraction 0..1. */
  public enum Timing {
    LINEAR,
    EASE_IN_OUT,
    EASE_IN,
    EASE_OUT,
    QUADRATIC_EASE_IN_OUT,
    QUADRATIC_EASE_IN,
    QUADRATIC_EASE_OUT,
    CUBIC_EASE_IN_OUT,
    CUBIC_EASE_IN,
    CUBIC_EASE_OUT,
    QUARTIC_EASE_IN_OUT,
    QUARTIC_EASE_IN,
    QUARTIC_EASE_OUT,
    QUINTIC_EASE_IN_OUT,
    QUINTIC_EASE_IN,
    QUINTIC_EASE_OUT,
    SINUSOIDAL_EASE_IN_OUT,
    SINUSOIDAL_EASE_IN,
    SINUSOIDAL_EASE_OUT;

    /**
     * The EASE_ curves are the cubic Béziers of CSS (ease-in-out, ease-in, ease-out); the others
     * are the classic power and sine easings.
     */
    float apply(float t) {
      // In this class apply is only reached with elapsed / duration below 1, because a run that
      // reaches its duration sets endValue directly instead.
      switch (this) {
        case LINEAR: return t;
        case EASE_IN_OUT: return cubicBezier(0.42f, 0, 0.58f, 1, t);
        case EASE_IN: return cubicBezier(0.42f, 0, 1, 1, t);
        case EASE_OUT: return cubicBezier(0, 0, 0.58f, 1, t);
        case QUADRATIC_EASE_IN_OUT: return powerInOut(2, t);
        case QUADRATIC_EASE_IN: return powerIn(2, t);
        case QUADRATIC_EASE_OUT: return powerOut(2, t);
        case CUBIC_EASE_IN_OUT: return powerInOut(3, t);
        case CUBIC_EASE_IN: return powerIn(3, t);
        case CUBIC_EASE_OUT: return powerOut(3, t);
        case QUARTIC_EASE_IN_OUT: return powerInOut(4, t);
        case QUARTIC_EASE_IN: return powerIn(4, t);
        case QUARTIC_EASE_OUT: return powerOut(4, t);
        case QUINTIC_EASE_IN_OUT: return powerInOut(5, t);
        case QUINTIC_EASE_IN: return powerIn(5, t);
        case QUINTIC_EASE_OUT: return powerOut(5, t);
        case SINUSOIDAL_EASE_IN_OUT: return (float) (0.5 - 0.5 * Math.cos(Math.PI * t));
        case SINUSOIDAL_EASE_IN: return (float) (1 - Math.cos(Math.PI / 2 * t));
        case SINUSOIDAL_EASE_OUT: return (float) Math.sin(Math.PI / 2 * t);
        default: throw new AssertionError(this);
      }
    }

    private static float powerIn(int power, float t) {
      return (float) Math.pow(t, power);
    }

    private static float powerOut(int power, float t) {
      return 1 - (float) Math.pow(1 - t, power);
    }

    private static float powerInOut(int power, float t) {
      // Each half is the single curve squeezed into half the range. With power 2, t = 0.25 gives
      // 0.5^2 / 2 = 0.125, and t = 0.75 gives 0.5 + (1 - 0.5^2) / 2 = 0.875. The two halves meet
      // at 0.5 when t = 0.5.
      return t < 0.5f
          ? powerIn(power, 2 * t) / 2
          : 0.5f + powerOut(power, 2 * t - 1) / 2;
    }

    /**
     * Bézier from (0, 0) to (1, 1) with control points (x1, y1) and (x2, y2): finds the curve
     * parameter whose x is t by bisection, and returns its y.
     */
    private static float cubicBezier(float x1, float y1, float x2, float y2, float t) {
      float low = 0;
      float high = 1;
      float s = t;
      // Each of the 24 halvings narrows [low, high] by half, leaving an interval of 2^-24. This
      // depends on x rising with s, which holds because every call here passes x1 and x2 in 0..1.
      for (int i = 0; i < 24; i++) {
        s = (low + high) / 2;
        if (bezier(x1, x2, s) < t) {
          low = s;
        } else {
          high = s;
        }
      }
      // s is the last midpoint, within 2^-24 of the parameter whose x equals t.
      return bezier(y1, y2, s);
    }

    private static float bezier(float p1, float p2, float s) {
      float u = 1 - s;
      // Bernstein form with P0 = 0 and P3 = 1, so the first term drops out and the last is s^3.
      // For example, s = 0.5 with p1 = 0.42 and p2 = 0.58 gives 0.375 * 0.42 + 0.375 * 0.58 +
      // 0.125 = 0.5.
      return 3 * u * u * s * p1 + 3 * u * s * s * p2 + s * s * s;
    }
  }

  /** Duration of a run in seconds. */
  public float duration = 0.3f;

  public Timing timing = Timing.EASE_OUT;

  private float startValue;
  private float endValue;
  private float elapsed;
  /**
   * Starts true, so updateAnimatedValue leaves the value alone until didUpdate starts a run.
   */
  private boolean isFinished = true;

  public GLTransition(GLLeonardoContext context) {
    super(context);
  }

  /** Starts showing the property's value, with no run in progress. */
  public void didAttach(float value) {
    startValue = endValue = value;
    isFinished = true;
    setAnimatedValue(value);
  }

  /** Starts a run from the value shown now to the new target. */
  public void didUpdate(float value) {
    // Starting from the value shown now, not the old endValue, keeps a retarget in mid-run from
    // jumping.
    startValue = animatedValue();
    endValue = value;
    elapsed = 0;
    isFinished = false;
  }

  /** Stops any run; a detached transition is no longer drawn. */
  public void willDetach() {
    isFinished = true;
  }

  /** Called on the GL thread when a run reaches its target. */
  protected void onFinish() {
  }

  @Override
  public final boolean isFinished() {
    return isFinished;
  }

  @Override
  final void updateAnimatedValue() {
    if (isFinished) {
      return;
    }
    elapsed += context.drawTimeDelta;
    // Example: with duration 0.25 and deltas of 0.1, the fractions are 0.4 and then 0.8; at
    // elapsed 0.3 the run snaps to endValue and finishes.
    if (elapsed >= duration) {
      isFinished = true;
      // The final value and the finished flag are both set before onFinish, so the callback sees
      // the run already complete.
      setAnimatedValue(endValue);
      onFinish();
    } else {
      setAnimatedValue(FloatMath.lerp(startValue, endValue, timing.apply(elapsed / duration)));
    }
  }
}
