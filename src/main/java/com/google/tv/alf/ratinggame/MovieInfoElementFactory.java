/*
 * Renders a movie's name and year through one inflated Android layout that is reused for every
 * element. updateView fills the text views, then measureAndLayout measures at the fixed width with
 * unbounded height and stores the resulting height, which getHeight reports. getPlaceholderHeight
 * does the same with placeholder text. Because the view and the height field are shared, getHeight
 * reflects whichever element or placeholder was laid out last.
 */
package com.google.tv.alf.ratinggame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.util.ItemCaptionFormatter;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.raffaello.CaptionElementFactory;
import com.google.tv.raffaello.basics.StaticLocalElement;
import com.google.tv.raffaello.util.TextUtil;

/**
 * A {@link CaptionElementFactory} that produces elements containing movie
 * information, like name and year.
 */
public class MovieInfoElementFactory extends CaptionElementFactory {
  private final TextView mYearTextView;
  private final TextView mLabelTextView;
  private final View mCaptionView;
  private final String mPlaceholder;
  private final ImageView mMpaaRating;
  private final int mWidth;

  private int mHeight;

  public MovieInfoElementFactory(LeonardoContext leonardoContext, int width) {
    super(leonardoContext);

    LayoutInflater inflater =
        LayoutInflater.from(leonardoContext.androidContext());
    mCaptionView = inflater.inflate(R.layout.rating_game_movie_info, null);
    mPlaceholder = leonardoContext.androidContext().getString(R.string.hard_space);
    mLabelTextView = (TextView) mCaptionView.findViewById(R.id.label);
    mYearTextView = (TextView) mCaptionView.findViewById(R.id.year);
    mMpaaRating = (ImageView) mCaptionView.findViewById(R.id.mpaa_rating);

    // GONE keeps the rating image from taking up any space in the measured layout.
    mMpaaRating.setVisibility(View.GONE);

    mLabelTextView.setVisibility(View.VISIBLE);
    mLabelTextView.setText(mPlaceholder);
    mYearTextView.setVisibility(View.VISIBLE);
    mYearTextView.setText(mPlaceholder);

    mWidth = width;

    TextUtil.setTextViewFont(leonardoContext.androidContext(),
        R.string.alf_custom_font_medium_weight, mLabelTextView, mYearTextView);
  }

  @Override
  public StaticLocalElement newFor(MediaElement element) {
    return super.newFor(element);
  }

  @Override
  protected View getView() {
    return mCaptionView;
  }

  protected void measureAndLayout() {
    // The width is forced exactly while the height is left unspecified, so the measured height is
    // whatever the text needs at that width. The layout then places the view at that size.
    mCaptionView.measure(
        View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    mHeight = mCaptionView.getMeasuredHeight();
    mCaptionView.layout(0, 0, mWidth, mHeight);
  }

  public void update(MediaElement element) {
    updateView(element);
  }

  @Override
  protected void updateView(MediaElement element) {
    mLabelTextView.setText(element.getName());

    // The year view's width is reset on each update so it wraps the new text.
    mYearTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

    // For an element that is not a MediaCover, the year view keeps the text and visibility from
    // the previous element.
    if (element instanceof MediaCover) {
      MediaCover cover = (MediaCover) element;

      String year;
      // Series take their year text from the caption formatter; other covers read the "year"
      // metadata, which may be null.
      if (cover instanceof SeriesCover) {
        year = ItemCaptionFormatter.getSeriesYearString((SeriesCover) cover,
            mLeonardoContext.androidContext());
      } else {
        year = cover.getMetadata("year");
      }

      if (year != null) {
        mYearTextView.setVisibility(View.VISIBLE);
        mYearTextView.setText(year);
      } else {
        // INVISIBLE, unlike GONE, still reserves the row, so the caption height stays the same
        // with or without a year.
        mYearTextView.setVisibility(View.INVISIBLE);
      }
    }

    measureAndLayout();
  }

  @Override
  public int getPlaceholderHeight(MediaFolder folder) {
    // The folder argument is ignored. This overwrites whatever element text the shared view last
    // showed, and PosterElement calls it with null.
    mLabelTextView.setText(mPlaceholder);
    mYearTextView.setText(mPlaceholder);

    measureAndLayout();

    return mHeight;
  }

  @Override protected int getHeight() {
    return mHeight;
  }

  @Override protected int getWidth() {
    return mWidth;
  }

  /**
   * The padding comes from the inflated layout, not from this class.
   */
  public int getPaddingLeft() {
    return mCaptionView.getPaddingLeft();
  }
}
