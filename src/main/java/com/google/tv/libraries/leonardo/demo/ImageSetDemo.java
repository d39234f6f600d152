/*
 * Shows a 10 by 10 grid of random colored circles, all registered in an ImageSet whose
 * onStateChange works out visibility again. With instant appearance on, which ENTER toggles, the
 * grid stays hidden until the set reports LOADED, so every circle appears at once. With it off,
 * the grid is shown as soon as updateVisibility runs. SPACE replaces the whole grid with new
 * images.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageSet;
import com.google.tv.libraries.leonardo.ImageSet.State;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.VisibilityElement;
import com.google.tv.libraries.leonardo.VisibilityElement.Visibility;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;

public class ImageSetDemo extends Demo {
  @Override
  protected String instructionString() {
    return "SPACE to load new page, ENTER to enable/disable instant apearance";
  }

  @Override
  protected void onCreate() {
    imageSet = new ImageSet(leonardoContext()) {
      @Override
      protected void onStateChange() {
        // Every state change of the set runs the same rule as the ENTER key, so the two stay
        // consistent.
        updateVisibility();
      }
    };
    imageStack = new StackElement(leonardoContext());
    visibility = new VisibilityElement(imageStack);
    leonardo().setContentElement(visibility);
    // newPage uses imageSet, imageStack and visibility, so it must run after all three exist.
    newPage();
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_SPACE: {
        newPage();
        break;
      }
      case KeyEvent.KEYCODE_ENTER: {
        // The flag starts false, so instant appearance is off until the first ENTER.
        isImageSetEnabled = !isImageSetEnabled;
        updateVisibility();
        if (isImageSetEnabled) {
          showInfo("Instant appearance is enabled");
        } else {
          showInfo("Instant appearance is disabled");
        }
        break;
      }
      default: result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  private void newPage() {
    // The set and the stack are emptied first so images from the old page take no part in the new
    // page's LOADED state.
    imageSet.clear();
    imageStack.removeAllChildren();
    // Hidden in both modes; the grid shows again only when updateVisibility runs, from
    // onStateChange or ENTER.
    visibility.setVisibility(Visibility.HIDDEN);
    for (int x = 0; x < 10; x++) {
      for (int y = 0; y < 10; y++) {
        Image image = new DemoImages.Circle(leonardoContext(), 32, DemoColors.random());
        RawImageElement rawImage = new RawImageElement(image);
        // Cells sit 64 apart, so the last column and row start at 576.
        OffsetElement offset = new OffsetElement(rawImage, x * 64, y * 64);  
        imageStack.addChildLast(offset);
        imageSet.add(image);
      }
    }
  }

  private void updateVisibility() {
    if (isImageSetEnabled) {
      // Only a fully LOADED set makes the grid visible; any other state hides it.
      visibility.setVisibility(
          imageSet.state() == State.LOADED ? Visibility.VISIBLE : Visibility.HIDDEN);
    } else {
      visibility.setVisibility(Visibility.VISIBLE);
    }
  }
  
  private StackElement imageStack;
  private ImageSet imageSet;
  private VisibilityElement visibility;
  private boolean isImageSetEnabled;
}
