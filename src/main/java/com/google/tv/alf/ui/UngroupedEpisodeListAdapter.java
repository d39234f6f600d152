/*
 * Holds a fixed list of episodes with a title and the display options for their shelf items. The
 * episodes are added once, at construction and in the given order, and the adapter's size is the
 * episode count.
 */
package com.google.tv.alf.ui;

import android.content.Context;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.raffaello.list.BaseListAdapter;

import java.util.List;

/**
 * A titled list of episodes that are not grouped by season, such as the episodes of a series that
 * are on live TV or recorded on the DVR. The display options tell how the shelf items of these
 * episodes are drawn.
 */
public class UngroupedEpisodeListAdapter extends BaseListAdapter<MediaElement> {

  private final String mTitle;
  private final EpisodeShelfItem.DisplayOptions mDisplayOptions;

  /**
   * @param context The active context, as for the season lists.
   * @param title The title of the list.
   * @param displayOptions How the episodes of this list are shown.
   * @param episodes The episodes, in the order they are listed.
   */
  public UngroupedEpisodeListAdapter(Context context, String title,
      EpisodeShelfItem.DisplayOptions displayOptions, List<MediaElement> episodes) {
    mTitle = title;
    mDisplayOptions = displayOptions;
    // Copies the episodes into the adapter in list order; an empty list gives an adapter with no
    // elements and an episode count of zero.
    addAll(episodes);
  }

  public String getTitle() {
    return mTitle;
  }

  /** Returns the number of listed episodes. */
  public int getEpisodeCount() {
    return size();
  }

  public EpisodeShelfItem.DisplayOptions getDisplayOptions() {
    return mDisplayOptions;
  }
}
