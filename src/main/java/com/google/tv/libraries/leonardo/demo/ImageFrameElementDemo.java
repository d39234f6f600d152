/*
 * Puts the same circle image in two places, raw at 100,100 and through an ImageElement at 600,100,
 * inside a stack. An ImageFrameElement wraps the stack with an image frame of 32,32 to 96,96, and
 * a FrameElement of 0,0 to 256,256 holds it all. Arrow keys slide the image frame 16 units at a
 * time. updateTransitions gives each of the four frame edges a transition from nextTransition, so
 * those moves can animate.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.ImageFrameElement;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;

public class ImageFrameElementDemo extends Demo {
  @Override
  protected String instructionString() {
    return "CURSORS to move image frame";
  }

  @Override
  protected void onCreate() {
    Image image = new DemoImages.Circle(leonardoContext(), 64, 0xff00ff00);
    RawImageElement rawImageElement = new RawImageElement(image);
    ImageElement imageElement = new ImageElement(image);

    StackElement stack = new StackElement(leonardoContext());
    stack.addChildLast(new OffsetElement(rawImageElement, 100, 100));
    stack.addChildLast(new OffsetElement(imageElement, 600, 100));

    // The image frame starts 64 by 64; the key handlers move its edges in pairs so it keeps that
    // size.
    imageFrame = new ImageFrameElement(stack, 32, 32, 96, 96);
    FrameElement frame = new FrameElement(imageFrame, 0, 0, 256, 256);

    leonardo().setContentElement(frame);
  }

  @Override
  protected void updateTransitions() {
    // Each edge gets its own nextTransition call, so the four edges animate on separate
    // transitions.
    imageFrame.setImageFrameLeftAnimation(nextTransition());
    imageFrame.setImageFrameTopAnimation(nextTransition());
    imageFrame.setImageFrameRightAnimation(nextTransition());
    imageFrame.setImageFrameBottomAnimation(nextTransition());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP: {
        // Top and bottom both drop by 16, so the height stays 64: 32..96 becomes 16..80. Nothing
        // limits the values.
        imageFrame.setImageFrameTop(imageFrame.imageFrameTop() - 16);
        imageFrame.setImageFrameBottom(imageFrame.imageFrameBottom() - 16);
        break;
      }
      case KeyEvent.KEYCODE_DPAD_DOWN: {
        imageFrame.setImageFrameTop(imageFrame.imageFrameTop() + 16);
        imageFrame.setImageFrameBottom(imageFrame.imageFrameBottom() + 16);
        break;
      }
      case KeyEvent.KEYCODE_DPAD_LEFT: {
        imageFrame.setImageFrameLeft(imageFrame.imageFrameLeft() - 16);
        imageFrame.setImageFrameRight(imageFrame.imageFrameRight() - 16);
        break;
      }
      case KeyEvent.KEYCODE_DPAD_RIGHT: {
        imageFrame.setImageFrameLeft(imageFrame.imageFrameLeft() + 16);
        imageFrame.setImageFrameRight(imageFrame.imageFrameRight() + 16);
        break;
      }
      default: result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  /**
   * Created in onCreate; both updateTransitions and the key handler read it.
   */
  private ImageFrameElement imageFrame;
}
