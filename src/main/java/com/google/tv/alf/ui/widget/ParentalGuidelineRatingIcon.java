package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.common.collect.ImmutableMap;
import com.google.tv.alf.data.EntityTypes;

/**
 * An ImageView that showss the Parental Guideline rating for a movie or TV show.
 */
public class ParentalGuidelineRatingIcon extends ImageView {
  /**
   * Null means no rating, shown as no image.
   */
  private ParentalGuidelineRating mRating = null;

  public ParentalGuidelineRatingIcon(Context context) {
    this(context, null);
  }

  public ParentalGuidelineRatingIcon(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ParentalGuidelineRatingIcon(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Sets the rating in this component.
   */
  public void setRating(ParentalGuidelineRating rating) {
    mRating = rating;

    if (mRating == null) {
      // Clears the image so a reused view does not keep the previous rating icon.
      setImageDrawable(null);
    } else {
      setImageResource(mRating.getDrawableResourceId());
    }
  }

  /**
   * Returns the rating set in this component.
   */
  public ParentalGuidelineRating getRatingForTesting() {
    return mRating; // For testing only
  }

  /**
   * The different Parental Guideline ratings. Each item contains a resource
   * to the image for each rating.
   */
  public enum ParentalGuidelineRating {
    G(com.google.tv.alf.R.drawable.mpaa_rated_g),
    PG(com.google.tv.alf.R.drawable.mpaa_rated_pg),
    PG_13(com.google.tv.alf.R.drawable.mpaa_rated_pg_13),
    R(com.google.tv.alf.R.drawable.mpaa_rated_r),
    NC_17(com.google.tv.alf.R.drawable.mpaa_rated_nc_17),
    TV_Y(com.google.tv.alf.R.drawable.tv_rated_y),
    TV_Y7(com.google.tv.alf.R.drawable.tv_rated_y7),
    TV_Y7_FV(com.google.tv.alf.R.drawable.tv_rated_y7_fv),
    TV_G(com.google.tv.alf.R.drawable.tv_rated_g),
    TV_PG(com.google.tv.alf.R.drawable.tv_rated_pg),
    TV_14(com.google.tv.alf.R.drawable.tv_rated_14),
    TV_MA(com.google.tv.alf.R.drawable.tv_rated_ma);

    private final int mDrawableResourceId;

    private ParentalGuidelineRating(int drawableResourceId) {
      mDrawableResourceId = drawableResourceId;
    }

    /** Return the resource ID of the rating image. */
    public int getDrawableResourceId() {
      return mDrawableResourceId;
    }

    /**
     * Only the five MPAA ratings map here; TV ratings have no MPAA source.
     */
    static final ImmutableMap<EntityTypes.MpaaRating, ParentalGuidelineRating> FROM_MPAA_RATING =
        ImmutableMap.of(
              EntityTypes.MpaaRating.G, G,
              EntityTypes.MpaaRating.PG, PG,
              EntityTypes.MpaaRating.PG_13, PG_13,
              EntityTypes.MpaaRating.R, R,
              EntityTypes.MpaaRating.NC_17, NC_17);

    /** Return the {@code ParentalGuidelineRating} for an MPAA rating. */
    public static ParentalGuidelineRating fromMpaaRating(EntityTypes.MpaaRating mpaaRating) {
      // Returns null for an unmapped or null rating, which setRating shows as no image.
      return FROM_MPAA_RATING.get(mpaaRating);
    }
  }
}
