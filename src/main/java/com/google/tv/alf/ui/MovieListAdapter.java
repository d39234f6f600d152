package com.google.tv.alf.ui;

import android.content.Context;
import android.util.Log;

import com.google.tv.alf.data.exception.BadRequestException;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.raffaello.list.BaseListAdapter;
import com.google.tv.raffaello.list.ListAdapter;

/**
 * The MovieList adapter holds the data that needs to be displayed on the Movie
 * Screen.
 * It has a list of other movies related to the current movie and other related
 * clips for the movie.
 */
public class MovieListAdapter extends BaseListAdapter<ListAdapter<MediaElement>> {

  private static final String TAG = MovieListAdapter.class.getSimpleName();
  private final Context mContext;
  private RelatedListAdapter mRelatedAdapter;

  public MovieListAdapter(Context context, MovieEntity movieEntity) {
    mContext = context;
    setMovieEntity(movieEntity);
  }

  /**
   * A bad related-movie request leaves mRelatedAdapter null and adds only the clips adapter, so
   * getRelatedListAdapter may return null.
   */
  private void setMovieEntity(MovieEntity movieEntity) {
    try {
      mRelatedAdapter = new RelatedListAdapter(mContext, movieEntity);
      // This adapter observes each child adapter so that changes in the children reach its own
      // observers.
      mRelatedAdapter.registerDataSetObserver(this);
      add(mRelatedAdapter);
    } catch (BadRequestException e) {
      Log.w(TAG, "Bad media element: " + movieEntity);
    }

    BaseListAdapter<MediaElement> relatedClipsAdapter =
        new RelatedYouTubeClipsListAdapter(mContext, movieEntity);
    relatedClipsAdapter.registerDataSetObserver(this);
    add(relatedClipsAdapter);
  }

  public RelatedListAdapter getRelatedListAdapter() {
    return mRelatedAdapter;
  }
}
