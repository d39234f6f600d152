package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.tv.alf.R;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.util.LogUtil;

/**
 * Represents a rating bar of 5 stars.
 * A {@link com.google.tv.alf.data.EntityTypes.ContentRating} enables as many stars as its
 * rating; a floating point rating is shown with full stars and an optional half star.
 */
public class ShelfRatingBar extends LinearLayout {
  /** Log tag for this class. */
  public static final String TAG = LogUtil.logTagFor(ShelfRatingBar.class);

  /** Number of stars used for ratings */
  static final int STAR_COUNT = 5;

  /**
   * One ImageView per star, each given weight 1.0 so the five stars share the bar's width equally.
   */
  final ImageView[] mStars = new ImageView[STAR_COUNT];

  private EntityTypes.ContentRating mRating;

  /**
   * Each star gets its own drawable instance so that enabling one star does not change the state
   * of another star sharing the same drawable.
   */
  private final Drawable[] mRatingFullStar = new Drawable[STAR_COUNT];
  private final Drawable[] mFloatRatingFullStar = new Drawable[STAR_COUNT];
  private final Drawable mFloatRatingHalfStar;

  public ShelfRatingBar(Context context) {
    this(context, null);
  }

  public ShelfRatingBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShelfRatingBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    mFloatRatingHalfStar = getResources().getDrawable(R.drawable.star_sm_guess_half);

    for (int i = 0; i < STAR_COUNT; i++) {
      mFloatRatingFullStar[i] = getResources().getDrawable(R.drawable.star_sm_guess_full);
      mRatingFullStar[i] = getResources().getDrawable(R.drawable.shelf_rating_stars);
      mStars[i] = new ImageView(context);

      mStars[i].setLayoutParams(new LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
      mStars[i].setPadding(0, 0, 0, 0);
      addView(mStars[i]);
    }
    setRatingStars();
  }

  /**
   * Applies the content-rating drawables to every star; stars at index below the rating's star
   * count are enabled, the rest disabled.
   */
  private void setRatingStars() {
    // Determine how many of our stars we'll enable, according to the
    // current rating
    int checkStars = (mRating == null) ? 0 : mRating.getStars();
    for (int i = 0; i < STAR_COUNT; i++) {
      mStars[i].setImageDrawable(mRatingFullStar[i]);
      mStars[i].setEnabled(checkStars > i);
    }
  }

  /**
   * Set the content rating and update the enabled stars.
   */
  public void setRating(EntityTypes.ContentRating rating) {
    mRating = rating;
    setRatingStars();
  }

  /**
   * Set the rating to a floating point value. This guesses at the right
   * image to show pro-rated star values.
   */
  public void setRating(float rating) {
    // Round to the nearest half star
    int numHalfStars = Math.round(rating * 2f);
    // Example: a rating of 3.3 gives round(6.6) = 7 half stars, so 3 full stars plus a half star.
    int numFullStars = numHalfStars / 2;
    boolean hasHalfStar = (numHalfStars % 2 == 1);

    // Determine how many of our stars we'll enable, according to the
    // current rating
    int checkStars = numFullStars;
    if (hasHalfStar) {
      checkStars++;
    }
    // Stars past the half star keep whatever drawable they last had; only their enabled state is
    // updated here.
    for (int i = 0; i < STAR_COUNT; i++) {
      if (i < numFullStars) {
        mStars[i].setImageDrawable(mFloatRatingFullStar[i]);
      } else if (hasHalfStar && i == numFullStars) {
        mStars[i].setImageDrawable(mFloatRatingHalfStar);
      }
      // With 3.5, checkStars is 4, so stars 0 to 3 are enabled and star 4 is disabled.
      mStars[i].setEnabled(checkStars > i);
    }
  }

  public EntityTypes.ContentRating getRating() {
    return mRating;
  }
}
