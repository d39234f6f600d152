/*
 * Lays out a FrameLayout whose height is its available width divided by an aspect ratio from the
 * layout attributes, so its children and background always get a box of fixed proportion.
 */
package com.google.tv.raffaello.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Subclass of FrameLayout that has a background that is scaled to match an
 * aspect ratio.
 */
public class ThumbnailBackgroundView extends FrameLayout {
  private double aspectRatio = 1.0;

  public ThumbnailBackgroundView(Context context) {
    super(context);
  }

  public ThumbnailBackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The one-argument constructor skips this, so its ratio stays 1.0 and the view is square.
    init(attrs);
  }

  public ThumbnailBackgroundView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    aspectRatio = attrs.getAttributeFloatValue(
        "http://schemas.google.com/apk/res/com.google.tv.raffaello",
        "aspectRatio", 1.0f);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
    // For example, width 320 with ratio 1.6 gives a height of 200 pixels; the incoming height spec
    // is ignored.
    int imageHeight = (int) Math.round(imageWidth / aspectRatio);
    super.onMeasure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
    setMeasuredDimension(imageWidth, imageHeight);
  }
}
