/*
 * Builds image selectors sized from dimension resources, keeps one bitmap file cache per Context,
 * and copies image URIs into ContentValues rows. Both shelf selectors go through newImageSelector,
 * which accepts banner, logo or photo images at a pixel size read from resources, while the source
 * icon selector accepts only logos. The cache map is static and every access holds its lock, so
 * callers passing an equal Context get the same cache instance. Entries are never removed, so
 * every Context used as a key stays referenced for the life of the class.
 */
package com.google.tv.alf.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.common.collect.Maps;
import com.google.common.io.Closeables;
import com.google.common.io.InputSupplier;
import com.google.common.io.OutputSupplier;
import com.google.tv.alf.R;
import com.google.tv.raffaello.util.Clock;
import com.google.tv.tvsearch.api.ImageSelector;
import com.google.tv.tvsearch.proto.ApiResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Utility functions for images.
 */
public final class ImageUtil {
  private ImageUtil() { /* util */ }

  /*
   * Bitmap caches, one per context.
   */
  private static final Map<Context, FileBasedCache<Uri, Bitmap>>
      sFileCacheByContext = Maps.newHashMap();

  private static final ImageSelector newImageSelector(Context
      context, int width_res_id, int height_res_id) {
    // getDimensionPixelSize converts the dimension resource to whole pixels, which become the
    // requested image size.
    Resources res = context.getResources();
    int width = res.getDimensionPixelSize(width_res_id);
    int height = res.getDimensionPixelSize(height_res_id);
    ImageSelector imgSelector = new ImageSelector.Builder()
        .withCategories(ApiResponse.ImageInfo.Category.BANNER,
            ApiResponse.ImageInfo.Category.LOGO,
            ApiResponse.ImageInfo.Category.PHOTO)
        .withSize(width, height)
        .build();
    return imgSelector;
  }

  public static ImageSelector newMovieShelfItemImageSelector(Context context) {
    return newImageSelector(context, R.dimen.movie_details_thumbnail_width,
        R.dimen.movie_details_thumbnail_height);
  }

  public static ImageSelector newSeriesShelfItemImageSelector(Context context) {
    return newImageSelector(context, R.dimen.series_details_thumbnail_width,
        R.dimen.series_details_thumbnail_height);
  }

  /**
   * Reuses the series thumbnail dimensions but restricts the category to logos and names three
   * background kinds for the selector.
   */
  public static ImageSelector newSourceIconImageSelector(Context context) {
    Resources res = context.getResources();
    int width = res.getDimensionPixelSize(R.dimen.series_details_thumbnail_width);
    int height = res.getDimensionPixelSize(R.dimen.series_details_thumbnail_height);
    ImageSelector imgSelector = new ImageSelector.Builder()
        .withCategories(ApiResponse.ImageInfo.Category.LOGO)
        .withSize(width, height)
        .withBackgrounds(ApiResponse.ImageInfo.Background.TRANSPARENT_DARK,
            ApiResponse.ImageInfo.Background.OPAQUE,
            ApiResponse.ImageInfo.Background.TRANSPARENT_LIGHT)
        .build();
    return imgSelector;
  }

  /**
   * Despite the name, only the first call for a Context builds a cache; later calls return the
   * stored one, so the resource limits are read once per Context.
   */
  public static FileBasedCache<Uri, Bitmap> newFileBasedImageCacheFromResource(Context context) {
    synchronized (sFileCacheByContext) {
      FileBasedCache<Uri, Bitmap> retVal = sFileCacheByContext.get(context);
      if (retVal == null) {
        Resources r = context.getResources();
        int maxCacheAgeSeconds = r.getInteger(R.integer.max_img_cache_age_seconds);
        int inMemoryMaxBytes = r.getInteger(R.integer.max_img_in_memory_cache_bytes);
        int maxCacheSizeBytes = r.getInteger(R.integer.max_img_cache_size_bytes);

        // Tells the cache how to weigh, write and read bitmaps.
        StreamBasedCache.StreamTranslator<Bitmap> translator =
            new StreamBasedCache.StreamTranslator<Bitmap>() {
              @Override
              public int approximateSize(Bitmap object) {
                // Pixel memory in bytes is used as the bitmap's in-memory cost.
                return object.getByteCount();
              }

              @Override
              public void toStream(Bitmap object,
                                   OutputSupplier<? extends OutputStream> out)
                  throws IOException {
                // we use lossless compression for simplicity.
                try (OutputStream stream = out.getOutput()) {
                  // PNG is lossless, so the quality argument has no effect; try-with-resources
                  // closes the stream even if compression throws.
                  object.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
              }

              @Override
              public Bitmap fromStream(InputSupplier<? extends InputStream> in)
                  throws IOException {
                InputStream stream = null;
                try {
                  stream = in.getInput();
                  // decodeStream yields null when the data cannot be decoded, and the finally
                  // block closes the stream quietly, including when getInput threw and it is still
                  // null.
                  return BitmapFactory.decodeStream(stream);
                } finally { Closeables.closeQuietly(stream); }
              }
            };
        // Limits come from the integer resources read above, with the IMAGE cache type and the
        // system clock for age checks.
        retVal = new FileBasedCache<Uri, Bitmap>(context,
            translator,
            FileBasedCache.CacheType.IMAGE,
            maxCacheSizeBytes, maxCacheAgeSeconds,
            inMemoryMaxBytes, Clock.SYSTEM);

        // we never remove these caches
        sFileCacheByContext.put(context, retVal);
      }

      return retVal;
    }
  }

  /**
   * A null info still puts the column with a null value, so the row always carries colName.
   */
  public static void addImageInfoToRow(ApiResponse.ImageInfo info,
                                        String colName,
                                        ContentValues values) {
    String imgUrl = null;
    if (info != null) {
      imgUrl = info.getUri();
    }
    values.put(colName, imgUrl);
  }
}
