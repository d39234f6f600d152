/*
 * Loads the star and not-interested bitmaps once at construction and hands them out through
 * getters. Caption and button images are made by measuring and laying out an Android view at its
 * natural size and then wrapping that view as an image, together with its measured pixel size.
 * Rating captions are cached per rating value in a map, so each one is rendered only on first use.
 * Button images are rebuilt on every call.
 */
package com.google.tv.alf.ratinggame;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.collect.Maps;
import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;

import java.util.Map;

/**
 * Produces Images for use with the rating game
 */

public class RatingsStarsCaptionFactory {

  private final LeonardoContext mContext;
  /**
   * Holds one entry per distinct rating value requested; entries are never removed.
   */
  private final Map<Integer, ImageWrapper> mTextImageCache = Maps.newHashMap();
  private TextView mRatingText;
  private final Image mStarOn;
  private final Image mStarOff;
  private final Image mNotInterested;
  private final Image mStarFocusedOn;
  private final Image mStarFocusedOff;
  private final Image mNotInterestedFocused;

  //-- LifeCycle --//

  static class ImageWrapper {
    /**
     * Bundles an image with its measured width and height, which callers use to size frames and
     * center the image.
     */
    public ImageWrapper(Image i, int w, int h) {
      mImage = i;
      mWidth = w;
      mHeight = h;
    }
    public Image mImage;
    public int mWidth;
    public int mHeight;
  }

  public RatingsStarsCaptionFactory(LeonardoContext context) {
    mContext = context;
    mStarOn = new Images.FromBitmapResource(mContext, R.drawable.rating_game_star_on);
    mStarOff = new Images.FromBitmapResource(mContext, R.drawable.rating_game_star_off);
    mNotInterested = new Images.FromBitmapResource(mContext, R.drawable.btn_not_interested_normal);
    mStarFocusedOn = new Images.FromBitmapResource(mContext, R.drawable.rating_game_star_on_focused);
    mStarFocusedOff = new Images.FromBitmapResource(mContext, R.drawable.rating_game_star_on_focused);
    mNotInterestedFocused = new Images.FromBitmapResource(mContext, R.drawable.btn_not_interested_focused);
  }

  //-- Methods --//

  /**
   * Returns the cached Image and dimensions of the description text for the specified rating,
   * creating them on first use.
   */
  public ImageWrapper getRatingText(int rating) {
    ImageWrapper img = mTextImageCache.get(rating);
    if(img==null) {
      
      // The view must be measured with UNSPECIFIED specs so it takes its natural text size, and
      // then laid out so its bounds match that size; an image taken from it needs those bounds.
      mRatingText = new TextView(mContext.androidContext());
      mRatingText.setText(getTextForStars(rating));
      mRatingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      mRatingText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      int w = mRatingText.getMeasuredWidth();
      int h = mRatingText.getMeasuredHeight();
      mRatingText.layout(0, 0, w, h);
      Image i = new Images.FromView(mContext, mRatingText);
      img = new ImageWrapper(i, w, h);
      mTextImageCache.put(rating, img);
    }
    
    return img;
  }
  
  /**
   * Ratings 1 to 5 map to string resources; 0 and any other value give an empty caption.
   */
  private String getTextForStars(int rating) {
    Resources r = mContext.androidContext().getResources();
    switch (rating) {
      case 0:
      default:
        return "";
      case 1:
        return r.getString(R.string.one_star_description);
      case 2:
        return r.getString(R.string.two_stars_description);
      case 3:
        return r.getString(R.string.three_stars_description);
      case 4:
        return r.getString(R.string.four_stars_description);
      case 5:
        return r.getString(R.string.five_stars_description);
    }
  }
  
  //-- IMAGE IMAGE GETTERS --//
  
  public Image getStarOn() {
    return mStarOn;
  }
  
  public Image getStarOff() {
    return mStarOff;
  }
  
  public Image getNotInterested() {
    return mNotInterested;
  }
  
  public Image getStarFocusedOn() {
    return mStarFocusedOn;
  }
  
  public Image getStarFocusedOff() {
    return mStarFocusedOff;
  }
  
  public Image getNotInterestedFocused() {
    return mNotInterestedFocused;
  }
  
  /**
   * Uses the same measure-then-layout steps as getRatingText, but it creates a new Button on every
   * call and does not cache the result.
   */
  public ImageWrapper getButtonImage(String text) {
    Button button = new Button(mContext.androidContext());
    button.setText(text);
    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int w = button.getMeasuredWidth();
    int h = button.getMeasuredHeight();
    button.layout(0, 0, w, h);
    Image i = new Images.FromView(mContext, button);
    return new ImageWrapper(i, w, h);
  }
}
