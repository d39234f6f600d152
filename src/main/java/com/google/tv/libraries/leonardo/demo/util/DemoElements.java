/*
 * Builds demo scene elements centered on the origin. A circle is a generated image offset by its
 * radius, and a box is a solid color element inside a frame around the origin.
 */
package com.google.tv.libraries.leonardo.demo.util;

import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.SolidElement;

public class DemoElements {
  
  /**
   * Shifts the raw image by minus the radius on both axes, so the circle's center sits at the
   * element's origin.
   */
  public static Element newCircle(LeonardoContext context, int radius, int color) {
    Image circle = new DemoImages.Circle(context, radius, color);
    Element rawCircle = new RawImageElement(circle);
    Element positionedCircle = new OffsetElement(rawCircle, -radius, -radius);
    return positionedCircle;
  }
  
  public static Element newBox(LeonardoContext context, int size, int color) {
    return newBox(context, size, size, color);
  }
  
  /**
   * Integer division rounds odd sizes down. A width of 5 gives a frame from -2 to 2, which is 4
   * wide.
   */
  public static Element newBox(LeonardoContext context, int width, int height, int color) {
    Element solid = new SolidElement(context);
    Element solidColor = new ColorElement(solid, color);
    Element box = new FrameElement(solidColor, -width/2, -height/2, width/2, height/2);
    return box;
  }

}
