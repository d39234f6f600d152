/*
 * Draws a cover placeholder for a program into a bitmap from a BitmapPool. Each element keeps a
 * title, an optional year, an icon flag and a target size. Its inner image writes those values
 * into one inflated FakeCoverArt view that all elements share, then measures and lays that view
 * out at the element's size. The shared view is held weakly in a static field and is inflated
 * again on demand once it has been collected.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.FakeCoverArt;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.raffaello.util.BitmapPool;
import com.google.tv.raffaello.util.BitmapPoolImages;

import java.lang.ref.WeakReference;

/**
 * Element extending {@link RawImageElement} for rendering a view with an image bitmap.
 */
public class FakeCoverArtElement extends RawImageElement {
  // Shared view, weakly held so it can be collected when unused.
  private static WeakReference<FakeCoverArt> sFakeCoverArtView = null;

  private final int mWidth;
  private final int mHeight;
  private final String mTitle;
  private final Integer mYear;
  private final boolean mShowYouTubeIcon;

  public FakeCoverArtElement(LeonardoContext context, BitmapPool bitmapPool, int width, int height,
      String title, Integer year, boolean showYouTubeIcon) {
    super(context);

    mWidth = width;
    mHeight = height;
    mTitle = title;
    mYear = year;
    mShowYouTubeIcon = showYouTubeIcon;

    setImage(new FakeCoverArtImage(context, bitmapPool));
  }

  /**
   * Get the shared FakeCoverArt view for rendering elements.
   */
  private static FakeCoverArt getSharedView(Context context) {
    // The field is null until the first call, and the weak reference returns null once the view
    // has been collected; in both cases the code falls through to a fresh inflate.
    FakeCoverArt fakeCoverArt = (sFakeCoverArtView == null) ? null : sFakeCoverArtView.get();
    if (fakeCoverArt == null) {
      fakeCoverArt = (FakeCoverArt) ((LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fake_cover_art, null);
      sFakeCoverArtView = new WeakReference<FakeCoverArt>(fakeCoverArt);
    }

    return fakeCoverArt;
  }

  /**
   * FakeCoverArtImage that binds data to the view and renders it to a bitmap reference.
   */
  private class FakeCoverArtImage extends BitmapPoolImages.FromView {
    private final Drawable mBackgroundDrawable;

    public FakeCoverArtImage(LeonardoContext context, BitmapPool bitmapPool) {
      // The shared view is looked up, or inflated, while the superclass arguments are built, so it
      // exists before this image is constructed.
      super(context, getSharedView(context.androidContext()), bitmapPool);

      mBackgroundDrawable =
          context.androidContext().getResources().getDrawable(R.drawable.fake_cover_art_background);
    }

    @Override protected void prepareView() {
      FakeCoverArt fakeCoverArtView = (FakeCoverArt) view;
      // Every element draws through the same view, so all of its data is set again here; skipping
      // a setter would leave whatever the previously prepared element wrote.
      fakeCoverArtView.setFakeCoverMetadata(mTitle, mYear, mBackgroundDrawable);
      fakeCoverArtView.setShowYouTubeIcon(mShowYouTubeIcon);
      // EXACTLY specs pin the measured size to the element's size: 200 by 300 measures as 200 by
      // 300, and the next line lays the view out from (0,0) to (200,300).
      fakeCoverArtView.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY));
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
  }
}
