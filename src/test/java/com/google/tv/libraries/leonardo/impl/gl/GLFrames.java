/*
 * Runs GL-side frames the way a frame loop would. Each frame resizes to a fixed 1280×720 surface,
 * sets the time step, and brackets the content's draw with willDrawFrame and didDrawFrame. Probe
 * is a leaf peer that copies the context's current frame, alpha, image and scissor when drawn, so
 * tests can check the state filters leave for their children. The static helpers expose
 * package-private state to tests in other packages.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Draws frames on the GL side as a frame driver would, and records what leaves see. */
public final class GLFrames {
  public static final int WIDTH = 1280;
  public static final int HEIGHT = 720;

  private GLFrames() {
  }

  /** Draws one frame of the given content peer, drawTimeDelta seconds after the last one. */
  public static void draw(GLLeonardoContext context, GLElement content, float drawTimeDelta) {
    // Resized every frame so the context's frame is the whole surface before the root draws.
    context.onResize(WIDTH, HEIGHT);
    // The time step that animations advance by in this frame.
    context.drawTimeDelta = drawTimeDelta;
    context.willDrawFrame();
    if (content != null) {
      // A null root still runs both frame hooks.
      content.draw();
    }
    context.didDrawFrame();
  }

  public static boolean needsDraw(GLLeonardoContext context) {
    return context.needsDraw;
  }

  /** A leaf that records the frame, alpha, image and scissor it is drawn with. */
  public static final class Probe extends GLElement {
    public final String name;
    public final List<RectF> frames = new ArrayList<RectF>();
    public float alpha;
    public GLImage image;
    public boolean scissorEnabled;
    public final Rect scissorFrame = new Rect();

    public Probe(GLLeonardoContext context, String name) {
      super(context);
      this.name = name;
    }

    @Override
    void draw() {
      // Copied, since context.frame is one object the context keeps changing as elements draw.
      frames.add(new RectF(context.frame));
      alpha = context.currentColor.alpha;
      image = context.image;
      scissorEnabled = context.scissorEnabled;
      scissorFrame.set(context.scissorFrame);
      // Then draws with that state, as any leaf does.
      context.drawCurrent();
    }

    public RectF lastFrame() {
      // Null before the first draw.
      return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }
  }

  public static Rect drawRect(GLImage image) {
    // A copy, so callers cannot change the image's own rectangle.
    return new Rect(image.drawRect);
  }

  /** The frame a raw image element at the surface's corner draws the image in. */
  public static RectF drawnFrame(GLImage image) {
    // The image's width by height, placed at the origin.
    return new RectF(0, 0, image.width, image.height);
  }

  /** Records the names of the probes drawn, in order. */
  public static List<String> drawnNames(List<Probe> probes, int frameCount) {
    List<String> names = new ArrayList<String>();
    for (Probe probe : probes) {
      // Exact match: only probes drawn in every one of frameCount frames are named. A probe
      // skipped once or drawn twice in a frame is left out.
      if (probe.frames.size() == frameCount) {
        names.add(probe.name);
      }
    }
    return names;
  }

  /** Names of the peers in a peer's child list, in order; "?" for peers that are not probes. */
  public static List<String> childNames(GLElement parent) {
    List<String> names = new ArrayList<String>();
    // Walks the firstChild/nextSibling chain; the cast fails for a peer that has no children.
    for (GLElement child = ((GLElementWithChildren) parent).firstChild; child != null;
        child = child.nextSibling) {
      names.add(child instanceof Probe ? ((Probe) child).name : "?");
    }
    return names;
  }
}
