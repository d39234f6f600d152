/*
 * Edits a StackElement of three ProbeElements and checks what reaches the GL peers. Tree edits
 * stay on the element side until TestFrames.run performs a frame. So each step edits the tree,
 * runs a frame, then reads the peer's child names or the rectangles each probe recorded; a probe
 * records one frame per run while it is shown in the tree.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.RectF;

import com.google.tv.libraries.leonardo.TestFrames.ProbeElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Building an element tree and syncing it into its GL peers. */
@RunWith(RobolectricTestRunner.class)
public class ElementTreeTest {
  private LeonardoContext context;
  private StackElement stack;
  private ProbeElement a;
  private ProbeElement b;
  private ProbeElement c;

  @Before
  public void setUp() {
    context = TestFrames.newContext();
    a = new ProbeElement(context, "a");
    b = new ProbeElement(context, "b");
    c = new ProbeElement(context, "c");
    stack = new StackElement(context);
    stack.addChildLast(a);
    stack.addChildLast(b);
    stack.addChildLast(c);
  }

  @Test
  public void childrenAddedMovedAndRemovedReachThePeersAtSync() {
    TestFrames.run(context, stack, 0);
    assertEquals(Arrays.asList("a", "b", "c"), GLFrames.childNames(stack.glElement()));
    assertEquals(1, c.probe().frames.size());

    // Adding a child that is already in this stack moves it. Moving c to the front gives c, a, b,
    // and addChildAfter(a, b) then places a after b, giving c, b, a.
    stack.addChildFirst(c);
    stack.addChildAfter(a, b);
    // Not yet synced: the peers keep the old order until the next frame.
    assertEquals(Arrays.asList("a", "b", "c"), GLFrames.childNames(stack.glElement()));
    TestFrames.run(context, stack, 0);
    assertEquals(Arrays.asList("c", "b", "a"), GLFrames.childNames(stack.glElement()));

    stack.removeChild(b);
    // b is re-added before c and a is removed, leaving b, c. A removed child gets no frame in this
    // run, so a stays at 2 frames while b reaches 3.
    stack.addChildBefore(b, c);
    stack.removeChild(a);
    TestFrames.run(context, stack, 0);
    assertEquals(Arrays.asList("b", "c"), GLFrames.childNames(stack.glElement()));
    assertEquals(2, a.probe().frames.size());
    assertEquals(3, b.probe().frames.size());

    stack.setChild(c);
    TestFrames.run(context, stack, 0);
    assertEquals(Arrays.asList("c"), GLFrames.childNames(stack.glElement()));
    assertEquals(c, stack.child());
    assertFalse(stack.containsChild(b));

    stack.removeAllChildren();
    TestFrames.run(context, stack, 0);
    assertEquals(Arrays.asList(), GLFrames.childNames(stack.glElement()));
  }

  @Test
  public void elementHasOneParent() {
    // Adding a child that belongs to another parent throws; it must be removed from the first
    // parent before it can be added elsewhere.
    StackElement other = new StackElement(context);
    try {
      other.addChildLast(a);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    stack.removeChild(a);
    other.addChildLast(a);
    assertTrue(other.containsChild(a));
  }

  @Test
  public void filtersChangeTheFrameOfTheirChildrenOnly() {
    stack.removeAllChildren();
    // OffsetElement shifts its child by 10, 20 and FrameElement places it at 100,50 to 300,150, so
    // a gets 110,70 to 310,170. b, directly under the root, gets the full surface size.
    OffsetElement offset = new OffsetElement(a, 10, 20);
    FrameElement frame = new FrameElement(offset, 100, 50, 300, 150);
    VisibilityElement hidden = new VisibilityElement(c);
    // A hidden child gets no frame at all, shown by c's empty list.
    hidden.setVisible(false);
    StackElement root = new StackElement(frame, b);
    root.addChildLast(hidden);

    TestFrames.run(context, root, 0);
    assertEquals(new RectF(110, 70, 310, 170), a.probe().lastFrame());
    assertEquals(new RectF(0, 0, GLFrames.WIDTH, GLFrames.HEIGHT), b.probe().lastFrame());
    assertEquals(0, c.probe().frames.size());

    // With an offset of -10, 0, the same frame gives a 90,50 to 290,150.
    offset.setOffsetXY(-10, 0);
    hidden.setVisible(true);
    TestFrames.run(context, root, 0);
    assertEquals(new RectF(90, 50, 290, 150), a.probe().lastFrame());
    assertEquals(1, c.probe().frames.size());
  }

  @Test
  public void customElementUpdatesOnceBeforeSync() {
    stack.removeChild(a);
    Custom custom = new Custom(a);
    // Two requests before a frame give a single update, and a later frame with no new request
    // gives none.
    custom.askTwice();
    TestFrames.run(context, custom, 0);
    assertEquals(1, custom.updates);
    assertEquals(1, a.probe().frames.size());
    TestFrames.run(context, custom, 0);
    assertEquals(1, custom.updates);
  }

  private static final class Custom extends CustomElement {
    final Element child;
    int updates;

    Custom(Element child) {
      super(child.context);
      this.child = child;
    }

    void askTwice() {
      setNeedsUpdate();
      setNeedsUpdate();
    }

    @Override
    protected void update() {
      updates++;
      setCustomChild(child);
    }
  }
}
