/*
 * Defines the entity types used for content queries (movie, series, episode, person and YouTube)
 * as one singleton each, built from a filter value string and the column names that type exposes.
 * Each column constant carries a @ColumnSpec annotation recording its value type, an example,
 * mutability and nullability. ALL_TYPES ties each filter value to its singleton: getType resolves
 * a path component through it, and getTypeIndex turns a type into its position in the map's
 * iteration order. SeriesColumns is shared by Series and Episode. AvailabilityColumns and
 * TopLiveTvAvailabilityColumns name availability fields. The latter maps prefixed top live-TV
 * columns back onto plain availability columns so an Availability can be read from them.
 */
package com.google.tv.alf.data;

import static com.google.tv.alf.data.ColumnSpec.Type.DOUBLE;
import static com.google.tv.alf.data.ColumnSpec.Type.ENUM;
import static com.google.tv.alf.data.ColumnSpec.Type.ENUM_CSV;
import static com.google.tv.alf.data.ColumnSpec.Type.INTEGER;
import static com.google.tv.alf.data.ColumnSpec.Type.INTEGER_BOOLEAN;
import static com.google.tv.alf.data.ColumnSpec.Type.LONG_TIME_MS;
import static com.google.tv.alf.data.ColumnSpec.Type.STRING;
import static com.google.tv.alf.data.ColumnSpec.Type.STRING_CSV;

import android.database.Cursor;

import com.google.common.collect.ImmutableMap;
import com.google.tv.alf.api.ApiProviderContract;
import com.google.tv.alf.data.DataProviderContract.Genre;
import com.google.tv.cursor.CursorDecorator;
import com.google.tv.cursor.IMultiColumnProvider;
import com.google.tv.cursor.RenamingMultiColumnProviders;

/**
 * Data model for entity types.
 */
public class EntityTypes {

    /**
     * The constructors are private, so these five constants are the only instances, and
     * getTypeIndex can compare them by reference. They must stay above ALL_TYPES in the source.
     * Static fields initialize in textual order, and ImmutableMap.of rejects null values, so
     * moving the map first would fail class initialization.
     */
    public static final Movie MOVIE = new Movie();
    public static final Series SERIES = new Series();
    public static final YouTube YOUTUBE = new YouTube();
    public static final Episode EPISODE = new Episode();
    public static final Person PERSON = new Person();

    /**
     * ImmutableMap keeps insertion order, so iteration runs Movie, Series, Episode, Person,
     * YouTube. This order, not the declaration order above, is what getTypeIndex counts (EPISODE
     * is 2, YOUTUBE is 4). ImmutableMap.of throws on duplicate keys, so every FILTER_VALUE_TYPE
     * must be distinct.
     */
    static final ImmutableMap<String, EntityType> ALL_TYPES =
            ImmutableMap.of(Movie.FILTER_VALUE_TYPE, MOVIE,
                    Series.FILTER_VALUE_TYPE, SERIES,
                    Episode.FILTER_VALUE_TYPE, EPISODE,
                    Person.FILTER_VALUE_TYPE, PERSON,
                    YouTube.FILTER_VALUE_TYPE, YOUTUBE);

    public enum Status {
        SAVED, FREE, ALL
    }

    private EntityTypes() {
    }

    /**
     * Series-level column names, all prefixed "series__". Both Series and Episode implement this
     * interface and list every one of these columns, so an episode row carries its parent series
     * fields under the same names a series row uses.
     */
    public interface SeriesColumns {
        @ColumnSpec(type = STRING, example = "The Daily Show", notNull = true)
        public static final String COLUMN_SERIES_TITLE = "series__title";
        @ColumnSpec(type = STRING, example = "http://www.gstatic.com/tv/thumb/showcards/184268/p184268_l_h3_aa.jpg",
                notNull = false)
        public static final String COLUMN_SERIES_IMAGE_URL = "series__image_url";
        @ColumnSpec(type = LONG_TIME_MS,
                example = "3806460000000",
                mutable = true, notNull = false)
        public static final String COLUMN_SERIES_RATING_UPDATE_TIME = "series__rating_update_time";
        @ColumnSpec(type = ENUM, example = "LIKE_IT", enumClass = ContentRating.class,
                mutable = true, notNull = false)
        public static final String COLUMN_SERIES_RATING_FIVE_STARS = "series__rating_five_stars";
        @ColumnSpec(type = DOUBLE, example = "3.9", mutable = true, notNull = false)
        public static final String COLUMN_SERIES_PREDICTED_RATING = "series__predicted_rating";
        @ColumnSpec(type = DOUBLE, example = "0.8", mutable = true, notNull = false)
        public static final String COLUMN_SERIES_PREDICTED_RATING_CONFIDENCE = "series__predicted_rating_confidence";
        /**
         * Stored as an integer 0 or 1; validValues limits it to exactly those two strings, and
         * unlike the Movie counterpart it may not be null.
         */
        @ColumnSpec(type = INTEGER_BOOLEAN, example = "0",
                mutable = true, notNull = true, validValues = {"0", "1"})
        public static final String COLUMN_SERIES_NOT_INTERESTED = "series__not_interested";
        @ColumnSpec(type = STRING_CSV,
                example = "\"This is short\",\"This is a bit longer\",\"And this is even longer\"",
                notNull = false)
        public static final String COLUMN_SERIES_DESCRIPTIONS = "series__descriptions";
        @ColumnSpec(type = INTEGER, example = "2005",
                notNull = false)
        public static final String COLUMN_SERIES_PREMIERE_YEAR = "series__premiere_year";
        @ColumnSpec(type = INTEGER, example = "2011",
                notNull = false)
        public static final String COLUMN_SERIES_FINALE_YEAR = "series__finale_year";
        @ColumnSpec(type = ENUM_CSV, example = "COMEDY,DRAMA", enumClass = Genre.class,
                notNull = false)
        public static final String COLUMN_SERIES_GENRES = "series__genres";
        @ColumnSpec(type = STRING_CSV, example = "\"Steve Carell\",\"Rainn Wilson\"",
                notNull = true)
        public static final String COLUMN_SERIES_CAST = "series__casts";
    }

    /**
     * Movie columns use unprefixed names such as "title" and "casts", unlike the "series__" and
     * "episode__" names of the other types.
     */
    public static class Movie extends EntityType {
        public static final String FILTER_VALUE_TYPE = "movie";
        @ColumnSpec(type = STRING, example = "The Dark Knight", notNull = true)
        public static final String COLUMN_TITLE = "title";
        @ColumnSpec(type = LONG_TIME_MS, example = "2400000",
                notNull = false)
        public static final String COLUMN_DURATION = "duration";
        @ColumnSpec(type = INTEGER, example = "2010", notNull = false)
        public static final String COLUMN_RELEASE_YEAR = "year";
        @ColumnSpec(type = ENUM, example = "PG_13", enumClass = MpaaRating.class,
                notNull = false)
        public static final String COLUMN_MPAA_RATING = "mpaa_rating";
        @ColumnSpec(type = STRING, example = "http://www.gstatic.com/tv/thumb/movies/63045/63045_aa.jpg",
                notNull = false)
        public static final String COLUMN_IMAGE_URL = "image_url";
        @ColumnSpec(type = STRING_CSV, example = "\"This is short\",\"This is a bit longer\",\"And this is even longer\"",
                notNull = false)
        public static final String COLUMN_DESCRIPTIONS = "descriptions";
        @ColumnSpec(type = STRING_CSV, example = "\"Christopher Nolan\"",
                notNull = true)
        public static final String COLUMN_DIRECTORS = "directors";
        @ColumnSpec(type = STRING_CSV, example = "\"Steve Carell\",\"Rainn Wilson\"",
                notNull = true)
        public static final String COLUMN_CAST = "casts";
        @ColumnSpec(type = ENUM_CSV, example = "COMEDY,DRAMA", enumClass = Genre.class,
                notNull = true)
        public static final String COLUMN_GENRES = "genres";
        @ColumnSpec(type = LONG_TIME_MS,
                example = "3806460000000",
                mutable = true, notNull = false)
        public static final String COLUMN_RATING_UPDATE_TIME = "rating_update_time";
        @ColumnSpec(type = ENUM, example = "LIKE_IT", enumClass = ContentRating.class,
                mutable = true, notNull = false)
        public static final String COLUMN_RATING_FIVE_STARS = "rating_five_stars";
        @ColumnSpec(type = LONG_TIME_MS,
                example = "380642400000",
                mutable = true, notNull = false)
        public static final String COLUMN_LAST_WATCHED_TIME = "last_watched_time";
        @ColumnSpec(type = DOUBLE, example = "3.9", mutable = true, notNull = false)
        public static final String COLUMN_PREDICTED_RATING = "predicted_rating";
        @ColumnSpec(type = DOUBLE, example = "0.8", mutable = true, notNull = false)
        public static final String COLUMN_PREDICTED_RATING_CONFIDENCE = "predicted_rating_confidence";
        @ColumnSpec(type = INTEGER_BOOLEAN, example = "0",
                mutable = true, notNull = false, validValues = {"0", "1"})
        public static final String COLUMN_NOT_INTERESTED = "not_interested";
        @ColumnSpec(type = LONG_TIME_MS,
                example = "3806460000000",
                mutable = false, notNull = false)
        public static final String COLUMN_SAVED_TIME = "saved_time";
        @ColumnSpec(type = STRING,
                example = "HBOHD",
                mutable = false, notNull = false)
        public static final String COLUMN_SAVED_SOURCE = "saved_source";

        /**
         * Passes the filter value first, then the column names this type exposes.
         * COLUMN_SAVED_TIME and COLUMN_SAVED_SOURCE are declared non-mutable here.
         */
        private Movie() {
            super(FILTER_VALUE_TYPE, COLUMN_TITLE,
                    COLUMN_DESCRIPTIONS, COLUMN_IMAGE_URL,
                    COLUMN_LAST_WATCHED_TIME, COLUMN_RATING_UPDATE_TIME,
                    COLUMN_RATING_FIVE_STARS, COLUMN_PREDICTED_RATING,
                    COLUMN_PREDICTED_RATING_CONFIDENCE, COLUMN_NOT_INTERESTED,
                    COLUMN_DURATION, COLUMN_RELEASE_YEAR,
                    COLUMN_DIRECTORS, COLUMN_CAST, COLUMN_GENRES, COLUMN_MPAA_RATING, COLUMN_SAVED_TIME, COLUMN_SAVED_SOURCE);
        }
    }

    /**
     * Exposes all twelve SeriesColumns plus two series-only columns of its own. Implementing the
     * interface lets the constant names resolve directly, though the constructor qualifies them
     * anyway.
     */
    public static class Series extends EntityType implements SeriesColumns {
        public static final String FILTER_VALUE_TYPE = "series";
        /**
         * Uses the same column name "saved_time" as Movie.COLUMN_SAVED_TIME, but this declaration
         * marks it mutable.
         */
        @ColumnSpec(type = LONG_TIME_MS,
                example = "3806460000000",
                mutable = true, notNull = false)
        public static final String COLUMN_SAVED_TIME = "saved_time";
        @ColumnSpec(type = INTEGER, example = "10", mutable = true, notNull = false)
        public static final String COLUMN_SAVED_EPISODE_COUNT = "saved_episode_count";

        private Series() {
            super(
                    FILTER_VALUE_TYPE,
                    SeriesColumns.COLUMN_SERIES_TITLE,
                    SeriesColumns.COLUMN_SERIES_IMAGE_URL,
                    SeriesColumns.COLUMN_SERIES_RATING_UPDATE_TIME,
                    SeriesColumns.COLUMN_SERIES_RATING_FIVE_STARS,
                    SeriesColumns.COLUMN_SERIES_PREDICTED_RATING,
                    SeriesColumns.COLUMN_SERIES_PREDICTED_RATING_CONFIDENCE,
                    SeriesColumns.COLUMN_SERIES_NOT_INTERESTED,
                    SeriesColumns.COLUMN_SERIES_DESCRIPTIONS,
                    SeriesColumns.COLUMN_SERIES_PREMIERE_YEAR,
                    SeriesColumns.COLUMN_SERIES_FINALE_YEAR,
                    SeriesColumns.COLUMN_SERIES_GENRES,
                    COLUMN_SAVED_TIME,
                    COLUMN_SAVED_EPISODE_COUNT,
                    SeriesColumns.COLUMN_SERIES_CAST
            );
        }
    }

    /**
     * Episode-specific names are prefixed "episode__" so they cannot clash with the "series__"
     * columns this type also lists in the same row.
     */
    public static class Episode extends EntityType implements SeriesColumns {
        public static final String FILTER_VALUE_TYPE = "episode";
        @ColumnSpec(type = STRING, example = "House saves a little girl", notNull = true)
        public static final String COLUMN_TITLE = "episode__title";
        @ColumnSpec(type = STRING_CSV,
                example = "\"This is short\",\"This is a bit longer\",\"And this is even longer\"",
                notNull = false)
        public static final String COLUMN_DESCRIPTIONS = "episode__descriptions";
        @ColumnSpec(type = INTEGER, example = "2", notNull = false)
        public static final String COLUMN_SEASON_NUMBER = "episode__season_number";
        @ColumnSpec(type = INTEGER, example = "4", notNull = false)
        public static final String COLUMN_EPISODE_NUMBER = "episode__episode_number";
        /**
         * The only last-watched column declared notNull; the Movie equivalent allows null.
         */
        @ColumnSpec(type = LONG_TIME_MS,
                example = "380642400000",
                mutable = true, notNull = true)
        public static final String COLUMN_LAST_WATCHED_TIME = "episode__last_watched_time";
        @ColumnSpec(type = LONG_TIME_MS,
                example = "1306886400000",
                mutable = true, notNull = false)
        public static final String COLUMN_DURATION = "episode__duration";
        @ColumnSpec(type = LONG_TIME_MS,
                example = "1306886400000",
                mutable = true, notNull = false)
        public static final String COLUMN_ORIGINAL_AIR_DATE_MILLIS = "episode__original_air_date_millis";

        /**
         * Lists the seven episode columns first, followed by all twelve SeriesColumns, so one
         * episode row describes both the episode and its series.
         */
        private Episode() {
            super(FILTER_VALUE_TYPE,
                    COLUMN_TITLE,
                    COLUMN_DESCRIPTIONS,
                    COLUMN_SEASON_NUMBER,
                    COLUMN_EPISODE_NUMBER,
                    COLUMN_LAST_WATCHED_TIME,
                    COLUMN_DURATION,
                    COLUMN_ORIGINAL_AIR_DATE_MILLIS,
                    SeriesColumns.COLUMN_SERIES_TITLE,
                    SeriesColumns.COLUMN_SERIES_IMAGE_URL,
                    SeriesColumns.COLUMN_SERIES_RATING_UPDATE_TIME,
                    SeriesColumns.COLUMN_SERIES_RATING_FIVE_STARS,
                    SeriesColumns.COLUMN_SERIES_PREDICTED_RATING,
                    SeriesColumns.COLUMN_SERIES_PREDICTED_RATING_CONFIDENCE,
                    SeriesColumns.COLUMN_SERIES_NOT_INTERESTED,
                    SeriesColumns.COLUMN_SERIES_DESCRIPTIONS,
                    SeriesColumns.COLUMN_SERIES_PREMIERE_YEAR,
                    SeriesColumns.COLUMN_SERIES_FINALE_YEAR,
                    SeriesColumns.COLUMN_SERIES_GENRES,
                    SeriesColumns.COLUMN_SERIES_CAST
            );
        }
    }

    public static class Person extends EntityType {
        public static final String FILTER_VALUE_TYPE = "person";
        @ColumnSpec(type = STRING, example = "Christian Bale", notNull = true)
        public static final String COLUMN_NAME = "name";
        @ColumnSpec(type = STRING, example = "http://img.youtube.com/vi/INeDYTdTgfU/hqdefault.jpg", notNull = false)
        public static final String COLUMN_PHOTO_URL = "photo_url";

        /**
         * A person exposes only a required name and an optional photo URL.
         */
        private Person() {
            super(FILTER_VALUE_TYPE, COLUMN_NAME, COLUMN_PHOTO_URL);
        }
    }

    public static class YouTube extends EntityType {
        public static final String FILTER_VALUE_TYPE = "youtube";

        /**
         * Passes no column names, so this type is defined by its filter value alone.
         */
        private YouTube() {
            super(FILTER_VALUE_TYPE);
        }
    }

    public static enum MpaaRating {
        G,
        GP,
        PG,
        PG_13,
        R,
        M,
        NC_17,
        X
    }

    /**
     * Maps each rating to a star count: 1 to 5 for the graded levels and -1 for NOT_INTERESTED. No
     * level uses 0 stars.
     */
    public static enum ContentRating {
        NOT_INTERESTED(-1),
        HATE_IT(1),
        DONT_LIKE_IT(2),
        LIKE_IT(3),
        REALLY_LIKE_IT(4),
        LOVE_IT(5);

        private int mStars;

        private ContentRating(int stars) {
            mStars = stars;
        }

        public int getStars() {
            return mStars;
        }

        /**
         * Rounds the score to the nearest integer with Math.round, where halves go toward positive
         * infinity, then picks the level with that star count. For example, 3.9 gives 4
         * (REALLY_LIKE_IT), 2.5 gives 3 (LIKE_IT), and -1.5 gives -1 (NOT_INTERESTED). Anything
         * that rounds to 0, to a value outside -1..5, or NaN (which Math.round turns into 0)
         * returns null, so callers must handle a null result.
         */
        public static ContentRating fromScore(double score) {
            int roundedScore = (int) Math.round(score);
            switch (roundedScore) {
                case -1:
                    return NOT_INTERESTED;
                case 1:
                    return HATE_IT;
                case 2:
                    return DONT_LIKE_IT;
                case 3:
                    return LIKE_IT;
                case 4:
                    return REALLY_LIKE_IT;
                case 5:
                    return LOVE_IT;
                default:
                    return null;
            }
        }
    }

    /**
     * Always 5, the number of entries in ALL_TYPES.
     */
    public static int getTypeCount() {
        return EntityTypes.ALL_TYPES.size();
    }

    /**
     * Scans ALL_TYPES in insertion order and compares by reference, so the result is 0 to 4, e.g.
     * MOVIE gives 0 and PERSON gives 3. A null argument, or any EntityType that is not one of the
     * five singletons, falls through to the exception.
     */
    public static int getTypeIndex(EntityType entityType) {
        int i = 0;
        for (EntityType type : EntityTypes.ALL_TYPES.values()) {
            if (entityType == type) {
                return i;
            }
            i += 1;
        }
        throw new IllegalArgumentException("Unrecognized EntityType: " + entityType);
    }

    /**
     * The lookup is an exact, case-sensitive key match, so "movie" resolves but "Movie" throws.
     * Any unknown string is rejected with IllegalArgumentException rather than returning null.
     */
    public static EntityType getType(String pathComponent) {
        EntityType type = ALL_TYPES.get(pathComponent);
        if (type == null) {
            throw new IllegalArgumentException("Unrecognized type: " + pathComponent);
        }
        return type;
    }

    /**
     * Names of the availability columns attached to content rows. The string values are used
     * verbatim as column names.
     */
    public static final class AvailabilityColumns {
        @ColumnSpec(type = INTEGER_BOOLEAN, example = "1", notNull = true)
        public static final String COLUMN_IS_AVAILABLE = "is_availabile";

        @ColumnSpec(type = INTEGER_BOOLEAN, example = "1", notNull = true)
        public static final String COLUMN_HAS_ON_DEMAND = "has_on_demand";

        @ColumnSpec(type = INTEGER_BOOLEAN, example = "1", notNull = true)
        public static final String COLUMN_HAS_PURCHASE = "has_purchase";

        @ColumnSpec(type = INTEGER_BOOLEAN, example = "1", notNull = true)
        public static final String COLUMN_HAS_RENTAL = "has_rental";

        @ColumnSpec(type = INTEGER, example = "2990", notNull = false)
        public static final String COLUMN_MINIMUM_ON_DEMAND_COST_MILLIS = "minimum_on_demand_cost_millis";

        @ColumnSpec(type = STRING, example = "USD", notNull = false)
        public static final String COLUMN_MINIMUM_ON_DEMAND_COST_CURRENCY = "minimum_on_demand_cost_currency";

        @ColumnSpec(type = LONG_TIME_MS, example = "380650800000", notNull = false)
        public static final String COLUMN_TOP_AVAILABILITY_LIVE_START_TIME_MS = "top_availability_live_start_time_ms";

        @ColumnSpec(type = LONG_TIME_MS, example = "380660800000", notNull = false)
        public static final String COLUMN_TOP_AVAILABILITY_LIVE_END_TIME_MS = "top_availability_live_end_time_ms";

        public static final String COLUMN_EARLIEST_PLAYABLE_FOR_FREE_TIME_MS = "earliest_playable_for_free_time_ms";

        @ColumnSpec(type = ENUM, example = "720p", notNull = false, enumClass = ApiProviderContract.Quality.class)
        public static final String COLUMN_BEST_QUALITY = "best_quality";

        public static final String COLUMN_FIRST_KNOWN_DURATION = "first_known_duration";

        @ColumnSpec(type = STRING_CSV, example = "Netflix,HBO", notNull = false)
        public static final String COLUMN_SOURCE_LABELS = "source_labels";

        @ColumnSpec(type = INTEGER_BOOLEAN, example = "0", notNull = true)
        public static final String COLUMN_IS_SAVED = "is_saved";

        public static final String[] ALL_COLUMNS = new String[]
                {COLUMN_IS_AVAILABLE, COLUMN_HAS_ON_DEMAND, COLUMN_HAS_PURCHASE,
                        COLUMN_HAS_RENTAL, COLUMN_MINIMUM_ON_DEMAND_COST_MILLIS,
                        COLUMN_MINIMUM_ON_DEMAND_COST_CURRENCY,
                        COLUMN_EARLIEST_PLAYABLE_FOR_FREE_TIME_MS, COLUMN_BEST_QUALITY,
                        COLUMN_FIRST_KNOWN_DURATION,
                        COLUMN_TOP_AVAILABILITY_LIVE_START_TIME_MS,
                        COLUMN_TOP_AVAILABILITY_LIVE_END_TIME_MS,
                        COLUMN_SOURCE_LABELS,
                        COLUMN_IS_SAVED
                };

        private AvailabilityColumns() {
        }
    }

    /**
     * Top live-TV availability appears in a row as the ContentAvailabilityQuery columns, each
     * renamed with PREFIX. A column named c becomes "top_live_tv_availability__c".
     */
    public final static class TopLiveTvAvailabilityColumns {
        /**
         * Runs before PREFIX is declared but still sees its value, because PREFIX is a
         * compile-time constant inlined at compile time. If PREFIX were ever computed at runtime,
         * allColumns would read null here and build names starting with "null".
         */
        public static final String[] ALL_COLUMNS = allColumns();
        public static final String PREFIX = "top_live_tv_availability__";

        /**
         * Must stay below ALL_COLUMNS, since it reads that array during static initialization and
         * would see null if declared earlier. It pairs PREFIX with the prefixed names so the
         * decorated cursor can offer them under their unprefixed names.
         */
        private static final IMultiColumnProvider FROM_TOP_AVAILABILITY_TO_AVAILABILITY_VIEW =
                RenamingMultiColumnProviders.createStrippedPrefixColumnProvider(PREFIX, TopLiveTvAvailabilityColumns.ALL_COLUMNS);

        private TopLiveTvAvailabilityColumns() {
        }

        /**
         * Builds an array of the same length and order as ContentAvailabilityQuery.ALL_COLUMNS,
         * with PREFIX prepended to each name.
         */
        private static String[] allColumns() {
            String[] columns = new String[DataProviderContract.ContentAvailabilityQuery.ALL_COLUMNS.length];
            for (int i = 0; i < DataProviderContract.ContentAvailabilityQuery.ALL_COLUMNS.length; i++) {
                columns[i] = PREFIX + DataProviderContract.ContentAvailabilityQuery.ALL_COLUMNS[i];
            }
            return columns;
        }

        /**
         * Wraps the cursor so the prefixed top-availability columns can be read as ordinary
         * availability columns. "view_intent" is then looked up without the prefix, so the check
         * depends on that renaming. The checks read the current row, so the caller must position
         * the cursor on a row first.
         */
        public static Availability createFromTopAvailabilityCursor(Cursor topAvailabilityCursor) {
            Cursor availabilityView = new CursorDecorator.Builder(topAvailabilityCursor)
                    .addMultiColumnProvider(FROM_TOP_AVAILABILITY_TO_AVAILABILITY_VIEW)
                    .build();
            int iViewIntent = availabilityView.getColumnIndex("view_intent");
            // getColumnIndex returns -1 when no such column exists. Either that or a SQL NULL in
            // this row means there is no top live-TV availability, and the method returns null
            // instead of building an Availability.
            if (iViewIntent == -1 || availabilityView.isNull(iViewIntent)) {
                return null;
            }
            // Builds the Availability from the renamed view, not the original cursor, so it reads
            // the unprefixed column names.
            return Availability.fromCursor(availabilityView);
        }
    }
}
