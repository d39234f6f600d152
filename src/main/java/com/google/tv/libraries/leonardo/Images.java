/*
 * Image subclasses for common bitmap sources. Each overrides startLoadingBitmap to produce a
 * bitmap and call bitmapLoaded, with null meaning failure. Those that make their own bitmaps
 * override unloadBitmap to recycle or release them. FromURL alone loads asynchronously: it fetches
 * on a shared background pool, posts the result back to the context's handler and drops results
 * from superseded fetches by comparing a counter.
 */
package com.google.tv.libraries.leonardo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Images made from common bitmap sources.
 */
public final class Images {
  private static final String TAG = "Images";

  private Images() {
  }

  /** An image of a bitmap the caller owns; the bitmap is never recycled here. */
  public static class FromBitmap extends Image {
    private final Bitmap bitmap;

    public FromBitmap(LeonardoContext context, Bitmap bitmap) {
      super(context);
      this.bitmap = Preconditions.checkNotNull(bitmap);
    }

    @Override
    protected void startLoadingBitmap() {
      // Loads synchronously inside sync; there is no unloadBitmap override, so the bitmap is only
      // dropped, never recycled.
      bitmapLoaded(bitmap);
    }
  }

  /** An image decoded from a bitmap resource of the Android context; fails if it can't be. */
  public static class FromBitmapResource extends Image {
    private final int resourceId;

    public FromBitmapResource(LeonardoContext context, int resourceId) {
      super(context);
      this.resourceId = resourceId;
    }

    @Override
    protected void startLoadingBitmap() {
      // decodeResource returns null when the resource cannot be decoded, which bitmapLoaded
      // records as a load error.
      bitmapLoaded(BitmapFactory.decodeResource(
          context.androidContext().getResources(), resourceId));
    }

    @Override
    protected void unloadBitmap(Bitmap bitmap) {
      bitmap.recycle();
    }
  }

  /** An image of a drawable drawn at its intrinsic size; fails if it has none. */
  public static class FromDrawable extends Image {
    private final Drawable drawable;

    public FromDrawable(LeonardoContext context, Drawable drawable) {
      super(context);
      this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    protected void startLoadingBitmap() {
      int width = drawable.getIntrinsicWidth();
      int height = drawable.getIntrinsicHeight();
      // Drawables without an intrinsic size report -1, so they fail instead of making an empty
      // bitmap.
      if (width <= 0 || height <= 0) {
        bitmapLoaded(null);
        return;
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      drawable.setBounds(0, 0, width, height);
      drawable.draw(new Canvas(bitmap));
      bitmapLoaded(bitmap);
    }

    @Override
    protected void unloadBitmap(Bitmap bitmap) {
      bitmap.recycle();
    }
  }

  /**
   * An image of a view drawn into a bitmap when loading starts. {@link #prepareView()} readies
   * the view (nothing by default: the view is expected laid out); the bitmap has the view's size,
   * or the size given when made. It fails if the size is empty.
   */
  public static class FromView extends Image {
    protected View view;
    private final int width;
    private final int height;

    public FromView(LeonardoContext context) {
      this(context, null, 0, 0);
    }

    public FromView(LeonardoContext context, View view) {
      this(context, view, 0, 0);
    }

    public FromView(LeonardoContext context, View view, int width, int height) {
      super(context);
      this.view = view;
      this.width = width;
      this.height = height;
    }

    /** Readies the view, e.g. binds data, measures and lays it out, before it is drawn. */
    protected void prepareView() {
    }

    /** Returns a bitmap to draw the view into. */
    protected Bitmap getBitmap(int width, int height) {
      return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Gives back a bitmap from {@link #getBitmap(int, int)}. */
    protected void releaseBitmap(Bitmap bitmap) {
      bitmap.recycle();
    }

    @Override
    protected void startLoadingBitmap() {
      prepareView();
      // A size given when made wins. Otherwise the view's current size is used, read after
      // prepareView so a layout done there counts.
      int bitmapWidth = width > 0 ? width : (view == null ? 0 : view.getWidth());
      int bitmapHeight = height > 0 ? height : (view == null ? 0 : view.getHeight());
      if (bitmapWidth <= 0 || bitmapHeight <= 0) {
        bitmapLoaded(null);
        return;
      }
      Bitmap bitmap = getBitmap(bitmapWidth, bitmapHeight);
      // Cleared to transparent, since getBitmap may be overridden to return a reused bitmap with
      // old pixels.
      bitmap.eraseColor(0);
      view.draw(new Canvas(bitmap));
      bitmapLoaded(bitmap);
    }

    @Override
    protected void unloadBitmap(Bitmap bitmap) {
      releaseBitmap(bitmap);
    }
  }

  /**
   * An image fetched from a URL and decoded in the background; fails if it can't be fetched or
   * decoded.
   */
  public static class FromURL extends Image {
    /** Changes applied to the decoded bitmap. */
    public enum ImageOptions {
      /** Removes the colour. */
      GRAYSCALE
    }

    /**
     * Two daemon threads shared by all URL images, so at most two fetches run at once and the pool
     * does not keep the process alive.
     */
    private static final ExecutorService executor =
        Executors.newFixedThreadPool(2, new ThreadFactory() {
          @Override
          public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Leonardo image fetch");
            thread.setDaemon(true);
            return thread;
          }
        });

    private final URL url;
    private final boolean grayscale;
    private Future<?> fetch;
    /** Incremented by every start and cancel, so a late result of an older fetch is dropped. */
    private int fetchCounter;

    public FromURL(LeonardoContext context, URL url, ImageOptions... options) {
      super(context);
      this.url = Preconditions.checkNotNull(url);
      boolean grayscale = false;
      for (ImageOptions option : options) {
        // Any GRAYSCALE among the options turns it on; no options leaves it off.
        grayscale |= option == ImageOptions.GRAYSCALE;
      }
      this.grayscale = grayscale;
    }

    /** Decodes the fetched stream; on a background thread. */
    protected Bitmap decodeBitmap(InputStream fetched) {
      return BitmapFactory.decodeStream(fetched);
    }

    @Override
    protected void startLoadingBitmap() {
      // Example: the first start uses counter 1, and a cancel raises fetchCounter to 2, so the
      // late result of fetch 1 is dropped.
      final int counter = ++fetchCounter;
      fetch = executor.submit(new Runnable() {
        @Override
        public void run() {
          Bitmap bitmap = null;
          try {
            // An IOException from fetching or closing leaves the bitmap null, which becomes a load
            // error.
            InputStream in = url.openStream();
            try {
              bitmap = decodeBitmap(in);
            } finally {
              in.close();
            }
          } catch (IOException e) {
            Log.w(TAG, "Can't fetch " + url, e);
          }
          final Bitmap fetched = bitmap;
          // The result always goes back to the context's thread, where bitmapLoaded requires to be
          // called.
          context.handler().post(new Runnable() {
            @Override
            public void run() {
              fetched(counter, fetched);
            }
          });
        }
      });
    }

    @Override
    public void cancelLoadingBitmap() {
      fetchCounter++;
      if (fetch != null) {
        // Interrupting may not stop a fetch already under way; its posted result is then refused
        // by the counter check.
        fetch.cancel(true);
        fetch = null;
      }
    }

    @Override
    protected void unloadBitmap(Bitmap bitmap) {
      bitmap.recycle();
    }

    private void fetched(int counter, Bitmap bitmap) {
      // Results from an older fetch, or arriving when no load is pending, are recycled instead of
      // being handed over.
      if (counter != fetchCounter || bitmapState != BitmapState.LOADING) {
        if (bitmap != null) {
          unloadBitmap(bitmap);
        }
        return;
      }
      fetch = null;
      if (bitmap != null && grayscale) {
        Bitmap gray = Bitmap.createBitmap(
            bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 draws the bitmap without colour into a new ARGB_8888 bitmap; the decoded
        // original is recycled right away.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        unloadBitmap(bitmap);
        bitmap = gray;
      }
      bitmapLoaded(bitmap);
    }
  }
}
