/*
 * Draws a demo bitmap of concentric colored rings on a transparent background. The rings are made
 * by painting a colored disc and then a slightly smaller black disc at each of six radii.
 */
package com.google.tv.libraries.leonardo.demo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public class DemoBitmaps {
  
  /**
   * Returns a new square ARGB_8888 bitmap whose side is twice the radius. For example, radius 60
   * gives a 120×120 bitmap with colored bands from 60 to 55, from 50 to 45, and so on, with the
   * last black disc ending at radius 5.
   */
  public static Bitmap newCircle(int radius, int color) {
    Bitmap circle = Bitmap.createBitmap(radius*2, radius*2, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    paint.setColor(color);
    paint.setAntiAlias(true);
    paint.setAlpha(224);
    Paint blackPaint = new Paint();
    blackPaint.setColor(Color.BLACK);
    blackPaint.setAntiAlias(true);
    paint.setAlpha(224);
    Canvas canvas = new Canvas(circle);
    // Clears every pixel to fully transparent, so the corners outside the outer circle stay
    // see-through.
    canvas.drawColor(0, PorterDuff.Mode.SRC);
    // The loop runs from the largest radius to the smallest, so each smaller disc paints over the
    // one drawn before it.
    for (int i = 6; i > 0; --i) {
      canvas.drawCircle(radius, radius, radius * i / 6.0f, paint);
      canvas.drawCircle(radius, radius, radius * (i-0.5f) / 6.0f, blackPaint);
    }
    return circle;
  }
  
}
