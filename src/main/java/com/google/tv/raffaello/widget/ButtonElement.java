package com.google.tv.raffaello.widget;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.LeonardoObject;
import com.google.tv.raffaello.FramedImageElement;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.basics.SelectableElement;

/**
 * ButtonElement is a subclass of SelectableElement that can change images
 * depending on the state (normal, pressed, focused, disabled, selected, or
 * selected/focused).
 */
public class ButtonElement extends SelectableElement {
  private static final String TAG = ButtonElement.class.getSimpleName();

  /** The FramedImageElement that renders the images. */
  private final FramedImageElement mImageElement;

  /** Image for default state. */
  private final Image mDefaultState;

  /** Image for focused state. */
  private Image mFocusedState;

  /** Image for disabled state. */
  private Image mDisabledState;

  /** Image for selected state. */
  private Image mSelectedState;

  /** Image for selected/focused state. */
  private Image mSelectedFocusedState;

  /** Padding around the image. */
  private final Padding mPadding;

  /** Is this ButtonElement pressed? */
  private boolean mPressed;

  /** Is this ButtonElement focused? */
  private boolean mFocused;

  /** Is this ButtonElement disabled? */
  private boolean mDisabled;

  /** Is this ButtonElement selected? */
  private boolean mSelected;


  /** Used to cache children size computation. */
  private int mUnpaddedWidth, mUnpaddedHeight;
  /**
   * Construct a new button
   *
   * @param defaultState default state image
   * @param focusedState focused state image
   * @param selectedState selected state image
   * @param selectedFocusedState selected/focused state image
   * @param disabledState disabled state image
   * @param padding amount of padding to add around the defaultState image
   */
  public ButtonElement(LeonardoContext context, Image defaultState,
      Image focusedState, Image selectedState, Image selectedFocusedState,
      Image disabledState, int width, int height, Padding padding) {
    // The weak reference and the state setters must run before mImageElement exists; updateState
    // skips the image while it is null.
    super(context);

    mDefaultState = defaultState;
    makeWeakReference(mDefaultState);
    setFocusedState(focusedState);
    setSelectedState(selectedState);
    setSelectedFocusedState(selectedFocusedState);
    setDisabledState(disabledState);
    mPadding = padding;

    // Padding is subtracted from the outer size: width 100 with 10 on each side gives an image
    // width of 80.
    mUnpaddedWidth = width - mPadding.getTotalHorizontalPadding();
    mUnpaddedHeight = height - mPadding.getTotalVerticalPadding();

    mImageElement = new FramedImageElement(
        context(), mUnpaddedWidth, mUnpaddedHeight);
    // Shifts the image inside the button so the left and top padding show as empty space.
    mImageElement.setElementOffset(mPadding.left, mPadding.top);

    // Picks the first image now that the child exists, before it is added and the button sized.
    updateState();
    addChildLast(mImageElement);
    updateSize(width, height);
  }

  @Override
  protected void elementResized() {
    // Runs after the base class has applied the new size, so getWidth and getHeight already hold
    // it.
    super.elementResized();

    // Resize the image to the new size minus the padding.
    mUnpaddedWidth = getWidth() - mPadding.getTotalHorizontalPadding();
    mUnpaddedHeight = getHeight() - mPadding.getTotalVerticalPadding();
    mImageElement.updateSize(mUnpaddedWidth, mUnpaddedHeight);
  }

  public void setFocusedState(Image state) {
    mFocusedState = state;
    makeWeakReference(mFocusedState);
    if (mFocused) {
      updateState();
    }
  }

  public void setSelectedState(Image state) {
    mSelectedState = state;
    makeWeakReference(mSelectedState);
    if (mSelected) {
      updateState();
    }
  }

  public void setSelectedFocusedState(Image state) {
    mSelectedFocusedState = state;
    makeWeakReference(mSelectedFocusedState);
    if (mSelected && mFocused) {
      updateState();
    }
  }

  public void setDisabledState(Image state) {
    mDisabledState = state;
    makeWeakReference(mDisabledState);
    if (mDisabled) {
      updateState();
    }
  }

  /**
   * Null images are allowed for every optional state and are left untouched.
   */
  private static void makeWeakReference(Image image) {
    if (image != null) {
      image.setReferenceType(LeonardoObject.ReferenceType.WEAK);
    }
  }

  /**
   * Priority order: disabled, then selected-and-focused (or pressed), then selected (or pressed),
   * then focused, then default. A null image for a state falls through to the next rule.
   */
  private void updateState() {
    Image imageState;
    if (mDisabled && mDisabledState != null) {
      imageState = mDisabledState;
    } else if ((mPressed || (mSelected && mFocused))
        && mSelectedFocusedState != null) {
      imageState = mSelectedFocusedState;
    } else if ((mPressed || mSelected) && mSelectedState != null) {
      imageState = mSelectedState;
    } else if (mFocused && mFocusedState != null) {
      imageState = mFocusedState;
    } else {
      imageState = mDefaultState;
    }
    // Compares by identity, so setting the same image again does nothing.
    if (mImageElement != null && mImageElement.getImage() != imageState) {
      mImageElement.setImage(imageState);
    }
  }

  public void setPressed(boolean pressed) {
    if (mPressed != pressed) {
      mPressed = pressed;
      updateState();
    }
  }

  public void setFocused(boolean focused) {
    if (mFocused != focused) {
      mFocused = focused;
      // Losing focus clears the pressed flag, so a key up that arrives after focus leaves cannot
      // leave the button pressed.
      if (!mFocused) {
        mPressed = false;
      }
      updateState();
    }
  }

  public void setSelected(boolean selected) {
    if (mSelected != selected) {
      mSelected = selected;
      updateState();
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    setFocused(hasFocus);
  }

  @Override
  public Rect getReticleRect() {
    return new Rect(0, 0, getWidth(), getHeight());
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Center or enter key updates the pressed state.
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
        || keyCode == KeyEvent.KEYCODE_ENTER) {
      // The pressed flag stops auto-repeated key downs from being consumed again, and an up is
      // consumed only after a matching down.
      if (event.getAction() == KeyEvent.ACTION_DOWN && !mPressed) {
        setPressed(true);
        return true;
      } else if (event.getAction() == KeyEvent.ACTION_UP && mPressed) {
        setPressed(false);
        return true;
      }
    }
    // Every other key, and presses that change nothing, go on to other handlers.
    return false;
  }
}
