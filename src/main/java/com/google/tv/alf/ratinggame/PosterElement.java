/*
 * Shows a carousel poster: a thumbnail, an optional movie info panel with rating stars to its
 * right, and a black dimming layer over the thumbnail's padded image area, all moved by one
 * animated offset. getTwin supplies a fading copy of the thumbnail, and setOffset moves poster and
 * twin to the same coordinates. Movement and fade transitions come from getTransition, which
 * clears mIsAnimating when they finish; setOffset sets that flag, so isAnimating reports a move
 * still under way. The protected constructor leaves the thumbnail, overlay and info panel null,
 * and subclasses must set mOffset and mTwinElement themselves.
 */
package com.google.tv.alf.ratinggame;

import android.graphics.Color;

import com.google.tv.alf.R;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.raffaello.ThumbnailElement;
import com.google.tv.raffaello.ThumbnailElementFactory;
import com.google.tv.raffaello.basics.StaticLocalElement;

class PosterElement extends CustomElement {

  /**
   * This is the alpha of the black overlay while the poster is dimmed.
   */
  private static final float DIMM_VALUE = 0.6f;
  private static final float CARUSEL_DURATION = 0.3f;
  private static final float MOVIE_INFO_DURATION = 0.3f;
  private ThumbnailElement mThumbnail;
  private ThumbnailElementFactory mThumbnailFactory;
  private int mRatedValue;
  /**
   * This is the element that getTwin wraps; it is set by the public constructor or by a subclass.
   */
  protected Element mTwinElement;
  private AlphaElement mTwinAlpha;
  private final OffsetElement mTwinOffset;
  private boolean mActive;
  private boolean mIsAnimating;
  private LoadListener mOnLoaded;
  private MediaElement mMediaElement;
  private StackElement mContainer;
  private MovieInfoElementFactory mMovieInfoFactory;
  private StaticLocalElement mMovieInfo;
  protected OffsetElement mOffset;
  private SolidElement mSolid;
  private AlphaElement mAlpha;
  private FrameElement mFrame;
  private RatingsStarsCaptionFactory mRatingStarsCaptionFactory;
  private RatingStarsElement mRatingElement;
  private AlphaElement mMovieInfoAlpha;
  private OffsetElement mMovieInfoOffset;

  protected PosterElement(LeonardoContext leonardoContext) {
    super(leonardoContext);
    mTwinOffset = new OffsetElement(context());
  }

  public PosterElement(LeonardoContext leonardoContext, ThumbnailElementFactory thumbnailFactory,
      MovieInfoElementFactory movieInfoFactory, RatingsStarsCaptionFactory starsCaptionFactory,
      MediaElement element, LoadListener onLoaded) {
    super(leonardoContext);
    mOnLoaded = onLoaded;
    mMediaElement = element;
    mMovieInfoFactory = movieInfoFactory;
    mThumbnailFactory = thumbnailFactory;
    mRatingStarsCaptionFactory = starsCaptionFactory;

    // The load callback exists only when a listener is given, and it passes this poster to the
    // listener.
    Runnable onServerLoaded = null;
    if (mOnLoaded != null) {
      onServerLoaded = new Runnable() {
        @Override
        public void run() {
          mOnLoaded.onLoad(PosterElement.this);
        }
      };
    }
    mThumbnail = new ThumbnailElement(thumbnailFactory, mMediaElement, onServerLoaded) {
      // Whenever the thumbnail's readiness changes, the last value passed to setActive is applied
      // to it again.
      @Override protected void onReadyChange() {
        setActive(PosterElement.this.mActive);
      }
    };
    mTwinElement = mThumbnail.cloneElement();

    mContainer = new StackElement(leonardoContext);

    // The info panel and stars are built only when both factories are given.
    if (mMovieInfoFactory != null && mRatingStarsCaptionFactory != null) {
      context().androidContext().getResources().getDimensionPixelSize(
          R.dimen.rating_game_movie_info_width);
      mMovieInfo = mMovieInfoFactory.newFor(mMediaElement);

      StackElement stack = new StackElement(context());

      stack.addChildLast(mMovieInfo);

      mRatingElement = new RatingStarsElement(context(), starsCaptionFactory,
          70, 70);

      OffsetElement offset = new OffsetElement(mRatingElement);

      // The stars sit directly below the caption, at the caption's placeholder height.
      offset.setOffsetY(movieInfoFactory.getPlaceholderHeight(null));

      stack.addChildLast(offset);

      mMovieInfoAlpha = new AlphaElement(stack);
      // The panel starts hidden; setDimming(false) fades it in over the 0.3 s transition.
      mMovieInfoAlpha.setAlpha(0f);

      Transition movieInfoTransition = new Transition(context());
      movieInfoTransition.setDuration(MOVIE_INFO_DURATION);
      movieInfoTransition.setTiming(Transition.Timing.EASE_IN_OUT);
      mMovieInfoAlpha.setAlphaAnimation(movieInfoTransition);

      mMovieInfoOffset = new OffsetElement(mMovieInfoAlpha);
      // This shifts the panel to start at the thumbnail's right edge.
      mMovieInfoOffset.setOffsetX(mThumbnail.width());

      mContainer.addChildLast(mMovieInfoOffset);
    }

    mContainer.addChildLast(mThumbnail);

    mSolid = new SolidElement(leonardoContext);
    ColorElement colorElement = new ColorElement(mSolid, Color.BLACK);
    mAlpha = new AlphaElement(colorElement);
    mAlpha.setAlphaAnimation(getTransition());

    mFrame = new FrameElement(mAlpha);
    ThumbnailElementFactory.Paddings paddings = thumbnailFactory.getPaddingsFor(element);
    // The overlay is inset by the factory paddings so only the image area darkens. A 200x300
    // thumbnail with paddings of 10 on each side gives the frame (10, 10, 190, 290).
    mFrame.setFrameLeftTopRightBottom(paddings.mLeft, paddings.mTop,
        mThumbnail.width() - paddings.mRight, mThumbnail.height() - paddings.mBottom);

    mContainer.addChildLast(mFrame);

    mOffset = new OffsetElement(mContainer);
    mOffset.setOffsetXAnimation(getTransition());
    mOffset.setOffsetYAnimation(getTransition());
    // mTwinOffset is final and must be assigned in both constructors.
    mTwinOffset = new OffsetElement(context());
    this.setCustomChild(mOffset);
  }

  public OffsetElement getTwin() {
    // The twin is wrapped once; later calls reuse the same alpha and offset.
    if (mTwinAlpha == null) {
      mTwinAlpha = new AlphaElement(mTwinElement);
      mTwinOffset.setChild(mTwinAlpha);
    }
    // Clearing the animation first makes the drop to transparent immediate; only the rise to 1
    // animates.
    mTwinAlpha.setAlphaAnimation(null);
    mTwinAlpha.setAlpha(0f);
    mTwinAlpha.setAlphaAnimation(getTransition());
    mTwinAlpha.setAlpha(1f);
    mTwinOffset.setOffsetXAnimation(getTransition());
    mTwinOffset.setOffsetYAnimation(getTransition());
    return mTwinOffset;
  }

  /**
   * getTwin must have been called first, since it creates mTwinAlpha. onFinish runs when the
   * fade-out transition finishes.
   */
  public void hideTwinElement(final Runnable onFinish) {
    Transition alphaTransition = new Transition(context()) {
      @Override protected void onFinish() {
        if (onFinish != null) {
          onFinish.run();
        }
      }
    };
    mTwinAlpha.setAlphaAnimation(alphaTransition);
    mTwinAlpha.setAlpha(0f);
  }

  /**
   * A new transition is made per use because each one carries its own onFinish that resets the
   * animating flag.
   */
  protected Transition getTransition() {
    Transition anim = new Transition(context()) {
      @Override protected void onFinish() {
        PosterElement.this.mIsAnimating = false;
      }
    };
    anim.setDuration(CARUSEL_DURATION);
    anim.setTiming(Transition.Timing.EASE_IN_OUT);
    return anim;
  }

  public void setOffset(int x, int y) {
    // Returns early only if both coordinates already match, so a move along one axis alone is
    // applied.
    if (mOffset.offsetX() == x && mOffset.offsetY() == y) {
      return;
    }
    // The flag is set before the move, and the transition's onFinish clears it.
    mIsAnimating = true;
    mOffset.setOffsetXY(x, y);
    mTwinOffset.setOffsetXY(x, y);
  }

  /**
   * The size comes from the factory's placeholder size, not the loaded thumbnail, so it is known
   * before loading.
   */
  public int getHeight() {
    return mThumbnailFactory.getPlaceholderHeight();
  }

  public int getWidth() {
    return mThumbnailFactory.getPlaceholderWidth();
  }

  public MediaElement getMediaElement() {
    return mMediaElement;
  }

  public void setDimming(boolean on) {
    if (mAlpha != null) {
      if (on) {
        mAlpha.setAlpha(DIMM_VALUE);
      } else {
        mAlpha.setAlpha(0f);
      }
    }
    // Dimming hides the info panel, and undimming shows it.
    if (mMovieInfoFactory != null) {
      if (on) {
        mMovieInfoAlpha.setAlpha(0f);
      } else {
        mMovieInfoAlpha.setAlpha(1f);
      }
    }
  }

  public boolean isMovie() {
    return mMediaElement instanceof MovieCover;
  }

  public int getRatedValue() {
    return mRatedValue;
  }

  public void setRatedValue(int value) {
    this.mRatedValue = value;
    // The stars exist only when the info panel was built.
    if (mRatingElement != null) {
      mRatingElement.setCurrentRating(value, false);
    }
  }

  public boolean isAnimating() {
    return mIsAnimating;
  }

  /**
   * This uses strict bounds and the placeholder size; unlike ButtonElement, it has no visibility
   * check.
   */
  public boolean isElementAt(int x, int y) {
    return x > mOffset.offsetX() && x < mOffset.offsetX() + getWidth()
        && y > mOffset.offsetY() && y < mOffset.offsetY() + getHeight();
  }

  public void setActive(boolean active) {
    mActive = active;
    // The thumbnail is null for posters made through the protected constructor.
    if (mThumbnail != null) {
      mThumbnail.setActive(active);
    }
  }

  public interface LoadListener {
    void onLoad(PosterElement poster);
  }
}
