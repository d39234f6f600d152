/*
 * Fills a movie detail panel from a MovieEntity: title, year, star rating, duration, directors, a
 * capped cast list, a description that can be collapsed and expanded, and a parental guideline
 * icon. onCreateView must run first, because it looks up every view the other methods write to.
 * setMovieEntity and setRating return early unless the fragment is added. The long-description
 * state is shared between showTruncatedDescription and setShowExpandedDescription through
 * isExpanded, which the show-more click listener flips and a focus loss on that button resets.
 */
package com.google.tv.alf.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.ParentalGuidelineRatingIcon;
import com.google.tv.alf.util.Formatters;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.raffaello.util.TextUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Movie Overview Fragment that shows the overview information for movies.
 */
@Deprecated
public class MovieOverviewFragment extends Fragment {

  private static final String TAG = LogUtil.logTagFor(MovieOverviewFragment.class);

  private static final Joiner LIST_JOINER = Joiner.on(", ");

  /**
   * Base line count for the collapsed description, and also the multiplier in the overflow
   * estimate in setMovieEntity.
   */
  private static final int DESCRIPTION_NUMBER_OF_LINES = 4;

  private ParentalGuidelineRatingIcon mParentalGuidelineRatingIcon;

  // General Movie Info.
  private EntityPageTitle mTitle;
  private TextView mYear;

  // User rating section.
  private View mRatingSection;
  private RatingBar mRating;
  private TextView mRatingLabel;

  // Duration section.
  private TextView mDuration;

  // Director section.
  private View mDirectorSection;
  private TextView mDirector;
  private TextView mDirectorLabel;

  // Cast section.
  private View mCastSection;
  private TextView mCast;
  private TextView mCastLabel;

  // Description section.
  private TextView mDescription;
  private View mDescriptionEllipse;
  private View mShowMoreSection;
  private Button mShowMoreButton;

  /**
   * Flipped by the show-more click listener. Both description methods also set it, so it matches
   * what is displayed after either one runs.
   */
  boolean isExpanded;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without a parent, so the layout params are set explicitly to fill the container.
    View view = inflater.inflate(R.layout.movie_overview_fragment, null);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    view.setLayoutParams(params);

    // General Movie Info.
    mTitle = new EntityPageTitle(view, R.id.title);

    // User rating: StarRating.
    mRatingSection = view.findViewById(R.id.rating_section);
    mRating = (RatingBar) view.findViewById(R.id.rating_bar);
    mRatingLabel = (TextView) view.findViewById(R.id.rating_label);

    // Duration.
    mDuration = (TextView) view.findViewById(R.id.duration);

    // Director section.
    mDirectorSection = view.findViewById(R.id.director_section);
    mDirector = (TextView) view.findViewById(R.id.director);
    mDirectorLabel = (TextView) view.findViewById(R.id.director_label);

    // Cast section.
    mCastSection = view.findViewById(R.id.actors_section);
    mCast = (TextView) view.findViewById(R.id.cast);
    mCastLabel = (TextView) view.findViewById(R.id.cast_label);

    // Description
    mDescription  = (TextView) view.findViewById(R.id.description);

    // Parental Guideline.
    mParentalGuidelineRatingIcon =
        (ParentalGuidelineRatingIcon) view.findViewById(R.id.parental_guideline_rating);


    // Show more  section.
    mShowMoreSection = view.findViewById(R.id.show_more_section);
    mShowMoreButton = (Button) view.findViewById(R.id.show_more_button);

    // Year.
    mYear = (TextView) view.findViewById(R.id.year);

    mDescriptionEllipse = view.findViewById(R.id.description_ellipse);

    // Must run after the lookups above, since it sets fonts on the views they found.
    applyStyling();

    return view;
  }

  private void applyStyling(){
    TextUtil.setTextViewFont(getActivity(), R.string.alf_custom_font_full_weight, mDirectorLabel,
        mCastLabel);
    TextUtil.setTextViewFont(getActivity(), R.string.alf_custom_font_medium_weight, mRatingLabel);
    TextUtil.setTextViewFont(getActivity(), R.string.alf_custom_font_light_weight, mDuration,
        mDirector, mCast, mDescription, mShowMoreButton);
  }

  /**
   * Fills the overview with the details of the given movie.
   */
  void setMovieEntity(MovieEntity movieEntity) {
    // Returns before anything is touched when the fragment is not attached, since getResources and
    // getActivity below need an attached fragment.
    if (!isAdded()) {
      return;
    }

    // Title; no alternative names.
    mTitle.setMoviePageTitle(movieEntity.getTitle(), null);

    // Year.
    Integer movieYear = movieEntity.getYear();
    // A missing year, or one of zero or less, shows an empty label.
    if (movieYear != null && movieYear > 0) {
      mYear.setText(movieYear.toString());
    } else {
      mYear.setText("");
    }

   // User rating.
    Double rating = movieEntity.getUserRating();
    // A missing rating makes the section INVISIBLE, not GONE. That keeps its space, and setRating
    // later fades it in only from INVISIBLE.
    if (rating != null) {
      mRating.setRating(rating.floatValue());
      mRatingSection.setVisibility(View.VISIBLE);
    } else if (mRatingSection != null) {
      mRatingSection.setVisibility(View.INVISIBLE);
    }

    // Duration.
    Long duration = movieEntity.getDurationSecs();
    if (duration != null && getActivity() != null && isAdded()) {
      mDuration.setText(Formatters.formatDuration(getActivity(), duration, TimeUnit.SECONDS));
      mDuration.setVisibility(View.VISIBLE);
    } else {
      mDuration.setVisibility(View.GONE);
    }

    // Directors.
    List<String> directors = movieEntity.getDirectors();
    // The list must be non-null. Names are joined with ", ", so a list of "A" and "B" shows "A,
    // B".
    if (!directors.isEmpty()) {
      mDirector.setText(LIST_JOINER.join(directors));
      mDirectorSection.setVisibility(View.VISIBLE);
    } else {
      mDirectorSection.setVisibility(View.GONE);
    }

    // Cast members.
    List<String> cast = movieEntity.getCast();
    int maxCastCount = this.getResources().getInteger(R.integer.movie_entity_max_cast_count);
    // With a cap of 5 and 8 names, only the first 5 are shown.
    if (cast.size() > maxCastCount) {
      cast = cast.subList(0, maxCastCount);
    }
    if (!cast.isEmpty()) {
      mCast.setText(LIST_JOINER.join(cast));
      mCastSection.setVisibility(View.VISIBLE);
    } else {
      mCastSection.setVisibility(View.GONE);
    }

    // Description.
    String description = movieEntity.getLongestDescription();

    if (description != null) {
      mDescription.setText(description);
      TextPaint paint = new TextPaint();
      paint.setTextSize( mDescription.getTextSize() );
      paint.setTypeface( mDescription.getTypeface() );
      // Estimates overflow by comparing the description's single-line pixel width with the line
      // count times the panel width. A 600 px panel gives a 2400 px threshold, so a description
      // measuring 3000 px gets the show-more control. Word wrapping is ignored, so this is only an
      // estimate.
      float maxLineWidth = getResources().getDimension(R.dimen.entity_page_details_width);
      float currentWidth = paint.measureText(description);

      // Determine if the description should be truncated; whether it is more lines than what is
      // allowed to display.
      if (currentWidth > (DESCRIPTION_NUMBER_OF_LINES * maxLineWidth)) {
        mShowMoreSection.setVisibility(View.VISIBLE);
        mShowMoreButton.setOnClickListener(buildShowMoreListener());
        // Moving focus off the button collapses the description, so it is never left expanded once
        // the user moves away.
        mShowMoreButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
              // If the Show_More button loses the focus, then collapse
              // the description.
              showTruncatedDescription();
            }
          }
        });

        // Collapse the description to a few lines ending with an ellipse.
        showTruncatedDescription();
      }
    }

    // Parental Guideline.
    String mpaaRating = movieEntity.getMpaaRating();
    // When a rating string is present, the icon is shown and given the parsed value even if
    // parsing gave null. When the string is null, the icon's visibility is left as it was.
    if (mpaaRating != null) {
      ParentalGuidelineRatingIcon.ParentalGuidelineRating parentalRating =
          ParentalGuidelineRatingIcon.ParentalGuidelineRating.valueOf(mpaaRating);
      if (parentalRating == null) {
        Log.e(TAG, "Unrecognized MPAA rating: " + mpaaRating);
      }
      mParentalGuidelineRatingIcon.setVisibility(View.VISIBLE);
      mParentalGuidelineRatingIcon.setRating(parentalRating);
    }

  }

  View.OnClickListener buildShowMoreListener(){
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag is flipped before acting, so each click alternates between the expanded and
        // collapsed views.
        isExpanded = !isExpanded;
        if (isExpanded) {
          setShowExpandedDescription();
        } else {
          showTruncatedDescription();
        }
      }
    };
  }

  /**
   * Needs an attached activity to read the display. With the base of 4 lines, a display 1080 px
   * high gets 5 lines and one 720 px high gets 4.
   */
  void showTruncatedDescription(){
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    int screenHeight = display.getHeight();

    mShowMoreButton.setText(R.string.show_more);
    mShowMoreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expander_open, 0, 0, 0);
    int descriptionLines = DESCRIPTION_NUMBER_OF_LINES;
    // On tall screens, show one more line.
    if (screenHeight > 1000) {
      descriptionLines++;
    }
    mDescription.setMaxLines(descriptionLines);
    mDescriptionEllipse.setVisibility(View.VISIBLE);

    // Set the director and cast sections to be single line and ellipsize at the end.
    mCast.setSingleLine(true);
    mCast.setEllipsize(TextUtils.TruncateAt.END);
    mDirector.setSingleLine(true);
    mDirector.setEllipsize(TextUtils.TruncateAt.END);

    isExpanded = false;
  }

  void setShowExpandedDescription() {
    // Change the show more button to show less.
    mShowMoreButton.setText(R.string.show_less);
    mShowMoreButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expander_close, 0, 0, 0);

    // 1000 lines is used as an effectively unlimited height.
    mDescription.setMaxLines(1000);
    mDescriptionEllipse.setVisibility(View.INVISIBLE);

    // Remove the single line restriction from the director and cast text views.
    mCast.setSingleLine(false);
    mCast.setEllipsize(null);
    mDirector.setSingleLine(false);
    mDirector.setEllipsize(null);

    isExpanded = true;
  }

  void setRating(int rating) {
    if (!isAdded()) {
      return;
    }

    mRating.setRating(rating);
    // A nonzero rating fades a hidden section in, and zero fades a visible one out, each after the
    // rating_display_delay offset. In every other case only the stars change. For example, rating
    // 3 while hidden sets VISIBLE and plays a delayed fade-in.
    if (rating != 0 && mRatingSection.getVisibility() == View.INVISIBLE) {
      mRatingSection.setVisibility(View.VISIBLE);
      Animation showAnimation =
          AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
      showAnimation.setStartOffset(getResources().getInteger(R.integer.rating_display_delay));
      mRatingSection.setAnimation(showAnimation);
    } else if (rating == 0 && mRatingSection.getVisibility() == View.VISIBLE) {
      Animation hideAnimation =
          AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
      hideAnimation.setStartOffset(getResources().getInteger(R.integer.rating_display_delay));
      mRatingSection.setAnimation(hideAnimation);
      mRatingSection.setVisibility(View.INVISIBLE);
    }
  }
}
