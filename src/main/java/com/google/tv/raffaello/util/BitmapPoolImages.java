package com.google.tv.raffaello.util;

import android.graphics.Bitmap;
import android.view.View;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;

import java.io.InputStream;
import java.net.URL;

/**
 * Extensions to {@link Images} instances that use {@link BitmapPool} for decoding
 * instead of standard Bitmap methods.
 */
public final class BitmapPoolImages {

  /**
   * Extension of {@link Images.FromURL} that uses a {@link BitmapPool} for
   * pooling bitmaps.
   */
  public static class FromURL extends Images.FromURL {

    private final BitmapPool mBitmapPool;
    
    /**
     * Creates a new {@link Images} instance with the given URL as the content source.
     *
     * @param context The configuration for this object. Its associated EventQueue must be
     *        accessed from this thread.
     * @param url The URL that this instance draws from. Must not be null.
     * @param bitmapPool The BitmapPool to use for pooling bitmaps. Must not be null
     * @param options See {@link ImageOptions} for documentation of each value. Optional.
     * @throws NullPointerException if context, url, or bitmapPool are null.
     */
    public FromURL(LeonardoContext context, URL url, BitmapPool bitmapPool,
        ImageOptions... options) {
      super(context, url, options);
      // Checked after the superclass constructor, so a null pool fails only once that constructor
      // has run.
      Preconditions.checkNotNull(bitmapPool);
      mBitmapPool = bitmapPool;
    }
    
    @Override
    protected Bitmap decodeBitmap(InputStream fetched) {
      // Decodes into a pooled ARGB_8888 bitmap, so each decoded image adds one reference to the
      // pool.
      return BitmapDecodeUtil.decode(mBitmapPool, fetched, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected final void unloadBitmap(Bitmap loadedBitmap) {
      BitmapPool.dropReference(loadedBitmap);
    }

  }

  /**
   * Extension of {@link Images.FromView} that uses a {@link BitmapPool} for
   * pooling bitmaps.
   */
  public static class FromView extends Images.FromView {

    private final BitmapPool mBitmapPool;
    /**
     * Creates an Images object from no source without setting initial size.
     *
     * @param context The configuration for this object. Its associated EventQueue must be
     *        accessed from this thread.
     * @param bitmapPool The BitmapPool to use for pooling bitmaps. Must not be null
     * @throws NullPointerException if context or bitmapPool are null.
     */
    public FromView(LeonardoContext context, BitmapPool bitmapPool) {
      super(context);
      
      Preconditions.checkNotNull(bitmapPool);
      mBitmapPool = bitmapPool;
    }

    /**
     * Creates an Images object from no source and sets initial size based
     * on source view.
     *
     * @param context The configuration for this object. Its associated EventQueue must be
     *        accessed from this thread.
     * @param source The view from which quality parameters are drawn.
     * @param bitmapPool The BitmapPool to use for pooling bitmaps. Must not be null
     * @throws NullPointerException if context, source, or bitmapPool are null.
     */
    public FromView(LeonardoContext context, View source, BitmapPool bitmapPool) {
      super(context, source);
      
      Preconditions.checkNotNull(bitmapPool);
      mBitmapPool = bitmapPool;
    }

    /**
     * Creates an Images object from no source and sets initial size based
     * on source view clipped to the set size.
     *
     * @param context The configuration for this object. Its associated EventQueue must be
     *        accessed from this thread.
     * @param source The view from which quality parameters are drawn.
     * @param width The width of this image's associated view.
     * @param height The height of this image's associated view.
     * @param bitmapPool The BitmapPool to use for pooling bitmaps. Must not be null
     * @throws NullPointerException if context, source, or bitmapPool are null.
     */
    public FromView(LeonardoContext context, View source, int width, int height,
        BitmapPool bitmapPool) {
      super(context, source, width, height);
      
      Preconditions.checkNotNull(bitmapPool);
      mBitmapPool = bitmapPool;
    }

    @Override
    protected Bitmap getBitmap(int width, int height) {
      // Drawing targets come from the pool; each must be balanced by releaseBitmap.
      return mBitmapPool.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void releaseBitmap(Bitmap loadedBitmap) {
      // Drops the pool reference; the bitmap returns to the pool once no references remain.
      BitmapPool.dropReference(loadedBitmap);
    }
  }
}
