package com.google.tv.mediabrowser;

import android.net.Uri;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.tv.alf.data.DataProviderContract.EntityUri;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.logging.LogUtil;
import com.google.tv.tvsearch.proto.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A helper class to parse Uris in a type/path/parameter format
 */
public class UriHelper {

  /**
   * The tag is cut to at most 23 characters by LogUtil.logTagFor.
   */
  private final static String TAG = LogUtil.logTagFor(UriHelper.class);
  
  public static Uri toUri(EntityUri entityUri) {
    EntityType type = entityUri.getEntityType();
    String serviceName;

    // Types are compared by reference, so only these exact EntityTypes constants are accepted.
    if (type == EntityTypes.MOVIE) {
      serviceName = "movie_entity";
    } else if (type == EntityTypes.SERIES || type == EntityTypes.YOUTUBE) {
      // YouTube entities share the series service name.
      serviceName = "series_entity"; // for youtube
    } else if (type == EntityTypes.EPISODE) {
      serviceName = "episode_entity";
    } else if (type == EntityTypes.PERSON) {
      serviceName = "person_entity";
    } else {
      // Any other entity type, including null, is rejected here.
      throw new IllegalArgumentException("Type is not supported.");
    }

    return buildDataUri("dexter", serviceName, entityUri.getContentId());
  }
  
  public static Uri toViewUri(EntityUri entityUri) {

    Preconditions.checkNotNull(entityUri, "entityUri");
    
    EntityType type = entityUri.getEntityType();
    String tsid = entityUri.getContentId();

    // Starts from the entity's own Uri so its query parameters are kept; scheme, authority and
    // path are then replaced.
    return entityUri.toUri().buildUpon()
        .scheme("tvandmovies")
        .authority("com.google.tv.tvandmovies")
        .path("entity")
        .appendPath(type.getTypePathComponent())
        .appendPath("tms")
        .appendPath(tsid)
        .build();
  }
  
  /**
   * Converts a view Uri into an {@link EntityUri}.
   * Uris whose authority is www.google.com carry one extra leading path
   * segment, which is skipped.
   */
  
  public static EntityUri toEntityUri(Uri uri) {
      Preconditions.checkNotNull(uri, "viewUri");

      // Copied because getPathSegments is not meant to be modified and the first segment may be
      // removed below.
      List<String> pathSegments = new ArrayList<String>(uri.getPathSegments());

      /* 
       * authority is www.google.com: remove the extra leading path segment
       */  
      if ("www.google.com".equals(uri.getAuthority())) {
        // Only for that authority, where the extra leading segment is dropped so the type and id
        // indices line up with other view Uris.
        pathSegments.remove(0);
      }

      int typePathIndex = 1;
      // The type is read from the second segment, e.g. entity/<type>/tms/<id>. A Uri with fewer
      // than two segments throws IndexOutOfBoundsException here.
      String typePathComponent = pathSegments.get(typePathIndex);
      EntityType type = EntityTypes.getType(typePathComponent);

      EntityUri.Builder builder = new EntityUri.Builder();
      // The youtube_external_id parameter overrides the type taken from the path.
      if (uri.getQueryParameterNames().contains("youtube_external_id")) {
          type = EntityTypes.YOUTUBE;
          builder.setExternalId(uri.getQueryParameter(
              "youtube_external_id"));
      }

      int idPathIndex = typePathIndex + 2;
      // Requires idPathIndex <= size - 1, which means at least four segments; otherwise
      // IndexOutOfBoundsException is thrown with the Uri in the message.
      Preconditions.checkPositionIndex(idPathIndex, pathSegments.size() - 1,
              "Not enough path segments: " + uri);
      String tsid = pathSegments.get(idPathIndex);

      return builder
          .setType(type)
          .setContentId(tsid)
          .build();
  }

  /**
   * Builds an MediaBrowser service uri based on the parameters.
   */
  public static Uri buildUri(String service, String... path) {
    Uri.Builder builder =
        new Uri.Builder().scheme("mediabrowser").authority(service);
    // Each part is added as one encoded path segment, so a "/" inside a part is escaped and does
    // not split it.
    for (String part : path) {
      builder.appendPath(part);
    }
    return builder.build();
  }

  /**
   * Builds a MediaBrowser data service uri based on the parameters.
   */
  public static Uri buildDataUri(String service, String... path) {
    return buildAccountDataUri(service,
            /* account = */ null,
            path);
  }

  /**
   * Builds a media browser {@code data} service Uri with an optional account.
   *
   * @param service the name of the service generating the Uri.
   * @param account an optional account to be used to build the URi.
   * @param path the remaining Uri path.
   * @return the generated Uri.
   */
  public static Uri buildAccountDataUri(String service, String account,
                                        String... path) {
    // Every data Uri starts with a "data" segment, so type-specific segments begin at index 1. The
    // checks below rely on this.
    return buildTypedUri(service, "data", account, path);
  }

  /**
   * Builds a Media Browser Uri with an optional {@code account} query
   * parameter.
   *
   * @param service the name of the service generating the uri.
   * @param type the type of the Uri.
   * @param account an optional account to be added to the Uri.
   * @param path the remaining Uri path.
   * @return the generated Uri.
   */
  private static Uri buildTypedUri(String service, String type, String account,
                                   String... path) {
    Uri.Builder builder = new Uri.Builder()
        .scheme("mediabrowser")
        .authority(service)
        .appendPath(type);
    // A null account adds no query parameter at all.
    if (account != null) {
      builder.appendQueryParameter("account", account);
    }
    for (String part : path) {
      builder.appendPath(part);
    }
    return builder.build();
  }

  /**
   * Extracts the service name from a MediaBrowser Uri.
   */
  public static String getServiceName(Uri uri) {
    return uri.getAuthority();
  }

  /**
   * Extracts the list of query parameters from the Uri.
   */
  public static Map<String, String> getParameters(Uri uri) {
    return getParameters(uri, null);
  }

  /**
   * Extracts the list of query parameters from the Uri.
   */
  public static Map<String, String> getParameters(Uri uri,
          Map<String, String> defaultValues) {
    // Uri values override defaults with the same name; when a name repeats, getQueryParameter
    // gives only its first value.
    Map<String, String> result = Maps.newHashMap();
    if (defaultValues != null) {
      result.putAll(defaultValues);
    }
    // Returns a new mutable map; defaultValues is never changed.
    for (String name : uri.getQueryParameterNames()) {
      result.put(name, uri.getQueryParameter(name));
    }
    return result;
  }

  /**
   * Creates a new Uri from an existing one where a specific parameter has a new
   * value.
   * If the parameter is not part of the existing Uri, the parameter will be
   * added to the Uri.
   *
   * @param existingUri the existing Uri from where all the other parts will be
   * extracted.
   * @param parameterName the name of the parameter to be changed or added.
   * @param parameterValue the new value to be assigned to the parameter.
   *
   * @return the new Uri, created from the other parts of the existing Uri.
   */
  public static <T> Uri replaceParameter(Uri existingUri,
          String parameterName, T parameterValue) {
    // Only scheme, authority, path and query are copied; any fragment or user info in the existing
    // Uri is dropped.
    Uri.Builder builder = new Uri.Builder().scheme(existingUri.getScheme())
            .authority(existingUri.getAuthority())
            .encodedPath(existingUri.getEncodedPath());
    boolean newParameter = true;
    // Each name is visited once and only its first value is kept, so repeated parameters collapse
    // to one. The replaced parameter keeps its original position.
    for (String existingParamName : existingUri.getQueryParameterNames()) {
      if (!existingParamName.equals(parameterName)) {
        builder.appendQueryParameter(existingParamName,
                existingUri.getQueryParameter(existingParamName));
      } else {
        builder.appendQueryParameter(existingParamName,
                parameterValue.toString());
        newParameter = false;
      }
    }
    // A new parameter is added at the end. A null parameterValue throws NullPointerException at
    // toString.
    if (newParameter) {
      builder.appendQueryParameter(parameterName, parameterValue.toString());
    }
    return builder.build();
  }

  /**
   * Copies all the query parameters of the second Uri into the first Uri and
   * returns the updated Uri.
   *
   * @param oldUri The Uri where to copy the parameters into.
   * @param parameterOwner The Uri where to copy the parameters from.
   * @return The updated Uri with the copied parameters.
   */
  public static Uri copyParameters(Uri oldUri, Uri parameterOwner) {
    Uri.Builder builder = oldUri.buildUpon();
    // Values are appended, not replaced, so a name present in both Uris appears twice.
    for (String parameterName : parameterOwner.getQueryParameterNames()) {
      builder.appendQueryParameter(parameterName,
              parameterOwner.getQueryParameter(parameterName));
    }
    return builder.build();
  }

  public static boolean isDexter(Uri uri) {
    String serviceName = getServiceName(uri);
    return "dexter".equals(serviceName);
  }

  public static boolean isMovies(Uri uri) {
    // Index 1 is the first segment after the "data" segment added by buildDataUri.
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && "movies_on_demand".equals(uri.getPathSegments().get(1));
  }

  public static boolean isDvr(Uri uri) {
    // Rated shelves, marked at index 2, are excluded even when their category is "saved".
    if (isRated(uri)) return false;
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && "saved".equals(uri.getPathSegments().get(1));
  }

  public static boolean isFvod(Uri uri) {
    if (isRated(uri)) return false;
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && "fvod".equals(uri.getPathSegments().get(1));
  }

  public static boolean isSeries(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && "series".equals(uri.getPathSegments().get(1));
  }

  public static boolean isLiveTv(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && "live".equals(uri.getPathSegments().get(1));
  }

  /**
   * Same as isLiveTv but also requires a third segment, the shelf id.
   */
  public static boolean isLiveTvShelf(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() > 2
            && "live".equals(uri.getPathSegments().get(1));
  }

  public static boolean isYouTube(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && "youtube".equals(uri.getPathSegments().get(1));
  }

  public static boolean isYouTubeQuery(Uri uri) {
    return isDexter(uri) && uri.getPathSegments().size() > 1 &&
            "youtube".equals(uri.getPathSegments().get(1)) &&
            uri.getQueryParameter("q") != null;
  }

  public static boolean isYouTubeChannel(Uri uri) {
    // Exactly three segments: data/youtube/<channel>. Four segments add a feed id.
    return isYouTube(uri) && uri.getPathSegments().size() == 3;
  }

  public static boolean isYouTubeChannelFeed(Uri uri) {
    return isYouTube(uri) && uri.getPathSegments().size() == 4;
  }

  public static String getYouTubeChannel(Uri uri) {
    return isYouTube(uri) && uri.getPathSegments().size() >= 3 ?
            uri.getPathSegments().get(2) : null;
  }

  public static String getYouTubeChannelFeed(Uri uri) {
    return isYouTube(uri) && uri.getPathSegments().size() >= 4 ?
            uri.getPathSegments().get(3) : null;
  }


  public static boolean isRated(Uri uri) {
    return isDexter(uri) &&
            uri.getPathSegments().size() > 2 &&
            ("rated_movies".equals(uri.getPathSegments().get(2)) ||
                    "rated_series".equals(uri.getPathSegments().get(2)));
  }

  public static boolean isFavorite(Uri uri) {
    // Matched against the last segment, whatever the path depth.
    String segmentIdFavorite = Integer.toString(99999);
    return isDexter(uri)
            && uri.getPathSegments().size() > 2
            && (segmentIdFavorite.equals(uri.getPathSegments().get(
                    uri.getPathSegments().size() - 1)));
  }

  public static boolean isRecent(Uri uri) {
    String segmentIdRecent = Integer.toString(99998);
    return isDexter(uri)
            && uri.getPathSegments().size() > 2
            && (segmentIdRecent.equals(uri.getPathSegments().get(
                    uri.getPathSegments().size() - 1)));
  }
  
  /**
   * Returns true if the target shelf is a favorite shelf from live tv shelf.
   */
  public static boolean isFavoriteLive(Uri uri) {
    String segmentIdFavorite = Integer.toString(99999);
    return isDexter(uri)
            && uri.getPathSegments().size() > 2
            && ("live".equals(uri.getPathSegments().get(1)))
            && segmentIdFavorite.equals(uri.getPathSegments().get(2));
  }

  public static boolean isRelated(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && ("related_movie_shelf".equals(uri.getPathSegments().get(1)) ||
                    "related_series_shelf".equals(uri.getPathSegments().get(1)));
  }

  public static boolean isRelatedToMovie(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && ("related_movie_shelf".equals(uri.getPathSegments().get(1)));
  }

  public static boolean isRelatedToSeries(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && ("related_series_shelf".equals(uri.getPathSegments().get(1)));
  }

  public static boolean isLiveMiniAlfShelf(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() > 1
            && "live_folder".equals(uri.getPathSegments().get(1));
  }

  public static boolean isLiveShelfRoot(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() == 2
            && "live_folder".equals(uri.getPathSegments().get(1));
  }

  public static boolean isLiveMovieShelf(Uri uri) {
    boolean result = false;
    if (uri.getPathSegments().size() > 2) {
      String segmentId = uri.getPathSegments().get(uri.getPathSegments().size() - 1);
      // Parsing happens before the isDexter check; a last segment that is not numeric gives false
      // for Uris from any service.
      int segmentIdInt;
      try {
        segmentIdInt = Integer.parseInt(segmentId);
      } catch (NumberFormatException ex) {
        return false;
      }
      result = isDexter(uri)
              && "live_folder".equals(uri.getPathSegments().get(1))
              && (Common.LiveTvGenreGroup.TV_MOVIES.getNumber() == segmentIdInt);
    }

    return result;
  }

  /**
   * returns true if the target uri is a shelf that contains all programs from one category
   */
  public static boolean isFullShelf(Uri uri) {
    // A category path with a third segment is a specific shelf rather than the category root.
    return uri.getPathSegments().size() > 2
            && (isSeries(uri) || isMovies(uri) || isLiveTv(uri));
  }

  public static boolean isSpecialShelf(Uri uri) {
    // Compared against the shelf id at index 2, using the proto enum numbers as strings.
    String segmentNewRelease = Integer.toString(
            Common.OnDemandGenreGroup.MOVIES_NEW_RELEASES.getNumber());
    String segmentIdTrending = Integer.toString(Common.OnDemandGenreGroup.SERIES_TRENDING.getNumber());
    return isDexter(uri) 
            && uri.getPathSegments().size() > 2
            && (segmentNewRelease.equals(uri.getPathSegments().get(2)) ||
            segmentIdTrending.equals(uri.getPathSegments().get(2)));
  }

  public static boolean isQsbQuery(Uri uri) {
    return isDexter(uri)
            && uri.getPathSegments().size() == 3
            && "qsb".equals(uri.getPathSegments().get(1));
  }

  public static String getQsbQueryString(Uri uri) {
    // Only the exact form data/qsb/<query> matches.
    return !isQsbQuery(uri) ? null : uri.getPathSegments().get(2);
  }

  public static int getCategoryId(Uri uri) {
    // -2 is returned when nothing matches, -3 for DVR shelves, -1 for related shelves, and
    // otherwise the numeric last segment.
    int categoryId = -2;
    if (isDexter(uri) && uri.getPathSegments().size() >= 3) {
      if (isDvr(uri)) {
        categoryId = -3;
      } else {
        String segmentId = uri.getPathSegments().get(uri.getPathSegments().size() - 1);
        try {
          // When parsing fails the value stays -2.
          categoryId = Integer.parseInt(segmentId);
        } catch (NumberFormatException ex) {
          Log.w(TAG, "Cannot get the category ID from Uri: "
                  + uri.toString() + " (" + segmentId + ")");
        }
      }
    } else if (isRelated(uri)) {
      categoryId = -1;
    } else {
      Log.w(TAG, "Cannot get the category ID from Uri: " + uri);
    }
    return categoryId;
  }

  public static boolean isEntityPageIntent(Uri data) {
    // A null Uri gives false; a match needs exactly four segments starting with "entity", as built
    // by toViewUri.
    return data != null ? "tvandmovies".equals(data.getScheme())
        && data.getPathSegments().size() == 4
        && "entity".equals(
            data.getPathSegments().get(0))
            : false;
  }

}
