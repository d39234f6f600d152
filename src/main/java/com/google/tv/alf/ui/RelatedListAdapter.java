/*
 * Loads up to nine items related to a movie or series element into a labeled list, asynchronously.
 * The element's type selects both the label resource and the URI segment, and any other type makes
 * the constructor throw BadRequestException. isLoaded reports false until the load succeeds or
 * fails, so loading and empty states can be told apart.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.google.tv.alf.R;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.BadRequestException;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.util.EntityLoadingAsyncTask;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.service.ServiceMovieEntity;
import com.google.tv.mediabrowser.data.service.ServiceSeriesEntity;
import com.google.tv.raffaello.list.LoadingListAdapter;

/**
 * An adapter to access the list of related items for a given {@link MediaElement} (e.g. Movie,
 * Series).
 */
public class RelatedListAdapter
    extends LabeledListAdapterImpl<MediaElement>
    implements LoadingListAdapter<MediaElement> {

  private final Context mContext;

  /**
   * True from construction until the load task reports success or failure.
   */
  private boolean mIsLoading;

  public RelatedListAdapter(Context context, MediaElement mediaElement)
      throws Resources.NotFoundException, BadRequestException {
    // The label is resolved before the superclass runs, so an unsupported element type throws
    // before any request starts.
    super(context.getResources().getString(getLabelResourceId(mediaElement)));
    mContext = context;
    // Set before the request is issued, so isLoaded is false for the whole time the load is in
    // flight.
    mIsLoading = true;
    setMediaElement(mediaElement, getUriPart(mediaElement));
  }

  /**
   * The -1 start value is never returned, because each branch either assigns a resource or throws.
   */
  private static int getLabelResourceId(MediaElement mediaElement) throws BadRequestException {
    int labelResId = -1;
    if (mediaElement instanceof ServiceMovieEntity) {
      labelResId = R.string.related_movies;
    } else if (mediaElement instanceof ServiceSeriesEntity) {
      labelResId = R.string.related_shows;
    } else {
      throw new BadRequestException("Cannot handle media element of type: "
          + mediaElement);
    }
    return labelResId;
  }

  private static String getUriPart(MediaElement mediaElement) throws BadRequestException {
    String uriPart = null;
    if (mediaElement instanceof ServiceMovieEntity) {
      uriPart = "related_movie";
    } else if (mediaElement instanceof ServiceSeriesEntity) {
      uriPart = "related_series";
    } else {
      throw new BadRequestException("Cannot handle media element of type: "
          + mediaElement);
    }
    return uriPart;
  }

  @SuppressWarnings("unchecked")
  private void setMediaElement(MediaElement mediaElement, String relatedApiPart) {
    // For a movie with id m1, this builds the dexter data URI with segment related_movie and id
    // m1, then sets limit to 9.
    Uri uri = UriHelper.buildDataUri("dexter",
        relatedApiPart,
        mediaElement.getId());
    uri = UriHelper.replaceParameter(uri, "limit",
        String.valueOf(9));

    new EntityLoadingAsyncTask<ServiceFolder>(mContext) {
      @Override
      protected void onPostExecute(ServiceFolder mediaFolder) {
        // The flag is cleared before items are added, so observers reacting to those additions
        // already see isLoaded as true.
        mIsLoading = false;
        for (int i = 0; i < mediaFolder.getElementCount(); i++) {
          add(mediaFolder.getElement(i));
        }
        // Observers are notified here only when the folder returned no elements, so they still
        // learn the load ended.
        if (isEmpty()) {
          notifyObservers();
        }
      }

      @Override
      protected void onException(DataException exception) {
        // A failure is treated as a finished, empty load.
        mIsLoading = false;
        notifyObservers();
      }

    }.execute(new DataItemRequest(uri, CacheStrategy.QUERY_IF_NOT_FRESH, mContext));
  }

  @Override
  public boolean isLoaded() {
    return !mIsLoading;
  }
}
