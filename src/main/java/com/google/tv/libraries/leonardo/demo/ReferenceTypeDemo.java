/*
 * Lets the user watch how the reference type and an extra Java reference decide whether a 10 by 10
 * grid of images stays loaded. The grid may be attached as the content element, held in
 * referencedImages, both, or neither. When both hold a grid it is the same element, because
 * attaching prefers referencedImages and referencing prefers the attached content. A repeating
 * DelayedTask prints the state and the loaded GL image count and bytes, first after 3 seconds and
 * then every 0.1 seconds, until onDestroy cancels it.
 */
package com.google.tv.libraries.leonardo.demo;

import android.view.KeyEvent;

import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoObject.ReferenceType;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.RawImageElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.demo.util.DemoColors;
import com.google.tv.libraries.leonardo.demo.util.DemoImages;

public class ReferenceTypeDemo extends Demo {
  @Override
  protected String instructionString() {
    return "L/W for LEONARDO/WEAK reference type, J to create/destroy strong Java reference to the"
        + " images, SPACE to attach/detach images (will create new images if not referenced"
        + " anymore), G for GC";
  }
  
  @Override
  protected void onCreate() {
    // Uses the same toggle as SPACE: with no content element it attaches the referenced grid or a
    // new one.
    toggleImagesAttached();
    scheduleInfos();
  }
  
  @Override
  protected void onDestroy() {
    cancelInfos();
  }

  @Override
  protected boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      case KeyEvent.KEYCODE_SPACE: {
        toggleImagesAttached();
        break;
      }
      case KeyEvent.KEYCODE_J: {
        toggleImagesJavaReferenced();
        break;
      }
      case KeyEvent.KEYCODE_L: {
        setReferenceType(ReferenceType.LEONARDO);
        break;
      }
      case KeyEvent.KEYCODE_W: {
        setReferenceType(ReferenceType.WEAK);
        break;
      }
      case KeyEvent.KEYCODE_G: {
        // Asks the JVM to collect garbage, so a grid held only weakly can be collected and its
        // images unloaded.
        System.gc();
        break;
      }
      default: result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  private void setReferenceType(ReferenceType referenceType) {
    this.referenceType = referenceType;
    // Applies the type to the Java-referenced grid if there is one, otherwise to the attached
    // grid. When both exist they are the same element, so one call covers both.
    if (referencedImages != null) {
      referencedImages.setReferenceType(referenceType);
    } else if (leonardo().contentElement() != null) {
      leonardo().contentElement().setReferenceType(referenceType);
    }
  }
  
  private void toggleImagesAttached() {
    if (leonardo().contentElement() == null) {
      if (referencedImages != null) {
        leonardo().setContentElement(referencedImages);
      } else {
        // With no Java reference the earlier grid cannot be reached, so a new one with new random
        // colors is built.
        leonardo().setContentElement(newImagesElement());
      }
    } else {
      leonardo().setContentElement(null);
    }
  }
  
  private void toggleImagesJavaReferenced() {
    if (referencedImages == null) {
      if (leonardo().contentElement() != null) {
        referencedImages = leonardo().contentElement();
      } else {
        // Builds a grid that is held only by this field until SPACE attaches it.
        referencedImages = newImagesElement();
      }
    } else {
      referencedImages = null;
    }
  }
  
  private Element newImagesElement() {
    StackElement element = new StackElement(leonardoContext());
    // New grids take the current type, so a choice made with no grid present still applies to the
    // next grid.
    element.setReferenceType(referenceType);
    for (int y = 0; y < 10; y++) {
      for (int x = 0; x < 10; x++) {
        Image image = new DemoImages.Circle(leonardoContext(), 32, DemoColors.random());
        RawImageElement rawImageElement = new RawImageElement(image);
        OffsetElement offsetElement =
            new OffsetElement(rawImageElement, x * 64 + 32, y * 64 + 32);
        element.addChildLast(offsetElement);
      }
    }
    return element;
  }
  
  private void scheduleInfos() {
    // The first call finds the field null and waits 3 seconds; later calls come from within the
    // running task and wait 0.1f. Each call replaces the stored task.
    scheduledInfos = new DelayedTask(leonardoContext(), scheduledInfos == null ? 3 : 0.1f) {
      @Override
      protected void execute() {
        showInfo();
        // Once cancelInfos has cleared the field, no further task is scheduled.
        if (scheduledInfos != null) {
          scheduleInfos();
        }
      }
    };
  }
  
  private void cancelInfos() {
    // Relies on scheduleInfos having run in onCreate, so the field holds a task.
    scheduledInfos.cancel();
    scheduledInfos = null;
  }
  
  private void showInfo() {
    showInfo("Attached: " + (leonardo().contentElement() != null) + ", reference type: "
        + referenceType + ", Java-referenced: " + (referencedImages != null) + ", loaded: "
        + leonardo().loadedGLImageCount() + " (" + leonardo().loadedGLImagesByteCount()
        + " bytes)");
  }

  /**
   * Starts as LEONARDO; L and W change it.
   */
  private ReferenceType referenceType = ReferenceType.LEONARDO;
  private Element referencedImages;
  private DelayedTask scheduledInfos;
}
