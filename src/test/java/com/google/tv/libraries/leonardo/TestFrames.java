/*
 * Helpers that drive a LeonardoContext through whole frames without a real GL surface. They also
 * supply elements and images whose overrides only log what the library calls on them. run draws
 * the element tree's GL peer between sync and syncBack, so tests observe both sides of a frame.
 */
package com.google.tv.libraries.leonardo;

import android.graphics.Bitmap;

import com.google.tv.libraries.leonardo.impl.gl.GLElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFrames;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Runs Leonardo frames the way the host does, and provides probe elements and images. */
final class TestFrames {
  private TestFrames() {
  }

  static LeonardoContext newContext() {
    // The Robolectric application is the only Android context the LeonardoContext is given.
    return new LeonardoContext(RuntimeEnvironment.getApplication());
  }

  /** One frame: sync, draw, sync back, post sync. */
  static void run(LeonardoContext context, Element content, float drawTimeDelta) {
    // Sync comes first so that changes made on the element tree reach the GL peers before they
    // draw. syncBack and postSync follow, so draw-side results are visible once run returns.
    context.sync();
    // A null content still runs a full frame with the given time step.
    GLFrames.draw(context.glContext(), content == null ? null : content.glElement(),
        drawTimeDelta);
    context.syncBack();
    context.postSync();
  }

  /** An element whose peer records how it is drawn. */
  static final class ProbeElement extends Element {
    final String name;

    ProbeElement(LeonardoContext context, String name) {
      super(context);
      this.name = name;
    }

    @Override
    GLElement createGLElement() {
      // The peer is always a Probe, which lets probe() cast glElement() back without a check.
      return new GLFrames.Probe(context.glContext(), name);
    }

    GLFrames.Probe probe() {
      // Tests call this only after a first frame has run.
      return (GLFrames.Probe) glElement();
    }
  }

  /** An image that records its lifecycle calls and loads when told to. */
  static class RecordingImage extends Image {
    /**
     * Calls in the order the image received them, for lifecycle assertions.
     */
    final List<String> calls = new ArrayList<String>();

    RecordingImage(LeonardoContext context) {
      super(context);
    }

    @Override
    protected void startLoadingBitmap() {
      calls.add("start");
    }

    @Override
    protected void cancelLoadingBitmap() {
      calls.add("cancel");
    }

    @Override
    protected void unloadBitmap(Bitmap bitmap) {
      calls.add("unload");
    }

    @Override
    protected void onLoad() {
      calls.add("onLoad");
    }

    @Override
    protected void onUnload() {
      calls.add("onUnload");
    }

    @Override
    protected void onError() {
      calls.add("onError");
    }

    void load(int width, int height) {
      // Finishes a load on demand with a real ARGB bitmap of the given size, independent of
      // startLoadingBitmap.
      bitmapLoaded(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    void fail() {
      // A null bitmap passed to bitmapLoaded simulates a failed load.
      bitmapLoaded(null);
    }
  }
}
