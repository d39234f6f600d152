package com.google.tv.raffaello;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.BrightnessElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.PaddingElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.ImageFillElement;
import com.google.tv.raffaello.basics.ImageFitElement;

/**
 * An element that shows a placeholder until its thumbnail image is ready, then fades the image in.
 */
public class ThumbnailElement extends CustomElement {
  /**
   * Duration shared by the placeholder brightness transition and the image alpha transition, so
   * both change over the same interval.
   */
  private static final float TRANSITION_DURATION = 0.15f;

  private final Transition mPlaceholderBrightnessTransition;
  private final float mPlaceholderBrightness;
  private final AlphaElement mImageAlphaElement;
  private final BrightnessElement mPlaceholderBrightnessElement;
  private final ThumbnailElementFactory.Paddings mPaddings;
  private final Transition mImageAlphaTransition;
  private final Image mImage;
  private final Image mPlaceholderImage;
  private final boolean mPlaceholderIsThumbnail;
  private final int mWidth;
  private final int mHeight;
  private final boolean mFitImage;

  /**
   * New elements start active. setActive forwards the flag to the image, if there is one.
   */
  private boolean mIsActive = true;
  /**
   * Stays false when there is no image, because updateIsReady is only called when an image exists.
   * Such an element keeps showing its placeholder, dimmed unless the placeholder is the thumbnail.
   */
  private boolean mIsReady;

  /**
   * A listener for the {@code Image} when it is ready for display.
   */
  private Image.Listener mImageListener;

  public ThumbnailElement(LeonardoContext leonardoContext, Image image, Image placeholderImage,
      int width, int height, boolean placeholderIsThumbnail, float placeholderBrightness,
      ThumbnailElementFactory.Paddings paddings, boolean fitImage) {
    super(leonardoContext);
    mImage = image;
    mWidth = width;
    mHeight = height;
    mPlaceholderIsThumbnail = placeholderIsThumbnail;
    mPlaceholderBrightness = placeholderBrightness;
    mPaddings = paddings;
    mFitImage = fitImage;

    // Set up the placeholder brightness element and transition. Add the placeholder brightness
    // element so it is below the image.
    mPlaceholderBrightnessTransition = new Transition(leonardoContext);
    mPlaceholderBrightnessTransition.setDuration(TRANSITION_DURATION);
    mPlaceholderBrightnessTransition.setTiming(Transition.Timing.EASE_IN_OUT);
    RawImageElement placeholderImageElement = new RawImageElement(context());
    placeholderImageElement.setImage(placeholderImage);
    mPlaceholderImage = placeholderImage;
    mPlaceholderBrightnessElement = new BrightnessElement(placeholderImageElement);
    addCustomChildLast(mPlaceholderBrightnessElement);

    // Set up the image, its alpha transition, and its alpha element. Add the image alpha element
    // only if the image is not null.
    if (image != null) {
      // Track image state changes to determine whether we are ready for display or not. This is
      // necessary to know whether to switch between the placeholder and the image.
      mImageListener = new Image.Listener(mImage) {
        @Override
        protected void onStateChange() {
          updateIsReady();
        }
      };

      // Position the image with an ImageFit or ImageFill element.
      Element imageElement;
      if (fitImage) {
        ImageFitElement imageFit = new ImageFitElement(leonardoContext);
        imageFit.setImage(image);
        // Content size is the element size minus the paddings. For example, a height of 120 with
        // top and bottom paddings of 10 gives 100.
        imageFit.setHeight(mHeight - paddings.mTop - paddings.mBottom);
        imageFit.setWidth(mWidth - paddings.mLeft - paddings.mRight);
        imageElement = imageFit;
      } else {
        ImageFillElement imageFill = new ImageFillElement(leonardoContext);
        imageFill.setImage(image);
        imageFill.setHeight(mHeight - paddings.mTop - paddings.mBottom);
        imageFill.setWidth(mWidth - paddings.mLeft - paddings.mRight);
        imageElement = imageFill;
      }

      // Wrap the image in a PaddingElement.
      PaddingElement paddingElement = new PaddingElement(imageElement);
      paddingElement.setPaddingBottom(paddings.mBottom);
      paddingElement.setPaddingLeft(paddings.mLeft);
      paddingElement.setPaddingTop(paddings.mTop);
      paddingElement.setPaddingRight(paddings.mRight);

      // Set up the alpha element.
      mImageAlphaElement = new AlphaElement(paddingElement);
      mImageAlphaTransition = new Transition(leonardoContext);
      mImageAlphaTransition.setDuration(TRANSITION_DURATION);
      mImageAlphaTransition.setTiming(Transition.Timing.EASE_IN_OUT);
      addCustomChildLast(mImageAlphaElement);
      // Reads the current state now, because the image may already be loaded and the listener only
      // reports later changes.
      updateIsReady();
    } else {
      mImageAlphaElement = null;
      mImageAlphaTransition = null;
    }

    // Applies the initial brightness and alpha. setReady already did this if the image was ready,
    // but it returns early when the value is unchanged, so the not-ready case needs this call.
    updateElements();
  }

  /**
   * Get the paddings used to render this element.
   */
  public ThumbnailElementFactory.Paddings getPaddings() {
    return mPaddings;
  }

  /**
   * Get the image used to render this element.
   */
  public Image getImage() {
    return mImage;
  }

  /**
   * A constructor that uses an image factory to generate an image given the contents of the
   * specified media element.
   *
   * @param factory An object that can generate an image given a media element.
   * @param mediaElement A media element from which an image can be generated.
   */
  public ThumbnailElement(ThumbnailElementFactory factory, MediaElement mediaElement) {
    this(factory, mediaElement, (MediaFolder) null);
  }

  /**
   * A constructor that uses an image factory to generate an image given the contents of the
   * specified media element.
   *
   * @param factory An object that can generate an image given a media element.
   * @param mediaElement A media element from which an image can be generated.
   * @param mediaFolder An optional folder containing the media element, passed on to the factory.
   */
  public ThumbnailElement(
      ThumbnailElementFactory factory, MediaElement mediaElement, MediaFolder mediaFolder) {
    this(factory.mLeonardoContext, factory.newImage(mediaElement, mediaFolder, false, null),
        factory.placeholderImage(mediaElement, mediaFolder), factory.getPlaceholderWidth(),
        factory.heightOf(mediaElement), factory.placeholderIsThumbnail(mediaElement),
        factory.mPlaceholderBrightness, factory.getPaddingsFor(mediaElement),
        factory.fitImage(mediaElement));
  }

  /**
   * A constructor that uses an image factory to generate an image given the contents of the
   * specified media element.
   *
   * @param factory An object that can generate an image given a media element.
   * @param mediaElement A media element from which an image can be generated.
   * @param onImageLoaded A runnable that will be called when the generated image is loaded.
   */
  public ThumbnailElement(
      ThumbnailElementFactory factory, MediaElement mediaElement, Runnable onImageLoaded) {
    this(factory.mLeonardoContext, factory.newImage(mediaElement, null, false, onImageLoaded),
        factory.placeholderImage(mediaElement, null), factory.getPlaceholderWidth(),
        factory.heightOf(mediaElement), factory.placeholderIsThumbnail(mediaElement),
        factory.mPlaceholderBrightness, factory.getPaddingsFor(mediaElement),
        factory.fitImage(mediaElement));
  }

  /**
   * Sets whether this element is active and passes the state on to its image, if any.
   */
  public final void setActive(boolean active) {
    mIsActive = active;
    if (mImage != null) {
      mImage.setActive(active);
    }
  }

  /**
   * Gets whether this element is active.
   *
   * @see #setActive(boolean)
   */
  public final boolean isActive() {
    return mIsActive;
  }

  /**
   * Returns early on no change, so onReadyChange only fires on real transitions.
   */
  private void setReady(boolean isReady) {
    if (isReady == mIsReady) {
      return;
    }
    mIsReady = isReady;

    // Apply brightness and alpha changes.
    updateElements();

    // Subclasses might want to know when the thumbnail transitions from having the loaded image to
    // the placeholder and vice versa.
    onReadyChange();
  }

  /**
   * Gets whether this element is ready.
   */
  public final boolean isReady() {
    return mIsReady;
  }

  /**
   * Sub-classes can override onReadyChange to perform work when the element transitions from the
   * placeholder to showing the loaded image and vice versa.
   */
  protected void onReadyChange() {
  }

  private void updateIsReady() {
    // We are ready for display if there is no image or the image is ready.
    setReady(mImage == null || mImage.state() != Image.State.NOT_LOADED);
  }

  private void updateElements() {
    // Make sure both elements have the correct brightness and alpha animations.
    if (mIsReady) {
      // Animations are attached before the values are set, so only a change to ready animates.
      // Going back to not ready removes the animations first, so the placeholder returns without a
      // fade.
      mPlaceholderBrightnessElement.setBrightnessAnimation(mPlaceholderBrightnessTransition);
      if (mImageAlphaElement != null) {
        mImageAlphaElement.setAlphaAnimation(mImageAlphaTransition);
      }
    } else {
      mPlaceholderBrightnessElement.setBrightnessAnimation(null);
      if (mImageAlphaElement != null) {
        mImageAlphaElement.setAlphaAnimation(null);
      }
    }

    // Make sure both elements are set to the correct brightness and alpha values.
    mPlaceholderBrightnessElement.setBrightness(
        (!mIsReady && !mPlaceholderIsThumbnail) ? mPlaceholderBrightness : 1f);
    if (mImageAlphaElement != null) {
      mImageAlphaElement.setAlpha(mIsReady ? 1f : 0f);
    }
  }

  /**
   * The clone shares the same Image and placeholder Image objects. The new constructor call
   * registers its own listener on the shared image.
   */
  public ThumbnailElement cloneElement() {
    return new ThumbnailElement(
        context(), mImage, mPlaceholderImage,
        mWidth, mHeight, mPlaceholderIsThumbnail, mPlaceholderBrightness,
        mPaddings, mFitImage);
  }

  public final int width() {
    return mWidth;
  }

  public final int height() {
    return mHeight;
  }
}
