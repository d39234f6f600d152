/*
 * Creates 72 circle images in a 12 by 6 grid under one OffsetElement that is the page content.
 * Each image sits in a RawImageElement, which is kept in an array and wrapped in an AlignElement.
 * A attaches or detaches the whole tree, SPACE swaps a new image into every existing raw image
 * element, and S turns a debug animation on the offset's X axis on or off. The tree is built once
 * and reused in every state.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.AlignElement;
import com.google.tv.libraries.leonardo.DebugAnimation;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;

/**
 * This demo creates a large number of image elements.
 */

public class TonsOfImagesDemo extends Demo {
  /**
   * Six rows by twelve columns. The references let recreateImages replace images without
   * rebuilding the tree.
   */
  private final RawImageElement[] imageElements = new RawImageElement[6 * 12];
  private OffsetElement offsetElement;
  /**
   * Created once and reused each time the scroll animation is turned on.
   */
  private DebugAnimation debugAnimation;
  boolean areImagesActive = true;

  @Override protected String instructionString() {
    return "A = attach/detach, SPACE = create new images, S = scroll animation on/off";
  }

  @Override protected void onCreate() {
    offsetElement = new OffsetElement(leonardo().context());
    debugAnimation = new DebugAnimation(leonardo().context(), -100, 100);

    Image image;
    int index = 0;
    for (int y = 0; y < 6; y += 1) {
      for (int x = 0; x < 12; x += 1) {
        image = new DemoImages.Circle(leonardo().context(), 48, DemoColors.random());
        RawImageElement rawImageElement = new RawImageElement(image);
        imageElements[index] = rawImageElement;

        AlignElement alignElement = new AlignElement(rawImageElement);
        alignElement.setElementWidthHeight(96, 96);
        // Column 0 to 11 maps to 0 to 1 by x / 11, and row 0 to 5 maps to 0 to 1 by y / 5. For
        // example, column 11 of row 5 gives 1.0,1.0, and column 0 of row 0 gives 0,0.
        alignElement.setAlignmentXY(x / 11.f, y / 5.f);

        offsetElement.addChildLast(alignElement);

        index += 1;
      }
    }

    leonardo().setContentElement(offsetElement);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;

    switch (keyCode) {
      case KeyEvent.KEYCODE_A:
        attachDetachImages();
        handled = true;
        break;

      case KeyEvent.KEYCODE_SPACE:
        recreateImages();
        handled = true;
        break;

      case KeyEvent.KEYCODE_S:
        toggleScrollAnimation();
        handled = true;
        break;

      default:
        handled = super.onKeyDown(keyCode, event);
        break;
    }

    return handled;
  }

  /**
   * Reuses the same 72 elements and only replaces their images, so alignment and the offset
   * animation are kept.
   */
  private void recreateImages() {
    Image image;
    for (int i = 0; i < imageElements.length; i += 1) {
      image = new DemoImages.Circle(leonardo().context(), 48, DemoColors.random());
      imageElements[i].setImage(image);
    }

    showInfo("Images has been re-created");
  }

  /**
   * A null content element means the tree is detached. offsetElement stays in the field, so
   * reattaching restores the same tree with its images and animation.
   */
  private void attachDetachImages() {
    if (leonardo().contentElement() == null) {
      leonardo().setContentElement(offsetElement);
      showInfo("Images are attached to the page");
    } else {
      leonardo().setContentElement(null);
      showInfo("Images are detached from the page");
    }
  }

  private void toggleScrollAnimation() {
    // A null X animation means scrolling is off; turning it on assigns the stored debugAnimation.
    if (offsetElement.offsetXAnimation() == null) {
      offsetElement.setOffsetXAnimation(debugAnimation);
      showInfo("Scroll animation enabled");
    } else {
      offsetElement.setOffsetXAnimation(null);
      showInfo("Scroll animation disabled");
    }
  }
}
