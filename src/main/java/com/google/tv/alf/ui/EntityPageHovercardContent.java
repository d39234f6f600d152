/*
 * Renders the hovercard for a hovered media element: the constructor inflates a detached layout
 * and looks up its children, and update refills them for each element. update first clears every
 * field. It then fills the title and description either from a cover, adding YouTube view and like
 * counts for YouTube clips, or from an entity, composing episode titles, air date and duration.
 * After that it shows the HD badge and debug text where they apply. The filled layout is handed on
 * through updateFromView on each call.
 */
package com.google.tv.alf.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.ui.widget.MultilineEllipsizingTextView;
import com.google.tv.alf.util.Formatters;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.logging.LogUtil;
import com.google.tv.mediabrowser.data.EpisodeEntity;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.data.MediaEntity;
import com.google.tv.mediabrowser.data.MediaEntityWithAvailabilities;
import com.google.tv.mediabrowser.data.service.ServiceYouTubeClipCover;
import com.google.tv.raffaello.ViewElement;
import com.google.tv.raffaello.util.TextUtil;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class EntityPageHovercardContent extends ViewElement {
  private static final String TAG = LogUtil.logTagFor(EntityPageHovercardContent.class);

  /**
   * Formatter for the default locale, which adds digit grouping to the YouTube counts.
   */
  private final NumberFormat mNumberFormatter = NumberFormat.getNumberInstance();

  private final Resources mResources;

  private final LinearLayout mContainer;

  private final TextView mTitle;
 
  private final MultilineEllipsizingTextView mDescription;
  
  private final ImageView mHighDefinitionBadge;

  private final LinearLayout mYouTubeContainer;

  private final TextView mYouTubeViews;

  private final TextView mYouTubeLikes;

  /**
   * Shows the raw data item, and only when the debug feature flag is enabled.
   */
  private final TextView mDebugTextView;
  
  public EntityPageHovercardContent(LeonardoContext context) {
    super(context);
    mResources = context().androidContext().getResources();

    LayoutInflater inflater = LayoutInflater.from(context.androidContext());
    // Inflated without a parent; update passes it on through updateFromView.
    mContainer = (LinearLayout) inflater.inflate(R.layout.media_hovercard_view, null);

    mTitle = (TextView) mContainer.findViewById(R.id.title);
    mDescription = (MultilineEllipsizingTextView) mContainer.findViewById(R.id.description);
    mHighDefinitionBadge = (ImageView) mContainer.findViewById(R.id.hd_badge);
    mYouTubeContainer = (LinearLayout) mContainer.findViewById(R.id.youtube_hovercard_stats);
    mYouTubeViews = (TextView) mContainer.findViewById(R.id.youtube_view_count);
    mYouTubeLikes = (TextView) mContainer.findViewById(R.id.youtube_like_stats);
    TextUtil.setTextViewFont(context.androidContext(), R.string.alf_spacious_font_medium_weight, mTitle);
    TextUtil.setTextViewFont(context.androidContext(), R.string.alf_spacious_font_medium_condensed, mTitle);
    mDescription.setTextViewFont(R.string.alf_spacious_font_light_weight);

    mDebugTextView = (TextView) mContainer.findViewById(R.id.debug_text);
  }

  /**
   * Resets every field so nothing from the previously hovered element remains. The badge and
   * YouTube row start GONE and are shown only when the new element qualifies.
   */
  private void clearHovercard() {
    mTitle.setText("");
    mDescription.clear();
    mYouTubeLikes.setText("");
    mYouTubeViews.setText("");
    mHighDefinitionBadge.setVisibility(View.GONE);
    mYouTubeContainer.setVisibility(View.GONE);
    setDebugTextView("");
  }

  private void setDebugTextView(String string) {
    // Hidden when the feature is off or when the text is null or empty.
    if (!Feature.DISPLAY_DEBUG_FIELDS.isEnabled(context().androidContext()) || string == null || string.isEmpty()) {
      mDebugTextView.setVisibility(View.GONE);
    } else {
      mDebugTextView.setVisibility(View.VISIBLE);
      mDebugTextView.setText(string);
    }
  }
  
 /**
  * A null element matches no branch, so the card is shown cleared.
  */
 protected void update(MediaElement element) {
   clearHovercard();

   if (element instanceof MediaCover) {
     MediaCover cover = (MediaCover) element;
     mTitle.setText(cover.getName());
     mDescription.setText(cover.getShortestDescription());

     if (cover instanceof ServiceYouTubeClipCover) {
       String views = cover.getMetadata("youtube_clip_views_count");
       String likes = cover.getMetadata("youtube_clip_likes_count");
       String dislikes = cover.getMetadata("youtube_clip_dislikes_count");

       // Likes appear only when both counts exist. Counts are longs, as YouTube view counts can
       // exceed the int range; the plural form takes an int, clamped.
       if (likes != null && dislikes != null) {
         // A count that is not a decimal integer makes parseLong throw NumberFormatException.
         // Clamping affects only the plural choice: 3000000000 likes picks the form for
         // 2147483647, while the text still shows the full grouped number.
         long numericLikes = Long.parseLong(likes);
         long numericDislikes = Long.parseLong(dislikes);
         String likesFormatted = mResources.getQuantityString(R.plurals.likes,
             (int) Math.min(numericLikes, Integer.MAX_VALUE),
             mNumberFormatter.format(numericLikes));
         String dislikesFormatted = mResources.getQuantityString(R.plurals.dislikes,
             (int) Math.min(numericDislikes, Integer.MAX_VALUE),
             mNumberFormatter.format(numericDislikes));
         mYouTubeLikes.setText(mResources.getString(R.string.entity_page_youtube_likes_label,
             likesFormatted, dislikesFormatted));
       }
       // A missing view count is shown as a formatted zero. The row is made visible for every
       // YouTube clip either way.
       if (views != null) {
         long numericViews = Long.parseLong(views);
         mYouTubeViews.setText(mNumberFormatter.format(numericViews));
       } else {
         mYouTubeViews.setText(mNumberFormatter.format(0));
       }
       mYouTubeContainer.setVisibility(View.VISIBLE);
      }
    } else if (element instanceof MediaEntity) {
      MediaEntity entity = (MediaEntity) element;
      String title = entity.getName();
      String duration = null;
      String air = null;
      String cost = null;

      // Only episodes get a composed title, a duration and an air date.
      if (element instanceof EpisodeEntity) {
        EpisodeEntity episode = (EpisodeEntity) element;
        // Compose a title from the series title and episode number when the
        // episode has no name.
        if ((title == null) || title.isEmpty()) {
          String seriesTitle = episode.getSeriesTitle();
          Integer episodeNumber = episode.getEpisodeNumber();
          // The fallback picks one of three strings. It covers neither series title nor episode
          // number, series title only, or any case with an episode number. The last case also
          // passes the season number and may pass a null series title.
          if ((seriesTitle == null) && (episodeNumber == null)) {
            title = mResources.getString(R.string.unknown_episode_title_no_episode_no_title);
          } else if ((seriesTitle != null) && (episodeNumber == null)) {
            title = mResources.getString(R.string.unknown_episode_title_no_episode,
                episode.getSeriesTitle());
          } else {
            title = mResources.getString(R.string.unknown_episode_title_extended,
                episode.getSeriesTitle(),
                episode.getSeasonNumber(),
                episode.getEpisodeNumber());
          }
        }

        Long durationSec = episode.getDurationSecs();
        // Zero or negative durations are left out.
        if (durationSec != null && durationSec > 0) {
          duration = mResources.getString(R.string.episode_details_duration, Formatters.formatDuration(context().androidContext(),
              episode.getDurationSecs(), TimeUnit.SECONDS));
        }

        if (episode.getOriginalAirDate() != null) {
          DateFormat dateFormatter = android.text.format.DateFormat.getMediumDateFormat(
              context().androidContext());
          // Formats in UTC so the date shown matches the UTC day used by isFutureLocalDate.
          dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
          String formattedDate = dateFormatter.format(episode.getOriginalAirDate());
          // Today counts as future, so an episode airing today gets the future wording.
          if (isFutureLocalDate(episode.getOriginalAirDate())) {
            air = mResources.getString(R.string.episode_details_air_date_future, formattedDate);
          } else {
            air = mResources.getString(R.string.episode_details_air_date_past, formattedDate);
          }
        }

        if (episode.getFormattedCost() != null) {
          cost = mResources.getString(R.string.episode_details_cost, episode.getFormattedCost());
        }
      }

      mTitle.setText(title);

      // The air date comes first, then the duration, each wrapped by the spacer string, then the
      // shortest description. Empty parts are skipped.
      StringBuilder descriptionField = new StringBuilder();
      if (air != null && !air.isEmpty()) {
        descriptionField.append(mResources.getString(R.string.episode_duration_spacer_control, air));
      }
      if (duration != null && !duration.isEmpty()) {
        descriptionField.append(mResources.getString(R.string.episode_duration_spacer_control, duration));
      }

      String description = entity.getShortestDescription();
      if (description != null && !description.isEmpty()) {
        descriptionField.append(description);
      }

      mDescription.setText(descriptionField.toString());
    }

    // The badge is shown for any element with HD availability, whether cover or entity.
    if (element instanceof MediaEntityWithAvailabilities &&
        ((MediaEntityWithAvailabilities) element).hasHdAvailability()) {
      mHighDefinitionBadge.setVisibility(View.VISIBLE);
    }

    if (element != null) {
      setDebugTextView(element.getDataItem().toString());
    }

    updateFromView(mContainer);
  }

  /**
   * Compares the calendar day of the timestamp with today's, both in UTC. A later year, or the
   * same year with an equal or later day of year, counts as future. For example, day 100 against
   * today's day 100 of the same year returns true.
   */
  private boolean isFutureLocalDate(long date) {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
    Calendar otherCalendar = Calendar.getInstance();
    otherCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
    otherCalendar.setTimeInMillis(date);

    return otherCalendar.get(Calendar.YEAR) > localCalendar.get(Calendar.YEAR) ||
        (otherCalendar.get(Calendar.YEAR) == localCalendar.get(Calendar.YEAR) &&
        otherCalendar.get(Calendar.DAY_OF_YEAR) >= localCalendar.get(Calendar.DAY_OF_YEAR));
  }
}
