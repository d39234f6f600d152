/*
 * Draws the caption shown beside a list cover: a label, a short description and, for timed
 * programs, a show time widget with start, end and call sign. As in the grid caption, all elements
 * share one inflated view; prepareView on each image runs updateView to fill it, and
 * measureAndLayout then measures it at the fixed width and stores the height that getHeight
 * returns. Elements that are not covers leave the view's text unchanged and are only measured
 * again.
 */
package com.google.tv.mediabrowser.dexter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.ShowTimeWidget;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.raffaello.CaptionElementFactory;
import com.google.tv.raffaello.basics.StaticLocalElement;
import com.google.tv.raffaello.util.BitmapPool;
import com.google.tv.raffaello.util.BitmapPoolImages;

/**
 * This class is a ViewElementFactory for the caption view on top of a cover art in a list view.
 */
public class ListCaptionElementFactory extends CaptionElementFactory {
  private final View mCaptionView;
  private final TextView mLabelTextView;
  private final TextView mDescriptionTextView;
  private final ShowTimeWidget mShowTimeWidget;

  // TODO: Infer pool size from target framerate and bitmap loading speed.
  private final BitmapPool mBitmapPool = new BitmapPool(5);
  private final int mWidth;
  /**
   * Height of the last measured content; it changes with each updateView or getPlaceholderHeight
   * call.
   */
  private int mHeight;

  public ListCaptionElementFactory(LeonardoContext context, int width) {
    super(context);
    mWidth = width;
    mCaptionView = LayoutInflater.from(context.androidContext())
        .inflate(R.layout.folder_list_caption, null);
    // The caption view gets a FrameLayout parent; only the caption view itself is kept in a field
    // afterwards.
    FrameLayout container = new FrameLayout(context.androidContext());
    container.addView(mCaptionView);
    mLabelTextView = (TextView) mCaptionView.findViewById(R.id.label);
    mDescriptionTextView = (TextView) mCaptionView.findViewById(R.id.description);
    mShowTimeWidget = (ShowTimeWidget) mCaptionView.findViewById(R.id.time_bar);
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
   * Width is exact and height unbounded, so the measured height follows the text and the widget's
   * visibility.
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
    if (mediaElement instanceof MediaCover) {
      MediaCover cover = (MediaCover) mediaElement;
      String subname = cover.getMetadata("subname");
      // A missing or empty subname falls back to the cover's name for the label.
      if (subname == null || subname.isEmpty()) {
        subname = cover.getName();
      }
      String description = cover.getShortestDescription();
      mLabelTextView.setText(subname);
      mDescriptionTextView.setText(description);
      String startTimeString = cover.getMetadata("start_time");
      String endTimeString = cover.getMetadata("end_time");
      // When either time is missing, the widget is hidden so no earlier cover's times show.
      if (startTimeString != null && endTimeString != null) {
        mShowTimeWidget.setVisibility(View.VISIBLE);
        // Times are parsed as integers; a non-integer value makes parseInt throw.
        mShowTimeWidget.setStartAndEndTime(Integer.parseInt(startTimeString),
            Integer.parseInt(endTimeString), cover.getMetadata("callsign"));
      } else {
        // INVISIBLE, unlike GONE, keeps the widget's space in the layout.
        mShowTimeWidget.setVisibility(View.INVISIBLE);
      }
    }
    // Runs for non-cover elements too, so the height stays in step with the view's current
    // content.
    measureAndLayout();
  }

  @Override
  public int getPlaceholderHeight(MediaFolder data) {
    // Puts sample text in the label before measuring, so the placeholder height is taken with a
    // filled label instead of whatever the previous element left there.
    mLabelTextView.setText("foo");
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
        ListCaptionElementFactory.this.updateView(data);
      }
    };
    image.setFilter(Image.Filter.NEAREST);
    image.setName("Caption: " + data.getName());
    return image;
  }
}
