/*
 * Maps a media browser URI to the cover type used for a generic placeholder, reading only the
 * second and third path segments.
 */
package com.google.tv.mediabrowser.dexter;

import android.net.Uri;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.raffaello.UriPrototyper;

import java.util.List;

public class DexterUriPrototyper implements UriPrototyper {

  /**
   * Uses path segments to guess prototypes, in order to show generic placeholders.
   */
  @Override
  public Class<? extends MediaElement> getPrototype(Uri uri) {
    // TODO: Handle other providers.
    List<String> pathSegments = uri.getPathSegments();
    // Index 0 is skipped; a path with too few segments yields null, which matches none of the
    // strings below.
    String first = (pathSegments.size() > 1) ? pathSegments.get(1) : null;
    String second = (pathSegments.size() > 2) ? pathSegments.get(2) : null;
    return "movies_on_demand".equals(first) ? MovieCover.class
         : "series".equals(first) ? SeriesCover.class
         : "live".equals(first) ? ("1".equals(second) || Integer.toString(99999).equals(second) ? MovieCover.class : SeriesCover.class)
         : "saved".equals(first) ? ("movies".equals(second) || "rated_movies".equals(second) ? MovieCover.class : SeriesCover.class)
         : MovieCover.class; /* TODO: Handle other types. */
  }
}
