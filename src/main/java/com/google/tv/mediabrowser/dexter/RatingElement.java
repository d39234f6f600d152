/*
 * Shows a star rating image and cross-fades it when the rating changes. Two image slots are
 * stacked: slot 0 sits under an alpha wrapper and fades, slot 1 is drawn as is, and the
 * transition's onFinish clears whichever slot holds the image that is no longer wanted. Integer
 * ratings and predicted float ratings share these slots, and mIsFloatRating records which setter
 * ran last so setVisible can replay it. Images come from the factory, picked by rating minus one
 * and by alignment.
 */
package com.google.tv.mediabrowser.dexter;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;

/**
 * An element that shows star rating. It animates the transition between displaying two ratings.
 */
public class RatingElement extends CustomElement {
  private final RatingElementFactory mFactory;
  private final Transition mTransition;
  /**
   * Slot 0 is wrapped by mAlpha and fades; slot 1 is stacked after it with no alpha of its own.
   */
  private final ImageElement[] mImageElement;
  private final AlphaElement mAlpha;
  private int mLastRating;
  private boolean mVisible;
  /**
   * True while a higher rating fades in, false while a lower rating or the whole rating fades out;
   * onFinish uses it to pick which slot to clear.
   */
  private boolean mGrowing;
  private final boolean mRightAligned;
  private boolean mIsFloatRating;
  private float mLastFloatRating;

  public RatingElement(RatingElementFactory elementFactory, boolean rightAligned) {
    super(elementFactory.getContext());
    mFactory = elementFactory;

    mImageElement = new ImageElement[2];
    mImageElement[0] = new ImageElement(context());
    mImageElement[1] = new ImageElement(context());

    // Handles the transitions.
    mAlpha = new AlphaElement(mImageElement[0]);

    mTransition = new Transition(context()) {
      @Override
      protected void onFinish() {
        // When growing, slot 1 held the old rating and is cleared; otherwise slot 0 held it and is
        // cleared, leaving only the new image.
        if (mGrowing) {
          mImageElement[1].setImage(null);
        } else {
          mImageElement[0].setImage(null);
        }
      }
    };

    mAlpha.setAlpha(1f);
    mTransition.setDuration(0.4f);

    StackElement stackElement = new StackElement(context());
    stackElement.addChildLast(mAlpha);
    stackElement.addChildLast(mImageElement[1]);

    FrameElement frame = new FrameElement(stackElement);
    // The frame takes its size from the factory, so every rating element from one factory has the
    // same bounds.
    frame.setFrameRight(getWidth());
    frame.setFrameBottom(getHeight());

    mRightAligned = rightAligned;
    setCustomChild(frame);
  }

  public int getHeight() {
    return mFactory.getHeight();
  }

  public int getWidth() {
    return mFactory.getWidth();
  }

  public void setRating(int rating) {
    setRating(rating, true);
  }

  public void setRating(int rating, boolean animated) {
    mIsFloatRating = false;

    // Example: going from 2 to 4 while visible, slot 1 shows image 1 and slot 0 shows image 3,
    // fading in over it; going from 4 to 2, slot 1 shows image 1 and slot 0, still holding image
    // 3, fades out.
    if (rating > 0 && mVisible) {
      if (rating > mLastRating) {
        mGrowing = true;
        mImageElement[1].setImage(mFactory.getImage(mLastRating - 1, mRightAligned));
        mImageElement[0].setImage(mFactory.getImage(rating - 1, mRightAligned));
        fadeIn(animated);
      } else {
        mGrowing = false;
        mImageElement[1].setImage(mFactory.getImage(rating - 1, mRightAligned));
        mImageElement[0].setImage(mFactory.getImage(mLastRating - 1, mRightAligned));
        fadeOut(animated);
      }
    } else {
      // A rating of zero or less, or a hidden element, fades the last shown rating out and leaves
      // nothing behind.
      mImageElement[1].setImage(null);
      mImageElement[0].setImage(mFactory.getImage(mLastRating - 1, mRightAligned));
      fadeOut(animated);
    }

    // Stored even while hidden, so setVisible can show it later.
    mLastRating = rating;
  }

  public void setPredictedRating(float rating) {
    setPredictedRating(rating, true);
  }

  public void setPredictedRating(float rating, boolean animated) {
    // Same steps as setRating but with the float value; from here on setVisible replays this
    // rating.
    mIsFloatRating = true;

    if (rating > 0 && mVisible) {
      if (rating > mLastFloatRating) {
        mGrowing = true;
        mImageElement[1].setImage(mFactory.getImage(mLastFloatRating - 1, mRightAligned));
        mImageElement[0].setImage(mFactory.getImage(rating - 1, mRightAligned));
        fadeIn(animated);
      } else {
        mGrowing = false;
        mImageElement[1].setImage(mFactory.getImage(rating - 1, mRightAligned));
        mImageElement[0].setImage(mFactory.getImage(mLastFloatRating - 1, mRightAligned));
        fadeOut(animated);
      }
    } else {
      mImageElement[1].setImage(null);
      mImageElement[0].setImage(mFactory.getImage(mLastFloatRating - 1, mRightAligned));
      fadeOut(animated);
    }

    mLastFloatRating = rating;
  }

  public void setVisible(boolean show) {
    setVisible(show, true);
  }

  public boolean getVisible() {
    return mVisible;
  }

  public void setVisible(boolean show, boolean animated) {
    // The last rating is passed again so the fade logic runs with the new visibility: showing puts
    // it in slot 1 at once, since it equals the last rating, and hiding fades it out.
    mVisible = show;
    if (!mIsFloatRating) {
      setRating(mLastRating, animated);
    } else {
      setPredictedRating(mLastFloatRating, animated);
    }
  }

  private void fadeOut(boolean animated) {
    // Detaching the transition first lets the start alpha be set at once; with animation the
    // transition is attached before the target alpha is set, and without it alpha jumps straight
    // to the target.
    mAlpha.setAlphaAnimation(null);
    if (animated) {
      mAlpha.setAlpha(1f);
      mAlpha.setAlphaAnimation(mTransition);
    }
    mAlpha.setAlpha(0f);
  }

  private void fadeIn(boolean animated) {
    mAlpha.setAlphaAnimation(null);
    if (animated) {
      mAlpha.setAlpha(0f);
      mAlpha.setAlphaAnimation(mTransition);
    }
    mAlpha.setAlpha(1f);
  }
}
