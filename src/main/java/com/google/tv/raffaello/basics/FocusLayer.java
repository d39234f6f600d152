/*
 * Draws a bitmap reticle through a chain of elements: the image, a frame sized to the tracked
 * rectangle plus padding, an alpha layer for visibility and, if pulsing, an outer alpha layer that
 * pulses. Placing the reticle sets a flag, so the first of the four edge transitions to finish
 * calls onAnimationFinish once. The pulse keeps itself going because the pulse transition's
 * onFinish calls doPulse, which alternates between the off and on alpha values until stopPulsing
 * clears the running flag. Edge and visibility changes only animate after
 * setAnimationEnabled(true) attaches their transitions.
 */
package com.google.tv.raffaello.basics;

import android.graphics.Rect;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.SharedImages;
import com.google.tv.libraries.leonardo.Transition;

/**
 * FocusLayer is a reticle that is drawn around the focused thing. It can
 * optionally pulse its alpha while running.
 */
public class FocusLayer extends CustomElement {

  private static final String TAG = FocusLayer.class.getSimpleName();

  /**
   * Fixed at construction; when false the pulse element and pulse transition stay null, and
   * doPulse checks this flag before touching them.
   */
  private final boolean mIsPulsing;

  /**
   * A pulse half-cycle lasts 0.27 seconds times the pace, so the defaults give 1.08 s each way
   * while alpha swings between 1.0 and 0.4; subclasses can change these in
   * initializePulseParameters, which runs before the first pulse.
   */
  protected int mPulsePaceOn = 4;
  protected int mPulsePaceOff = 4;
  protected float mPulseValueOn = 1.0f;
  protected float mPulseValueOff = 0.4f;

  private boolean mIsReticleVisible;
  private final Image mFocusImage;
  private final ImageElement mFocusImageElement;
  private final FrameElement mFocusFrameElement;
  private final AlphaElement mFocusAlphaElement;
  private final AlphaElement mFocusPulseElement;
  private final Transition mPulseTransition;

  private boolean mPulseRunning;
  /**
   * True means the next doPulse step fades toward mPulseValueOff; doPulse flips it after every
   * step.
   */
  private boolean mPulseState;

  private final int mFocusPadding;

  private final Transition mAlphaTransition;
  private final Transition mReticleLeftTransition;
  private final Transition mReticleTopTransition;
  private final Transition mReticleRightTransition;
  private final Transition mReticleBottomTransition;

  /**
   * @param context used by this and child elements
   * @param focusDrawable the drawable to use as the focus reticle
   * @param focusPadding the amount of pixels the reticle will pad around the
   *            item it is tracking.
   */
  public FocusLayer(final LeonardoContext context, final int focusDrawable, final int focusPadding,
      final boolean pulses) {
    super(context);
    mIsPulsing = pulses;
    mFocusPadding = focusPadding;

    mFocusImage = SharedImages.forBitmapResource(context, focusDrawable);

    mFocusImageElement = new ImageElement(mFocusImage);

    mFocusFrameElement = new FrameElement(mFocusImageElement);

    // Starts at alpha 0, so the reticle stays hidden until setReticleVisible(true).
    mFocusAlphaElement = new AlphaElement(mFocusFrameElement, 0f);

    if (mIsPulsing) {
      mFocusPulseElement = new AlphaElement(mFocusAlphaElement, 0f);

      // Each finished fade calls doPulse again, which starts the next fade; this is what keeps the
      // pulse going without a timer.
      mPulseTransition = new Transition(context) {
        {
          setTiming(Transition.Timing.EASE_IN_OUT);
        }

        @Override
        protected void onFinish() {
          doPulse();
        }
      };

      mPulseRunning = false;
      mPulseState = true;

      mFocusPulseElement.setAlphaAnimation(mPulseTransition);

      // Called from the constructor before startPulsing below, so any values a subclass sets here
      // apply to the very first pulse.
      initializePulseParameters();
    } else {
      mFocusPulseElement = null;
      mPulseTransition = null;
    }

    // Animation transitions
    mAlphaTransition = new Transition(context) {
      {
        setTiming(Transition.Timing.EASE_OUT);
        setDuration(0.135f);
      }
    };
    // Each edge gets its own transition so the four edges animate independently; all start at 0.27
    // s until setAnimationDuration changes them.
    mReticleLeftTransition = newFrameTransition();
    mReticleTopTransition = newFrameTransition();
    mReticleRightTransition = newFrameTransition();
    mReticleBottomTransition = newFrameTransition();

    // The outermost alpha layer becomes the child: the pulse layer wraps the visibility layer, so
    // the two alphas multiply.
    if (mIsPulsing) {
      setCustomChild(mFocusPulseElement);
      startPulsing();
    } else {
      setCustomChild(mFocusAlphaElement);
    }
  }

  public FocusLayer(final LeonardoContext context, final int focusDrawable, final int focusPadding) {
    this(context, focusDrawable, focusPadding, false);
  }

  protected void initializePulseParameters() {
  }

  /**
   * Padding grows the frame outward on every side: rect (100, 50, 300, 150) with padding 8 gives
   * frame (92, 42, 308, 158). The flag makes the next edge transition finish report
   * onAnimationFinish.
   */
  public final void setReticleLeftTopRightBottom(int left, int top, int right, int bottom) {
    mTriggerOnAnimationFinish = true;
    mFocusFrameElement.setFrameLeft(left - mFocusPadding);
    mFocusFrameElement.setFrameTop(top - mFocusPadding);
    mFocusFrameElement.setFrameRight(right + mFocusPadding);
    mFocusFrameElement.setFrameBottom(bottom + mFocusPadding);
  }

  public void setReticleRect(Rect childRect) {
    setReticleLeftTopRightBottom(childRect.left, childRect.top, childRect.right, childRect.bottom);
  }

  protected void startPulsing() {
    if (!mPulseRunning) {
      mPulseRunning = true;
      doPulse();
    }
  }

  /**
   * Only clears the flag; the fade already running completes, then doPulse does nothing, so alpha
   * stays wherever that fade ended.
   */
  protected void stopPulsing() {
    mPulseRunning = false;
  }

  /**
   * Starting with mPulseState true and the default values, the first call sets a 1.08 s duration
   * and fades to 0.4; the finish of that fade calls back here and fades back to 1.0.
   */
  private void doPulse() {
    if (mPulseRunning && mIsPulsing) {
      float alpha;
      if (mPulseState) {
        mPulseTransition.setDuration(0.27f * mPulsePaceOff);
        alpha = mPulseValueOff;
      } else {
        mPulseTransition.setDuration(0.27f * mPulsePaceOn);
        alpha = mPulseValueOn;
      }
      mPulseState = !mPulseState;
      mFocusPulseElement.setAlpha(alpha);
    }
  }

  /**
   * Affects only the four edge transitions; the 0.135 s visibility fade and the pulse keep their
   * own durations.
   */
  public void setAnimationDuration(float duration) {
    mReticleBottomTransition.setDuration(duration);
    mReticleLeftTransition.setDuration(duration);
    mReticleTopTransition.setDuration(duration);
    mReticleRightTransition.setDuration(duration);
  }

  public final void setReticleVisible(boolean visible) {
    mIsReticleVisible = visible;

    updateFocusAlpha();
  }

  /**
   * When disabled, frame and visibility changes apply at once; the pulse animation is not touched.
   */
  public final void setAnimationEnabled(boolean enabled) {
    if (enabled) {
      mFocusFrameElement.setFrameLeftAnimation(mReticleLeftTransition);
      mFocusFrameElement.setFrameTopAnimation(mReticleTopTransition);
      mFocusFrameElement.setFrameRightAnimation(mReticleRightTransition);
      mFocusFrameElement.setFrameBottomAnimation(mReticleBottomTransition);
      mFocusAlphaElement.setAlphaAnimation(mAlphaTransition);
    } else {
      mFocusFrameElement.setFrameLeftAnimation(null);
      mFocusFrameElement.setFrameTopAnimation(null);
      mFocusFrameElement.setFrameRightAnimation(null);
      mFocusFrameElement.setFrameBottomAnimation(null);
      mFocusAlphaElement.setAlphaAnimation(null);
    }
  }

  private void updateFocusAlpha() {
    mFocusAlphaElement.setAlpha(mIsReticleVisible ? 1.0f : 0.0f);
  }

  public final boolean isReticleVisible() {
    return mIsReticleVisible;
  }

  /**
   * Because the flag is checked and then cleared, onAnimationFinish fires only once per placement
   * even though all four edge transitions finish.
   */
  private Transition newFrameTransition() {
    return new Transition(context()) {
      {
        setTiming(Transition.Timing.EASE_OUT);
        setDuration(0.27f);
      }

      @Override
      protected void onFinish() {
        if (mTriggerOnAnimationFinish == true) {
          mTriggerOnAnimationFinish = false;
          onAnimationFinish();
        }
      }
    };
  }

  /*
   * Subclasses can override this method to run an arbitrary discrete action
   * when the reticle animation has finished.
   */
  protected void onAnimationFinish() {
  }

  /**
   * Set by setReticleLeftTopRightBottom and cleared by the first edge transition that finishes
   * afterward.
   */
  private boolean mTriggerOnAnimationFinish;
}
