/*
 * Drives GL peers directly, without the public element tree. Filter peers (alpha, scissor, frame,
 * offset, aspect, translate) change the GLLeonardoContext's draw state for their children, and
 * Probe leaves record what they saw. After each draw, the test compares the probe's records and
 * the context's frame, image and scissor with the values expected inside and after the filters.
 */
package com.google.tv.libraries.leonardo.impl.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Filters push draw state for their children and pop it back to its values. */
@RunWith(RobolectricTestRunner.class)
public class GLDrawStateTest {
  private GLLeonardoContext context;
  /**
   * The full surface rectangle that GLFrames.draw resizes the context to, and so the state the
   * root draws with.
   */
  private final RectF surface = new RectF(0, 0, GLFrames.WIDTH, GLFrames.HEIGHT);

  @Before
  public void setUp() {
    context = new GLLeonardoContext();
  }

  /**
   * Returns the parent, so nested wrappers can be built inline from the inside out.
   */
  private <T extends GLElementWithChildren> T wrap(T parent, GLElement child) {
    parent.addChildLast(child);
    return parent;
  }

  @Test
  public void nestedFiltersApplyThenRestoreTheState() {
    GLFrames.Probe inner = new GLFrames.Probe(context, "inner");
    GLFrames.Probe sibling = new GLFrames.Probe(context, "sibling");

    GLAlphaElement alpha = wrap(new GLAlphaElement(context), inner);
    alpha.alpha = 0.5f;
    GLScissorElement scissor = wrap(new GLScissorElement(context), alpha);
    scissor.right = 20;
    scissor.bottom = 20;
    GLAlphaElement outerAlpha = wrap(new GLAlphaElement(context), scissor);
    outerAlpha.alpha = 0.5f;
    GLFrameElement frame = wrap(new GLFrameElement(context), outerAlpha);
    frame.frame.set(10, 20, 110, 70);
    GLOffsetElement offset = wrap(new GLOffsetElement(context), frame);
    offset.offsetX = 5;
    GLStackElement root = wrap(new GLStackElement(context), offset);
    root.addChildLast(sibling);

    GLFrames.draw(context, root, 0);
    // The offset of 5 shifts the frame (10,20)-(110,70) right to (15,20)-(115,70).
    assertEquals(new RectF(15, 20, 115, 70), inner.lastFrame());
    // The two 0.5 alpha filters multiply to 0.25.
    assertEquals(0.25f, inner.alpha, 1e-6);
    assertTrue(inner.scissorEnabled);
    // The scissor's right and bottom of 20 are relative to the frame origin (15,20), which gives
    // (15,20)-(35,40) in surface coordinates.
    assertEquals(new Rect(15, 20, 35, 40), inner.scissorFrame);

    // The sibling drawn after the filters sees the state from before them.
    assertEquals(surface, sibling.lastFrame());
    assertEquals(1, sibling.alpha, 0);
    assertFalse(sibling.scissorEnabled);
    // Once the whole stack has popped, the context frame is the surface again.
    assertEquals(surface, context.frame);
  }

  @Test
  public void leavesSetTheirImageAndColourForTheirOwnDrawOnly() {
    GLImage image = new GLImage(context);
    image.setBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 0, false);
    image.setCrop(false, 0, 0, 0, 0);
    GLRawImageElement raw = new GLRawImageElement(context);
    raw.image = image;
    GLSolidElement solid = new GLSolidElement(context);
    solid.color.setFrom(0x80ffffff);
    GLFrames.Probe probe = new GLFrames.Probe(context, "probe");
    GLStackElement root = wrap(wrap(wrap(new GLStackElement(context), raw), solid), probe);

    GLFrames.draw(context, root, 0);
    // The raw image and solid leaves set image and colour for their own draw only. The probe drawn
    // after them sees no image and alpha 1, not the solid's 0x80 alpha.
    assertNull(probe.image);
    assertEquals(1, probe.alpha, 0);
    assertNull(context.image);
    assertEquals(surface, context.frame);
    // A 100x50 bitmap needs a 128x64 texture; the image is active while it has a bitmap.
    assertEquals(1f / 128, image.invPotSize.width, 0);
    assertEquals(1f / 64, image.invPotSize.height, 0);
    assertSame(image, context.firstActiveImage);
    // Clearing the bitmap takes the image off the active list, where it was the only member.
    image.setBitmap(null, 0, false);
    assertNull(context.firstActiveImage);
  }

  @Test
  public void createdContextWithoutGLUploadsNothingAndStillDraws() {
    // With onCreate called but no real GL under Robolectric, the draw still clears isDirty. It
    // leaves texture at 0 and does not ask for another frame.
    context.onCreate();
    GLImage image = new GLImage(context);
    image.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0, false);
    image.setCrop(false, 0, 0, 0, 0);
    assertTrue(image.isDirty);
    GLImageElement element = new GLImageElement(context);
    element.image = image;

    GLFrames.draw(context, element, 0);
    assertFalse(image.isDirty);
    assertEquals(0, image.texture);
    assertFalse(context.needsDraw);
    // Pairs with the onCreate above.
    context.onDestroy();
  }

  @Test
  public void aspectFitsOrFillsTheFrame() {
    GLFrames.Probe probe = new GLFrames.Probe(context, "probe");
    GLAspectElement aspect = wrap(new GLAspectElement(context), probe);
    GLFrameElement frame = wrap(new GLFrameElement(context), aspect);
    frame.frame.set(0, 0, 200, 100);

    GLFrames.draw(context, frame, 0);
    // The default fit yields a 100×100 square centred horizontally, at x 50 to 150.
    assertEquals(new RectF(50, 0, 150, 100), probe.lastFrame());
    // fillFactor 1 fills instead: the square grows to cover the 200 width, becoming 200×200.
    // Alignment (0,0) anchors it at the top left, overflowing the frame vertically.
    aspect.fillFactor = 1;
    aspect.alignment.set(0, 0);
    GLFrames.draw(context, frame, 0);
    assertEquals(new RectF(0, 0, 200, 200), probe.lastFrame());
  }

  @Test
  public void transformsDrawChildrenInLocalCoordinates() {
    GLFrames.Probe probe = new GLFrames.Probe(context, "probe");
    GLTranslateElement translate = wrap(new GLTranslateElement(context), probe);
    translate.translation.set(3, 4);
    GLFrameElement frame = wrap(new GLFrameElement(context), translate);
    frame.frame.set(100, 100, 150, 120);

    GLFrames.draw(context, frame, 0);
    // Under a transform the child's frame is local: the 50×20 frame starts at 0,0, not at
    // (100,100) or at the translation (3,4).
    assertEquals(new RectF(0, 0, 50, 20), probe.lastFrame());
    // The context frame is restored once the transform has drawn its child.
    assertEquals(surface, context.frame);
  }
}
