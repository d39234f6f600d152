/*
 * Shows a placeholder poster built from a dotted cover image instead of a real thumbnail, using
 * PosterElement's bare protected constructor. createElement builds two identical offset trees, one
 * kept as the twin and one shown as this element's child. Each tree carries its own image, and on
 * load each resizes its frame. The width is fixed. A height of -1 is derived from the bitmap's
 * aspect ratio on the first load. Sizes come from these fields rather than from a thumbnail
 * factory.
 */
package com.google.tv.alf.ratinggame;

import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;

public class FakePosterElement extends PosterElement {

  private int mWidth;
  private int mHeight;

  protected FakePosterElement(LeonardoContext leonardoContext, int width, int height) {
    super(leonardoContext);
    mWidth = width;
    mHeight = height;
    // The base class leaves mTwinElement and mOffset unset in this constructor, so both must be
    // assigned here before getTwin or setOffset is used.
    mTwinElement = createElement();
    mOffset = createElement();

    this.setCustomChild(mOffset);
  }

  OffsetElement createElement() {
    ImageElement imageElement = new ImageElement(context());
    final FrameElement frameElement = new FrameElement(imageElement);

    // Until an image loads, the frame uses the given height, which may still be -1.
    frameElement.setFrameLeftTopRightBottom(0, 0, mWidth, mHeight);

    Image image = new Images.FromBitmapResource(context(),
        R.drawable.fake_series_cover_dotted) {

      @Override protected void onLoad() {
        // Only the first load computes the height. Once mHeight is set, later loads and the other
        // tree take that value for their frames.
        if (FakePosterElement.this.mHeight == -1) {
          // Float division keeps the ratio before the int cast truncates. A 300x450 bitmap with
          // width 200 gives 450 / 300 * 200 = 300.
          FakePosterElement.this.mHeight = (int) ((float) bitmapHeight() / (float) bitmapWidth()
              * FakePosterElement.this.mWidth);
        }
        frameElement.setFrameLeftTopRightBottom(0, 0, FakePosterElement.this.mWidth,
            FakePosterElement.this.mHeight);
      }
    };

    imageElement.setImage(image);

    OffsetElement offset = new OffsetElement(frameElement);

    // Each getTransition call returns a fresh transition that clears the animating flag when it
    // finishes.
    offset.setOffsetXAnimation(getTransition());
    offset.setOffsetYAnimation(getTransition());

    return offset;
  }

  @Override
  public int getHeight() {
    return mHeight;
  }

  @Override
  public int getWidth() {
    return mWidth;
  }

  @Override
  public void setDimming(boolean on) {
    // The protected base constructor leaves the dimming overlay and the movie info factory null,
    // so this call changes nothing on screen.
    super.setDimming(on);
  }
}
