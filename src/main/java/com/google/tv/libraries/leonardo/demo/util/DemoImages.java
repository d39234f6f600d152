/*
 * Provides demo images that create their circle bitmap either at once or after a delay. The delay
 * is scheduled with a DelayedTask that can be cancelled before it runs, and the bitmap is recycled
 * when it is unloaded.
 */
package com.google.tv.libraries.leonardo.demo.util;

import android.graphics.Bitmap;

import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;

public class DemoImages {
  
  public static class Circle extends Image {
    
    private final int radius;
    private final int color;
    /**
     * NaN means no delay, so the bitmap is loaded right away.
     */
    private final float delayTime;
    /**
     * Holds the pending delayed load, or null when no load is waiting.
     */
    private DelayedTask loadTask;
    
    public Circle(LeonardoContext context, int radius, int color) {
      this(context, radius, color, Float.NaN);
    }
    
    public Circle(LeonardoContext context, int radius, int color, float delayTime) {
      super(context);
      this.radius = radius;
      this.color = color;
      this.delayTime = delayTime;
    }
    
    @Override
    protected final void startLoadingBitmap() {
      if (Float.isNaN(delayTime)) {
        Bitmap bitmap = DemoBitmaps.newCircle(radius, color);
        bitmapLoaded(bitmap);
      } else {
        loadTask = new DelayedTask(context(), delayTime) {
          @Override
          protected void execute() {
            // Clears the task before loading, so a later cancel call does nothing.
            loadTask = null;
            Bitmap bitmap = DemoBitmaps.newCircle(radius, color);
            bitmapLoaded(bitmap);
          }
        };
      }
    }
    
    @Override
    protected final void cancelLoadingBitmap() {
      // The null check makes cancelling safe when nothing is pending, for example after an
      // immediate load or a completed delayed one.
      if (loadTask != null) {
        loadTask.cancel();
        loadTask = null;
      }
    }

    @Override
    protected final void unloadBitmap(Bitmap bitmap) {
      bitmap.recycle();
    }
    
  }

}
