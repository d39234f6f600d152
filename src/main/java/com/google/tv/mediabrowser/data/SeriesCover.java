package com.google.tv.mediabrowser.data;

/**
 * A {@link MediaCover} of a series (or of a clip shown like one).
 */
public interface SeriesCover extends MediaCover {
}
