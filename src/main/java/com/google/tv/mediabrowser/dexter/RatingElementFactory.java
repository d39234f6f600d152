/*
 * Builds and holds the star-rating images: whole-star images for one to five stars and half-star
 * guess images, each in a left-aligned and a right-aligned form. The constructor sizes one star
 * from the display density and creates all 28 Image objects at once. Each image draws its bitmap
 * on a transparent canvas five stars wide when loading starts. create passes this factory to each
 * new RatingElement, and the two package-private getImage overloads look images up by rating.
 */
package com.google.tv.mediabrowser.dexter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;

/**
 * Factory to create rating elements and cache their images.
 */
public class RatingElementFactory {

  private final LeonardoContext mContext;
  /**
   * Index i holds the image of i + 1 full stars drawn from the left edge; mImagesRightAligned
   * holds the same counts drawn from the right edge.
   */
  private Image[] mImages;
  private Image[] mImagesRightAligned;
  /**
   * Index i holds the image of i + 2 half stars, so the nine entries cover half-star counts 2
   * through 10.
   */
  private Image[] mImagesFloat;
  private Image[] mImagesFloatRightAligned;

  private int starHeight;
  private int starWidth;

  public RatingElementFactory(LeonardoContext context) {
    mContext = context;
    createImages();
  }

  private void createImages() {
    DisplayMetrics metrics = mContext.androidContext().getResources().getDisplayMetrics();
    // Both sides are 13 density-independent pixels truncated to whole pixels; at density 1.5 that
    // is 19.5, stored as 19.
    starWidth = (int) (13 * metrics.density);
    starHeight = (int) (13 * metrics.density);

    mImages = new Image[5];
    for (int i = 0; i < mImages.length; i++) {
      mImages[i] = generateRatingImage(i + 1, false /* rightAligned */);
    }
    mImagesRightAligned = new Image[5];
    for (int i = 0; i < mImagesRightAligned.length; i++) {
      mImagesRightAligned[i] = generateRatingImage(i + 1, true /* rightAligned */);
    }
    mImagesFloat = new Image[9];
    for (int i = 0; i < mImagesFloat.length; i++) {
      mImagesFloat[i] = generatePredictedRatingImage(i + 2, false /* rightAligned */);
    }
    mImagesFloatRightAligned = new Image[9];
    for (int i = 0; i < mImagesFloatRightAligned.length; i++) {
      mImagesFloatRightAligned[i] = generatePredictedRatingImage(i + 2,
          true /* rightAligned */);
    }
  }

  /**
   * Returns a new rating element.
   */
  public RatingElement create(boolean rightAligned) {
    return new RatingElement(this, rightAligned);
  }

  /**
   * Gets the image associated with a specific rating index, or null if out of range.
   */
  Image getImage(int rating, boolean rightAligned) {
    // Only indices 0 to 4 have an image; both whole-star arrays have length 5, so one check covers
    // either array.
    if (rating >= 0 && rating < mImages.length) {
      return rightAligned ? mImagesRightAligned[rating] : mImages[rating];
    }
    return null;
  }

  /**
   * Gets the image associated with a specific rating for guessed ratings. The rating is doubled
   * and rounded to obtain the index into the half-star images; null if out of range.
   */
  Image getImage(float rating, boolean rightAligned) {
    // Math.round rounds half up, so ratings from -0.25 up to just under 4.25 map to indices 0
    // through 8; for example 1.2 doubles to 2.4 and rounds to index 2.
    int remappedRating = Math.round(rating * 2);
    if (remappedRating >= 0 && remappedRating < mImagesFloat.length) {
      return rightAligned
          ? mImagesFloatRightAligned[remappedRating]
          : mImagesFloat[remappedRating];
    }
    return null;
  }

  public int getHeight() {
    return starHeight;
  }

  public int getWidth() {
    // The full width of five star slots, which matches the bitmaps drawn by both generators
    // whatever the rating.
    return starWidth * 5;
  }

  private Image generateRatingImage(final int rating, final boolean rightAligned) {
    return new Image(mContext) {
      @Override
      protected void unloadBitmap(Bitmap loadedBitmap) {
        loadedBitmap.recycle();
      }

      @Override
      protected void startLoadingBitmap() {
        // The bitmap is always five stars wide so that images of different ratings line up;
        // unfilled slots stay transparent.
        final int w = starWidth * 5;
        final int h = starHeight;
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        // Mode SRC writes color 0 over every pixel, giving a fully transparent background instead
        // of blending onto existing pixels.
        canvas.drawColor(0, PorterDuff.Mode.SRC);

        // A rating of 0 or less leaves the bitmap blank.
        if (rating > 0) {
          Drawable drw =
              context().androidContext().getResources().getDrawable(R.drawable.shelf_rating_stars);
          drw.setState(new int[] { android.R.attr.state_enabled });
          drw.setVisible(true, true);

          for (int i = 0; i < rating; i++) {
            // Right-aligned stars fill slots from the right edge: with a 13-pixel star and w = 65,
            // star 0 spans 52 to 65 and star 1 spans 39 to 52.
            if (rightAligned) {
              drw.setBounds(w - starWidth * i - starWidth, 0,
                  w - starWidth * i,
                  starHeight);
            } else {
              drw.setBounds(starWidth * i, 0,
                  starWidth * i + starWidth,
                  starHeight);
            }
            drw.draw(canvas);
          }
        }

        // The bitmap is produced synchronously and handed to the Image here; unloadBitmap recycles
        // it later.
        bitmapLoaded(image);
      }

      @Override
      protected void cancelLoadingBitmap() {
      }
    };
  }

  /**
   * Generates a predicted rating image from a number of half stars: full stars are drawn, plus a
   * half star when the count is odd.
   */
  private Image generatePredictedRatingImage(final int rating, final boolean rightAligned) {
    return new Image(mContext) {
      @Override
      protected void unloadBitmap(Bitmap loadedBitmap) {
        loadedBitmap.recycle();
      }

      @Override
      protected void startLoadingBitmap() {
        final int w = starWidth * 5;
        final int h = starHeight;
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);

        canvas.drawColor(0 /* color */, PorterDuff.Mode.SRC);

        Drawable drw;

        if (rating > 0) {
          drw = context().androidContext().getResources().
              getDrawable(R.drawable.star_sm_guess_full);
          drw.setState(new int[] { android.R.attr.state_enabled });
          drw.setVisible(true, true);

          // rating counts half stars: 5 gives two full stars plus one half.
          int starLen = rating / 2;
          boolean hasHalfStar = ((rating % 2) == 1);
          int i = 0;
          // When right-aligned, the half star takes the rightmost slot 0 and the full stars shift
          // one slot left, so starLen grows by one to keep the full-star count; for 5 this draws
          // the half at slot 0 and full stars at slots 1 and 2.
          if (hasHalfStar && rightAligned) {
            drw = context().androidContext().getResources().
                getDrawable(R.drawable.star_sm_guess_half);
            drw.setBounds(w - starWidth * i - starWidth, 0, w - starWidth * i, starHeight);
            drw.draw(canvas);
            i++;
            starLen++;
          }

          for (; i < starLen; i++) {
            // A drawable is fetched for each star, and only its bounds are set before it is drawn.
            drw = context().androidContext().getResources().
                getDrawable(R.drawable.star_sm_guess_full);
            if (rightAligned) {
              drw.setBounds(w - starWidth * i - starWidth, 0, w - starWidth * i, starHeight);
            } else {
              drw.setBounds(starWidth * i, 0, starWidth * i + starWidth, starHeight);
            }
            drw.draw(canvas);
          }

          // When left-aligned, the half star follows the last full star; for 5, full stars sit at
          // slots 0 and 1 and the half star at slot 2.
          if (hasHalfStar && !rightAligned) {
            drw = context().androidContext().getResources().
                getDrawable(R.drawable.star_sm_guess_half);
            drw.setBounds(starWidth * i, 0, starWidth * i + starWidth, starHeight);
            drw.draw(canvas);
          }
        }

        bitmapLoaded(image);
      }

      @Override
      protected void cancelLoadingBitmap() {
        // no-op
      }
    };
  }

  public LeonardoContext getContext() {
    return mContext;
  }
}
