package com.google.tv.cursor;

import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Preconditions;

/**
 * Provides an image blob from an arbitrary source to the cursor. Images can be loaded asynchronously
 * from a data source. This helps keep images only in use when they are needed and to keep
 * cursors using less memory.
 */
public class ImageColumnProvider extends AbstractColumnProvider {
    final Fetcher<ImageDescriptor, byte[]> mFetcher;
    final CursorNotificationAggregator mNotificationAggregator;
    private final String mUrlColumnName;
    private final String mWidthColumnName;
    private final String mHeightColumnName;
    private final Cache<ImageDescriptor, byte[]> mCache;

    /**
     * Initializes the column provider to fetch images from the given image loader, providing
     * caching as well as asynchronous notifications to the underlying data when the data has
     * been loaded that hasn't been notified previously.
     * @param imageColumnName  The name of the column to provide.
     * @param urlColumnName The name of the column containing the URL of the image.
     * @param widthColumnName The column name of the column containing the width of the image
     *     to load.
     * @param heightColumnName The column name of the column containing the height of the image
     *     to load.
     * @param loader The image loader to use to load images from a URI.
     * @param cache A cache for storing or caching images that are loaded by the loader.
     * @param maxNotificationDelay The maximum delay that is allowed before notifications are sent
     *     to any registered observers for this column provider. Larger values allow for more
     *     efficient handling of multiple notifications.
     */
    public ImageColumnProvider(String imageColumnName,
                               String urlColumnName,
                               String widthColumnName,
                               String heightColumnName,
                               IImageLoader loader,
                               Cache<ImageDescriptor, byte[]> cache,
                               long maxNotificationDelay) {
        // Images loaded through the given loader are put into the same cache that isNull checks.
        this(imageColumnName, urlColumnName, widthColumnName,
                heightColumnName, cache, maxNotificationDelay,
                new CachedAsynchronousFetcher<ImageDescriptor, byte[]>(new ImageFetcher(loader),
                        cache));
    }

    ImageColumnProvider(String imageColumnName,
            String urlColumnName,
            String widthColumnName,
            String heightColumnName,
            Cache<ImageDescriptor, byte[]> cache,
            long maxNotificationDelay,
            Fetcher<ImageDescriptor, byte[]> fetcher) {
        super(imageColumnName, Cursor.FIELD_TYPE_BLOB);
        mUrlColumnName = Preconditions.checkNotNull(urlColumnName, "urlColumnName");
        mWidthColumnName = Preconditions.checkNotNull(widthColumnName, "widthColumnName");
        mHeightColumnName = Preconditions.checkNotNull(heightColumnName, "heightColumnName");
        mCache = Preconditions.checkNotNull(cache, "cache");
        mFetcher = Preconditions.checkNotNull(fetcher, "fetcher");
        // Notifications are posted on the main looper, and bursts of them are batched for up to
        // maxNotificationDelay.
        mNotificationAggregator = new CursorNotificationAggregator(
                new Handler(Looper.getMainLooper()), maxNotificationDelay);
    }

    private ImageDescriptor getImageDescriptor(Cursor c) {
        int pos = c.getColumnIndex(mUrlColumnName);
        // A missing or NULL URL column means there is no image, so both isNull and getBlob report
        // none.
        if (pos == -1 || c.isNull(pos)) {
            return null;
        }
        Uri uri = Uri.parse(c.getString(pos));

        int widthPos = c.getColumnIndex(mWidthColumnName);
        int heightPos = c.getColumnIndex(mHeightColumnName);
        Rect dimensions = null;
        // Width and height are used only when both are non-NULL. Otherwise the image is requested
        // at its natural size, with null dimensions.
        if (!c.isNull(widthPos) && !c.isNull(heightPos)) {
            dimensions = new Rect(0, 0, c.getInt(widthPos), c.getInt(heightPos));
        }
        return new ImageDescriptor(uri, dimensions);
    }

    @Override
    public boolean isNull(Cursor c) {
        ImageDescriptor descriptor = getImageDescriptor(c);
        if (descriptor == null) {
            return true;
        }
        // A cache hit answers without a fetch. Otherwise the check goes through getBlob, which may
        // start an asynchronous load and report null until the image arrives.
        if (mCache.contains(descriptor)) {
            return false;
        }
        return getBlob(c) == null;
    }

    @Override
    public byte[] getBlob(Cursor c) {
        ImageDescriptor descriptor = getImageDescriptor(c);
        if (descriptor == null) {
            return null;
        } else if (mFetcher.canFetchSynchronously(descriptor)) {
            return mFetcher.fetchSynchronously(descriptor);
        } else {
            // Asynchronous results can reach the caller only through
            // ICursorWithNotification.notifyChange, so other cursor types are rejected here
            // instead of returning null forever.
            if (!(c instanceof ICursorWithNotification)) {
                throw new IllegalArgumentException("Cannot support asynchronous loading unless "
                        + "the underlying cursor implements ICursorWithNotification.");
            }

            mFetcher.fetchAsynchronously(descriptor,
                    new Fetcher.AsynchronousFetchCallback<ImageDescriptor, byte[]>() {
                @Override
                public void notify(ImageDescriptor identifier, byte[] value, int
                        remainingCount) {
                    // While other fetches are still pending, notifications are delayed so that
                    // several loads produce one change event.
                    if (remainingCount > 0) {
                        mNotificationAggregator.notifyAfterDelay((ICursorWithNotification) c);
                    } else {
                        // Last pending fetch: notify immediately.
                        mNotificationAggregator.notifyNow((ICursorWithNotification) c);
                    }
                }
            });
            // Returns null while the load is in flight. The cursor is notified when it finishes,
            // and reading again should then find the image.
            return null;
        }
    }

    /**
     * Every descriptor is fetched by calling the loader directly on the calling thread.
     */
    static class ImageFetcher extends SynchronousFetcher<ImageDescriptor, byte[]> {
        private final IImageLoader mLoader;

        public ImageFetcher(IImageLoader loader) {
            mLoader = loader;
        }

        @Override
        public byte[] fetchSynchronously(ImageDescriptor descriptor) {
            return mLoader.load(descriptor.getUri(), descriptor.getDimensions());
        }
    }

    public static class ImageDescriptor {
        private final Uri mUri;
        private final Rect mDimensions;
        /**
         * The string form is built once and serves as identity for equals and hashCode. For
         * example, a URI u with a 0,0,100,50 rect gives "u 0 0 100 50", while u with null
         * dimensions gives just "u".
         */
        private final String mStringRepr;

        public ImageDescriptor(Uri uri, Rect dimensions) {
            mUri = Preconditions.checkNotNull(uri);
            mDimensions = dimensions;
            if (mDimensions == null) {
                mStringRepr = uri.toString();
            } else {
                mStringRepr = uri + " " + mDimensions.flattenToString();
            }
        }

        public Uri getUri() {
            return mUri;
        }

        public Rect getDimensions() {
            return mDimensions;
        }

        @Override
        public String toString() {
            return mStringRepr;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof ImageDescriptor)) {
                return false;
            }

            // Forget about optimizing. We trust the Uri and Rect to do this properly, so let's
            // reuse their logic.
            return toString().equals(obj.toString());
        }

        @Override
        public int hashCode() {
            return toString().hashCode();
        }

    }
}
