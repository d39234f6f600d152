/*
 * Base for the views a FolderElement delegates to: subclasses supply sizing, selection, navigation
 * and click handling through the abstract methods, while the optional hooks here do nothing,
 * return false, or report loading as done. It also emits accessibility events stamped with the
 * runtime class name and the app package, and the two sendAccessibilityEvent methods send only
 * while the system accessibility service is enabled.
 */
package com.google.tv.raffaello;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityEventSource;
import android.view.accessibility.AccessibilityManager;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.LeonardoContext;

/** Base class for elements that lay out the contents of a folder. */
public abstract class FolderLayoutElement extends CustomElement implements AccessibilityEventSource {

  public FolderLayoutElement(LeonardoContext context) {
    super(context);
  }

  public static enum MoveDir {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    NEXT, // Go to the next element
    PREV // Go to the previous element
  }

  public void update(MediaElement element) {
  }

  public boolean removeElement(MediaElement mediaElement) {
    return false;
  }

  public void updateAll() {
  }

  public void setFocusOnElement(String id) {
  }

  /**
   * Subclasses that don't override this always report loading as done.
   */
  public boolean doneLoading() {
    return true;
  }

  private AccessibilityManager getAccessibilityManager() {
    return (AccessibilityManager) context().androidContext().getSystemService(
        Context.ACCESSIBILITY_SERVICE);
  }

  @Override
  public void sendAccessibilityEvent(int eventType) {
    // The enabled check is made here. sendAccessibilityEventUnchecked skips it, so a caller going
    // straight to that method sends even when accessibility is off.
    if (getAccessibilityManager().isEnabled()) {
      sendAccessibilityEventUnchecked(AccessibilityEvent.obtain(eventType));
    }
  }

  public void sendAccessibilityEvent(int eventType, String text) {
    if (getAccessibilityManager().isEnabled()) {
      AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
      // Make sure not to send too large an event.
      if (text.length() > 500) {
        text = text.substring(0, 500);
      }
      event.getText().add(text);
      sendAccessibilityEventUnchecked(event);
    }
  }

  @Override
  public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
    // getClass gives the concrete subclass, so events name the actual layout class rather than
    // this base.
    event.setClassName(getClass().getName());
    event.setPackageName(context().androidContext().getPackageName());

    getAccessibilityManager().sendAccessibilityEvent(event);
  }

  public abstract void setWidth(int width);

  public abstract void setHeight(int height);

  public abstract void setFocusVisible(boolean focusVisible);

  public abstract void setBrightness(float brighness);

  public abstract boolean moveSelectedMediaElement(MoveDir direction);

  public abstract int getRow();

  public abstract int getColumn();

  public abstract void setRowAndColumn(int rowNum, int columnNum);

  public abstract MediaElement selectedMediaElement();

  public abstract boolean pressMediaElement(MediaElement mediaElement, int x);

  public abstract void onClick(int x, int y);
}
