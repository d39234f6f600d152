/*
 * Builds a focusable rating-game button as a tree of rendering elements. The button image sits in
 * a frame, stacked under a focus reticle; an alpha element fades that stack in and out, and an
 * outer offset element positions it. setText asks the caption factory for a pre-rendered image and
 * sizes the frame, the reticle and the hit box from it. showSpinner swaps the image and reticle
 * for a spinner, and hideSpinner reverses those swaps. isElementAt hit-tests against the offset
 * and the stored size, and only while the button is marked visible.
 */
package com.google.tv.alf.ratinggame;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.AlfFocusLayer;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.Spinner;
import com.google.tv.raffaello.basics.SpinnerFactory;

public class ButtonElement extends CustomElement {

  private final RatingsStarsCaptionFactory mButtonFactory;
  private Image mNormal;
  private final ImageElement mImage;
  private final FrameElement mFrame;
  private final StackElement mStack;
  private final FocusLayer mFocus;
  private final Spinner mSpinner;
  private int mWidth;
  private int mHeight;
  private boolean mVisible;
  private final AlphaElement mAlpha;
  private final OffsetElement mOffset;

  public ButtonElement(String text, LeonardoContext con, RatingsStarsCaptionFactory factory) {
    super(con);
    mButtonFactory = factory;

    mImage = new ImageElement(context());
    mFrame = new FrameElement(mImage);
    mStack = new StackElement(context());
    mFocus = new AlfFocusLayer(context(), R.drawable.reticle_focused, 6);

    mStack.addChildLast(mFrame);
    mStack.addChildLast(mFocus);
    SpinnerFactory spinnerFactory = new SpinnerFactory(con, R.drawable.spinner_48_inner_holo,
        R.drawable.spinner_48_outer_holo);
    mSpinner = new Spinner(spinnerFactory);
    // The spinner is activated once here, so it is already running whenever showSpinner attaches
    // it.
    mSpinner.setActive(true);

    mAlpha = new AlphaElement(mStack);
    // The button starts fully transparent and mVisible starts false, so it neither shows nor
    // hit-tests until setVisible(true), which fades it in over the 0.3 s transition set next.
    mAlpha.setAlpha(0);
    mAlpha.setAlphaAnimation(new Transition(context()) {
      {
        this.setDuration(0.3f);
        this.setTiming(Transition.Timing.EASE_IN_OUT);
      }
    });

    mOffset = new OffsetElement(mAlpha);

    // This must come after mFrame and mFocus are built, because setText resizes both.
    setText(text);
    this.setCustomChild(mOffset);
  }

  public void setText(String text) {
    // The size comes from the factory's rendered image, so the frame, the reticle and the
    // isElementAt bounds all match the width of the text.
    RatingsStarsCaptionFactory.ImageWrapper img = mButtonFactory.getButtonImage(text);
    mFrame.setFrameLeftTopRightBottom(0, 0, img.mWidth, img.mHeight);
    mFocus.setReticleLeftTopRightBottom(0, 0, img.mWidth, img.mHeight);
    mWidth = img.mWidth;
    mHeight = img.mHeight;
    mNormal = img.mImage;
    mImage.setImage(mNormal);
  }

  public void setVisible(boolean b) {
    if (b) {
      mAlpha.setAlpha(1);
    } else {
      mAlpha.setAlpha(0);
    }
    // The alpha change animates, but the flag used by isElementAt flips at once.
    mVisible = b;
  }

  public void showSpinner() {
    // The spinner takes the image's place inside the frame, and the reticle is taken off the
    // stack, so no focus ring shows while loading.
    mFrame.addChildLast(mSpinner);
    mFrame.removeChild(mImage);
    mStack.removeChild(mFocus);
  }

  public void hideSpinner() {
    mStack.addChildLast(mFocus);
    mFrame.addChildLast(mImage);
    mFrame.removeChild(mSpinner);
  }

  public void setOffset(int posx, int posy) {
    mOffset.setOffsetXY(posx, posy);
  }

  public void setFocus(boolean focused) {
    mFocus.setReticleVisible(focused);
  }

  /**
   * The bounds are strict, so edges miss. With offset (100, 50) and size 200x40, x from 101 to 299
   * and y from 51 to 89 hit.
   */
  public boolean isElementAt(int x, int y) {
    return x > mOffset.offsetX() && x < mOffset.offsetX() + mWidth
        && y > mOffset.offsetY() && y < mOffset.offsetY() + mHeight
        && mVisible;
  }

  /**
   * With true, later setOffset calls glide over 0.25 s on each axis; false clears both animations,
   * so moves jump.
   */
  public void setMoveAnimation(boolean b) {
    if (b) {
      Transition trX = new Transition(context());
      trX.setDuration(0.25f);
      trX.setTiming(Transition.Timing.EASE_IN_OUT);
      mOffset.setOffsetXAnimation(trX);
      Transition trY = new Transition(context());
      trY.setDuration(0.25f);
      trY.setTiming(Transition.Timing.EASE_IN_OUT);
      mOffset.setOffsetYAnimation(trY);
    } else {
      mOffset.setOffsetYAnimation(null);
      mOffset.setOffsetXAnimation(null);
    }
  }

  public int getWidth() {
    return mWidth;
  }

  public int getHeight() {
    return mHeight;
  }
}
