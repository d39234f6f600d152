/*
 * Shows one circle image drawn two ways side by side, through a raw image element in the left
 * frame and through an image element in the right frame, each over a grey background. Keys change
 * that image's crop rectangle, turn cropping on or off and turn POT repeat on or off for each
 * axis. Both elements wrap the same image object, so each change reaches both views at once. After
 * each change the inherited showInfo prints the image's current values.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.ColorElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;

public class ImageCropRepeatDemo extends Demo {
  @Override
  protected String instructionString() {
    return "SPACE to enable/disable crop, CURSORS to move crop rect, X/Y to enable/disable POT"
        + " repeat";
  }

  @Override
  protected void onCreate() {
    image = new DemoImages.Circle(leonardoContext(), 64, 0xff00ff00);
    // The starting crop runs from 32,32 to 96,96, a 64 by 64 window that the arrow keys later
    // slide around.
    image.setCropLeftTopRightBottom(32, 32, 96, 96);

    RawImageElement rawImageElement = new RawImageElement(image);
    ColorElement rawBgColor = new ColorElement(new SolidElement(leonardoContext()), 0xff888888);
    StackElement rawStack = new StackElement(rawBgColor, rawImageElement);
    // Left frame spans 100,100 to 292,292, a 192 by 192 area; the right frame below has the same
    // size, shifted 400 units along x.
    FrameElement rawFrame = new FrameElement(rawStack, 100, 100, 292, 292);

    ImageElement imageElement = new ImageElement(image);
    ColorElement bgColor = new ColorElement(new SolidElement(leonardoContext()), 0xff888888);
    StackElement stack = new StackElement(bgColor, imageElement);
    FrameElement frame = new FrameElement(stack, 500, 100, 692, 292);

    // Stacking the two frames puts both views on screen as one content element.
    StackElement twoImagesStack = new StackElement(rawFrame, frame);
    leonardo().setContentElement(twoImagesStack);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
        {
          // Both edges on the axis move by 16, so the crop keeps its size: from 32,32,96,96 one
          // press up gives 32,16,96,80. Nothing limits the values, so repeated presses can go
          // negative.
          image.setCropLeftTopRightBottom(image.cropLeft(), image.cropTop() - 16,
              image.cropRight(), image.cropBottom() - 16);
          showCropRectInfo();
          break;
        }
      case KeyEvent.KEYCODE_DPAD_DOWN:
        {
          image.setCropLeftTopRightBottom(image.cropLeft(), image.cropTop() + 16,
              image.cropRight(), image.cropBottom() + 16);
          showCropRectInfo();
          break;
        }
      case KeyEvent.KEYCODE_DPAD_LEFT:
        {
          image.setCropLeftTopRightBottom(image.cropLeft() - 16, image.cropTop(),
              image.cropRight() - 16, image.cropBottom());
          showCropRectInfo();
          break;
        }
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        {
          image.setCropLeftTopRightBottom(image.cropLeft() + 16, image.cropTop(),
              image.cropRight() + 16, image.cropBottom());
          showCropRectInfo();
          break;
        }
      case KeyEvent.KEYCODE_SPACE:
        {
          // Only the enabled flag flips; the stored rectangle is left as it is, so moves made
          // while cropping is off still count.
          image.setCropEnabled(!image.isCropEnabled());
          showCropEnabledInfo();
          break;
        }
      case KeyEvent.KEYCODE_X:
        {
          image.setPotRepeatX(!image.potRepeatX());
          // The message reads the flag back from the image after setting it, so it shows the
          // image's own state.
          showPotRepeatInfo("X", image.potRepeatX());
          break;
        }
      case KeyEvent.KEYCODE_Y:
        {
          image.setPotRepeatY(!image.potRepeatY());
          showPotRepeatInfo("Y", image.potRepeatY());
          break;
        }
      default:
        // Other keys go to the base Demo handler, and its return value is passed on.
        result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  private void showCropRectInfo() {
    showInfo("Crop rect is: " + image.cropLeft() + ", " + image.cropTop() + ", " + image.cropRight()
        + ", " + image.cropBottom());
  }

  private void showCropEnabledInfo() {
    showInfo(image.isCropEnabled() ? "Crop is enabled" : "Crop is disabled");
  }

  private void showPotRepeatInfo(String axis, boolean repeat) {
    showInfo("Repeat " + axis + " is " + (repeat ? "enabled" : "disabled"));
  }

  /**
   * Set in onCreate, so the key handlers rely on onCreate having run first.
   */
  private DemoImages.Circle image;
}
