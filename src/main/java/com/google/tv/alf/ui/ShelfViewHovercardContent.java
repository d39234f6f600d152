/*
 * Builds the caption shown inside a shelf hovercard and refills it from a Program. The constructor
 * inflates the caption layout once and keeps references to its child views. Each update clears the
 * fields, fills the title, year, secondary title, subtitle and extra lines through
 * ProgramCaptionFormatter, and then passes the caption view to updateFromView so the element
 * displays it. A null program leaves the main lines empty. Debug text appears only when the debug
 * feature flag is on.
 */
package com.google.tv.alf.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.api.services.house.model.Program;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.ui.util.ProgramCaptionFormatter;
import com.google.tv.alf.ui.widget.MultilineEllipsizingTextView;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.logging.LogUtil;
import com.google.tv.raffaello.ViewElement;
import com.google.tv.raffaello.util.BitmapPool;

import java.io.IOException;

/**
 * The content of a hovercard, built from a caption view and filled in from a
 * {@link Program}.
 */
public class ShelfViewHovercardContent extends ViewElement {

  private static final String TAG = LogUtil.logTagFor(ShelfViewHovercardContent.class);

  /**
   * Text used by getStringOrSpacer whenever the formatted value is null or empty, so the view
   * still holds one character instead of nothing.
   */
  private static final String SPACER = "\u00A0"; // invisible non-breaking space.

  private final View mCaptionView;

  private final TextView mTitleTextView;
  private final TextView mTitleYearTextView;
  private final TextView mTitleExtraTextView;
  private final View mHdBadge;
  private final MultilineEllipsizingTextView mSubtitleTextView;
  private final View mExtraContainerView;
  private final TextView mExtraTextView;
  private final TextView mChannelTextView;
  private final ViewGroup mYouTubeContainer;
  private final TextView mYouTubeChannel;
  private final TextView mYouTubeSubscribers;
  private final TextView mDebugTextView;
  /**
   * Static, so one pool of size 5 is shared by every instance of this class.
   */
  private static final BitmapPool mBitmapPool = new BitmapPool(5);

  public ShelfViewHovercardContent(LeonardoContext context) {
    super(context);
    
    // Inflated with a null parent, so the view is not attached anywhere here; it is displayed only
    // once update passes it to updateFromView.
    mCaptionView =
        LayoutInflater.from(context.androidContext()).inflate(R.layout.hovercard_caption, null);

    mTitleTextView = (TextView) mCaptionView.findViewById(R.id.title);
    mTitleYearTextView = (TextView) mCaptionView.findViewById(R.id.title_year);
    mTitleExtraTextView = (TextView) mCaptionView.findViewById(R.id.title_extra);
    mHdBadge = mCaptionView.findViewById(R.id.hd_badge);
    mSubtitleTextView = (MultilineEllipsizingTextView) mCaptionView.findViewById(R.id.subtitle);
    mExtraContainerView = mCaptionView.findViewById(R.id.extra_container);
    mExtraTextView = (TextView) mCaptionView.findViewById(R.id.extra);
    mChannelTextView = (TextView) mCaptionView.findViewById(R.id.channel);
    mYouTubeContainer = (ViewGroup) mCaptionView.findViewById(R.id.youtube_hovercard_region);
    mYouTubeChannel = (TextView) mCaptionView.findViewById(R.id.youtube_channel);
    mYouTubeSubscribers = (TextView) mCaptionView.findViewById(R.id.youtube_subscribers);
    mDebugTextView = (TextView) mCaptionView.findViewById(R.id.debug_text);
  }

  /**
   * If the debug flag is enabled and {@code text} is non-empty, places {@code text} in
   * {@link #mDebugTextView}; otherwise hides that {@link TextView}.
   */
  private void setDebugTextView(String text) {
    // The flag is read on every call, so a change to it takes effect at the next update; null or
    // empty text hides the view even when the flag is on.
    if (Feature.DISPLAY_DEBUG_FIELDS.isEnabled(context().androidContext())
        && text != null && !text.isEmpty()) {
      mDebugTextView.setVisibility(View.VISIBLE);
      mDebugTextView.setText(text);
    } else {
      mDebugTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Runs at the start of every update so values from the previous program do not carry over into
   * the next one.
   */
  private void clearHovercard() {
    mTitleTextView.setText("");
    mTitleYearTextView.setText("");
    mTitleExtraTextView.setText("");
    mExtraTextView.setText("");
    mChannelTextView.setText("");
    mYouTubeChannel.setText("");
    mYouTubeSubscribers.setText("");
    // update makes only the year and extra title rows visible again, so the YouTube region and
    // channel row stay hidden after any update.
    mTitleYearTextView.setVisibility(View.GONE);
    mTitleExtraTextView.setVisibility(View.GONE);
    mYouTubeContainer.setVisibility(View.GONE);
    mChannelTextView.setVisibility(View.GONE);
    setDebugTextView("");
  }

  protected void update(Program program) {
    clearHovercard();

    if (program != null) {
      // toPrettyString can throw IOException; the fallback to toString means the debug view still
      // gets some text.
      try {
        setDebugTextView(program.toPrettyString());
      } catch (IOException e) {
        Log.d(TAG, "Unable to produce 'pretty' formatted program string", e);
        setDebugTextView(program.toString());
      }

      // A null or empty short title becomes SPACER rather than empty text.
      mTitleTextView.setText(getStringOrSpacer(program.getShortTitle()));
      
      // Set text views
      String titleYearText = ProgramCaptionFormatter.getHovercardTitleYearText(program, context().androidContext());
      // The row is shown only for non-empty text; a null or "" result hides it.
      if (titleYearText != null && titleYearText.length() > 0) {
        mTitleYearTextView.setVisibility(View.VISIBLE);
        mTitleYearTextView.setText(titleYearText);
      } else {
        mTitleYearTextView.setVisibility(View.GONE);
      }
      
      String titleExtraText = ProgramCaptionFormatter.getTitleSecondaryText(program, context().androidContext());
      if (titleExtraText != null && titleExtraText.length() > 0) {
        mTitleExtraTextView.setVisibility(View.VISIBLE);
        mTitleExtraTextView.setText(titleExtraText);
      } else {
        mTitleExtraTextView.setVisibility(View.GONE);
      }
      
      mSubtitleTextView.setText(getStringOrSpacer(ProgramCaptionFormatter.getSubtitleText(program, context().androidContext())));

      mExtraTextView.setText(getStringOrSpacer(
          ProgramCaptionFormatter.getExtraText(program, context().androidContext())));
    } else {
      // Without a program, the debug view is hidden and the three main lines get empty strings,
      // not SPACER.
      setDebugTextView(null);
      mTitleTextView.setText("");
      mSubtitleTextView.setText("");
      mExtraTextView.setText("");
    }

    // Called in both branches, after every field is set, so the element always reflects the
    // current caption state.
    updateFromView(mCaptionView);
  }

  /**
   * If {@code s} is non-empty, return it, otherwise return {@link #SPACER}
   */
  private static String getStringOrSpacer(String s) {
    return (s != null && s.length() != 0) ? s : SPACER;
  }
}
