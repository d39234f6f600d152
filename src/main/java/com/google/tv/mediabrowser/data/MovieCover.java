package com.google.tv.mediabrowser.data;

/**
 * A {@link MediaCover} of a movie.
 */
public interface MovieCover extends MediaCover {
}
