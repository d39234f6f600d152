/*
 * Shows a media item's or person's title, duration, rating and a description that collapses to a
 * few lines and expands on click or focus. setDisplayedItem fills the child views, builds the
 * description text, decides from the text view's state whether expanding is possible, and then
 * starts collapsed. Expanding or collapsing only records mIsExpanded and asks the bound vertical
 * list element to fade out. The transition registered in setVerticalListElement then applies the
 * recorded state through updateState and fades the element back in. setVerticalListElement
 * therefore has to be called before any item is displayed or the container is clicked or focused.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.api.client.json.GenericJson;
import com.google.api.services.house.model.Person;
import com.google.common.base.Joiner;
import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.MultilineEllipsizingTextView;
import com.google.tv.alf.ui.widget.ParentalGuidelineRatingIcon;
import com.google.tv.alf.util.Formatters;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.mediabrowser.data.MediaEntity;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.mediabrowser.data.SeriesEntity;
import com.google.tv.raffaello.list.VerticalListElement;
import com.google.tv.raffaello.util.TextUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Displays a description for a given media item. If the assigned element being
 * displayed is not in focus, the description will be truncated to a max number
 * of lines.
 */
public class EntityPageDescriptionView extends LinearLayout {
  private static final String TAG = LogUtil.logTagFor(EntityPageDescriptionView.class);

  /**
   * Joins director and cast names into one comma-separated string, e.g. [A, B] becomes "A, B".
   */
  private static final Joiner LIST_JOINER = Joiner.on(", ");

  /**
   * Max number of lines to display if this element is not focused.
   */
  private static final int DESCRIPTION_NUMBER_OF_LINES = 3;

  /**
   * Max number of cast members to display on the entity page full description.
   */
  private static final int DESCRIPTION_MAX_CAST_COUNT = 8;

  /**
   * Duration of the transition between full and small form.
   */
  private static final float TRANSITION_DURATION = 0.4f;

  /**
   * Leo vertical list currently this view is bound to. Can be null.
   */
  private VerticalListElement<?, ?> mVerticalListElement;

  private final EntityPageTitle mTitle;

  private final TextView mDurationText;

  private final ImageView mRatingImage;

  /**
   * Its max line count doubles as display state: 3 when collapsed and Integer.MAX_VALUE when
   * expanded. setDescription reads it back.
   */
  private final MultilineEllipsizingTextView mDescription;

  /**
   * Label that switches between show-more and show-less text. It is made invisible rather than
   * gone when expanding is impossible, so it keeps its space in the layout.
   */
  private final TextView mDescriptionMore;

  /**
   * Clickable area that holds the description; its listeners drive expanding and collapsing.
   */
  private final View mDescriptionContainer;

  /**
   * A reference to the Activity, if the context is one.
   */
  private Activity mActivity;

  /** True if we are currently showing a full description. */
  private boolean mIsExpanded;

  /** True if "show more" can be enabled. */
  private boolean mShowMoreEnabled;

  /**
   * Inflates the layout into this view, looks up the children and starts collapsed at
   * DESCRIPTION_NUMBER_OF_LINES. The Activity reference is kept only when the context is one, and
   * duration formatting, the description labels and the display-height check read it.
   */
  public EntityPageDescriptionView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    if (context instanceof Activity) {
      mActivity = (Activity) context;
    }

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.entity_page_description, this);
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    mTitle = new EntityPageTitle(this, R.id.entity_page_description_title);
    mDurationText = (TextView) findViewById(R.id.entity_page_description_duration);
    mRatingImage = (ImageView) findViewById(R.id.entity_page_description_mpaa_rating);
    mDescriptionContainer = findViewById(R.id.entity_page_description_container);
    mDescription = (MultilineEllipsizingTextView) findViewById(R.id.entity_page_description_text);
    mDescriptionMore = (TextView) findViewById(R.id.entity_page_description_more);

    mDescription.setMaxLines(DESCRIPTION_NUMBER_OF_LINES);

    setTitleFont(R.string.alf_spacious_font_medium_condensed);
    setDescriptionFont(R.string.alf_spacious_font_light_weight);

    mDescriptionContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A click collapses when already expanded or when there is nothing more to show, and
        // expands otherwise.
        if (mIsExpanded || !mShowMoreEnabled) {
          showSmallDescription();
        } else {
          showFullDescription();
        }
      }
    });

    mDescriptionContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus expands only when there is more text; losing focus always collapses.
        if (hasFocus && mShowMoreEnabled) {
          showFullDescription();
        } else {
          showSmallDescription();
        }
      }
    });
  }

  /**
   * Registers a fade transition whose finish callback applies the current mIsExpanded through
   * updateState and fades the element back in. showFullDescription and showSmallDescription rely
   * on this callback after they start fadeOut.
   */
  public void setVerticalListElement(VerticalListElement<?, ?> verticalListElement) {
    mVerticalListElement = verticalListElement;
    mVerticalListElement.fadeAnimation(createTransition(new Runnable() {
      @Override
      public void run() {
        updateState();
        mVerticalListElement.fadeIn();
      }
    }));
  }

  /**
   * Applies the recorded expansion state to the text view and label without any animation.
   */
  public void updateState() {
    if (mIsExpanded) {
      doShowFullDescription();
    } else {
      doShowSmallDescription();
    }
  }

  /**
   * Only movies and series get a title; other entities leave the previous title in place.
   * setDescription computes mShowMoreEnabled before the label visibility and container
   * focusability are set from it, so the order of these calls matters.
   */
  public void setDisplayedItem(final MediaEntity item) {
    if (item instanceof MovieEntity) {
      mTitle.setMoviePageTitle(item.getTitle(), ((MovieEntity) item).getYear());
    } else if (item instanceof SeriesEntity) {
      mTitle.setSeriesPageTitle(
          item.getTitle(),
          ((SeriesEntity) item).getPremiereYear(),
          ((SeriesEntity) item).getFinaleYear());
    }
    showDuration(item);
    showRating(item);
    setDescription(getFullDescription(item));
    setVisible(mDescriptionMore, mShowMoreEnabled);
    mDescriptionContainer.setFocusable(mShowMoreEnabled);
    showSmallDescription();
  }

  /**
   * Non-person JSON leaves the title unchanged and clears the description. A person needs at least
   * one name, because the first one is read for the title. Duration and rating are cleared because
   * a person has neither.
   */
  public void setDisplayedItem(GenericJson entity) {
    CharSequence description = null;
    if (entity instanceof Person) {
      Person person = (Person) entity;
      mTitle.setPersonPageTitle(person.getNames().get(0));
      description = getPersonFullDescription(person);
    }

    mDurationText.setVisibility(GONE);
    mRatingImage.setImageBitmap(null);
    setDescription(description);
    setVisible(mDescriptionMore, mShowMoreEnabled);
    mDescriptionContainer.setFocusable(mShowMoreEnabled);
    showSmallDescription();
  }

  /**
   * Decides mShowMoreEnabled from the text view right after setting the text. While expanded, the
   * max line count is Integer.MAX_VALUE, so the first test holds; when collapsed at 3 lines, only
   * the ellipsis decides. A null or empty description clears the text and disables expanding.
   */
  private void setDescription(CharSequence description) {
    // Set the description.
    if (description != null && description.length() > 0) {
      mDescription.setText(description);
      // We can be sure that there is more than one line of text if the view contains more
      // than the max lines for a small description or if it's ellipsized (has hidden text).
      if (mDescription.getMaxLines() > DESCRIPTION_NUMBER_OF_LINES || mDescription.isEllipsized()) {
        mShowMoreEnabled = true;
      } else {
        mShowMoreEnabled = false;
      }
    } else {
      mDescription.setText("");
      mShowMoreEnabled = false;
    }
  }

  /**
   * Uses INVISIBLE, not GONE, so a hidden view still takes up its layout space.
   */
  private void setVisible(View view, boolean visible) {
    if (visible) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * The whole extra-info row is hidden when there is no duration or no Activity to format it with;
   * it is shown again when a later item has one.
   */
  private void showDuration(MediaEntity item)  {
    // The duration text is made visible again here because the person path sets it to GONE.
    Long duration = item.getDurationSecs();
    if (duration != null && mActivity != null) {
      findViewById(R.id.entity_page_description_movie_extra_info).setVisibility(VISIBLE);
      mDurationText.setVisibility(VISIBLE);
      mDurationText.setText(Formatters.formatDuration(mActivity, duration, TimeUnit.SECONDS));
    } else {
      findViewById(R.id.entity_page_description_movie_extra_info).setVisibility(GONE);
    }
  }

  private static final String RATING_SPACE = "  ";
  /**
   * An item without a rating leaves the rating image empty.
   */
  private void showRating(MediaEntity item)  {
    // Clearing first keeps the previous item's icon from staying on screen when this item is not a
    // movie or has no rating.
    mRatingImage.setImageBitmap(null);
    if (item instanceof MovieEntity) {
      String rating = ((MovieEntity) item).getMpaaRating();
      if (rating != null) {
        SpannableString spacingString = new SpannableString(RATING_SPACE);
        ParentalGuidelineRatingIcon.ParentalGuidelineRating parentalGuidelineRating =
            ParentalGuidelineRatingIcon.ParentalGuidelineRating.valueOf(rating);
        // An unrecognized rating is logged, and the image stays empty.
        if (parentalGuidelineRating == null) {
          Log.e(TAG, "Unrecognized MPAA rating: " + rating);
        } else {
          mRatingImage.setImageBitmap(BitmapFactory.decodeResource(
              getResources(),
              parentalGuidelineRating.getDrawableResourceId()));
        }
      }
    }
  }

  /**
   * Raises the line limit by one on displays taller than 1000 pixels, e.g. numLines 3 on a
   * 1080-pixel-high display gives 4. Any limit above 3 makes setDescription treat the text as
   * expandable. The display is read through mActivity, so an Activity context is needed.
   */
  void showDescriptionForLines(int numLines) {
    // Tall displays get one extra line.
    int effectiveNumLines = numLines;
    if (mActivity.getWindowManager().getDefaultDisplay().getHeight() > 1000) {
      effectiveNumLines += 1;
    }

    mDescription.setMaxLines(effectiveNumLines);
  }

  /**
   * Builds the plain main description and, for movies, appends a block of HTML markup that
   * Html.fromHtml turns into bold labels and line breaks. The block is appended only when the
   * movie has both directors and cast. Otherwise only the main description is returned, and it may
   * be empty.
   */
  SpannableStringBuilder getFullDescription(MediaEntity item) {
    SpannableStringBuilder descOutput = new SpannableStringBuilder();

    String mainDescription = item.getLongestDescription();
    if (mainDescription != null) {
      descOutput.append(mainDescription);
    }

    if (item instanceof MovieEntity) {
      SpannableStringBuilder descriptionAdditionalData = new SpannableStringBuilder();
      descriptionAdditionalData.append("<br><br>");
      List<String> directors = item.getDirectors();

      if (!directors.isEmpty()) {
        descriptionAdditionalData.append("<b>");
        descriptionAdditionalData.append(mActivity.getString(R.string.director_label));
        descriptionAdditionalData.append("</b> ");
        descriptionAdditionalData.append(LIST_JOINER.join(directors));

        descriptionAdditionalData.append("<br><br>");
      }

      List<String> cast = item.getCast();

      // Keeps at most the first eight names, e.g. twelve cast members are cut to positions 0
      // through 7.
      if (cast.size() > DESCRIPTION_MAX_CAST_COUNT) {
        cast = cast.subList(0, DESCRIPTION_MAX_CAST_COUNT);
      }

      if (!cast.isEmpty()) {
        descriptionAdditionalData.append("<b>");
        descriptionAdditionalData.append(mActivity.getString(R.string.cast_label));
        descriptionAdditionalData.append("</b> ");
        descriptionAdditionalData.append(LIST_JOINER.join(cast));
      }

      if (!directors.isEmpty() && !cast.isEmpty()) {
        descOutput.append(Html.fromHtml(descriptionAdditionalData.toString()));
      }
    }
    return descOutput;
  }

  /**
   * Lists gender and birth date as bold-labelled HTML lines. With neither present the result is
   * empty, so setDescription disables expanding.
   */
  SpannableStringBuilder getPersonFullDescription(Person person) {
    SpannableStringBuilder descOutput = new SpannableStringBuilder();
    SpannableStringBuilder descriptionAdditionalData = new SpannableStringBuilder();
    if (person.getGender() != null) {
      descriptionAdditionalData.append("<b>");
      descriptionAdditionalData.append(mActivity.getString(R.string.gender_label));
      descriptionAdditionalData.append("</b> ");
      descriptionAdditionalData.append(person.getGender());
      descriptionAdditionalData.append("<br>");
    }

    if (person.getBirthDateUtcSec() != null) {
      // Converts UTC seconds to milliseconds. The 1000L factor makes the product a long, e.g. 90
      // seconds becomes 90000 ms.
      Date dateImplementation = new Date(person.getBirthDateUtcSec().intValue() * 1000L);
      DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
      // Formats in UTC so the shown date matches the UTC timestamp whatever the device time zone.
      dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
      descriptionAdditionalData.append("<b>");
      descriptionAdditionalData.append(mActivity.getString(R.string.birthdate_label));
      descriptionAdditionalData.append("</b> ");
      descriptionAdditionalData.append(dateFormatter.format(dateImplementation));
      descriptionAdditionalData.append("<br>");
    }

    // Add this last.
    descOutput.append(Html.fromHtml(descriptionAdditionalData.toString()));
    return descOutput;
  }

  /**
   * Wraps onFinish, which may be null, in an ease-in-out transition of TRANSITION_DURATION. It
   * reads the context from mVerticalListElement, so that element must already be set.
   */
  protected Transition createTransition(final Runnable onFinish) {
    Transition trans = new Transition(mVerticalListElement.context()) {
      @Override
      protected void onFinish() {
        if (onFinish != null) {
          onFinish.run();
        }
      }
    };
    trans.setDuration(TRANSITION_DURATION);
    trans.setTiming(Transition.Timing.EASE_IN_OUT);
    return trans;
  }

  /**
   * Creates transition that will display all the description.
   */
  public void showFullDescription() {
    // The state is recorded first so the fade callback's updateState picks it up. If the element
    // is already faded out, there is no fade to wait for, and the state is applied at once.
    mIsExpanded = true;

    if (!mVerticalListElement.isFadeOut()) {
      mVerticalListElement.fadeOut();
    } else {
      doShowFullDescription();
    }
  }

  private void doShowFullDescription() {
    // Integer.MAX_VALUE lifts the line limit entirely.
    mDescription.setMaxLines(Integer.MAX_VALUE);
    mDescriptionMore.setText(getContext().getString(R.string.entity_page_show_less));
  }

  /**
   * Creates transition that will hide some of the description.
   */
  public void showSmallDescription() {
    mIsExpanded = false;

    if (!mVerticalListElement.isFadeOut()) {
      mVerticalListElement.fadeOut();
    } else {
      doShowSmallDescription();
    }
  }

  private void doShowSmallDescription() {
    // Restores the fixed limit, which drops any extra line added by showDescriptionForLines.
    mDescription.setMaxLines(DESCRIPTION_NUMBER_OF_LINES);
    mDescriptionMore.setText(getContext().getString(R.string.entity_page_show_more));
  }

  private void setTitleFont(int typefaceId) {
    mTitle.setFont(typefaceId);
  }

  /**
   * The description font also applies to the duration text.
   */
  private void setDescriptionFont(int typefaceId) {
    TextUtil.setTextViewFont(getContext(), typefaceId, mDurationText);
    mDescription.setTextViewFont(typefaceId);
  }
}
