/*
 * Builds a ViewportListElement of five probe items stacked 100 units apart and checks which ones
 * draw for a given viewport. drawn() moves the viewport, runs one frame and reports the probes
 * whose recorded frame count grew. That way each check sees only that frame's draws, whatever
 * earlier frames drew.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertEquals;

import com.google.tv.libraries.leonardo.TestFrames.ProbeElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A viewport list draws only the items overlapping its viewport. */
@RunWith(RobolectricTestRunner.class)
public class ViewportListElementTest {
  private LeonardoContext context;
  private ViewportListElement list;
  private final List<ViewportListElement.Item> items = new ArrayList<ViewportListElement.Item>();
  /**
   * Peers of the item elements, collected after the first frame in setUp.
   */
  private final List<GLFrames.Probe> probes = new ArrayList<GLFrames.Probe>();

  @Before
  public void setUp() {
    context = TestFrames.newContext();
    list = new ViewportListElement(context);
    List<ProbeElement> elements = new ArrayList<ProbeElement>();
    for (int i = 0; i < 5; i++) {
      ProbeElement element = new ProbeElement(context, "item" + i);
      ViewportListElement.Item item = new ViewportListElement.Item(list, element);
      // Item i spans i*100 to i*100+100: item0 covers 0–100, item1 covers 100–200, and so on up to
      // item4 at 400–500.
      item.setBoundingTop(i * 100);
      item.setBoundingBottom(i * 100 + 100);
      list.addChildLast(item);
      items.add(item);
      elements.add(element);
    }
    list.retain();
    // The first frame creates the peers, so probe() can then be called on each element.
    TestFrames.run(context, list, 0);
    for (ProbeElement element : elements) {
      probes.add(element.probe());
    }
  }

  /** Names of the items drawn in one frame with the given viewport. */
  private List<String> drawn(int top, int bottom) {
    list.setViewportTop(top);
    list.setViewportBottom(bottom);
    // Counts are taken before the frame, so an item drawn only in earlier frames is not reported.
    int[] before = new int[probes.size()];
    for (int i = 0; i < probes.size(); i++) {
      before[i] = probes.get(i).frames.size();
    }
    TestFrames.run(context, list, 0);
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < probes.size(); i++) {
      if (probes.get(i).frames.size() > before[i]) {
        names.add(probes.get(i).name);
      }
    }
    return names;
  }

  @Test
  public void drawsOnlyOverlappingItemsWhileScrolling() {
    // 150–320 overlaps item1 (100–200), item2 (200–300) and item3 (300–400). It misses item0,
    // which ends at 100, and item4, which starts at 400.
    assertEquals(Arrays.asList("item1", "item2", "item3"), drawn(150, 320));
    // 400–1000 reaches only item4; no item lies beyond 500.
    assertEquals(Arrays.asList("item4"), drawn(400, 1000));
    // Back to the top: the cursor walks back.
    assertEquals(Arrays.asList("item0"), drawn(0, 100));
    // Items ending at the viewport's start or starting at its end are not drawn.
    assertEquals(Arrays.asList("item2"), drawn(200, 300));
  }

  @Test
  public void removedItemsAreNoLongerDrawn() {
    // Draws once first, so the removal happens after the list has already shown item2.
    drawn(150, 320);
    list.removeChild(items.get(2));
    assertEquals(Arrays.asList("item1", "item3"), drawn(150, 320));
  }
}
