package com.google.tv.raffaello;

import android.graphics.Rect;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.SelectableElement;

/**
 * This element renders an image at a given size, scaling or cropping the image as necessary to
 * fit.
 */
public class FramedImageElement extends SelectableElement {

  /// The Leonardo ImageElement displaying the decoded visual content of the image.
  private final ImageElement mImageElement;
  /// {mImageElement} within a Leonardo Frame within this SelectableElement.
  private final FrameElement mFrameElement;
  /// The image itself.
  private Image mImage;
  /// The fill mode to use.
  private final FillMode mFillMode;
  /// The space within which the image will be displayed.
  private Rect mImageRect;

  /// The kinds of fill mode.
  public enum FillMode {
    STRETCH_TO_FILL /// fit to the frame, even if it changes the image aspect ratio
    , CROP_TO_FILL  /// scale and crop to preserve the aspect ratio
    , ZOOM_TO_FILL  /// scale only, preserving aspect ratio
  }

  /**
   * @param legacyScaleToFill {@code true} uses the {@code STRETCH_TO_FILL} fill mode;
   *                          {@code false} preserves the image aspect ratio, scaling as much as
   *                          possible within the frame
   * @deprecated Use {@link #FramedImageElement(LeonardoContext, int, int, FillMode)}
   */
  @Deprecated
  public FramedImageElement(
     LeonardoContext context, int frameWidth, int frameHeight,
     boolean legacyScaleToFill) {
    this(context, frameWidth, frameHeight,
         legacyScaleToFill ? FillMode.STRETCH_TO_FILL
                           : FillMode.ZOOM_TO_FILL);
  }

  /**
   * Create a frame element with width {@code frameWidth} and height {@code frameHeight}.
   * It uses the aspect-ratio-preserving, inner-scaling {@code ZOOM_TO_FILL} fill mode.
   */
  public FramedImageElement(LeonardoContext context, int frameWidth, int frameHeight) {
    this(context, frameWidth, frameHeight, FillMode.ZOOM_TO_FILL);
  }

  public FramedImageElement(
      LeonardoContext context, int frameWidth, int frameHeight, FillMode fillMode) {
    super(context);
    // Positive sizes keep the aspect-ratio divisions below from dividing by zero.
    Preconditions.checkArgument(frameWidth > 0, "Frame width must be positive");
    Preconditions.checkArgument(frameHeight > 0, "Frame height must be positive");
    mFillMode = fillMode;
    updateSize(frameWidth, frameHeight);
    mImageElement = new ImageElement(context());
    mFrameElement = new FrameElement(mImageElement);
    addChildLast(mFrameElement);
  }

  public void setImage(int image) {
    setImage(new Images.FromBitmapResource(context(), image));
  }

  /** Unset the image. */
  public void clear() {
    mImage = null;
    mImageElement.setImage(null);
  }

  /** Set the image. */
  public void setImage(Image image) {
    // Cleared so getImageRect returns null until the new image has loaded and been measured.
    mImageRect = null;
    mImage = image;
    // Recomputes the layout when loading finishes; the direct call below covers an image that is
    // already loaded.
    new Image.Listener(image) {
      @Override
      protected void onLoad() {
        updateImageSize();
      }
    };
    mImageElement.setImage(image);
    updateImageSize();
  }

  /** Recompute everything when the image or the image frame size changes. */
  protected void updateImageSize() {
    // If there is no image or it has not been decoded yet, there is nothing to do.
    if (mImage == null || mImage.state() != Image.State.LOADED) {
      return;
    }

    // Based on the fill mode, recompute
    if (mFillMode == FillMode.STRETCH_TO_FILL) {
      // STRETCH_TO_FILL just stretches the image to fill the frame without affecting the crop.
      mImageRect = new Rect(0, 0, getWidth(), getHeight());
      mFrameElement.setFrameRect(mImageRect);
    } else {
      // Frame 200x100 gives 2.0; with a 100x100 image in ZOOM_TO_FILL the result is 100x100 at x
      // offset 50.
      float frameAspectRatio = getWidth() / (float)getHeight();
      final int imageBitmapWidth = mImage.bitmapWidth();
      final int imageBitmapHeight = mImage.bitmapHeight();
      final float imageAspectRatio = imageBitmapWidth / (float)imageBitmapHeight;

      // The final image will be displayed at finalWidth x finalHeight.
      int finalWidth = getWidth();
      int finalHeight = getHeight();

      // The offsets keep the image centered.
      int xOffset = 0;
      int yOffset = 0;

      // Whether to scale or crop to fill depends on the fill mode.
      if (mFillMode == FillMode.ZOOM_TO_FILL) {
        // Scale the image so it fill the image frame, preserving the aspect ratio.  It will not
        // be cropped, but the frame may show through.
        if (frameAspectRatio > imageAspectRatio) {
          // Use the frame height, and scale the width to preserve aspect ratio.
          finalHeight = getHeight();
          finalWidth = Math.round(getHeight() * imageAspectRatio);
        } else {
          // Use the frame width, and scale the height to preserve aspect ratio.
          finalWidth = getWidth();
          finalHeight = Math.round(getWidth() / imageAspectRatio);
        }
        // Center the image.
        xOffset = (getWidth() - finalWidth) / 2;
        yOffset = (getHeight() - finalHeight) / 2;
      } else {
        // Crop the image so it fills the image frame, preserving the aspect ratio.
        int widthToCrop = mImage.width();
        int heightToCrop = mImage.height();
        // Frame wider than image: keep the full width and crop height, e.g. width 100 at frame
        // ratio 2 keeps 50 rows.
        if (frameAspectRatio > imageAspectRatio) {
          // Compute the amount to crop.
          heightToCrop = Math.round(mImage.width() / frameAspectRatio);
        } else {
          // Compute the amount to crop.
          widthToCrop = Math.round(mImage.height() * frameAspectRatio);
        }
        // A crop is set only when needed; otherwise an earlier crop is cleared.
        if (widthToCrop < mImage.width() || heightToCrop < mImage.height()) {
          int left = (mImage.width() - widthToCrop) / 2;
          int top = (mImage.height() - heightToCrop) / 2;
          int right = left + widthToCrop;
          int bottom = top + heightToCrop;
          mImage.setCropLeftTopRightBottom(left, top, right, bottom);
          mImage.setCropEnabled(true);
        } else {
          mImage.setCropEnabled(false);
        }
      }
      // In CROP_TO_FILL the offsets stay zero and the rect covers the whole frame.
      mImageRect = new Rect(
          xOffset, yOffset, xOffset+finalWidth, yOffset+finalHeight);
      mFrameElement.setFrameRect(mImageRect);
    }

    // The reticle follows the image rect, so it must be told whenever the rect may have changed.
    notifyReticlePositionChanged();
  }

  @Override
  protected void elementResized() {
    super.elementResized();
    updateImageSize();
  }

  /**
   * Return the rectangle that represents the content within the frame.  This may change if
   * the mode is ZOOM_TO_FILL.
   */
  public Rect getImageRect() {
    // Returns a copy so callers cannot change the stored rect.
    return mImageRect != null ? new Rect(mImageRect) : null;
  }

  /**
   * The reticle follows the image rectangle, or the whole frame when there is none.
   */
  @Override
  public Rect getReticleRect() {
    Rect reticleRect = getImageRect();
    if (reticleRect == null) {
      reticleRect = new Rect(0, 0, getWidth(), getHeight());
    }
    return reticleRect;
  }

  public Image getImage() {
    return mImageElement.image();
  }
}
