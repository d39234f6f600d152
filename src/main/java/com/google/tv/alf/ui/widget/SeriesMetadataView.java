/*
 * Series version of the shelf metadata view. It inflates a child layout only for on-demand TV and
 * saved lists, and adds nothing for on-demand movies or live TV. It also sets fonts for the
 * episode-count and saved-time text, and fills a rating bar and the title from a ServiceElement.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.dataitem.element.impl.ServiceElement;

/**
 * A MetadataView for series
 */
public class SeriesMetadataView extends MetadataView {
  public SeriesMetadataView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void initOnDemandMovies() {
  }

  @Override
  protected void initOnDemandTv() {
    inflateAsChild(R.layout.on_demand_series_shelf_item_metadata);
  }

  @Override
  protected void initLiveTv() {
  }

  @Override
  protected void initSaved() {
    inflateAsChild(R.layout.saved_series_shelf_item_metadata);
  }

  @Override
  protected void applyStyling() {
    super.applyStyling();
    setTextViewFont(R.id.shelf_item_episode_count, R.string.alf_custom_font_light_weight);
    setTextViewFont(R.id.shelf_item_saved_time, R.string.alf_custom_font_full_weight);
  }

  @Override
  public void setUpViewFromServiceElement(ServiceElement serviceElement) {
    // With no list type set, nothing is updated. Otherwise only ON_DEMAND_TV fills the rating bar,
    // while the title is set or cleared for every list type.
    if (mShelfListType != null) {
      switch (mShelfListType) {
        case ON_DEMAND_TV:
          ShelfRatingBar ratingBar = (ShelfRatingBar) findViewById(R.id.shelf_item_rating_bar);
          if (serviceElement == null) {
            hideRatingBar(ratingBar);
          } else {
            // The predicted rating is shown only when there is no real rating and predicted
            // ratings are enabled. Otherwise the real rating is used, even if it is null.
            if (getRating(serviceElement) == null && showPredictedRatings()) {
              setRatingInRatingBar(ratingBar, getPredictedRating(serviceElement));
            } else {
              setRatingInRatingBar(ratingBar, getRating(serviceElement));
            }
          }
          break;
      }
      TextView tv = (TextView) findViewById(R.id.shelf_item_title);
      if (serviceElement == null) {
        clearTextInTextView(tv);
      } else {
        setTextInTextView(tv, getTitle(serviceElement));
      }
    }
  }
}
