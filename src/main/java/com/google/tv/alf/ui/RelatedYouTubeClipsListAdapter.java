/*
 * Builds a YouTube search URI for clips related to a movie or series and pages through the
 * results. The constructor runs getRelatedUri once to make the base URI, with a query string and
 * fixed filters. The paginated base class then calls addParameters for each page it requests,
 * which rewrites start-index and max-results. Each page's result goes through processResult, which
 * turns it into a flat list of clip elements. The label comes from a string resource.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.tv.alf.R;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.mediabrowser.data.service.ServiceYouTubeClipCover;
import com.google.tv.mediabrowser.data.service.ServiceYouTubePlayList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * List adapter for related youtube clips.
 */
public class RelatedYouTubeClipsListAdapter
    extends MediaElementPaginatedListAdapter<ServiceYouTubePlayList, MediaElement>
    implements LabeledListAdapter<MediaElement> {
  private static final String TAG = RelatedYouTubeClipsListAdapter.class.getSimpleName();

  /**
   * Static, so every instance shares one label; each constructor call overwrites it with the same
   * resource string.
   */
  private static String mLabel;

  public RelatedYouTubeClipsListAdapter(Context context, MediaElement mediaElement)
      throws Resources.NotFoundException {
    // The URI is built before super runs, so it cannot use instance state. The start index is 1
    // because the YouTube-style start-index parameter is one-based.
    super(
        context,
        RelatedYouTubeClipsListAdapter.getRelatedUri(mediaElement),
        /* startIndex = */ 1);
    mLabel = context.getResources().getString(R.string.related_youtube_clips);
  }

  /**
   * The generated URI will ask youTube for 20 playlist items.
   *
   * @return a URI for the related clips request.
   */
  private static Uri getRelatedUri(MediaElement mediaElement) {
    StringBuilder query = new StringBuilder();

    // The query is a type word plus the quoted name. For example, a series named Lost gives Series
    // "Lost", and a movie gets a space and its year appended when the year is not null.
    if (mediaElement instanceof MovieEntity) {
      query.append("Movie");
    } else {
      query.append("Series");
    }
    query.append(" \"");
    query.append(mediaElement.getName());
    query.append("\"");

    if (mediaElement instanceof MovieEntity) {
      MovieEntity movie = (MovieEntity) mediaElement;
      if (movie.getYear() != null) {
        query.append(" ");
        query.append(String.valueOf(movie.getYear()));
      }
    }

    Uri uri = UriHelper.buildDataUri("dexter", "youtube");

    // If UTF-8 encoding throws, the error is logged and the URI keeps no q parameter, so the
    // request runs without the search terms.
    try {
      uri = UriHelper.replaceParameter(uri, "q", URLEncoder.encode(query.toString(), "UTF8"));
    } catch (UnsupportedEncodingException e) {
      Log.e(TAG, "Failed to encode the youtube query: " + query.toString(), e);
    }

    // Twenty is only the default. addParameters replaces max-results with the page size the base
    // class asks for.
    uri = UriHelper.replaceParameter(uri, "max-results", String.valueOf(20));
    uri = UriHelper.replaceParameter(uri, "uploader", "partner");

    uri = UriHelper.replaceParameter(uri, "paid-content", "false");

    return uri;
  }

  @Override
  public String getLabel() {
    return mLabel;
  }


  @Override
  protected Uri addParameters(Uri uri, int startElementIndex, int numberOfElements) {
    // replaceParameter overwrites rather than appends, so calling this again on a URI that already
    // has paging values gives one value per key.
    uri = UriHelper.replaceParameter(uri, "start-index", String.valueOf(startElementIndex));
    uri = UriHelper.replaceParameter(uri, "max-results", String.valueOf(numberOfElements));

    return uri;
  }

  @Override
  protected List<MediaElement> processResult(ServiceYouTubePlayList result) {
    List<MediaElement> mediaEntityPlayList = Lists.newLinkedList();

    // Each element is cast to ServiceYouTubeClipCover, so a playlist holding any other element
    // type throws ClassCastException here.
    for (int index = 0; index < result.getElementCount(); ++index) {
      ServiceYouTubeClipCover child = (ServiceYouTubeClipCover) result.getElement(index);
      mediaEntityPlayList.add(child);
    }
    return mediaEntityPlayList;
  }
}
