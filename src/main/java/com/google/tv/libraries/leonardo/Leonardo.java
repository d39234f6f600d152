/*
 * Ties a LeonardoContext to a GLDriver. The driver calls back through its Host for each frame:
 * sync, which returns the content element's peer, then syncBack and postSync, with needsSync
 * telling it whether more work is queued. The context's frame request calls driver.requestFrame,
 * so queuing work in the context wakes the driver. setContentElement holds the root with a retain,
 * which makes the tree referenced. Size changes arrive through the Host and are stored before
 * onResize runs.
 */
package com.google.tv.libraries.leonardo;

import android.content.Context;
import android.view.View;

import com.google.common.base.Preconditions;

import com.google.tv.libraries.leonardo.impl.gl.GLDriver;
import com.google.tv.libraries.leonardo.impl.gl.GLElement;

/**
 * A view showing a tree of Leonardo elements, drawn with OpenGL ES 1.x. The view is a
 * {@link android.view.SurfaceView}; the tree is built and changed on the thread that made this
 * object, which needs a Looper. Override {@link #onResize()} to lay the tree out for the view's
 * size.
 */
public class Leonardo {
  private final LeonardoContext context;
  private final GLDriver driver;
  private Element contentElement;
  private int width;
  private int height;

  public Leonardo(Context androidContext) {
    context = new LeonardoContext(androidContext);
    driver = new GLDriver(androidContext, context.glContext(), new GLDriver.Host() {
      @Override
      public GLElement sync() {
        // The content's peer is made before the sync so a new tree is synced in the same pass.
        GLElement content = contentElement == null ? null : contentElement.glElement();
        context.sync();
        return content;
      }

      @Override
      public void syncBack() {
        context.syncBack();
      }

      @Override
      public void postSync() {
        context.postSync();
      }

      @Override
      public boolean needsSync() {
        return context.needsSync();
      }

      @Override
      public void onResize(int width, int height) {
        // The size is stored before onResize, so an override reads the new values through width()
        // and height().
        Leonardo.this.width = width;
        Leonardo.this.height = height;
        Leonardo.this.onResize();
      }
    });
    // The context runs this when it gets its first queued work while idle, which turns object
    // changes into frame requests.
    context.setFrameRequest(new Runnable() {
      @Override
      public void run() {
        driver.requestFrame();
      }
    });
  }

  public final LeonardoContext context() {
    return context;
  }

  /** Returns the view to add to a layout: a SurfaceView. */
  public final View view() {
    return driver.view();
  }

  /** Sets the root of the tree shown, or null to show only the background. */
  public final void setContentElement(Element element) {
    context.checkThread();
    Preconditions.checkArgument(element == null || element.context == context);
    // Setting the current root again returns early, so its reference count is not raised twice.
    if (element == contentElement) {
      return;
    }
    // The new root is retained before the old one is released, so an element reachable from both
    // never drops to unreferenced and back.
    if (element != null) {
      element.retain();
    }
    if (contentElement != null) {
      contentElement.release();
    }
    contentElement = element;
    // Swapping the root is not itself an object change, so a frame is requested directly to draw
    // the new content.
    driver.requestFrame();
  }

  public final Element contentElement() {
    return contentElement;
  }

  /** Sets the ARGB color the view is cleared to before the tree is drawn. */
  public final void setBackgroundColor(int argb) {
    context.checkThread();
    driver.setBackgroundColor(argb);
  }

  /** Called on this object's thread when the view's size changes. */
  protected void onResize() {
  }

  public final int width() {
    return width;
  }

  public final int height() {
    return height;
  }

  /** Prints statistics of every frame drawn. */
  public final void setDrawLogEnabled(boolean isDrawLogEnabled) {
    context.glContext().isDrawLogEnabled = isDrawLogEnabled;
  }

  /** Skips drawing elements that lie wholly outside the view. */
  public final void setSkipsOffscreenElements(boolean skipsOffscreenElements) {
    context.glContext().skipsOffscreenElements = skipsOffscreenElements;
  }

  public final int loadedGLImageCount() {
    return driver.loadedImageCount();
  }

  public final int loadedGLImagesByteCount() {
    return driver.loadedImagesByteCount();
  }

  public final int peakLoadedGLImageCount() {
    return driver.peakLoadedImageCount();
  }

  public final int peakLoadedGLImagesByteCount() {
    return driver.peakLoadedImagesByteCount();
  }

  /**
   * Bitmap counters are read from the context; the GL image counters above come from the driver.
   */
  public final int loadedImageBitmapCount() {
    return context.loadedImageBitmapCount;
  }

  public final int loadedImageBitmapsByteCount() {
    return context.loadedImageBitmapsByteCount;
  }

  public final int peakLoadedImageBitmapCount() {
    return context.peakLoadedImageBitmapCount;
  }

  public final int peakLoadedImageBitmapsByteCount() {
    return context.peakLoadedImageBitmapsByteCount;
  }
}
