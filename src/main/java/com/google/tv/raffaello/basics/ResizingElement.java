package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Task;

/**
 * An element that can gather sizing information from Leonardo and notify the application when and
 * with what sizes they might change
 */
public class ResizingElement extends PositionableElement {
  /**
   * Implemented by whoever needs to learn about size changes; the element passed is the one whose
   * width or height changed.
   */
  public interface OnResizeListener {
    public void onResizeElement(ResizingElement element);
  }

  private Task mOnResizeTask;

  private int mWidth = 0;
  private int mHeight = 0;

  private OnResizeListener mResizeListener = null;

  public ResizingElement(LeonardoContext context) {
    super(context);
  }

  public int getWidth() {
    return mWidth;
  }

  public int getHeight() {
    return mHeight;
  }

  public void setOnResizeListener(OnResizeListener listener) {
    mResizeListener = listener;
  }

  /**
   * Updates the size of this element by bulk setting width and height. Does nothing if both width
   * and height are unchanged.
   *
   * @param width The new width.
   * @param height The new height.
   */
  public void updateSize(int width, int height) {
    // Equal sizes return early, so neither the listener nor a new task is touched on a no-op
    // update.
    if (mWidth != width || mHeight != height) {
      mWidth = width;
      mHeight = height;
      elementResized();
    }
  }

  protected void elementResized() {
    if (mResizeListener != null) {
      // Only the most recent pending task survives, so several resizes in a row lead to one
      // notification rather than one per change.
      if (mOnResizeTask != null) {
        mOnResizeTask.cancel();
      }

      // No task is created when no listener is set, so a listener set later hears of the next
      // change only, not earlier ones.
      mOnResizeTask =
          new Task(context()) {
            @Override
            protected void execute() {
              // The listener is read when the task runs, so it may differ from the one set when
              // the resize happened.
              OnResizeListener listener = mResizeListener;
              if (listener != null) {
                mResizeListener.onResizeElement(ResizingElement.this);
              }
            }
          };
    }
  }

  /* ------ Setters around updateSize ------ */
  public void updateWidth(int width) {
      updateSize(width, getHeight());
    }

    public void updateHeight(int height) {
      updateSize(getWidth(), height);
    }
}
