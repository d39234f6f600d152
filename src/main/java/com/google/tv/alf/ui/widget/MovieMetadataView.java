/*
 * Movie-specific metadata view. It picks the extra layout for each shelf list type, sets a light
 * font on the release year for on-demand movies, and fills the views from a service element. For
 * on-demand movies it shows the release year and a rating bar, and for every type it sets the
 * title.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.dataitem.element.impl.ServiceElement;

/**
 * A MetadataView which is specific for the Movie models.
 */
public class MovieMetadataView extends MetadataView {
  public MovieMetadataView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  @Override
  protected void initLiveTv() {
    inflateAsChild(R.layout.live_movie_shelf_item_metadata);
  }

  @Override
  protected void initOnDemandMovies() {
    inflateAsChild(R.layout.on_demand_movie_shelf_item_metadata);
  }

  /**
   * Only the shared layout from MetadataView.initialize is present for this list type.
   */
  @Override
  protected void initOnDemandTv() {
    // NO-OP: nothing to inflate for the 'OnDemandTv' ShelfListType
  }

  @Override
  protected void initSaved() {
    inflateAsChild(R.layout.saved_movie_shelf_item_metadata);
  }

  @Override
  protected void applyStyling() {
    super.applyStyling();

    // mShelfListType is non-null here, because the base initialize calls applyStyling only after
    // storing a non-null type.
    switch (mShelfListType) {
      case ON_DEMAND_MOVIES:
        setTextViewFont(R.id.shelf_item_release_year, R.string.alf_custom_font_light_weight);
        break;
      default:
        break;
    }
  }

  @Override
  public void setUpViewFromServiceElement(ServiceElement serviceElement) {
    // A view that was never initialized, or initialized with null, has no child views to fill.
    if (mShelfListType == null) {
      return;
    }

    switch (mShelfListType) {
      case ON_DEMAND_MOVIES:
        TextView releaseYearTextView =
            (TextView) findViewById(R.id.shelf_item_release_year);
        ShelfRatingBar ratingBar =
            (ShelfRatingBar) findViewById(R.id.shelf_item_rating_bar);
        if (serviceElement == null) {
          clearTextInTextView(releaseYearTextView);
          hideRatingBar(ratingBar);
        } else {
          String releaseYear = getReleaseYear(serviceElement);
          setTextInTextView(releaseYearTextView, releaseYear);

          // The user's own rating wins. For example, with no "user_rating" key, the flag on and
          // "predrat" 3.5, the bar shows 3.5. With the flag off it falls through to getRating,
          // which returns null and hides the bar.
          if (getRating(serviceElement) == null && showPredictedRatings()) {
            setRatingInRatingBar(ratingBar, getPredictedRating(serviceElement));
          } else {
            setRatingInRatingBar(ratingBar, getRating(serviceElement));
          }
        }
        break;
      default:
        break;
    }

    TextView titleTextView =
        (TextView) findViewById(R.id.shelf_item_title);
    if (serviceElement == null) {
      clearTextInTextView(titleTextView);
    } else {
      String title = getTitle(serviceElement);
      setTextInTextView(titleTextView, title);
    }
  }

  /**
   * Expects a non-null element and data item, and is only called after the null check on
   * serviceElement.
   */
  private static String getReleaseYear(ServiceElement serviceElement) {
    return serviceElement.getDataItem().getMetadataString("year");
  }

}
