package com.google.tv.alf.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Functions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.tv.alf.R;
import com.google.tv.alf.api.ApiProviderContract;
import com.google.tv.alf.util.LogUtil;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Constants and utility methods for the Data Provider.
 */
public class DataProviderContract {

    private static final String LOG_TAG = LogUtil.logTagFor(DataProviderContract.class);

    /**
     * Filters that may be applied to a collection query.
     */
    public enum CollectionFilter {

        @CollectionFilterConstraints(
                required = true,
                validValues = { "episode", "movie", "person", "series" },
                restrictType = RestrictType.EQ,
                valueType = ColumnSpec.Type.STRING)
        TYPE("type"),

        @CollectionFilterConstraints(
                restrictType = RestrictType.GREATER_THAN_EQ,
                valueType = ColumnSpec.Type.LONG_TIME_MS)
        LIVE_TV_MIN_START_TIME("live_tv_min_start_time"),

        @CollectionFilterConstraints(
                restrictType = RestrictType.LESS_THAN_EQ,
                valueType = ColumnSpec.Type.LONG_TIME_MS)
        LIVE_TV_MAX_START_TIME("live_tv_max_start_time"),

        @CollectionFilterConstraints(
                restrictType = RestrictType.GREATER_THAN_EQ,
                valueType = ColumnSpec.Type.LONG_TIME_MS)
        LIVE_TV_MIN_END_TIME("live_tv_min_end_time"),

        @CollectionFilterConstraints(
                restrictType = RestrictType.LESS_THAN_EQ,
                valueType = ColumnSpec.Type.LONG_TIME_MS)
        LIVE_TV_MAX_END_TIME("live_tv_max_end_time"),

        @CollectionFilterConstraints(
                validValues = { "hd", "all" },
                defaultValue = "all",
                restrictType = RestrictType.EQ,
                valueType = ColumnSpec.Type.STRING)
        QUALITY("quality"),

        @CollectionFilterConstraints(
                validValues = { "free", "all" },
                defaultValue = "all",
                restrictType = RestrictType.EQ,
                valueType = ColumnSpec.Type.STRING)
        PRICE("price"),

        @CollectionFilterConstraints(
                enumClass = Genre.class,
                restrictType = RestrictType.EQ,
                valueType = ColumnSpec.Type.ENUM)
        GENRE("genre"),

        @CollectionFilterConstraints(
                restrictType = RestrictType.LESS_THAN_EQ,
                valueType = ColumnSpec.Type.INTEGER)
        LIMIT("limit") {
            @Override
            public void validateValue(Object value) {
                // The superclass check runs first. It guarantees value is a non-null Integer, so
                // the cast below cannot fail.
                super.validateValue(value);
                // Zero and negative limits are rejected, e.g. 0 or -5.
                Preconditions.checkArgument((Integer)value > 0,
                        "Invalid limit [%s], expected to be positive", value);
            }
        },

        @CollectionFilterConstraints(
                validValues = { "0", "1" },
                defaultValue = "0",
                restrictType = RestrictType.EQ,
                valueType = ColumnSpec.Type.INTEGER)
        SAVED("saved");

        /**
         * Keyed by toString(), which returns the parameter name, not the constant name.
         * Maps.uniqueIndex throws if two filters share a parameter name, so every name must stay
         * unique.
         */
        private static final ImmutableMap<String, CollectionFilter> FROM_STRING =
                Maps.uniqueIndex(
                        EnumSet.allOf(CollectionFilter.class),
                        Functions.toStringFunction());

        private final String mParameterName;
        private final Class<?> mExpectedClass;
        private final boolean mIsRequired;
        private final ImmutableSet<String> mValidValues;
        private final CollectionFilterConstraints mConstraints;
        /**
         * Declared after the constants and computed in a static initializer that runs once all
         * constants exist, so isRequired() is already set on every filter. Moving this above the
         * constants would make values() unusable here.
         */
        private static final ImmutableSet<String> REQUIRED_FILTERS = getRequiredFiltersInternal();

        private static ImmutableSet<String> getRequiredFiltersInternal() {
            final ImmutableSet.Builder<String> requiredFiltersBuilder = ImmutableSet.builder();
            for (final CollectionFilter filter : CollectionFilter.values()) {
                if (filter.isRequired()) {
                    requiredFiltersBuilder.add(filter.toString());
                }
            }
            return requiredFiltersBuilder.build();
        }

        CollectionFilter(final String parameterName) {
            mParameterName = parameterName;

            // Get the collection filter constraints annotation. Will fail if not specified.
            mConstraints = quietGetConstraints(name());
            mIsRequired = mConstraints.required();
            mValidValues = ImmutableSet.copyOf(mConstraints.validValues());

            // Calculate the expected class
            mExpectedClass = (mConstraints.valueType() == ColumnSpec.Type.ENUM)
                    ? mConstraints.enumClass()
                    : mConstraints.valueType().getClassRepresentation();
            final ColumnSpec.Type type = mConstraints.valueType();
            // BLOB types have no usable string form for a query parameter, so they are rejected
            // when the enum loads.
            Preconditions.checkArgument(
                    type != ColumnSpec.Type.BLOB && type != ColumnSpec.Type.BLOB_IMAGE,
                    "Invalid column spec type [%s] for filter [%s]",
                    type, this);
            // getClassRepresentation() can return null for some types; this catches that at load
            // time instead of on the first validateValue call.
            Preconditions.checkNotNull(mExpectedClass,
                    "Missing expected class for filter [%s], column spec type [%s]", this, type);

            // Check the default value is valid, if specified.
            checkValueIsValidIfNecessary(mConstraints.defaultValue());

            // Check that we specified enum class only if type is enum.
            if (type == ColumnSpec.Type.ENUM) {
                // Enum.class is the annotation's "unset" marker. ENUM filters must name a real
                // enum, and other types must leave it unset.
                Preconditions.checkArgument(mConstraints.enumClass() != Enum.class,
                        "Must specify an enum class for column [%s]", this);
            } else {
                Preconditions.checkArgument(mConstraints.enumClass() == Enum.class,
                        "Must not specify an enum class for column [%s] with value type [%s]",
                        this, type);
            }
        }

        /**
         * Internal helper for fetching the collection filter constraints.
         *
         * @param constantName constant name to fetch the enum field for.
         * @return the non-null field annotation.
         */
        private static CollectionFilterConstraints quietGetConstraints(final String constantName) {
            try {
                final Field constantField = CollectionFilter.class.getField(constantName);
                return Preconditions.checkNotNull(
                        constantField.getAnnotation(CollectionFilterConstraints.class),
                        "Missing collection filter for [%s]", constantName);
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * Only optional filters with a listed value set are checked. Required filters such as TYPE
         * skip this check even though they list valid values, and filters with no list accept any
         * value of the right class.
         */
        private void checkValueIsValidIfNecessary(Object value) {
            if (!mIsRequired && !mValidValues.isEmpty()) {
                // Compares by string form, so an Integer 1 matches "1" for SAVED. Called from the
                // constructor with defaultValue, so an optional filter's default must be in its
                // valid list; a default of "" would fail when a list is given.
                Preconditions.checkArgument(mValidValues.contains(value.toString()),
                        "Invalid value [%s], valid values [%s], filter [%s]",
                        value, mValidValues, this);
            }
        }

        public boolean isRequired() {
            return mIsRequired;
        }

        public CollectionFilterConstraints getConstraints() {
            return mConstraints;
        }

        public ImmutableSet<String> getValidValues() {
            return mValidValues;
        }

        public String getParameterName() {
            return mParameterName;
        }

        @Override
        public String toString() {
            return mParameterName;
        }

        public static ImmutableSet<String> getRequiredFilters() {
            return REQUIRED_FILTERS;
        }

        /**
         * Returns null for an unknown parameter name.
         */
        public static CollectionFilter fromParameterName(final String parameterName) {
            return FROM_STRING.get(parameterName);
        }

        /**
         * Precondition checks on the value to ensure it's correct according to specification.
         *
         * @param value value to check.
         */
        public void validateValue(final Object value) {
            // Rejects null before isInstance, which would otherwise just return false.
            Preconditions.checkNotNull(value, "value");
            Preconditions.checkArgument(
                    mExpectedClass.isInstance(value),
                    "filter key %s to be assignable from class %s, but got value with class %s",
                    this, mExpectedClass, value.getClass());
            checkValueIsValidIfNecessary(value);
        }
    }

    /**
     * Annotation class to specify restrictions enforced by the DataProvider on a
     * particular collection filter, similar to {@link ColumnSpec}.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface CollectionFilterConstraints {
        /**
         * Whether the filter is required. If it is, the valid values are not checked.
         */
        boolean required() default false;

        /**
         * The restriction type that applies to the filter.
         */
        RestrictType restrictType();

        /**
         * If not required, the list of valid values the filter can have
         */
        String[] validValues() default {};

        /**
         * The value type of the filter. Note that BLOB and BLOB_IMAGE types are not supported.
         */
        ColumnSpec.Type valueType();

        /**
         * The default value of the filter. Must be a valid value if valid values are given
         * and the filter is not required.
         */
        String defaultValue() default "";

        /**
         * The enum class for this variable, if it is an enumerated column type.
         */
        Class<? extends Enum> enumClass() default Enum.class;
    }

    /**
     * how to restrict a collection filter, when not required, e.g. = or < for numeric values.
     */
    public enum RestrictType { EQ, GREATER_THAN, GREATER_THAN_EQ, LESS_THAN, LESS_THAN_EQ }


    /**
     * Genres for shelves.
     */
    public enum Genre {
        TV_MOVIES(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.MOVIE),
        TV_SERIES_COMEDY(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        TV_SERIES_DRAMA(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        TV_SERIES_SPORTS(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        TV_SERIES_NEWS_AND_TALK(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        TV_SERIES_FAMILY(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        TV_SERIES_ANIMATION_AND_CARTOONS(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        TV_SERIES_REALITY_AND_GAME_SHOWS(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        TV_SERIES_SPECIAL_INTEREST(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        TV_SERIES_MUSIC(ShelfProviderContract.BaseShelfCollection.LIVE, EntityTypes.EPISODE),
        MOVIES_COMEDY(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_MOVIES, EntityTypes.MOVIE),
        MOVIES_DRAMA(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_MOVIES, EntityTypes.MOVIE),
        MOVIES_FAMILY(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_MOVIES, EntityTypes.MOVIE),
        MOVIES_ACTION_AND_ADVENTURE(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_MOVIES, EntityTypes.MOVIE),
        MOVIES_HORROR_AND_SUSPENSE(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_MOVIES, EntityTypes.MOVIE),
        MOVIES_SCIENCE_FICTION_AND_FANTASY(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_MOVIES, EntityTypes.MOVIE),
        MOVIES_DOCUMENTARY(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_MOVIES, EntityTypes.MOVIE),
        MOVIES_MUSICALS(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_MOVIES, EntityTypes.MOVIE),
        SERIES_COMEDY(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_TV, EntityTypes.SERIES),
        SERIES_DRAMA(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_TV, EntityTypes.SERIES),
        SERIES_FAMILY(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_TV, EntityTypes.SERIES),
        SERIES_ANIMATION_AND_CARTOONS(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_TV, EntityTypes.SERIES),
        SERIES_REALITY_AND_GAME_SHOWS(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_TV, EntityTypes.SERIES),
        SERIES_SPECIAL_INTEREST(ShelfProviderContract.BaseShelfCollection.ON_DEMAND_TV, EntityTypes.SERIES);

        private final int mNameResourceId;
        private final ShelfProviderContract.BaseShelfCollection mBaseShelf;
        private final EntityType mEntityType;

        Genre(final ShelfProviderContract.BaseShelfCollection baseShelf, final EntityType entityType) {
            // The resource name is built from the constant name, e.g. MOVIES_DRAMA needs
            // R.string.genre_name_movies_drama. A new constant without a matching string throws
            // when the enum loads. Locale.US keeps the lowercase form stable under locales such as
            // Turkish.
            mNameResourceId = getGenreNameResourceId();
            mBaseShelf = Preconditions.checkNotNull(baseShelf, "baseShelf");
            mEntityType = Preconditions.checkNotNull(entityType, "entityType");
        }

        public String getFormattedName(Resources resources) {
            return resources.getString(mNameResourceId);
        }

        public int getFormattedNameResourceId() {
            return mNameResourceId;
        }

        public ShelfProviderContract.BaseShelfCollection getBaseShelfCollection() {
            return mBaseShelf;
        }

        public EntityType getEntityType() {
            return mEntityType;
        }

        private int getGenreNameResourceId() {
            String name = "genre_name_" + this.name().toLowerCase(Locale.US);
            try {
                Field field = R.string.class.getField(name);
                // R.string fields are static ints, so the instance argument is null.
                return field.getInt(null);
            } catch (NoSuchFieldException nsfe) {
                throw new RuntimeException("Genre name not present for genre " + this +
                        "; Expected to find a string resource with name " + name, nsfe);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
        }
    }

    public static final String COLLECTION_QUERY_MIME_TYPE =
            "vnd.android.cursor.dir/vnd.com.google.tv.alf.entities";

    public static final String ENTITY_AVAILABILITY_QUERY_MIME_TYPE =
            "vnd.android.cursor.dir/vnd.com.google.tv.alf.entity.availability";

    public static final Uri BASE_URI = Uri.parse("content://com.google.tv.alf/");

    public static final String PATH_COMPONENT_COLLECTION = "collection";
    public static final String PATH_COMPONENT_ENTITY_LOOKUP = "entity";
    public static final String PATH_COMPONENT_ENTITY_CONTENT_AVAILABILITY = "availability";
    public static final String PATH_COMPONENT_SERIES_EPISODES = "episodes";
    public static final String PATH_COMPONENT_RELATED_CONTENT = "related";

    public static final Uri BASE_ENTITY_URI =
                    BASE_URI.buildUpon().appendEncodedPath(PATH_COMPONENT_ENTITY_LOOKUP).build();

    public static final Uri BASE_COLLECTION_LOOKUP_URI =
            BASE_URI.buildUpon().appendEncodedPath(PATH_COMPONENT_COLLECTION).build();

    public static final String QUALITY_VALUE_HD = "hd";
    public static final String QUALITY_VALUE_ALL = "all";
    public static final String PRICE_VALUE_FREE = "free";
    public static final String PRICE_VALUE_ALL = "all";

    /**
     * Represents a query that may be used to retrieve a collection of entities.
     */
    public static class CollectionQuery {

        private final Uri mUri;

        private CollectionQuery(final Uri uri) {
            mUri = uri;
        }

        /**
         * Executes the query that was built by this builder on the
         * {@link DataProviderContract} content provider, returning a cursor
         * for the entities that resulted from the query.
         *
         * @param context the context to query from.
         * @return the cursor over the result of the query.
         */
        public Cursor query(final Context context) {
            final ContentResolver resolver = context.getContentResolver();
            return resolver.query(getQueryUri(), null, null, null, null);
        }

        /**
         * Returns the query to use to retrieve the collection. The URI is based on
         * {@link DataProviderContract#BASE_COLLECTION_LOOKUP_URI} and will contain query parameters
         * for the supplied filters.
         */
        public Uri getQueryUri() {
            return mUri;
        }

        public Builder buildUpon() {
            return new Builder(mUri);
        }

        public static Builder buildUpon(final Uri queryUri) {
            return new Builder(queryUri);
        }

        @Override
        public int hashCode() {
            return mUri.hashCode();
        }

        @Override
        public boolean equals(final Object other) {
            // Equality and hashCode follow the full URI, so the same filters added in a different
            // order make unequal queries.
            return (other instanceof CollectionQuery) &&
                    ((CollectionQuery)other).getQueryUri().equals(getQueryUri());
        }

        @Override
        public String toString() {
            return mUri.toString();
        }

        /**
         * Creates a query from an absolute URI string built from the uriString.
         *
         * @param uriString uri as a string.
         * @return a CollectionQuery instance never null.
         */
        public static CollectionQuery fromString(final String uriString) {
            return new CollectionQuery(Uri.parse(uriString));
        }

        public EntityType getType() {
            return EntityTypes.getType(mUri.getQueryParameter(CollectionFilter.TYPE.toString()));
        }

        /**
         * Object that may be used to build the URI for a {@link CollectionQuery}
         * that may be used to retrieve a collection of entities.
         */
        public static class Builder {

            private final Set<String> mKeys = Sets.newHashSet();
            private final Uri.Builder mBuilder;

            /**
             * A prefix match on the string form only, so any base whose text starts with the
             * collection URI is accepted.
             */
            protected Builder(final Uri baseUri) {
                Preconditions.checkArgument(baseUri.toString().startsWith(
                        DataProviderContract.BASE_COLLECTION_LOOKUP_URI.toString()),
                        "Build-upon uri %s is not based on %s", baseUri,
                        DataProviderContract.BASE_COLLECTION_LOOKUP_URI);
                // Keys that are already present count as set, so addFilter refuses to add them a
                // second time.
                mKeys.addAll(baseUri.getQueryParameterNames());
                // Wraps the base URI; filters are appended after its existing parameters.
                mBuilder = Preconditions.checkNotNull(baseUri.buildUpon(), "baseUri");
            }

            public Builder() {
                this(BASE_COLLECTION_LOOKUP_URI);
            }

            /**
             * Adds another filter to the collection lookup query.
             *
             * @param key filter key to add.
             * @param value value of the filter.
             * @return the builder.
             * @throws IllegalArgumentException if the type or class of the value is not applicable
             *     to the filter key, or if a filter with the specified key has already been set.
             */
            public Builder addFilter(final CollectionFilter key, final Object value)
                    throws IllegalArgumentException {
                // Validation runs before the key is recorded, so a rejected value leaves the
                // builder unchanged.
                key.validateValue(value);
                // Each filter key may appear only once per query.
                if (!mKeys.add(key.toString())) {
                    throw new IllegalArgumentException(
                            "Filter key '" + key + "' already set on query.");
                }
                mBuilder.appendQueryParameter(key.toString(), value.toString());
                return this;
            }

            /**
             * Builds the collection query.
             */
            public CollectionQuery build() {
                // Required filters are checked only here. A builder can hold an incomplete query
                // until build() is called.
                final Uri uri = mBuilder.build();

                final Set<String> filterKeys = uri.getQueryParameterNames();
                final Set<String> requiredFilterKeys = CollectionFilter.getRequiredFilters();
                // Checks key presence only. Values for required filters are checked by
                // validateValue, not against their valid list.
                if (!filterKeys.containsAll(requiredFilterKeys)) {
                    final Set<String> missingRequiredFilters =
                            Sets.difference(requiredFilterKeys, filterKeys);
                    throw new IllegalStateException(
                            "Collection query did not specify the following "
                                    + "required filters: " + missingRequiredFilters);
                }

                return new CollectionQuery(uri);
            }
        }
    }

    /**
     * A query for the episodes of the given series.
     */
    public static final class SeriesEpisodesQuery {
        private final EntityUri mSeriesUri;
        private final Uri mUri;

        private SeriesEpisodesQuery(final EntityUri seriesUri, final Uri uri) {
            mSeriesUri = Preconditions.checkNotNull(seriesUri, "seriesUri");
            mUri = Preconditions.checkNotNull(uri, "uri");
        }

        /**
         * Constructs a query for contents of a series given the Uri.
         * @param uri the Uri to construct the query from.
         * @return not null query.
         */
        public static SeriesEpisodesQuery fromUri(final Uri uri) {
            // Expects base/entity/<type>/<id>/episodes. The first three segments rebuild the
            // series entity URI, and query parameters are kept.
            final List<String> pathComponents = uri.getPathSegments();
            Preconditions.checkArgument(pathComponents.size() == 4, "Invalid uri [%s]", uri);
            Preconditions.checkArgument(pathComponents.get(3).equals(PATH_COMPONENT_SERIES_EPISODES),
                    "Invalid last segment [%s]", uri);
            // path(null) clears the path but keeps the scheme, authority and query, so the rebuilt
            // URI still starts with BASE_ENTITY_URI when the input did.
            final Uri entityUri = uri.buildUpon().path(null)
                    .appendPath(pathComponents.get(0))
                    .appendPath(pathComponents.get(1))
                    .appendPath(pathComponents.get(2))
                    .build();
            final SeriesEpisodesQuery query = new SeriesEpisodesQuery(
                    EntityUri.fromUri(entityUri), uri);
            // The episodes path is accepted only for series entities; checked after parsing
            // because the type comes from the path.
            Preconditions.checkArgument(query.mSeriesUri.getEntityType().equals(EntityTypes.SERIES),
                    "Invalid entity type for [%s]", query.mSeriesUri);
            return query;
        }

        /**
         * Build a query about episodes of a given series.
         * @param seriesUri the uri of the series to construct the query from.
         * @return not null query.
         */
        public static SeriesEpisodesQuery forSeries(final EntityUri seriesUri) {
            Preconditions.checkNotNull(seriesUri, "seriesUri");
            // Same series-only rule as fromUri, so both factories give queries of the same shape.
            Preconditions.checkArgument(seriesUri.getEntityType().equals(EntityTypes.SERIES),
                    "Invalid entity type for uri [%s]", seriesUri);
            final Uri uri = seriesUri.toUri().buildUpon()
                    .appendPath(PATH_COMPONENT_SERIES_EPISODES)
                    .build();
            return new SeriesEpisodesQuery(seriesUri, uri);
        }

        /**
         * Entity URI for the series that the query is built against.
         * @return not null entity URI instance.
         */
        public EntityUri getSeriesUri() {
            return mSeriesUri;
        }

        /**
         * The URI associated with the query that can be used to retrieve the series episodes.
         * @return not null URI to query.
         */
        public Uri toUri() {
            return mUri;
        }

        @Override
        public int hashCode() {
            return mUri.hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            return (obj instanceof SeriesEpisodesQuery) && ((SeriesEpisodesQuery) obj).mUri.equals(mUri);
        }

        @Override
        public String toString() {
            // Only the series is printed; the URI is derived from it.
            return MoreObjects.toStringHelper(this)
                    .add("series", mSeriesUri)
                    .toString();
        }
    }

    /**
     * URI instance to uniquely describe an entity.
     */
    public static final class EntityUri {
        private final Uri mUri;
        private final EntityType mType;
        private final String mContentId;
        private final String mExternalId;

        private EntityUri(final Uri uri, final EntityType entityType, final String contentId,
                final String externalId) {
            mUri = Preconditions.checkNotNull(uri, "uri");
            mType = Preconditions.checkNotNull(entityType, "entityType");
            mContentId = Preconditions.checkNotNull(contentId, "contentId");
            mExternalId = externalId;
        }

        public static EntityUri fromUri(final Uri uri) {
            // A plain string prefix test, the same kind the collection builder uses.
            Preconditions.checkArgument(uri.toString().startsWith(BASE_ENTITY_URI.toString()),
                    "Invalid entity uri [%s], expected to start with [%s]", uri, BASE_ENTITY_URI);
            // Null when the parameter is absent. The builder adds it only for YOUTUBE entities.
            final String externalId = uri.getQueryParameter("youtube_external_id");
            final List<String> pathSegments = uri.getPathSegments();
            // Expects entity/<type>/<contentId>. Segment 1 is the type path component, and the
            // last segment is the content id.
            Preconditions.checkArgument(pathSegments.size() == 3, "Invalid entity uri [%s]", uri);

            return new EntityUri(uri, EntityTypes.getType(pathSegments.get(1)),
                    uri.getLastPathSegment(), externalId);
        }

        public Cursor query(Context context) {
            final ContentResolver resolver = context.getContentResolver();
            return resolver.query(this.toUri(), null, null, null, null);
        }

        public Uri toUri() {
            return mUri;
        }

        public String getContentId() {
            return mContentId;
        }

        public String getExternalId() {
            return mExternalId;
        }

        public EntityType getEntityType() {
            return mType;
        }

        /**
         * Updates this entity with the specified content values.
         *
         * @param context The context from within which the update is being performed.
         * @param values The fields and values and the update.
         * @return the number of rows updated.
         * @throws IllegalArgumentException if the specified update values are not valid based on
         *         {@link #updateIsValid(ContentValues)}.
         */
        public int update(final Context context, final ContentValues values)
                throws IllegalArgumentException {

            // The reason for an invalid update is logged by updateIsValid.
            if (!updateIsValid(values)) {
                throw new IllegalArgumentException(
                        "Update values not valid.");
            }

            final ContentResolver resolver = context.getContentResolver();
            return resolver.update(toUri(), values, null, null);
        }

        /**
         * @return whether an entity may be updated with the specified values.
         */
        public boolean updateIsValid(final ContentValues updateValues) {

            // Check that updated columns are valid.
            for (final String column : updateValues.keySet()) {
                final ColumnSpec spec = mType.getColumnSpec(column);

                // Check column exists.
                if (spec == null) {
                    Log.i(LOG_TAG, "Attempting to update column '" + column
                            + "' of entity of type " + mType.getTypePathComponent()
                            + ", which does not have that column.");
                    return false;
                }

                // Check columns are not binary types.
                if (spec.type().equals(ColumnSpec.Type.BLOB) ||
                        spec.type().equals(ColumnSpec.Type.BLOB_IMAGE)) {
                    Log.i(LOG_TAG, "Cannot update blob types.");
                    return false;
                }

                // Check whether the column is mutable.
                if (!spec.mutable()) {
                    Log.i(LOG_TAG, "Attempting to update read-only column '" + column
                            + "' of entity of type " + mType.getTypePathComponent());
                    return false;
                }

                // Do not allow setting not null columns to null.
                final Object value = updateValues.get(column);
                // A null value for a non-null column is rejected; a null value in a nullable
                // column skips the value checks below.
                if (spec.notNull() && value == null) {
                    Log.i(LOG_TAG, "Attempting to set non-null column '" + column
                            + "' of entity of type " + mType.getTypePathComponent() + " to null.");
                    return false;
                }

                // If a non-null value is set, check it is valid.
                if (value != null) {

                    // Only String values are checked against the enum's constant names; values of
                    // other types go straight to the valid-values check.
                    if (spec.type().equals(ColumnSpec.Type.ENUM)
                            && value instanceof  String) {
                        try {
                            // Enum.valueOf is case sensitive and needs the exact constant name.
                            Enum.valueOf(spec.enumClass(), (String) value);
                        } catch (final IllegalArgumentException iae) {
                            Log.i(LOG_TAG, "Attempting to set enumerated column '" + column
                                    + "' of entity of type " + mType.getTypePathComponent()
                                    + " to an unrecognized value: '" + value + "'.");
                            return false;
                        }
                    }

                    final String[] validValues = spec.validValues();
                    if (validValues.length > 0) {
                        boolean valueIsValid = false;
                        for (final String validValue : validValues) {
                            // String.valueOf lets non-string values, e.g. Integer 1, match the
                            // string "1".
                            if (validValue.equals(String.valueOf(value))) {
                                valueIsValid = true;
                                break;
                            }
                        }

                        if (!valueIsValid) {
                            Log.i(LOG_TAG, "Attempting to set a restricted value column '"
                                    + column + "' of entity of type " + mType.getTypePathComponent()
                                    + " to an invalid value: '" + value + "'; valid values: "
                                    + Arrays.toString(validValues));
                            return false;
                        }
                    }
                }
            }

            return true;
        }

        /**
         * Builds a content availability query for this entity.
         *
         * @return content availability query
         */
        public ContentAvailabilityQuery getContentAvailabilityQuery() {
            return new ContentAvailabilityQuery(this);
        }

        @Override
        public int hashCode() {
            return mUri.hashCode();
        }

        @Override
        public boolean equals(final Object obj) {
            // Equality compares the whole URI, query included, so the same entity with and without
            // an external id gives unequal objects.
            return (obj instanceof EntityUri) && mUri.equals(((EntityUri) obj).mUri);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("type", mType)
                    .add("contentId", mContentId)
                    .add("uri", mUri)
                    .toString();
        }

        public static class Builder {
            private EntityType mType;
            private String mContentId;
            private String mExternalId;

            public Builder setContentId(String id) {
                mContentId = Preconditions.checkNotNull(id, "contentId");
                return this;
            }

            public Builder setType(EntityType type) {
                mType = Preconditions.checkNotNull(type, "type");
                return this;
            }

            public Builder setExternalId(String externalId) {
                mExternalId = externalId;
                return this;
            }

            public EntityUri build() {
                // Only the content id is checked here; mType must also be set or the next call
                // throws NullPointerException.
                Preconditions.checkState(mContentId != null, "contentId not set");

                final Uri.Builder builder = BASE_ENTITY_URI.buildUpon()
                        .appendEncodedPath(mType.getTypePathComponent())
                        .appendPath(mContentId);
                // The external id is kept on the object for every type, but it goes into the URI
                // only for YOUTUBE.
                if (mExternalId != null && mType == EntityTypes.YOUTUBE) {
                    builder.appendQueryParameter("youtube_external_id", mExternalId);
                }

                return new EntityUri(builder.build(), mType, mContentId, mExternalId);
            }
        }
    }

    /**
     * Query for content availability information from the provider.
     */
    public static class ContentAvailabilityQuery extends ApiProviderContract.ContentAvailabilityColumns {

        @ColumnSpec(
                example = "Amazon", type = ColumnSpec.Type.STRING,
                notNull = false)
        public static final String COLUMN_LABEL = "label";

        @ColumnSpec(
                example = "Free with subscription", type = ColumnSpec.Type.STRING,
                notNull = false)
        public static final String COLUMN_DESCRIPTION = "description";

        @ColumnSpec(
                example = "amazon logo", type = ColumnSpec.Type.BLOB_IMAGE,
                notNull = false)
        public static final String COLUMN_ICON_BYTES = "icon_bytes";

        @ColumnSpec(
                example = "http://www.amazon.com/favicon.ico", type = ColumnSpec.Type.STRING,
                notNull = false)
        public static final String COLUMN_ICON_URL = "icon_url";

        @ColumnSpec(
                example = "1", type = ColumnSpec.Type.INTEGER_BOOLEAN,
                notNull = false)
        public static final String COLUMN_IS_SAVED = "is_saved";

        /**
         * Lists the extra columns declared here together with the inherited columns, spelled out
         * by name.
         */
        public static final String[] ALL_COLUMNS = new String[] {
                COLUMN_LABEL,
                COLUMN_DESCRIPTION,
                COLUMN_ICON_BYTES,
                COLUMN_ICON_URL,

                "_id",
                "content_id",
                "content_id_space",

                "view_intent",
                "quality",
                "cost_millis",
                "currency",
                "availability_duration",
                "rental_duration_secs",
                "live_start_time_ms",
                "live_end_time_ms",
                "expiration_ms",
                COLUMN_IS_SAVED,
        };

        /** URI describing the entity of this query. */
        private final EntityUri mEntityUri;
        /** Query URI for executing this query. */
        private final Uri mQueryUri;

        /**
         * Entity types that can be asked for availability; any other type, e.g. YOUTUBE, is
         * rejected in the constructor.
         */
        private static final ImmutableSet<EntityType> VALID_TYPES =
                ImmutableSet.of(EntityTypes.MOVIE, EntityTypes.EPISODE, EntityTypes.SERIES,
                        EntityTypes.PERSON);

        public ContentAvailabilityQuery(final EntityUri entityUri) {
            Preconditions.checkNotNull(entityUri, "entityUri");
            if (!VALID_TYPES.contains(entityUri.getEntityType())) {
                throw new IllegalArgumentException("Cannot retrieve content availability for entity"
                        + " type " + entityUri.getEntityType() + "; valid types: " + VALID_TYPES);
            }
            this.mEntityUri = entityUri;
            // Gives base/entity/<type>/<id>/availability, the shape fromUri below takes apart.
            this.mQueryUri = entityUri.toUri().buildUpon()
                    .appendEncodedPath(PATH_COMPONENT_ENTITY_CONTENT_AVAILABILITY).build();
        }

        /**
         * Builds a content availability query from a Uri that can be used for a content availability
         * query.
         * @param uri uri to build the query with.
         * @return valid content availability query; never null.
         */
        public static ContentAvailabilityQuery fromUri(final Uri uri) {
            Preconditions.checkNotNull(uri, "uri");
            // Only the final segment is checked here; the rest of the path is checked by
            // EntityUri.fromUri.
            if (!PATH_COMPONENT_ENTITY_CONTENT_AVAILABILITY.equals(uri.getLastPathSegment())) {
                throw new IllegalArgumentException("Not a content availability Uri: " + uri);
            }

            // Generate the entity uri from the uri.
            final String uriPath = uri.getPath();
            // Strips "/availability" (segment plus its leading slash) from the end of the path,
            // e.g. "/entity/movie/42/availability" becomes "/entity/movie/42". This relies on the
            // last segment check above; query parameters are carried over by buildUpon.
            final String entityPath = uriPath.substring(0, uriPath.length()
                    - (PATH_COMPONENT_ENTITY_CONTENT_AVAILABILITY.length() + 1));
            final Uri entityUri = uri.buildUpon().encodedPath(entityPath).build();

            // Goes back through the constructor, so the type check applies to parsed URIs as well.
            return EntityUri.fromUri(entityUri).getContentAvailabilityQuery();
        }

        /**
         * Executes the query.
         *
         * @param context the context to query from.
         * @return the cursor over the result of the query.
         */
        public Cursor query(final Context context) {
            final ContentResolver resolver = context.getContentResolver();
            return resolver.query(getQueryUri(), null, null, null, null);
        }

        public EntityUri getEntityUri() {
            return mEntityUri;
        }

        public Uri getQueryUri() {
            return mQueryUri;
        }

        @Override
        public boolean equals(final Object other) {
            // Equality compares the query URI only, and hashCode follows the same URI.
            return (other instanceof ContentAvailabilityQuery) && ((ContentAvailabilityQuery)other)
                    .getQueryUri().equals(getQueryUri());
        }

        @Override
        public int hashCode() {
            return getQueryUri().hashCode();
        }
    }

    /**
     * Query to obtain saved content information.
     */
    public static class SavedContentQuery extends ApiProviderContract.SavedContentColumns {

        /** Extra column with the original saved provider. */
        @ColumnSpec(
                example = "HBOHD", type = ColumnSpec.Type.STRING,
                notNull = false)
        public static final String SAVED_SOURCE = "saved_source";

    }
}
