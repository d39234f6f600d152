/*
 * Draws a horizontal progress bar: a background track image in a fixed-size frame, with a fill
 * image in an inner frame whose right edge setProgress moves. Both images stretch to their frames
 * through the stack. An outer offset positions the whole bar.
 */
package com.google.tv.alf.ratinggame;

import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.StackElement;

public class ProgressElement extends CustomElement {

  private ImageElement mTrack;
  private ImageElement mBar;
  private FrameElement mBarFrame;
  private FrameElement mFrame;
  private OffsetElement mOffset;
  private int mWidth;
  private int mHeight;

  public ProgressElement(LeonardoContext con, int width, int height) {
    super(con);
    mWidth = width;
    mHeight = height;
    StackElement stE = new StackElement(context());
    mTrack = new ImageElement(context());
    mBar = new ImageElement(context());
    mTrack.setImage(new Images.FromBitmapResource(context(),
        R.drawable.progress_bar_background));
    mBar.setImage(
        new Images.FromBitmapResource(context(), R.drawable.progress_bar_fill));
    // The track goes in first and the fill is added after it in the stack.
    stE.addChildFirst(mTrack);
    mBarFrame = new FrameElement(mBar);
    stE.addChildLast(mBarFrame);

    mFrame = new FrameElement(stE);
    mFrame.setFrameLeftTopRightBottom(0, 0, width, height);

    // The fill frame starts with a zero width and is revealed only by moving its right edge.
    mBarFrame.setFrameLeftTopRightBottom(0, 0, 0, height);
    mOffset = new OffsetElement(mFrame);

    this.setCustomChild(mOffset);
  }

  public void setProgress(int perc) {
    // Multiplying before dividing keeps precision, and integer division truncates. With width 400,
    // perc 25 gives 25 * 400 / 100 = 100 pixels of fill.
    if (perc <= 100) {
      // The right edge moves right as perc rises, so the fill grows from the left.
      mBarFrame.setFrameLeftTopRightBottom(0, 0, perc * mWidth / 100, mHeight);
    } else {
      // Values above 100 clamp to the full width.
      mBarFrame.setFrameLeftTopRightBottom(0, 0, mWidth, mHeight);
    }
  }

  public int getWidth() {
    return mWidth;
  }

  public int getHeight() {
    return mHeight;
  }

  public void setOffset(int posx, int posy) {
    mOffset.setOffsetXY(posx, posy);
  }
}
