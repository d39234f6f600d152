/*
 * Decodes an image stream in two passes over one byte array. A bounds-only pass learns the size,
 * and a bitmap of that size and config is then taken from the pool. The full pass decodes into
 * that bitmap, and falls back to a new bitmap if the platform rejects the reuse. Any pooled bitmap
 * that ends up unused goes back to the pool before the method returns.
 */
package com.google.tv.raffaello.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images into bitmaps taken from a {@link BitmapPool}.
 */
public final class BitmapDecodeUtil {
  private static final String TAG = BitmapDecodeUtil.class.getSimpleName();

  private BitmapDecodeUtil() {
  }

  /**
   * Decodes the stream into a bitmap of the given config. The bitmap comes from the pool, so the
   * caller hands it back with {@link BitmapPool#dropReference(Bitmap)}. Returns null if the stream
   * can't be read or holds no image.
   */
  public static Bitmap decode(BitmapPool bitmapPool, InputStream in, Bitmap.Config config) {
    byte[] data;
    try {
      // The whole stream is read into memory because it is decoded twice, and a stream cannot in
      // general be read a second time.
      data = ByteStreams.toByteArray(in);
    } catch (IOException e) {
      Log.w(TAG, "Unable to read image", e);
      return null;
    }
    // The size is read first, so a pooled bitmap of that size can be decoded into.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, BitmapFactory fills only outWidth and outHeight and returns no
    // bitmap. On undecodable data it leaves the width at -1.
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    // This check runs before createBitmap, so data that holds no image returns null without taking
    // anything from the pool.
    if (options.outWidth <= 0 || options.outHeight <= 0) {
      return null;
    }
    Bitmap pooled = bitmapPool.createBitmap(options.outWidth, options.outHeight, config);
    options.inJustDecodeBounds = false;
    options.inPreferredConfig = config;
    // Reuse through inBitmap requires a mutable bitmap. With inMutable set, the fallback decode
    // also gives a mutable result.
    options.inMutable = true;
    options.inSampleSize = 1;
    options.inBitmap = pooled;
    Bitmap bitmap;
    try {
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    } catch (IllegalArgumentException e) {
      // The pooled bitmap can't take this image; decode into a new one.
      options.inBitmap = null;
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
    // This also covers a fallback decode that returned null: the pooled bitmap is handed back and
    // null is returned.
    if (bitmap != pooled) {
      // The pooled bitmap wasn't used; it goes back to the pool.
      BitmapPool.dropReference(pooled);
    }
    return bitmap;
  }
}
