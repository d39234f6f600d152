/*
 * Shows an EdgeShadows band between two gray frames on a dark green background, with a red circle
 * moving vertically. onCreate builds the elements and stacks them with the circle added first,
 * then the shadows, then the two frames. layout() sizes and places everything from the Leonardo
 * width and height, and it runs again on each resize through the overridden onResize. onKeyDown
 * changes the shadow size in steps of 16 or picks a random shadow color.
 */
package com.google.tv.raffaello.demo;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.DebugAnimation;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Leonardo;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.Demo;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;
import com.google.tv.libraries.leonardo.demo.util.DemoElements;
import com.google.tv.raffaello.basics.EdgeShadows;

/**
 * Demonstrates raffaello EdgeShadows.
 */
public class EdgeShadowsDemo extends Demo {
  private EdgeShadows shadows;
  /**
   * Wraps the shadows so layout() can move them down to the bottom edge of the top frame.
   */
  private OffsetElement shadowsOffset;

  private FrameElement topFrame;
  private FrameElement bottomFrame;

  private OffsetElement circleOffset;

  @Override
  protected String instructionString() {
    return "LEFT/RIGHT to increase/decrease shadow, SPACE to change shadow color";
  }

  @Override
  protected Leonardo createLeonardo(Context context) {
    // The anonymous Leonardo subclass is the hook that reruns layout() whenever the surface is
    // resized.
    return new Leonardo(context) {
      @Override
      protected void onResize() {
        EdgeShadowsDemo.this.layout();
      }
    };
  }

  @Override
  protected void onCreate() {
    leonardo().setBackgroundColor(Color.rgb(0x00, 0x20, 0x00));

    topFrame = new FrameElement(new ColorElement(new SolidElement(leonardoContext()), Color.GRAY));

    shadows = new EdgeShadows(leonardoContext());
    shadows.setShadowSize(32);
    shadows.setShadowColor(Color.BLACK);
    shadowsOffset = new OffsetElement(shadows);

    bottomFrame = new FrameElement(new ColorElement(new SolidElement(leonardoContext()),
        Color.GRAY));

    Element circle = DemoElements.newCircle(leonardoContext(), 64, Color.RED);
    circleOffset = new OffsetElement(circle);

    StackElement stack = new StackElement(leonardoContext());
    stack.addChildLast(circleOffset);
    stack.addChildLast(shadowsOffset);
    stack.addChildLast(topFrame);
    stack.addChildLast(bottomFrame);

    leonardo().setContentElement(stack);

    // Runs once here because the fields that layout() reads exist only from this point; later runs
    // come from onResize.
    layout();
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean changed = true;

    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
        // Each press moves the size by 16, and no bound is applied here, so repeated presses pass
        // whatever value results straight to setShadowSize.
        shadows.setShadowSize(shadows.shadowSize() - 16);
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        shadows.setShadowSize(shadows.shadowSize() + 16);
        break;
      case KeyEvent.KEYCODE_SPACE:
        shadows.setShadowColor(DemoColors.random());
        break;
      default:
        changed = super.onKeyDown(keyCode, event);
        break;
    }

    return changed;
  }

  /**
   * Divides the height into fifths: the top frame takes the first fifth, the bottom frame the
   * last, and the shadows fill the middle. For a height of 500, the top frame ends at 100 and the
   * bottom frame starts at 400. The shadow band is then 300 tall and offset down by 100.
   */
  private void layout() {
    topFrame.setFrameLeftTopRightBottom(0, 0, leonardo().width(), leonardo().height() / 5);
    shadowsOffset.setOffsetY(topFrame.frameBottom());
    bottomFrame.setFrameLeftTopRightBottom(0, leonardo().height() * 4 / 5,
        leonardo().width(), leonardo().height());

    shadows.setWidth(leonardo().width());
    shadows.setHeight(bottomFrame.frameTop() - topFrame.frameBottom());

    // Centers the circle horizontally and animates its vertical offset between the inner edges of
    // the two frames; a new animation is built on every layout so it follows the current frame
    // positions.
    circleOffset.setOffsetX(leonardo().width() / 2);
    circleOffset.setOffsetYAnimation(new DebugAnimation(leonardoContext(), topFrame.frameBottom(),
        bottomFrame.frameTop()));
  }
}
