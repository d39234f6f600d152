package com.google.tv.alf.ui;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.widget.MultilineEllipsizingTextView;

/**
 * Handles rendering and setting of the title text on the Entity Page.
 */
class EntityPageTitle {

  final MultilineEllipsizingTextView mTitle;
  private final Resources mResources;

  /**
   * Creates a Entity Page Title.
   *
   * @param view is the container View for title element.
   * @param id Entity Page Title view id.
   */
  EntityPageTitle(View view, int id) {
    // The view found by id must be a MultilineEllipsizingTextView, or this cast throws.
    this(view.getResources(), (MultilineEllipsizingTextView) view.findViewById(id));
  }

  /**
   * Constructor used by tests to inject mocked dependencies.
   */
  public EntityPageTitle(Resources resources, MultilineEllipsizingTextView title) {
    mResources = resources;
    mTitle = title;
  }

  /**
   * Renders the Entity Movie Page Title. Includes the release date next to the title if available.
   * The year is set in a smaller font and is offset.
   *
   * @param movieTitle is the title of the movie.
   * @param releaseYear if available, build the title with an appended release date.
   */
  void setMoviePageTitle(String movieTitle, Integer releaseYear) {
    // A null, zero or negative year is treated as no release date and only the title is shown.
    if (releaseYear == null || releaseYear <= 0) {
      // Display title only without release date.
      mTitle.setText(movieTitle);
    } else {
      // Display title with release date.
      String textWithYear = mResources.getString(R.string.movie_page_title_format, movieTitle,
          String.valueOf(releaseYear));
      setTitleWithSubscript(movieTitle, textWithYear);
    }
    // The title is marked selected on both branches.
    mTitle.setSelected(true);
  }

  /**
   * Renders the series page title with showtimes. If startYear is missing, only the title is
   * shown; if endYear is missing, the current-year text is used in its place.
   *
   * @param seriesTitle String representing the series title
   * @param startYear String representing the start year of the series.
   * @param endYear String representing the end year of the series.
   */
  void setSeriesPageTitle(String seriesTitle, String startYear, String endYear) {
    if (startYear == null) {
      // Display title only without year.
      mTitle.setText(seriesTitle);
    } else {
      // A null end year is replaced by the current-year string; a null start year skips the years
      // altogether.
      String seriesYearsFormatted = endYear == null ?
          mResources.getString(R.string.series_page_title_current_year) :
          endYear;
      // Display year of show's creation and the end year.
      String textWithYears = mResources.getString(R.string.series_page_title_format, seriesTitle,
          startYear, seriesYearsFormatted);
      setTitleWithSubscript(seriesTitle, textWithYears);
    }
  }

  void setPersonPageTitle(String personTitle) {
    mTitle.setText(personTitle);
  }

  /**
   * Sets the font used on the title and all View sections dependent on the titles font.
   */
  public void setFont(int fontAssetId) {
    mTitle.setTextViewFont(fontAssetId);
  }

  /**
   * Helper method for building and setting the Title with an appended subscript.
   * @param baseTitle no changes made to this portions font size.
   * @param fullText the part of this text after baseTitle is set in a smaller font.
   */
  private void setTitleWithSubscript(String baseTitle, String fullText) {
    // The smaller size covers fullText from baseTitle.length() to its end, so the format must
    // begin with baseTitle. For example, with "Up" and "Up (2009)" the span covers " (2009)".
    SpannableString spannableTitle = new SpannableString(fullText);
    // Calculate the drop down text size.
    int yearTextSize = (int) mResources.getDimension(R.dimen.movie_entity_year_text_size);
    // Set the font size for the subscript portion of the title.
    spannableTitle.setSpan(new AbsoluteSizeSpan(yearTextSize),
        baseTitle.length(), fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Set the title with a noted subscript.
    mTitle.setText(spannableTitle);
  }
}
