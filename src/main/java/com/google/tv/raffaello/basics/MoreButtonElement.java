package com.google.tv.raffaello.basics;

import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;

/**
 * A button element have a focused and non-focused state. It also has a pressed
 * event.
 */
public class MoreButtonElement extends CustomElement {

  private final MoreButtonElementFactory mFactory;
  private final MediaFolder mMediaFolder;
  private final AlphaElement mNormalAlphaElement;
  private final AlphaElement mFocusedAlphaElement;
  private final PressElement mPressElement;

  /**
   * Construct the element. Only an ElementFactory should call this
   *
   * @param leonardoContext the leonardo context
   * @param factory the factory that created this
   * @param mediaFolder the folder that this button concerns
   */
  public MoreButtonElement(LeonardoContext leonardoContext,
      MoreButtonElementFactory factory, MediaFolder mediaFolder) {
    super(leonardoContext);

    mFactory = factory;
    mMediaFolder = mediaFolder;

    // Both states are stacked; focus changes cross-fade their alphas instead of swapping the
    // images.
    Element normalElement = new RawImageElement(factory.normalImage);
    Element focusedElement = new RawImageElement(factory.focusedImage);

    mNormalAlphaElement = new AlphaElement(normalElement, 1f);
    mFocusedAlphaElement = new AlphaElement(focusedElement, 0f);

    Transition normalAlphaTransition = new Transition(context());
    normalAlphaTransition.setDuration(0.15f);
    normalAlphaTransition.setTiming(Transition.Timing.EASE_OUT);
    mNormalAlphaElement.setAlphaAnimation(normalAlphaTransition);

    Transition focusedAlphaTransition = new Transition(context());
    focusedAlphaTransition.setDuration(0.15f);
    focusedAlphaTransition.setTiming(Transition.Timing.EASE_OUT);
    mFocusedAlphaElement.setAlphaAnimation(focusedAlphaTransition);

    StackElement stackElement = new StackElement(mNormalAlphaElement, mFocusedAlphaElement);

    // The folder action runs when the press ends, after the darkening delay, not at the moment the
    // key is handled.
    mPressElement = new PressElement(stackElement) {
      @Override
      protected void onUnpress(int keyCode) {
        mFactory.mFolderOnKeyListener.invokeAction(keyCode, mMediaFolder, mFactory.mParentFolder);
      }
    };

    setCustomChild(mPressElement);
  }

  /**
   * Set if the element is focused
   *
   * @param focused the focused state
   */
  public final void setFocused(boolean focused) {
    // Exactly one of the two images is fully opaque at rest, and the 0.15 second transitions fade
    // between them.
    if (focused) {
      mNormalAlphaElement.setAlpha(0f);
      mFocusedAlphaElement.setAlpha(1f);
    } else {
      mNormalAlphaElement.setAlpha(1f);
      mFocusedAlphaElement.setAlpha(0f);
    }
  }

  /**
   * The height of the element
   *
   * @return the height of the element
   */
  public final int height() {
    return mFactory.buttonHeight();
  }

  /**
   * Presses the element with a key.
   *
   * @param key the key that presses the element
   * @return success
   */
  public boolean press(int key) {
    boolean pressed = false;
    // The listener gets both this button's folder and the factory's parent folder.
    if (mFactory.mFolderOnKeyListener.consumeKey(key, mMediaFolder, mFactory.mParentFolder)) {
      mPressElement.press(key);
      pressed = true;
    }

    return pressed;
  }
}
