/*
 * Builds a rating widget: five overlapping star elements plus a caption image, all inside a stack
 * that an alpha element fades and an outer offset element positions. setCurrentRating lights the
 * first N stars, optionally gives the last lit star its focused look, and swaps in the caption for
 * that rating from the shared caption factory. getClickedOnRatingNumber removes the outer offset
 * from a point and asks each star whether it was hit. The inner element classes load their images
 * through mCaptionFactory, so the constructor must assign that field before it creates any star.
 */
package com.google.tv.alf.ratinggame;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.CrossFadeSwitcher;

/**
 * Displays a set of 5 stars with a description of the current rating.
 */

public class RatingStarsElement extends CustomElement {
  private final RatingStar[] mStars;
  private final ImageElement mDescription;
  private final AlphaElement mAlpha;
  private final OffsetElement mOffset;
  private final OffsetElement mTextOffset;
  private final FrameElement mDescriptionFrame;

  private final RatingsStarsCaptionFactory mCaptionFactory;
  private final int mHeight;
  
  /**
   * Last accepted rating; it starts at 0 and negative values never replace it.
   */
  private int mCurrentRating;
  private boolean mFocused;
  
  public RatingStarsElement(LeonardoContext context, RatingsStarsCaptionFactory captionFactory, 
      int width, int height) {
    super(context);
    mCaptionFactory = captionFactory;
    
    // Each star is placed at three quarters of its width from the previous one, so neighbours
    // overlap by a quarter. For example, width 40 gives offset 30 and stars at x = 0, 30, 60, 90
    // and 120.
    int offset = width - width/4;
    
    StackElement stack = new StackElement(context());
    mStars = new RatingStar[5];
    for(int i=0; i<mStars.length; ++i) {
      mStars[i] = new RatingStar(context, width, height);
      mStars[i].setOffset(i*offset, 0);
      stack.addChildFirst(mStars[i]);
    }
    
    // Rating description text, placed to the right of the stars
    mDescription = new ImageElement(context);
    mDescriptionFrame = new FrameElement(mDescription);
    mTextOffset = new OffsetElement(mDescriptionFrame);
    // The caption starts half a step past the last star slot: with offset 30 that is 5*30 + 15 =
    // 165.
    mTextOffset.setOffsetX((mStars.length*offset) + offset/2);
    stack.addChildLast(mTextOffset);

    mAlpha = new AlphaElement(stack);
    // The widget starts fully transparent; setVisible fades it in or out over the 0.3 second eased
    // transition set below.
    mAlpha.setAlpha(0f);
    mAlpha.setAlphaAnimation(new Transition(context()){{
      setDuration(0.3f);
      setTiming(Timing.EASE_IN_OUT);
    }});
    mOffset = new OffsetElement(mAlpha);
    setCustomChild(mOffset);
    
    mHeight = height;
  }

  public void setCurrentRating(int rating, boolean focused) {
    // A negative rating is ignored, leaving the stars, caption and stored rating unchanged.
    if(rating<0) {
      return;
    }
    mCurrentRating = rating;
    if(focused) {
      for(int i=0; i<mStars.length; ++i) {
        // Only index rating-1 can get the focused look. For example, rating 3 lights stars 0 to 2
        // and focuses star 2; rating 0 lights and focuses nothing; a rating above 5 lights all
        // five and focuses none.
        mStars[i].setOn(i<mCurrentRating, i==(mCurrentRating-1));
      }
    }
    else {
      for(int i=0; i<mStars.length; ++i) {
        mStars[i].setOn(i<mCurrentRating, false);  
      }
      
    }
    
    // The factory caches one caption per rating, so repeated calls reuse the same image.
    RatingsStarsCaptionFactory.ImageWrapper img = mCaptionFactory.getRatingText(rating);
    mDescriptionFrame.setFrameLeftTopRightBottom(0, 0, img.mWidth, img.mHeight);
    // Centers the caption vertically in the widget height with integer division: height 40 and
    // caption height 20 give y = 20 - 10 = 10.
    mTextOffset.setOffsetY(mHeight/2 - img.mHeight/2);
    mDescription.setImage(img.mImage);
  }
  
  public int getCurrentRating() {
    return mCurrentRating;
  }
  
  /**
   * Returns a 1-based star number, or null when no star contains the point. Because the stars
   * overlap, a point in a shared strip is credited to the lower-numbered star, since the loop
   * returns on the first hit.
   */
  public Integer getClickedOnRatingNumber(int x, int y) {
    for(int i=0; i<mStars.length; ++i) {
      // The point is in the parent's coordinates; subtracting the outer offset puts it in the
      // stack's coordinates, where each star checks against its own offset.
      if(mStars[i].clicked(x - mOffset.offsetX(), y - mOffset.offsetY())) {
        return i + 1/*Rating starts from 1*/;
      }
    }
    return null;
  }
  
  public void setOffset(int x, int y) {
    mOffset.setOffsetXY(x, y);
  }
  
  public void setVisible(boolean visible) {
    if(visible) {
      mAlpha.setAlpha(1f);
    }
    else {
      mAlpha.setAlpha(0f);
    }
  }
  
  public int getHeight() {
    return mHeight;
  }

  /**
   * A single star that cross-fades over 0.2 seconds between four images: on, off, focused on and
   * focused off.
   */
  class RatingStar extends CustomElement {
    private final ImageElement mStarOn;
    private final ImageElement mStarOff;
    private final ImageElement mStarFocusedOn;
    private final ImageElement mStarFocusedOff;
    private final CrossFadeSwitcher mSwitcher;
    private final OffsetElement mOffset;
    private final int mWidth;
    private final int mHeight;
    
    public RatingStar(LeonardoContext context, int width, int height) {
      super(context);
      mWidth = width;
      mHeight = height;
      
      mStarOn = new ImageElement(context());
      mStarOn.setImage(mCaptionFactory.getStarOn());
      
      mStarOff = new ImageElement(context());
      mStarOff.setImage(mCaptionFactory.getStarOff());
      
      mStarFocusedOn = new ImageElement(context());
      mStarFocusedOn.setImage(mCaptionFactory.getStarFocusedOn());
      
      mStarFocusedOff = new ImageElement(context());
      mStarFocusedOff.setImage(mCaptionFactory.getStarFocusedOff());
      
      mSwitcher = new CrossFadeSwitcher(context());
      mSwitcher.setTransitionDuration(0.2f);
      // Each star shows the off image until setOn is first called.
      mSwitcher.setElement(mStarOff);
      mSwitcher.setTransitionEnabled(true);
      
      FrameElement frame = new FrameElement(mSwitcher);
      frame.setFrameLeftTopRightBottom(0, 
          0, 
          width, 
          height);
      
      mOffset = new OffsetElement(frame);
      
      setCustomChild(mOffset);
      
    }
    
    public void setOn(boolean on, boolean focused) {
      if(focused) {
        mSwitcher.setElement(on ? mStarFocusedOn : mStarFocusedOff);
      }
      else {
        mSwitcher.setElement(on ? mStarOn : mStarOff);  
      }
    }
    
    public void setOffset(int x, int y) {
      mOffset.setOffsetXY(x, y);
    }
    
    /**
     * Uses strict comparisons, so a point exactly on any edge of the star's box does not count as
     * a hit.
     */
    public boolean clicked(int x, int y) {
      return x > mOffset.offsetX() && 
             x < mOffset.offsetX() + mWidth && 
             y > mOffset.offsetY() &&
             y < mOffset.offsetY() + mHeight;
    }
  }
  
  /**
   * A two-state button that cross-fades between a normal image and a focused image, with the same
   * offset and hit test as RatingStar.
   */
  class NotInterested extends CustomElement {
    private final ImageElement mNormal;
    private final ImageElement mFocused;
    private final CrossFadeSwitcher mSwitcher;
    private final OffsetElement mOffset;
    private final int mWidth;
    private final int mHeight;
    
    public NotInterested(LeonardoContext context, int width, int height) {
      super(context);
      mWidth = width;
      mHeight = height;
      
      mNormal = new ImageElement(context());
      mNormal.setImage(mCaptionFactory.getNotInterested());
      
      mFocused = new ImageElement(context());
      mFocused.setImage(mCaptionFactory.getNotInterestedFocused());

      mSwitcher = new CrossFadeSwitcher(context());
      mSwitcher.setTransitionDuration(0.2f);
      mSwitcher.setElement(mNormal);
      mSwitcher.setTransitionEnabled(true);
      
      FrameElement frame = new FrameElement(mSwitcher);
      frame.setFrameLeftTopRightBottom(0,
          0,
          width,
          height);
      mOffset = new OffsetElement(frame);
      setCustomChild(mOffset);
    }
    
    public void setFocused(boolean focused) {
      if(focused) {
        mSwitcher.setElement(mFocused);
      }
      else {
        mSwitcher.setElement(mNormal);
      }
    }
    
    public void setOffset(int x, int y) {
      mOffset.setOffsetXY(x, y);
    }

    public int getWidth() {
      return mWidth;
    }
    
    public int getHeight() {
      return mHeight;
    }
    
    public boolean clicked(int x, int y) {
      return x > mOffset.offsetX() && 
             x < mOffset.offsetX() + mWidth && 
             y > mOffset.offsetY() &&
             y < mOffset.offsetY() + mHeight;
    }
  }
}
