/*
 * Loads a YouTube channel once, at construction, and turns each of its feeds into a child
 * YouTubeFeedListAdapter that loads its own clips. mIsLoading is true from construction until the
 * channel load succeeds or fails, and isLoaded() reports its inverse. Child adapters are added in
 * the channel's element order, and each one has this adapter registered as its observer.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.net.Uri;

import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.util.EntityLoadingAsyncTask;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.service.ServiceYouTubeChannel;
import com.google.tv.mediabrowser.data.service.ServiceYouTubePlayList;
import com.google.tv.raffaello.list.BaseListAdapter;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.LoadingListAdapter;

/**
 * List adapter for a YouTube channel: one {@link YouTubeFeedListAdapter} for each feed of the
 * channel, its uploads and its playlists, in the order the channel lists them.
 */
public class YouTubeListAdapter extends BaseListAdapter<ListAdapter<MediaElement>>
    implements LoadingListAdapter<ListAdapter<MediaElement>> {

  /**
   * The most feeds asked for; YouTube returns at most 50 playlists for one request.
   */
  private static final int MAX_FEEDS = 50;

  private final Context mContext;

  private boolean mIsLoading;

  /**
   * @param context The active context for the adapter.
   * @param channelUri The data URI of the channel: dexter's youtube/{channel}.
   */
  public YouTubeListAdapter(Context context, Uri channelUri) {
    mContext = context;
    // Stays true until the load either succeeds or fails.
    mIsLoading = true;
    loadChannel(channelUri);
  }

  private void loadChannel(Uri channelUri) {
    // The service lists the channel's own feeds (such as its uploads) from this 1-based start; its
    // playlists follow them.
    Uri uri = UriHelper.replaceParameter(channelUri, "start-index", String.valueOf(1));
    // Only the first MAX_FEEDS feeds are asked for, and no further request is made here for the
    // rest.
    uri = UriHelper.replaceParameter(uri, "max-results", String.valueOf(MAX_FEEDS));

    new EntityLoadingAsyncTask<ServiceYouTubeChannel>(mContext) {
      @Override
      protected void onPostExecute(ServiceYouTubeChannel channel) {
        // Cleared before the feeds are added, so observers told of those additions already see
        // isLoaded() as true.
        mIsLoading = false;
        // The service gives no channel when its feed can't be read.
        if (channel != null) {
          // Each element of the channel must be a playlist; an element of another type throws
          // ClassCastException.
          for (int i = 0; i < channel.getElementCount(); i++) {
            addFeed(channel, (ServiceYouTubePlayList) channel.getElement(i));
          }
        }
        // An empty result is still news to the observers: loading is over.
        if (isEmpty()) {
          notifyObservers();
        }
      }

      @Override
      protected void onException(DataException exception) {
        // A failed load leaves the adapter empty but loaded, so observers can tell a failure apart
        // from a load still running.
        mIsLoading = false;
        notifyObservers();
      }
    }.execute(new DataItemRequest(uri, CacheStrategy.QUERY_IF_NOT_FRESH, mContext));
  }

  private void addFeed(ServiceYouTubeChannel channel, ServiceYouTubePlayList feed) {
    Uri feedUri = UriHelper.buildDataUri("dexter", "youtube", channel.getId(), feed.getId());
    // A feed without the count metadata starts at 0 clips; its own pages can update the count
    // later.
    Integer clipCount = feed.getDataItem().getMetadataInt("youtube_clips_count");
    YouTubeFeedListAdapter feedAdapter = new YouTubeFeedListAdapter(
        mContext, feedUri, feed.getName(), clipCount == null ? 0 : clipCount);
    // Each feed loads its clips itself; this adapter passes their changes on.
    feedAdapter.registerDataSetObserver(this);
    add(feedAdapter);
  }

  @Override
  public boolean isLoaded() {
    return !mIsLoading;
  }
}
