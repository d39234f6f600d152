package com.google.tv.alf.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.common.base.Preconditions;

/**
 * URI builders and known columns for querying a shelf provider.
 */
public class ShelfProviderContract {

    /**
     * MIME type for a shelf collection query.
     */
    public static final String SHELF_COLLECTION_QUERY_MIME_TYPE =
            "vnd.android.cursor.dir/vnd.com.google.tv.alf.shelves";

    /**
     * Every URI in this contract is built from this authority.
     */
    public static final Uri BASE_URI = Uri.parse("content://com.google.tv.alf/");

    /**
     * The {@code path} component for a URI of a query for a shelf collection.
     */
    public static final String PATH_COMPONENT_SHELF_COLLECTION = "shelves";

    /**
     * The base URI for shelf collection queries.
     */
    public static final Uri BASE_SHELF_COLLECTION_URI =
            BASE_URI.buildUpon().appendEncodedPath(PATH_COMPONENT_SHELF_COLLECTION).build();

    /**
     * The well-known shelf collections.
     */
    public enum BaseShelfCollection {
        LIVE,
        ON_DEMAND_TV,
        ON_DEMAND_MOVIES,
        SAVED;

        /**
         * Built once per constant when the enum loads, so getCollectionUri returns the same
         * instance each call.
         */
        private final Uri mCollectionUri =
                BASE_SHELF_COLLECTION_URI.buildUpon().appendEncodedPath(
                        name().toLowerCase()).build();

        /**
         * Gets the {@link Uri} for this well-known shelf collection.
         *
         * @return the {@code Uri} for this well-known shelf collection; will
         *         not be {@code null}
         */
        public Uri getCollectionUri() {
            return mCollectionUri;
        }
    }

    /**
     * A query for a shelf collection.
     */
    public static class ShelfCollectionQuery {

        /**
         * Builds an instance of {@code ShelfCollectionQuery}.
         */
        public static class Builder {
            private Uri mParentShelfUri;

            /**
             * Builder constructor.
             */
            public Builder() {
                // do nothing
            }

            /**
             * Sets the base shelf collection for the resulting query.
             *
             * @param baseCollection the base shelf collection for the resulting query; must
             *        not be {@code null}
             * @return this {@code Builder}; this value will not be {@code null}
             */
            public Builder setBaseShelfCollection(BaseShelfCollection baseCollection) {
                Preconditions.checkNotNull(baseCollection, "baseCollection");
                // Replaces any parent URI set earlier; whichever setter runs last wins.
                setParentShelfUri(baseCollection.getCollectionUri());
                return this;
            }

            /**
             * Sets the URI of the parent shelf for the resulting query.
             *
             * @param parentShelfUri the parent shelf URI for the resulting query; must
             *        not be {@code null}
             * @return this {@code Builder}; this value will not be {@code null}
             */
            public Builder setParentShelfUri(Uri parentShelfUri) {
                mParentShelfUri = Preconditions.checkNotNull(parentShelfUri, "parentShelfUri");
                return this;
            }

            /**
             * Builds an instance of {@code ShelfCollectionQuery} from parent shelf URI
             * in this builder.
             *
             * @return the built shelf query; this value will not be {@code null}
             */
            public ShelfCollectionQuery build() {
                // Throws NullPointerException if neither setter was called, since the constructor
                // rejects a null URI.
                return new ShelfCollectionQuery(mParentShelfUri);
            }
        }

        private final Uri mUri;

        private ShelfCollectionQuery(Uri queryUri) {
            mUri = Preconditions.checkNotNull(queryUri, "queryUri");
        }

        /**
         * Queries this {@code ShelfCollectionQuery}.
         *
         * @param context the {@link Context} used to access a
         *        {@code ContentResolver}; must not be {@code null}
         * @return the resulting {@code Cursor}
         */
        public Cursor query(Context context) {
            // The query URI alone selects the data; projection, selection and sort order are left
            // to the provider's defaults. The result may be null.
            return context.getContentResolver().query(getQueryUri(), null, null, null, null);
        }

        /**
         * Gets the URI used for this shelf collection query.
         *
         * @return the URI used for this shelf collection query; this value will not be {@code null}
         */
        public Uri getQueryUri() {
            return mUri;
        }

        /**
         * Gets the parent shelf URI which points to the shelf holding this
         * collection
         *
         * @return the parent shelf URI which points to the shelf holding this
         *         collection; this value will not be {@code null}
         */
        public Uri getParentShelfUri() {
            // Returns the same URI as getQueryUri, because the query is addressed by its parent
            // shelf URI.
            return mUri;
        }

        @Override
        public String toString() {
            return mUri.toString();
        }

        /**
         * Gets a shelf collection query from its {@link #toString} representation.
         *
         * @param queryString the query {@code String} this shelf collection query
         *        builds off of; must not be {@code null}
         * @return the created shelf collection query; this value will not be {@code null}
         * @see #toString()
         */
        public static ShelfCollectionQuery fromString(String queryString) {
            // Round-trips toString; Uri.parse does not validate, so a malformed string still
            // builds a query.
            return new ShelfCollectionQuery(Uri.parse(queryString));
        }
    }

    /**
     * Known columns for shelves.
     */
    public static class ShelfColumns {

        /**
         * The unique ID of a shelf.
         */
        @ColumnSpec(example = "5", notNull = true, type = ColumnSpec.Type.INTEGER)
        public static final String _ID = BaseColumns._ID;

        /**
         * The title of a shelf.
         */
        @ColumnSpec(example = "Movies", notNull = true, type = ColumnSpec.Type.STRING)
        public static final String TITLE = "title";

        /**
         * A URI used to uniquely identify this shelf.
         */
        @ColumnSpec(example = "content://com.google.tv.alf/shelf/movie/comedy",
                notNull = true, type = ColumnSpec.Type.STRING_URI)
        public static final String SHELF_URI = "shelf_uri";

        /**
         * A {@code boolean} 1 or 0 denoting whether this shelf is a branch or
         * a leaf on the shelf tree.
         */
        @ColumnSpec(example = "1", notNull = true, type = ColumnSpec.Type.INTEGER,
                validValues = {"0", "1"})
        public static final String HAS_SUBSHELVES = "has_subshelves";

        /**
         * A URI used to query this shelf collection.
         */
        @ColumnSpec(example = "content://com.google.tv.alf/collection?type=movie&quality=hd",
                notNull = true, type = ColumnSpec.Type.STRING_URI)
        public static final String COLLECTION_QUERY_URI = "collection_query_uri";
    }
}
