/*
 * Public wrapper that lets tests in other packages build a context, hold a content element and run
 * frames, all by delegating to TestFrames.
 */
package com.google.tv.libraries.leonardo;

/**
 * What {@link TestFrames} does for this package, for tests of the toolkits built on Leonardo: a
 * context, a content element held as the host holds it, and frames.
 */
public final class HostFrames {
  private HostFrames() {
  }

  public static LeonardoContext newContext() {
    return TestFrames.newContext();
  }

  /** References the element as the host's content element is referenced. */
  public static void setContent(Element content) {
    // A retained element counts as referenced, so its images can start loading at the next sync.
    content.retain();
  }

  /** One frame: sync, draw, sync back, post sync. */
  public static void run(LeonardoContext context, Element content, float drawTimeDelta) {
    TestFrames.run(context, content, drawTimeDelta);
  }
}
