/*
 * Pages through one YouTube feed. addParameters sets the start index and page size on the feed URI
 * for a page request, and processResult turns a loaded feed into clips and refreshes the total
 * clip count of the whole feed. Indexes start at 1, as the constructor sets.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.net.Uri;

import com.google.common.collect.Lists;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.service.ServiceYouTubeClipCover;
import com.google.tv.mediabrowser.data.service.ServiceYouTubePlayList;

import java.util.List;

/**
 * List adapter for the clips of one YouTube feed (a playlist or the uploads of a channel), loaded
 * page by page.
 */
public class YouTubeFeedListAdapter
    extends MediaElementPaginatedListAdapter<ServiceYouTubePlayList, MediaElement> {

  private final String mPlaylistTitle;

  /**
   * The number of clips in the whole feed, not only in the pages loaded so far. Each loaded page
   * reports the feed's current total, which replaces the count given at construction.
   */
  private int mClipCount;

  /**
   * @param context The active context for the adapter.
   * @param feedUri The data URI of the feed: dexter's youtube/{channel}/{feed id}.
   * @param playlistTitle The title of the feed.
   * @param clipCount The number of clips in the feed, as the channel lists it.
   */
  public YouTubeFeedListAdapter(Context context, Uri feedUri, String playlistTitle,
      int clipCount) {
    // YouTube feed indexes are 1-based.
    super(context, feedUri, /* startIndex = */ 1);
    mPlaylistTitle = playlistTitle;
    mClipCount = clipCount;
  }

  public String getPlaylistTitle() {
    return mPlaylistTitle;
  }

  public int getClipCount() {
    return mClipCount;
  }

  @Override
  protected Uri addParameters(Uri uri, int startElementIndex, int numberOfElements) {
    // For example, a page of 20 clips starting at the 21st clip gives start-index=21 and
    // max-results=20 on the feed URI.
    uri = UriHelper.replaceParameter(uri, "start-index", String.valueOf(startElementIndex));
    uri = UriHelper.replaceParameter(uri, "max-results", String.valueOf(numberOfElements));

    return uri;
  }

  @Override
  protected List<MediaElement> processResult(ServiceYouTubePlayList result) {
    Integer clipCount = result.getDataItem().getMetadataInt("youtube_clips_count");
    // A page without the count keeps the last known total, so the value given at construction
    // stays when no page reports one.
    if (clipCount != null) {
      mClipCount = clipCount;
    }

    List<MediaElement> clips = Lists.newLinkedList();
    for (int index = 0; index < result.getElementCount(); ++index) {
      // Every element of the feed must be a clip cover; an element of any other type throws
      // ClassCastException.
      clips.add((ServiceYouTubeClipCover) result.getElement(index));
    }
    return clips;
  }
}
