/*
 * Draws the caption shown over a grid cover, including a progress bar for how much of a timed
 * program has already passed. One caption view is inflated once and shared by all elements: each
 * image's prepareView calls updateView to fill it for its element, and measureAndLayout then
 * measures it at the fixed width and records the height. Because mHeight holds whatever the last
 * measured content produced, getHeight reflects the element most recently prepared. Rendered
 * captions are drawn into bitmaps from a pool owned by this factory.
 */
package com.google.tv.mediabrowser.dexter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.google.tv.alf.R;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.raffaello.CaptionElementFactory;
import com.google.tv.raffaello.basics.StaticLocalElement;
import com.google.tv.raffaello.util.BitmapPool;
import com.google.tv.raffaello.util.BitmapPoolImages;

import java.util.concurrent.TimeUnit;

/**
 * This class is a ViewElementFactory for the caption view on top of a cover art in a grid view.
 */
public class GridCaptionElementFactory extends CaptionElementFactory {
  private final View mCaptionView;
  private final ProgressBar mTimeRemainingBar;

  // TODO: Infer pool size from target framerate and bitmap loading speed.
  private final BitmapPool mBitmapPool = new BitmapPool(5);
  private final int mWidth;
  /**
   * Set only by measureAndLayout, and zero until the first measure.
   */
  private int mHeight;

  public GridCaptionElementFactory(LeonardoContext context, int width) {
    super(context);

    Context c = context.androidContext();
    mCaptionView = LayoutInflater.from(c).inflate(R.layout.folder_grid_caption, null);
    mTimeRemainingBar = (ProgressBar) mCaptionView.findViewById(R.id.time_remaining_bar);
    mWidth = width;
  }

  @Override
  public StaticLocalElement newFor(MediaElement data) {
    return super.newFor(data);
  }

  @Override
  protected View getView() {
    return mCaptionView;
  }

  /**
   * Width is forced exactly and height left unbounded so the view picks its own; laying out at the
   * measured size gives the view its final bounds before it is drawn.
   */
  protected void measureAndLayout() {
    mCaptionView.measure(
        View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    mHeight = mCaptionView.getMeasuredHeight();
    mCaptionView.layout(0, 0, mWidth, mHeight);
  }

  @Override
  protected void updateView(MediaElement mediaElement) {
    // Expects every element passed here to be a MediaCover.
    MediaCover mediaCover = (MediaCover) mediaElement;
    boolean timeBarShown = false;
    String startTimeString = mediaCover.getMetadata("start_time");
    String endTimeString = mediaCover.getMetadata("end_time");
    if (startTimeString != null && endTimeString != null) {
      // start_time and end_time are read as whole seconds and compared with the current time in
      // seconds; a non-integer value makes parseInt throw.
      double startTime = Integer.parseInt(startTimeString);
      double endTime = Integer.parseInt(endTimeString);
      double now = (double) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
      // Before the start time the bar stays hidden.
      if (now >= startTime) {
        // Example: start 1000, end 2000, now 1250 gives 250 / 1000 = 0.25, so with a bar maximum
        // of 100 the progress is 25; after the end the fraction clamps to 1 and the bar is full.
        double programPassedFraction = ((now - startTime)
            / (endTime - startTime));
        programPassedFraction = Math.min(1.0, programPassedFraction);
        programPassedFraction = Math.max(0.0, programPassedFraction);
        mTimeRemainingBar.setProgress((int) Math.round(
            mTimeRemainingBar.getMax() * programPassedFraction));
        mTimeRemainingBar.setVisibility(View.VISIBLE);
        timeBarShown = true;
      }
    }
    // The bar is hidden when either time is missing or the program has not started, so a reused
    // view never shows an earlier cover's progress.
    if (!timeBarShown) {
      mTimeRemainingBar.setVisibility(View.GONE);
    }
    measureAndLayout();
  }

  @Override
  public int getPlaceholderHeight(MediaFolder data) {
    // Measures the caption with its current content, so the height depends on the last element
    // drawn into the shared view.
    measureAndLayout();
    return mHeight;
  }

  @Override
  protected int getHeight() {
    return mHeight;
  }

  @Override
  protected int getWidth() {
    return mWidth;
  }

  @Override
  protected Image newImage(final MediaElement data) {
    final View v = getView();
    // prepareView fills the shared view for this element just before it is rendered, so the view
    // holds this element's content at that moment.
    Image image = new BitmapPoolImages.FromView(mLeonardoContext, v, mBitmapPool) {
      @Override
      protected void prepareView() {
        GridCaptionElementFactory.this.updateView(data);
      }
    };
    image.setFilter(Image.Filter.NEAREST);
    image.setName("Caption: " + data.getName());
    return image;
  }
}
