/*
 * Builds a spinner from two images. Each image is centered on the origin by a translate, rotated
 * by its own linear transition, stacked, faded by an alpha element and aligned to the middle of
 * this element. setActive records the wanted state. layout waits until both images are loaded,
 * centers them and calls display, which fades in and starts the rotations, or fades out. Rotation
 * stops once a fade-out reaches alpha 0, and the inner rotation's finish restarts both so they
 * keep turning.
 */
package com.google.tv.raffaello.basics;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.AlignElement;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.RotateElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.libraries.leonardo.TranslateElement;

/**
 * A custom element that displays rotating spinner graphics.
 */
public class Spinner extends CustomElement {
  private final Image innerImage;
  private final Image outerImage;
  private final RawImageElement innerElement;
  private final RawImageElement outerElement;
  private final TranslateElement innerCenter;
  private final TranslateElement outerCenter;
  private final RotateElement innerRotate;
  private final RotateElement outerRotate;
  private final Transition innerRotateTransition;
  private final Transition outerRotateTransition;
  private final AlphaElement activeAlpha;
  private final Transition activeAlphaAnimation;
  private final AlignElement align;

  private boolean isActive;
  private boolean isDisplayedActive;
  private boolean isSpinning;

  public Spinner(SpinnerFactory factory) {
    super(factory.leonardoContext);

    innerImage = factory.innerImage;
    outerImage = factory.outerImage;

    // Centering needs the image sizes, so each load reruns layout; layout returns early until both
    // images are loaded.
    new Image.Listener(innerImage) {
      @Override protected void onLoad() {
        Spinner.this.layout();
      }
    };
    new Image.Listener(outerImage) {
      @Override protected void onLoad() {
        Spinner.this.layout();
      }
    };

    innerElement = new RawImageElement(innerImage);
    outerElement = new RawImageElement(outerImage);
    innerCenter = new TranslateElement(innerElement);
    outerCenter = new TranslateElement(outerElement);
    innerRotate = new RotateElement(innerCenter);
    outerRotate = new RotateElement(outerCenter);

    innerRotateTransition = new Transition(context()) {
      @Override protected void onFinish() {
        Spinner.this.restartSpinning();
      }
    };
    // Both rotations share this duration, so turning 60 and 90 full rotations makes the outer
    // image turn 1.5 times as fast as the inner one, in the opposite direction.
    innerRotateTransition.setDuration(90);
    innerRotateTransition.setTiming(Transition.Timing.LINEAR);

    // No finish callback here; the inner transition's finish restarts both rotations.
    outerRotateTransition = new Transition(context());
    outerRotateTransition.setDuration(90);
    outerRotateTransition.setTiming(Transition.Timing.LINEAR);

    StackElement stack = new StackElement(outerRotate, innerRotate);
    // Alpha starts at 0, so the spinner stays invisible until it is first activated.
    activeAlpha = new AlphaElement(stack, 0);
    activeAlphaAnimation = new Transition(context()) {
      @Override protected void onFinish() {
        // Stops only after a finished fade-out, so the graphics keep turning while they fade;
        // after a fade-in the alpha is 1 and nothing changes.
        if (Spinner.this.activeAlpha.alpha() == 0 && Spinner.this.isSpinning) {
          Spinner.this.stopSpinning();
        }
      }
    };
    activeAlphaAnimation.setTiming(Transition.Timing.EASE_IN_OUT);
    activeAlpha.setAlphaAnimation(activeAlphaAnimation);
    align = new AlignElement(activeAlpha);
    align.setAlignmentXY(0.5f, 0.5f);

    setCustomChild(align);

    layout();
  }

  /**
   * A state set before the images load is kept and applied when a load listener calls layout.
   */
  public final void setActive(boolean isActive) {
    if (isActive == this.isActive) {
      return;
    }
    this.isActive = isActive;
    layout();
  }

  private void layout() {
    if (innerImage.state() != Image.State.LOADED || outerImage.state() != Image.State.LOADED) {
      return;
    }
    // Shifting by half the size puts the image center on the origin, so the rotation pivots around
    // the center; a 64 by 48 image moves by (-32, -24).
    innerCenter.setTranslationXY(-innerImage.width() / 2f, -innerImage.height() / 2f);
    outerCenter.setTranslationXY(-outerImage.width() / 2f, -outerImage.height() / 2f);
    display();
  }

  private void restartSpinning() {
    if (this.isSpinning) {
      this.stopSpinning();
    }
    this.startSpinning();
  }

  private void startSpinning() {
    Preconditions.checkState(!this.isSpinning);
    this.isSpinning = true;
    // Angles are reset before the animations are attached, so the jump back to 0 is immediate
    // rather than animated.
    this.innerRotate.setAngle(0);
    this.outerRotate.setAngle(0);
    this.innerRotate.setAngleAnimation(this.innerRotateTransition);
    this.outerRotate.setAngleAnimation(this.outerRotateTransition);
    // Make it spin continuously by spinning to infinity.
    // Here that is 60 and 90 full rotations, restarted when the inner transition finishes.
    this.innerRotate.setAngle(-360 * 60);
    this.outerRotate.setAngle(360 * 90);
  }

  private void stopSpinning() {
    Preconditions.checkState(this.isSpinning);
    this.isSpinning = false;
    this.innerRotate.setAngleAnimation(null);
    this.outerRotate.setAngleAnimation(null);
  }

  /**
   * isDisplayedActive holds the state last applied, so display acts only when setActive has
   * changed it.
   */
  private void display() {
    if (isActive == isDisplayedActive) {
      return;
    }
    if (this.isActive) {
      this.activeAlphaAnimation.setDuration(0.4f);
      this.activeAlpha.setAlpha(1);
      if (!this.isSpinning) {
        this.startSpinning();
      }
    } else {
      this.activeAlphaAnimation.setDuration(0.1f);
      this.activeAlpha.setAlpha(0);
      // Without an attached fade animation no finish callback would stop the rotation, so it is
      // stopped here.
      if (this.activeAlpha.alphaAnimation() == null && this.isSpinning) {
        this.stopSpinning();
      }
    }
    isDisplayedActive = isActive;
  }
}
