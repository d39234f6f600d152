/*
 * Drives on-demand rendering. UI-side frames are posted to a handler on the creating thread's
 * looper; once a surface exists, they are handed to the GL thread through requestRender. The lock
 * guards the GL tree and every field both threads touch, while isFrameRunning is used only on the
 * UI thread and keeps at most one frame pending. Each frame runs runFrame, then drawFrame (inline
 * or in onDrawFrame), then afterDraw or endFrame directly, and endFrame reschedules while work
 * remains.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the frames of one Leonardo view: a {@link GLSurfaceView} (GLES 1.x, rendering when dirty)
 * whose renderer draws the GL tree of a {@link GLLeonardoContext}.
 *
 * <p>A frame is: {@link Host#sync()} on the UI thread while the GL thread waits; on the GL thread
 * the resize if the size changed, the time delta, {@code willDrawFrame()}, the clear to the
 * background color, the content peer's draw and {@code didDrawFrame()}; then
 * {@link Host#syncBack()} (the GL thread waiting again) and {@link Host#postSync()} on the UI
 * thread. Frames follow one another while an animation is unfinished or the UI side has changes.
 *
 * <p>Until the view gets a surface, and so always where none is ever made, the whole frame runs
 * from the UI thread's looper, without creating the GL context: animations, transitions, their
 * callbacks and image loading still go on, and nothing is uploaded or drawn.
 */
public final class GLDriver implements GLSurfaceView.Renderer {
  /** The UI side of a frame, called on the thread that made the driver. */
  public interface Host {
    /** Copies the UI side's changes into the GL tree; returns the content peer to draw. */
    GLElement sync();

    void syncBack();

    void postSync();

    /** True if the UI side has changes for another frame. */
    boolean needsSync();

    /** The view's size changed. */
    void onResize(int width, int height);
  }

  private static final long FRAME_MILLIS = 16;

  private final GLLeonardoContext context;
  private final Host host;
  /**
   * Bound to the constructing thread's looper, so posted frame work runs on that thread.
   */
  private final Handler handler = new Handler(Looper.myLooper());
  private final GLSurfaceView view;

  /** Held by whichever thread reads or changes the GL tree. */
  private final Object lock = new Object();
  private GLElement content;
  private int backgroundColor = Color.BLACK;
  private int width;
  private int height;
  private boolean needsResize;
  private boolean hasSurface;
  private boolean isCreated;
  /**
   * Set by runFrame when the GL thread must draw and hand the frame back; the next onDrawFrame
   * clears it.
   */
  private boolean awaitsDraw;
  /**
   * Uptime of the previous draw, or -1 when that draw left nothing to animate.
   */
  private long lastDrawMillis = -1;

  /** UI thread: a frame is scheduled or under way. */
  private boolean isFrameRunning;

  private final Runnable frame = new Runnable() {
    @Override
    public void run() {
      runFrame();
    }
  };

  private final Runnable afterDraw = new Runnable() {
    @Override
    public void run() {
      synchronized (lock) {
        host.syncBack();
      }
      endFrame();
    }
  };

  public GLDriver(Context androidContext, GLLeonardoContext context, Host host) {
    this.context = context;
    this.host = host;
    // Size changes arrive on the UI thread. They are recorded under the lock for the next
    // drawFrame and then trigger a frame.
    view = new GLSurfaceView(androidContext) {
      @Override
      protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (lock) {
          width = w;
          height = h;
          needsResize = true;
        }
        GLDriver.this.host.onResize(w, h);
        requestFrame();
      }
    };
    view.setEGLContextClientVersion(1);
    view.setRenderer(this);
    view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

  public GLSurfaceView view() {
    return view;
  }

  public void setBackgroundColor(int argb) {
    synchronized (lock) {
      backgroundColor = argb;
    }
    requestFrame();
  }

  /** Schedules a frame unless one is scheduled or under way; UI thread. */
  public void requestFrame() {
    if (!isFrameRunning) {
      isFrameRunning = true;
      handler.post(frame);
    }
  }

  public int loadedImageCount() {
    return context.loadedImageCount;
  }

  public int loadedImagesByteCount() {
    return context.loadedImagesByteCount;
  }

  public int peakLoadedImageCount() {
    return context.peakLoadedImageCount;
  }

  public int peakLoadedImagesByteCount() {
    return context.peakLoadedImagesByteCount;
  }

  private void runFrame() {
    boolean drawn;
    synchronized (lock) {
      content = host.sync();
      // With no surface, there is no GL thread to wait for, so the whole frame runs here under the
      // lock.
      drawn = !hasSurface;
      if (drawn) {
        drawFrame();
        host.syncBack();
      } else {
        // onDrawFrame sees this flag and posts afterDraw, which finishes the frame on the UI
        // thread.
        awaitsDraw = true;
      }
    }
    if (drawn) {
      endFrame();
    } else {
      view.requestRender();
    }
  }

  private void endFrame() {
    host.postSync();
    // Cleared before the check, so the frame can chain below or be requested again later.
    isFrameRunning = false;
    // needsDraw left set by drawing, or pending UI changes, chains another frame 16 ms later.
    if (context.needsDraw || host.needsSync()) {
      isFrameRunning = true;
      handler.postDelayed(frame, FRAME_MILLIS);
    }
  }

  /** Draws the GL tree; the caller holds the lock. */
  private void drawFrame() {
    if (needsResize) {
      needsResize = false;
      context.onResize(width, height);
    }
    long now = SystemClock.uptimeMillis();
    // The first frame after an idle spell starts its animations rather than jumping them ahead.
    context.drawTimeDelta = lastDrawMillis < 0 ? 0 : (now - lastDrawMillis) / 1000f;
    // Cleared before drawing so that drawn content can set it again to ask for another frame. For
    // example, draws 16 ms apart give a delta of 0.016 seconds.
    context.needsDraw = false;
    context.willDrawFrame();
    GLES10.glClearColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f,
        Color.blue(backgroundColor) / 255f, Color.alpha(backgroundColor) / 255f);
    GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
    if (content != null) {
      content.draw();
    }
    context.didDrawFrame();
    // Keeping the time only while drawing continues makes the first frame after idling start with
    // a zero delta.
    lastDrawMillis = context.needsDraw ? now : -1;
  }

  @Override
  public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    synchronized (lock) {
      // A new EGL context: the old one's textures are gone, active images are uploaded again.
      if (isCreated) {
        // GLSurfaceView can call this again for the same driver when its EGL context is recreated,
        // so the old GL state is torn down first.
        context.onDestroy();
      }
      context.onCreate();
      isCreated = true;
      hasSurface = true;
      lastDrawMillis = -1;
    }
  }

  @Override
  public void onSurfaceChanged(GL10 unused, int w, int h) {
    synchronized (lock) {
      width = w;
      height = h;
      needsResize = true;
    }
  }

  @Override
  public void onDrawFrame(GL10 unused) {
    boolean requested;
    synchronized (lock) {
      // Read and cleared under the lock, so each runFrame request is answered by exactly one
      // afterDraw.
      requested = awaitsDraw;
      awaitsDraw = false;
      drawFrame();
    }
    // A draw not requested by runFrame did not sync. If it left animations running, a full frame
    // is requested back on the UI thread.
    if (requested) {
      handler.post(afterDraw);
    } else if (context.needsDraw) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          requestFrame();
        }
      });
    }
  }
}
