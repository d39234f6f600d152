/*
 * Shows a series' title, user rating, year range, description and cast. The entity and the view
 * can arrive in either order. setSeriesEntity stores the entity, onCreateView marks the views
 * ready, and both setSeriesEntity and onActivityCreated call setDataIfNecessary. That method fills
 * the views only once the entity exists, the view is created and the fragment is added. setRating
 * later updates only the rating bar, fading the rating section in or out.
 */
package com.google.tv.alf.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.ParentalGuidelineRatingIcon;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.SeriesEntity;
import com.google.tv.raffaello.util.TextUtil;

import java.util.List;

public class SeriesDetailsFragment extends Fragment {
  private static final Joiner LIST_JOINER = Joiner.on(", ");

  private EntityPageTitle mTitle;
  private TextView mDescription;
  private View mRatingSection;
  private RatingBar mRating;
  private TextView mRatingLabel;
  private ParentalGuidelineRatingIcon mParentalGuidelineRatingIcon;
  private View mCastSection;
  private TextView mCast;
  private TextView mCastLabel;
  private TextView mYear;
  /**
   * Upper bound on how many cast names are shown, read from a resource in onCreateView.
   */
  private int mMaxCastCount;

  private SeriesEntity mSeriesEntity;
  /**
   * Set only after every view field has been looked up. This lets setDataIfNecessary and setRating
   * know the fields are non-null.
   */
  private boolean mViewCreated = false;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so layout params from the XML root are not applied against the
    // container.
    View contentView = inflater.inflate(R.layout.series_details_fragment, null);

    mTitle = new EntityPageTitle(contentView, R.id.title);
    mDescription = (TextView) contentView.findViewById(R.id.description);

    mRatingSection = contentView.findViewById(R.id.rating_section);
    mRating = (RatingBar) contentView.findViewById(R.id.rating_bar);
    mRatingLabel = (TextView) contentView.findViewById(R.id.rating_label);
    mParentalGuidelineRatingIcon = (ParentalGuidelineRatingIcon) contentView.findViewById(R.id.parental_guideline_rating);

    mCastSection = contentView.findViewById(R.id.actors_section);
    mCast = (TextView) contentView.findViewById(R.id.cast);
    mCastLabel = (TextView) contentView.findViewById(R.id.cast_label);

    mYear = (TextView) contentView.findViewById(R.id.year);

    mMaxCastCount = getResources().getInteger(R.integer.series_entity_max_cast_count);

    applyStyling();

    // This is set last. If it were set earlier, a concurrent data call could see half-assigned
    // view fields.
    mViewCreated = true;
    return contentView;
  }

  private void applyStyling() {
    TextUtil.setTextViewFont(
        getActivity(), R.string.alf_custom_font_full_weight, mCastLabel);

    TextUtil.setTextViewFont(
        getActivity(), R.string.alf_custom_font_light_weight, mDescription, mCast);

    TextUtil.setTextViewFont(
        getActivity(), R.string.alf_custom_font_medium_weight, mRatingLabel);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // If the series entity was set before the view was created, we need to set it
    // now that we know the view no longer is null.
    setDataIfNecessary();
  }

  void setSeriesEntity(SeriesEntity series) {
    mSeriesEntity = Preconditions.checkNotNull(series, "Series entity may not be null.");

    // The view may not be created yet if Fragment lifecycle methods are triggered out of order.
    setDataIfNecessary();
  }

  private void setDataIfNecessary() {
    // If any of these is missing, the call does nothing. The other entry point fills the views
    // later, once the missing piece is in place.
    if (mSeriesEntity == null || !mViewCreated || !isAdded()) {
      return;
    }

    // Set Title
    mTitle.setSeriesPageTitle(mSeriesEntity.getTitle(), null, null);

    // Set Rating; applied here so it also happens once the view exists.
    Double rating = mSeriesEntity.getUserRating();
    // A null rating hides the section with INVISIBLE rather than GONE. setRating checks for
    // INVISIBLE to decide whether to fade it in.
    if (rating != null && mRatingSection != null) {
      mRating.setRating(rating.floatValue());
      mRatingSection.setVisibility(View.VISIBLE);
    } else if (mRatingSection != null) {
      mRatingSection.setVisibility(View.INVISIBLE);
    }

    // Set Year
    String finaleYear = mSeriesEntity.getFinaleYear();
    String premiereYear = mSeriesEntity.getPremiereYear();
    // The year line needs a premiere year. If the finale year is null, the current-year string is
    // used in its place, so a running show's years read from its premiere to that string.
    if (premiereYear != null) {
      if (finaleYear == null) {
        finaleYear = getResources().getString(R.string.series_page_title_current_year);
      }
      String seriesYears = getResources()
          .getString(R.string.series_page_year_format, premiereYear, finaleYear);
      mYear.setText(seriesYears);
    } else {
      mYear.setVisibility(View.GONE);
    }

    // Set Description
    String description = mSeriesEntity.getLongestDescription();
    if (description != null) {
      mDescription.setText(description);
    }

    // Set Cast
    List<String> castList = mSeriesEntity.getCast();
    // The cast is cut to mMaxCastCount, each name is trimmed, and the names are joined with ", ".
    // For example, with a limit of 3 and five names, only the first three appear.
    if (!castList.isEmpty()) {
      if (castList.size() > mMaxCastCount) {
        castList = castList.subList(0, mMaxCastCount);
      }
      for (int i = 0; i < castList.size(); i++) {
        castList.set(i, castList.get(i).trim());
      }
      mCast.setText(LIST_JOINER.join(castList));
      mCastSection.setVisibility(View.VISIBLE);
    } else {
      mCastSection.setVisibility(View.GONE);
    }
  }

  /**
   * Rating 0 counts as no rating. A non-zero rating fades in a hidden section, and 0 fades out a
   * visible one, each after the rating_display_delay offset.
   */
  void setRating(int rating) {
    if (!mViewCreated || !isAdded() || mSeriesEntity == null) {
      return;
    }

    mRating.setRating(rating);

    // This branch only runs when the visibility actually changes. Repeated calls with the same
    // kind of value just update the bar and do not restart the animation.
    if (rating != 0 && mRatingSection.getVisibility() == View.INVISIBLE) {
      mRatingSection.setVisibility(View.VISIBLE);
      Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
      anim.setStartOffset(getResources().getInteger(R.integer.rating_display_delay));
      mRatingSection.setAnimation(anim);
    } else if (rating == 0 && mRatingSection.getVisibility() == View.VISIBLE) {
      Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
      anim.setStartOffset(getResources().getInteger(R.integer.rating_display_delay));
      mRatingSection.setAnimation(anim);
      mRatingSection.setVisibility(View.INVISIBLE);
    }
  }

  public MediaElement getSeriesEntity() {
    return mSeriesEntity;
  }
}
