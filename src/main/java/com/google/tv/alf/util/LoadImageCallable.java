package com.google.tv.alf.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.tv.requestutil.ResourceLoader;
import com.google.tv.requestutil.SystemResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A class to load an image from a URL, or an android.resource Uri from a resource identifier.
 */
public class LoadImageCallable implements Callable<Bitmap> {
  /**
   * Tags are built by LogUtil.logTagFor, which caps them at 23 characters.
   */
  private static final String TAG = LogUtil.logTagFor(LoadImageCallable.class);
  private final Context mContext;
  private final Uri mImageUri;
  private final ResourceLoader mLoader;
  private final StreamBasedCache<Uri, Bitmap> mCache;

  /**
   * Create a new {@link LoadImageCallable} which will write to the FileBasedCache.
   */
  public LoadImageCallable(Context context, String url) {
    // Both the loader and the cache are built from the application context, so the callable does
    // not hold on to an activity.
    this(context, url, SystemResourceLoader.newSystemResourceLoader(
        context.getApplicationContext().getContentResolver()),
        ImageUtil.newFileBasedImageCacheFromResource(context.getApplicationContext()));
  }

  /**
   * Create a new {@link LoadImageCallable}. It is acceptable to pass
   * null values for loader and cache, but doing so may break expected APIs.
   */
  public LoadImageCallable(Context context, String url, ResourceLoader loader,
      StreamBasedCache<Uri, Bitmap> cache) {
    // Only the application context is kept, because the callable may outlive the caller's context
    // on a worker thread.
    mContext = Preconditions.checkNotNull(context, "context").getApplicationContext();
    // A null url fails here at construction rather than later in call().
    mImageUri = Uri.parse(Preconditions.checkNotNull(url, "imageUrl"));
    mLoader = loader;
    mCache = cache;
  }

  @Override
  public Bitmap call() throws Exception {
    Bitmap image;
    // Resource Uris are only served from local resources when their host is this package; any
    // other android.resource Uri goes through the loader and cache.
    if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(mImageUri.getScheme()) &&
        mContext.getPackageName().equals(mImageUri.getHost())) {
      image = readFromResources();
    } else {
      image = readFromLoader();
    }
    return image;
  }

  /**
   * Read the resource id contained in mImageUri and use it to get the Bitmap from the resources.
   * @return The image corresponding to the resource id in mImageUri, or null.
   */
  private Bitmap readFromResources() {
    List<String> pathSegments = mImageUri.getPathSegments();
    Bitmap bitmap = null;
    if (pathSegments.size() != 1) {
      Log.e(TAG, "There must be exactly one path segment in a resource uri, got " + mImageUri);
    } else {
      int resourceId = 0;
      try {
        resourceId = Integer.parseInt(pathSegments.get(0));
        InputStream stream = null;
        try {
          // An id that parses but names no resource makes openRawResource throw
          // Resources.NotFoundException, which is not caught here.
          stream = mContext.getResources().openRawResource(resourceId);
          // decodeStream returns null when the data cannot be decoded, and that null is passed
          // back to the caller.
          bitmap = BitmapFactory.decodeStream(stream);
        } finally {
          Closeables.closeQuietly(stream);
        }
      } catch (NumberFormatException e) {
        Log.e(TAG, "Failed to parse resource id from Uri " + mImageUri, e);
      }
    }
    return bitmap;
  }

  /**
   * Read the bitmap from the {@link StreamBasedCache}. If it is not cached yet, copy its data
   * from the {@link ResourceLoader} into the cache and read it from there.
   * @return The image corresponding to mImageUri or null if it cannot be decoded or read.
   */
  private Bitmap readFromLoader() throws IOException {
    // Loader and cache may be null at construction; they are only required once a non-resource Uri
    // is actually read.
    Preconditions.checkNotNull(mLoader, "mLoader");
    Preconditions.checkNotNull(mCache, "cache");
    Bitmap bitmap = mCache.get(mImageUri);
    if (bitmap == null) {
      InputStream in = null;
      OutputStream out = null;
      try {
        in = mLoader.openInputStream(mImageUri);
        // A loader that has nothing for the Uri yields null, and nothing is written to the cache.
        if (in == null) {
          return null;
        }
        byte[] data = ByteStreams.toByteArray(in);
        try {
          // The cache's output supplier opens a fresh stream, and this stream is closed in the
          // finally block below.
          out = mCache.outputStream(mImageUri).getOutput();
          out.write(data);
        } catch (IOException e) {
          Log.e(TAG, "Unable to write data for " + mImageUri + " to cache.", e);
          return null;
        }
      } catch (IOException e) {
        Log.e(TAG, "IOException loading " + mImageUri, e);
        return null;
      } finally {
        // Both streams are closed quietly even on the early returns, so a partial write is still
        // closed.
        Closeables.closeQuietly(in);
        Closeables.close(out, true);
      }
      // The data is only stored in the cache once the output stream is closed.
      bitmap = mCache.get(mImageUri);
    }
    return bitmap;
  }
}
