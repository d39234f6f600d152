/*
 * Base layout for the metadata shown under a shelf item. initialize inflates a shared metadata
 * layout, then lets the subclass add the layout for the list type, then applies fonts. Subclasses
 * fill the view in setUpViewFromServiceElement with null-tolerant helpers that blank text views
 * and show or hide rating bars. The static getters read the title, user rating and predicted
 * rating from the element's data item, and return null when any link in the chain is missing.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gsf.Gservices;
import com.google.common.base.Preconditions;
import com.google.tv.alf.R;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.ShelfListContentFragment;
import com.google.tv.dataitem.element.impl.ServiceElement;

/**
 * A base class for views which display metadata attributes for a given EntityType.
 */
public abstract class MetadataView extends LinearLayout {
  /**
   * The ShelfListType for the list containing this item.
   */
  protected ShelfListContentFragment.ShelfListType mShelfListType;

  public MetadataView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public final void initialize(ShelfListContentFragment.ShelfListType shelfListType) {
    // A second call throws once a non-null type is stored. A first call with null leaves the field
    // null, so initialize may be called again.
    Preconditions.checkState(mShelfListType == null, "Initialize called more than once");
    mShelfListType = shelfListType;

    // With a null type nothing is inflated or styled, and the view stays empty.
    if (mShelfListType != null) {
      // Attaches the shared layout first, so subclass layouts inflated next are appended after it
      // inside this LinearLayout.
      inflateAsChild(R.layout.shelf_item_metadata);
      switch (mShelfListType) {
        case LIVE_TV:
          initLiveTv();
          break;
        case ON_DEMAND_MOVIES:
          initOnDemandMovies();
          break;
        case ON_DEMAND_TV:
          initOnDemandTv();
          break;
        case SAVED:
          initSaved();
          break;
        default:
          throw new IllegalArgumentException("Unknown ShelfListType: " + mShelfListType);
      }
      // Runs after all inflation, because applyStyling finds its text views by id and skips any it
      // cannot find.
      applyStyling();
    }
  }

  /**
   * Initializes the view for Live TV.
   */
  protected abstract void initLiveTv();

  protected abstract void initOnDemandMovies();

  protected abstract void initOnDemandTv();

  protected abstract void initSaved();

  /**
   * Fills the view from the given serviceElement.
   */
  public abstract void setUpViewFromServiceElement(ServiceElement serviceElement);

  /**
   * Apply the different fonts to the different views.
   * The subclasses should override this method if ever they want to apply
   * different fonts to other views.
   */
  protected void applyStyling() {
    setTextViewFont(R.id.shelf_item_title, R.string.alf_custom_font_medium_weight);
  }

  /**
   * Applies the given font to TextView with given id.
   */
  protected void setTextViewFont(int textViewId, int fontWeight) {
    TextView textView = (TextView) findViewById(textViewId);
    if (textView != null) {
      // fontWeight is a string resource id whose value is the asset path of the font file, and a
      // new Typeface is created on every call.
      Typeface type = Typeface.createFromAsset(
          getContext().getAssets(), getResources().getString(fontWeight));
      textView.setTypeface(type);
    }
  }

  protected void setTextInTextView(TextView textView, String text) {
    if (textView != null) {
      // Null or empty text is replaced by the hard_space string through clearTextInTextView,
      // rather than set as an empty string.
      if (text == null || text.isEmpty()) {
        clearTextInTextView(textView);
      } else {
        textView.setText(text);
      }
    }
  }

  protected void clearTextInTextView(TextView textView) {
    if (textView != null) {
      textView.setText(R.string.hard_space);
    }
  }

  protected void hideProgressBar(ShowTimeWidget progressBar) {
    if (progressBar != null) {
      // INVISIBLE keeps the widget's space in the layout, unlike GONE, so neighbouring views do
      // not shift.
      progressBar.setVisibility(View.INVISIBLE);
    }
  }

  protected void setRatingInRatingBar(ShelfRatingBar shelfRatingBar,
      EntityTypes.ContentRating contentRating) {
    if (shelfRatingBar != null) {
      // The rating is passed to the bar even when null, and a null rating then hides the bar.
      shelfRatingBar.setRating(contentRating);
      if (contentRating != null) {
        shelfRatingBar.setVisibility(View.VISIBLE);
      } else {
        shelfRatingBar.setVisibility(View.INVISIBLE);
      }
    }
  }

  protected void setRatingInRatingBar(ShelfRatingBar shelfRatingBar,
      Double ratingScore) {
    if (shelfRatingBar != null) {
      if (ratingScore != null) {
        // Unlike the ContentRating overload, a null score leaves the bar's previous rating in
        // place and only hides it.
        shelfRatingBar.setRating(ratingScore.floatValue());
        shelfRatingBar.setVisibility(View.VISIBLE);
      } else {
        shelfRatingBar.setVisibility(View.INVISIBLE);
      }
    }
  }

  protected void hideRatingBar(ShelfRatingBar shelfRatingBar) {
    if (shelfRatingBar != null) {
      shelfRatingBar.setVisibility(View.INVISIBLE);
    }
  }

  protected void inflateAsChild(int layoutId) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // With attachToRoot true the inflated views become children of this view instead of being
    // returned detached.
    inflater.inflate(layoutId, this, true);
  }

  /** Returns the raw title string from the service element. */
  protected static String getTitle(ServiceElement serviceElement) {
    return (serviceElement == null || serviceElement.getDataItem() == null)
        ? null
        : serviceElement.getDataItem().getMetadataString("it");
  }

  /** Returns the user's content rating from the service element, or null if absent. */
  protected static EntityTypes.ContentRating getRating(ServiceElement serviceElement) {
    // The containsKey check makes a missing "user_rating" key return null, and a present score is
    // converted with ContentRating.fromScore.
    return (serviceElement == null
        || serviceElement.getDataItem() == null
        || serviceElement.getDataItem().getMetadata() == null
        || !serviceElement.getDataItem().getMetadata().containsKey("user_rating"))
        ? null : EntityTypes.ContentRating.fromScore(serviceElement.getDataItem().getMetadataInt(
            "user_rating").intValue());
    }

  protected static Double getPredictedRating(ServiceElement serviceElement) {
    // Returns null unless the metadata map holds "predrat", and otherwise returns that value as a
    // Double.
    return (serviceElement == null
        || serviceElement.getDataItem() == null
        || serviceElement.getDataItem().getMetadata() == null
        || !serviceElement.getDataItem().getMetadata().containsKey("predrat"))
        ? null : serviceElement.getDataItem().getMetadataDouble("predrat");
    }

  protected boolean showPredictedRatings() {
    Context context = getContext();
    // Reads the "gtv_alf_show_predicted_ratings" flag through the content resolver, with false as
    // the default.
    return Gservices.getBoolean(context.getContentResolver(),
        "gtv_alf_show_predicted_ratings", false);
  }
}
