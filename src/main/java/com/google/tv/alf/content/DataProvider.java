/*
 * Serves read-only cursors for the three URI shapes registered in onCreate. A base shelf
 * collection lists shelf rows, and each row's URIs are collection queries. A collection query is
 * parsed and checked, mapped to one data layer shelf, loaded, and each child of that shelf becomes
 * an entity row. An entity lookup loads one item and yields rows only for a match. Every entity
 * row is filled by addEntity and getValue from a metadata map. load turns empty or missing data
 * into an empty cursor and turns other data errors into IllegalStateException.
 */
package com.google.tv.alf.content;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.common.base.Enums;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.R;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.DataProviderContract.CollectionFilter;
import com.google.tv.alf.data.DataProviderContract.CollectionQuery;
import com.google.tv.alf.data.DataProviderContract.EntityUri;
import com.google.tv.alf.data.DataProviderContract.Genre;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.data.EntityTypes.ContentRating;
import com.google.tv.alf.data.EntityTypes.Episode;
import com.google.tv.alf.data.EntityTypes.Movie;
import com.google.tv.alf.data.EntityTypes.Person;
import com.google.tv.alf.data.EntityTypes.SeriesColumns;
import com.google.tv.alf.data.ShelfProviderContract;
import com.google.tv.alf.data.ShelfProviderContract.BaseShelfCollection;
import com.google.tv.alf.data.ShelfProviderContract.ShelfColumns;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.DataNotFoundException;
import com.google.tv.alf.data.exception.EmptyFolderException;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.contentprovider.SimpleContentProvider;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.tvsearch.proto.Common.LiveTvGenreGroup;
import com.google.tv.tvsearch.proto.Common.OnDemandGenreGroup;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The app's data provider at {@code content://com.google.tv.alf/}: the base shelf collections of
 * {@link ShelfProviderContract}, and the collection queries and entity lookups of
 * {@link DataProviderContract}, answered from the app's data layer
 * ({@link AlfApplication#loadDataItem}). Read-only.
 */
public class DataProvider extends SimpleContentProvider {
  /**
   * Taken from the contract's base URI, so the helpers registered in onCreate match the URIs the
   * contract builds.
   */
  private static final String AUTHORITY = DataProviderContract.BASE_URI.getAuthority();

  /** The data layer's shelf id for an account's saved items. */
  private static final String SAVED_SHELF_ID = "99999";

  /**
   * The order must match the row array built in addShelf: id, title, shelf URI, has-subshelves
   * flag, collection query URI.
   */
  private static final String[] SHELF_COLUMNS = {ShelfColumns._ID, ShelfColumns.TITLE,
      ShelfColumns.SHELF_URI, ShelfColumns.HAS_SUBSHELVES, ShelfColumns.COLLECTION_QUERY_URI};

  /** Entity columns copied from one key of the data item's metadata. */
  private static final ImmutableMap<String, String> METADATA_KEYS =
      ImmutableMap.<String, String>builder()
          .put(Movie.COLUMN_TITLE, "it")
          .put(Movie.COLUMN_DESCRIPTIONS, "descriptions")
          .put(Movie.COLUMN_IMAGE_URL, "turl")
          .put(Movie.COLUMN_PREDICTED_RATING, "predrat")
          .put(Movie.COLUMN_PREDICTED_RATING_CONFIDENCE, "predratconf")
          .put(Movie.COLUMN_RELEASE_YEAR, "year")
          .put(Movie.COLUMN_DIRECTORS, "directors")
          .put(Movie.COLUMN_CAST, "cast")
          .put(Movie.COLUMN_MPAA_RATING, "mpaa_rating")
          .put(SeriesColumns.COLUMN_SERIES_TITLE, "it")
          .put(SeriesColumns.COLUMN_SERIES_IMAGE_URL, "turl")
          .put(SeriesColumns.COLUMN_SERIES_PREDICTED_RATING, "predrat")
          .put(SeriesColumns.COLUMN_SERIES_PREDICTED_RATING_CONFIDENCE, "predratconf")
          .put(SeriesColumns.COLUMN_SERIES_DESCRIPTIONS, "descriptions")
          .put(SeriesColumns.COLUMN_SERIES_PREMIERE_YEAR, "series_premiere")
          .put(SeriesColumns.COLUMN_SERIES_FINALE_YEAR, "series_finale")
          .put(SeriesColumns.COLUMN_SERIES_CAST, "cast")
          .put(Episode.COLUMN_TITLE, "subname")
          .put(Episode.COLUMN_DESCRIPTIONS, "episode_descriptions")
          .put(Episode.COLUMN_SEASON_NUMBER, "season_number")
          .put(Episode.COLUMN_EPISODE_NUMBER, "episode_number")
          .put(Episode.COLUMN_ORIGINAL_AIR_DATE_MILLIS, "original_air_date_ms")
          .put(Person.COLUMN_NAME, "it")
          .put(Person.COLUMN_PHOTO_URL, "turl")
          .build();

  /** Keys an episode of a series entity carries under the same name as on a live shelf. */
  private static final String[] EPISODE_KEYS =
      {"season_number", "episode_number", "duration_secs", "original_air_date_ms"};

  /**
   * Each pattern routes one URI shape to its helper, and every helper answers query only.
   * Returning true marks the provider as ready.
   */
  @Override
  public boolean onCreate() {
    // The single "*" segment is read by ShelvesHelper as a BaseShelfCollection name.
    addProviderHelper(AUTHORITY, ShelfProviderContract.PATH_COMPONENT_SHELF_COLLECTION + "/*",
        false, new ShelvesHelper());
    addProviderHelper(AUTHORITY, DataProviderContract.PATH_COMPONENT_COLLECTION, false,
        new CollectionHelper());
    addProviderHelper(AUTHORITY, DataProviderContract.PATH_COMPONENT_ENTITY_LOOKUP + "/*/*",
        false, new EntityHelper());
    return true;
  }

  /** A base shelf collection: one shelf per genre of it, the saved shelves for SAVED. */
  private class ShelvesHelper extends ImmutableProviderHelper {
    ShelvesHelper() {
      // MIME type reported for a shelf list cursor.
      super("vnd.com.google.tv.alf.shelves");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder, String limit) {
      // The segment is upper-cased with Locale.US, so "saved" matches SAVED on any device locale.
      // An unknown name makes valueOf throw IllegalArgumentException.
      BaseShelfCollection base =
          BaseShelfCollection.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
      MatrixCursor cursor = new MatrixCursor(SHELF_COLUMNS);
      // SAVED gets two fixed shelves, saved movies and then saved series, ahead of any genre
      // shelves whose base collection is SAVED.
      if (base == BaseShelfCollection.SAVED) {
        addShelf(cursor, getContext().getString(R.string.shelf_title_saved_movies),
            new CollectionQuery.Builder().addFilter(CollectionFilter.TYPE, "movie")
                .addFilter(CollectionFilter.SAVED, 1).build());
        addShelf(cursor, getContext().getString(R.string.shelf_title_saved_series),
            new CollectionQuery.Builder().addFilter(CollectionFilter.TYPE, "series")
                .addFilter(CollectionFilter.SAVED, 1).build());
      }
      // Genres are checked in declaration order. Each genre of this base collection adds a shelf
      // filtered by the genre's entity type and by the genre itself.
      for (Genre genre : Genre.values()) {
        if (genre.getBaseShelfCollection() == base) {
          addShelf(cursor, genre.getFormattedName(getContext().getResources()),
              new CollectionQuery.Builder()
                  .addFilter(CollectionFilter.TYPE, genre.getEntityType().getTypePathComponent())
                  .addFilter(CollectionFilter.GENRE, genre).build());
        }
      }
      return cursor;
    }

    private void addShelf(MatrixCursor cursor, String title, CollectionQuery query) {
      // The row id is the row count before adding, so ids run 0, 1, 2 in insertion order.
      // has-subshelves is always 0, and the same query string fills both URI columns.
      cursor.addRow(new Object[] {cursor.getCount(), title, query.toString(), 0, query.toString()});
    }
  }

  /** A collection query: the items of the data layer's shelf for its genre, or saved items. */
  private class CollectionHelper extends ImmutableProviderHelper {
    CollectionHelper() {
      // MIME type reported for a list of entities.
      super("vnd.com.google.tv.alf.entities");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder, String limit) {
      // parseFilters throws IllegalArgumentException before any data is loaded if a filter is
      // missing, unknown or badly typed.
      Map<CollectionFilter, Object> filters = parseFilters(uri);
      EntityType type = EntityTypes.getType((String) filters.get(CollectionFilter.TYPE));
      Genre genre = (Genre) filters.get(CollectionFilter.GENRE);
      // Comparing from the constant side gives false, not a NullPointerException, when SAVED is
      // absent. Only the value 1 counts as saved.
      boolean saved = Integer.valueOf(1).equals(filters.get(CollectionFilter.SAVED));

      Uri dataUri;
      // Only three combinations are served: saved movies or saved series with no genre, or an
      // unsaved genre whose entity type equals TYPE. For example, TYPE=series with a movie genre,
      // or SAVED together with a genre, throws.
      if (saved && genre == null && type == EntityTypes.MOVIE) {
        dataUri = UriHelper.buildDataUri("dexter", "movies_on_demand", SAVED_SHELF_ID);
      } else if (saved && genre == null && type == EntityTypes.SERIES) {
        dataUri = UriHelper.buildDataUri("dexter", "series", SAVED_SHELF_ID);
      } else if (!saved && genre != null && genre.getEntityType() == type) {
        dataUri = getGenreDataUri(genre);
      } else {
        throw new IllegalArgumentException("Unsupported collection: " + uri);
      }

      // A null result means the shelf is empty or unknown. Parameters that UriHelper takes from
      // the query URI go along with the request.
      DataItem shelf = load(dataUri, UriHelper.getParameters(uri));
      // Columns come from the type even when nothing loads, so an empty cursor still has the full
      // column set.
      MatrixCursor cursor = new MatrixCursor(getColumns(type));
      if (shelf != null) {
        for (DataItem item : shelf.getChildren()) {
          // The check runs before each add, so "0" yields no rows, and a non-numeric limit throws
          // NumberFormatException. Skipped local items don't count toward the limit.
          if (limit != null && cursor.getCount() == Integer.parseInt(limit)) {
            break;
          }
          // A saved shelf ends with a local command ("add more"), no entity.
          if (!"local".equals(item.getUri().getScheme())) {
            // addEntity uses the current row count as the row's position.
            addEntity(cursor, type, item, item.getMetadata());
          }
        }
      }
      return cursor;
    }
  }

  /** An entity lookup: one row, none if the data layer doesn't know the id. */
  private class EntityHelper extends ImmutableProviderHelper {
    EntityHelper() {
      // MIME type reported for a single entity.
      super("vnd.com.google.tv.alf.entity");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
        String sortOrder, String limit) {
      EntityUri entityUri = EntityUri.fromUri(uri);
      EntityType type = entityUri.getEntityType();
      MatrixCursor cursor = new MatrixCursor(getColumns(type));
      // No extra parameters are sent for a lookup. Empty or unknown data leaves the cursor empty.
      DataItem entity = load(UriHelper.toUri(entityUri), null);
      if (entity != null && type == EntityTypes.EPISODE) {
        // The data layer answers an episode with its series, the episodes as children.
        for (DataItem episode : entity.getChildren()) {
          // Each child whose "id" matches the requested content id adds a row. If no child
          // matches, the cursor stays empty.
          if (entityUri.getContentId().equals(episode.getMetadataString("id"))) {
            // Works on a copy, so the series item's own metadata is left unchanged. The series
            // fields stay, and the episode's fields below overwrite the shared keys.
            Map<String, String> metadata = Maps.newHashMap(entity.getMetadata());
            // getValue returns this as the episode's COLUMN_ID instead of the series "id".
            metadata.put("episodevariantid", entityUri.getContentId());
            metadata.put("subname", episode.getName());
            metadata.put("episode_descriptions", episode.getMetadataString("descriptions"));
            for (String key : EPISODE_KEYS) {
              metadata.put(key, episode.getMetadataString(key));
            }
            // The episode item is passed rather than the series, so the availability intent comes
            // from the episode's children.
            addEntity(cursor, type, episode, metadata);
          }
        }
      } else if (entity != null) {
        addEntity(cursor, type, entity, entity.getMetadata());
      }
      return cursor;
    }
  }

  /**
   * Checks each filter of a collection query as its constraints say.
   *
   * @throws IllegalArgumentException for a missing required filter, an unknown one, or a value of
   *     the wrong type or out of its valid values
   */
  private static Map<CollectionFilter, Object> parseFilters(Uri uri) {
    // Names are distinct. A repeated parameter is read through getQueryParameter, which returns
    // its first value.
    Set<String> names = uri.getQueryParameterNames();
    Set<String> required = CollectionFilter.getRequiredFilters();
    // The error lists only the absent required names, via Sets.difference.
    if (!names.containsAll(required)) {
      throw new IllegalArgumentException("Missing required filters "
          + Sets.difference(required, names) + ": " + uri);
    }
    // An EnumMap keeps the filters keyed by constant and iterated in declaration order.
    Map<CollectionFilter, Object> filters = Maps.newEnumMap(CollectionFilter.class);
    for (String name : names) {
      CollectionFilter filter = CollectionFilter.fromParameterName(name);
      if (filter == null) {
        throw new IllegalArgumentException("Unknown filter [" + name + "]: " + uri);
      }
      String value = uri.getQueryParameter(name);
      Object typedValue;
      // Text is converted by the filter's declared value type. A non-numeric INTEGER or
      // LONG_TIME_MS value throws NumberFormatException, which is an IllegalArgumentException. An
      // ENUM value must match a constant name exactly.
      switch (filter.getConstraints().valueType()) {
        case INTEGER:
          typedValue = Integer.valueOf(value);
          break;
        case LONG_TIME_MS:
          typedValue = Long.valueOf(value);
          break;
        case ENUM:
          // Raw cast, because the constraint gives the enum class only as an unbounded type.
          typedValue = Enum.valueOf((Class) filter.getConstraints().enumClass(), value);
          break;
        default:
          typedValue = value;
      }
      // Runs after conversion, so the check sees the typed value.
      filter.validateValue(typedValue);
      filters.put(filter, typedValue);
    }
    return filters;
  }

  /** The data layer's shelf of a genre: its live, on-demand movies or series shelf. */
  private static Uri getGenreDataUri(Genre genre) {
    // The genre's name must also name a constant of the matching proto group. Otherwise the proto
    // valueOf throws IllegalArgumentException. The constant's proto number becomes the shelf id
    // segment.
    switch (genre.getBaseShelfCollection()) {
      case LIVE:
        return UriHelper.buildDataUri("dexter", "live",
            Integer.toString(LiveTvGenreGroup.valueOf(genre.name()).getNumber()));
      case ON_DEMAND_MOVIES:
        return UriHelper.buildDataUri("dexter", "movies_on_demand",
            Integer.toString(OnDemandGenreGroup.valueOf(genre.name()).getNumber()));
      // Every base collection other than LIVE and ON_DEMAND_MOVIES maps to the series shelf.
      default:
        return UriHelper.buildDataUri("dexter", "series",
            Integer.toString(OnDemandGenreGroup.valueOf(genre.name()).getNumber()));
    }
  }

  /** Loads a data URI through the app's data layer; null if it holds nothing there. */
  private DataItem load(Uri dataUri, Map<String, String> params) {
    try {
      // QUERY_IF_NOT_FRESH lets a fresh cached copy answer without a new query.
      return AlfApplication.loadDataItem(getContext(), new DataItemRequest(
          dataUri, params, CacheStrategy.QUERY_IF_NOT_FRESH, getContext()));
    } catch (EmptyFolderException | DataNotFoundException e) {
      // Empty and missing data are normal outcomes here, and callers turn them into empty cursors.
      return null;
    } catch (DataException e) {
      // Other data errors become unchecked, because query can't throw a checked exception.
      throw new IllegalStateException("Loading " + dataUri + " failed", e);
    }
  }

  private static String[] getColumns(EntityType type) {
    // This order defines both the cursor's columns and the order of each row array in addEntity.
    return type.getResultColumns().toArray(new String[0]);
  }

  /** Adds a row of the type's columns for a data item and its metadata. */
  private static void addEntity(MatrixCursor cursor, EntityType type, DataItem item,
      Map<String, String> metadata) {
    // Recomputed on every call, so it stays in step with the cursor built from getColumns(type).
    String[] columns = getColumns(type);
    Object[] row = new Object[columns.length];
    for (int i = 0; i < columns.length; i++) {
      // The row count before addRow is the new row's zero-based position.
      row[i] = getValue(columns[i], type, item, metadata, cursor.getCount());
    }
    cursor.addRow(row);
  }

  private static Object getValue(String column, EntityType type, DataItem item,
      Map<String, String> metadata, int position) {
    // Parsed for every column, so a non-numeric "user_rating" throws NumberFormatException on any
    // row that carries it.
    String userRating = metadata.get("user_rating");
    ContentRating rating =
        userRating == null ? null : ContentRating.fromScore(Double.parseDouble(userRating));
    String durationSecs = metadata.get("duration_secs");
    if (column.equals(EntityType.COLUMN_UNIQUE_LONG_ID)) {
      // Equals the row index, so ids are unique within one cursor only.
      return position;
    } else if (column.equals(EntityType.COLUMN_ID)) {
      // A live shelf holds an episode under its series, the episode's id apart.
      return type == EntityTypes.EPISODE && metadata.containsKey("episodevariantid")
          ? metadata.get("episodevariantid") : metadata.get("id");
    } else if (column.equals(EntityType.COLUMN_TYPE)) {
      return type.getTypePathComponent();
    } else if (column.equals(EntityType.COLUMN_TOP_AVAILABILITY_INTENT)) {
      // The data layer lists an entity's availabilities best first.
      for (DataItem availability : item.getChildren() == null
          ? new DataItem[0] : item.getChildren()) {
        if (availability.getMetadataString("view_intent") != null) {
          return availability.getMetadataString("view_intent");
        }
      }
      return null;
    } else if (column.equals(Movie.COLUMN_DURATION) || column.equals(Episode.COLUMN_DURATION)) {
      // Seconds become milliseconds, for example "1800" gives 1800000. The result is null when the
      // key is absent.
      return durationSecs == null ? null : TimeUnit.SECONDS.toMillis(Long.parseLong(durationSecs));
    } else if (column.equals(Movie.COLUMN_GENRES)
        || column.equals(SeriesColumns.COLUMN_SERIES_GENRES)) {
      return getGenre(metadata);
    } else if (column.equals(Movie.COLUMN_RATING_FIVE_STARS)
        || column.equals(SeriesColumns.COLUMN_SERIES_RATING_FIVE_STARS)) {
      return rating == null ? null : rating.name();
    } else if (column.equals(Movie.COLUMN_NOT_INTERESTED)
        || column.equals(SeriesColumns.COLUMN_SERIES_NOT_INTERESTED)) {
      // No rating and any other rating both give 0.
      return rating == ContentRating.NOT_INTERESTED ? 1 : 0;
    }
    String key = METADATA_KEYS.get(column);
    // Unmapped columns and absent keys both give null.
    return key == null ? null : metadata.get(key);
  }

  /**
   * The genre of an item's shelf genre: a live genre group for an item on a channel, an on-demand
   * one otherwise; empty if no genre of the contract matches.
   */
  private static String getGenre(Map<String, String> metadata) {
    // Missing shelf genre gives "" rather than null.
    String number = metadata.get("shelf_genre");
    if (number == null) {
      return "";
    }
    // The presence of "stationid" selects the live numbering. A non-numeric value throws
    // NumberFormatException, and the proto valueOf(int) returns null for a number it doesn't know.
    Enum<?> group = metadata.containsKey("stationid")
        ? LiveTvGenreGroup.valueOf(Integer.parseInt(number))
        : OnDemandGenreGroup.valueOf(Integer.parseInt(number));
    // A group counts only if a Genre constant has exactly its name. Otherwise the result is "".
    Genre genre = group == null ? null : Enums.getIfPresent(Genre.class, group.name()).orNull();
    return genre == null ? "" : genre.name();
  }
}
