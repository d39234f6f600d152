/*
 * Drives an ItemLoader over eight items whose states live in this test's array. The subclass's
 * load, pause, resume, cancel and unload hooks only record their calls. Viewport and buffer ranges
 * are start-inclusive and end-exclusive. The viewport's items start first, and buffer items start
 * only once every viewport item has loaded. Items leaving the buffer are unloaded if loaded and
 * cancelled if still loading.
 */
package com.google.tv.raffaello.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.tv.raffaello.util.ItemLoader.ItemState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Which items an ItemLoader starts, pauses, resumes, cancels and unloads. */
@RunWith(JUnit4.class)
public class ItemLoaderTest {
  /**
   * The loader stores item state only through itemState/setItemState, so this array is the whole
   * record of each item.
   */
  private final ItemState[] states = new ItemState[8];
  private final List<String> calls = new ArrayList<String>();
  /** Items report themselves loaded as soon as they start. */
  private boolean loadsAtOnce;

  private final ItemLoader loader = new ItemLoader() {
    @Override
    protected ItemState itemState(int index) {
      return states[index];
    }

    @Override
    protected void setItemState(int index, ItemState itemState) {
      states[index] = itemState;
    }

    @Override
    protected void startLoadingItem(int index) {
      calls.add("start " + index);
      // Calls didLoadItem from inside startLoadingItem, so the loader must cope with a load
      // finishing while it is still starting items.
      if (loadsAtOnce) {
        didLoadItem(index);
      }
    }

    @Override
    protected void pauseLoadingItem(int index) {
      calls.add("pause " + index);
    }

    @Override
    protected void resumeLoadingItem(int index) {
      calls.add("resume " + index);
    }

    @Override
    protected void cancelLoadingItem(int index) {
      calls.add("cancel " + index);
    }

    @Override
    protected void unloadItem(int index) {
      calls.add("unload " + index);
    }
  };

  @Before
  public void setUp() {
    // @Before runs for each test, so every test starts with all eight items NOT_LOADED and a count
    // of 8.
    Arrays.fill(states, ItemState.NOT_LOADED);
    loader.setItemCount(8);
  }

  /** Sets the viewport and buffer, updates, and returns the calls made. */
  private List<String> show(int viewportStart, int viewportEnd, int bufferStart, int bufferEnd) {
    loader.setViewportStartIndex(viewportStart);
    loader.setViewportEndIndex(viewportEnd);
    loader.setBufferStartIndex(bufferStart);
    loader.setBufferEndIndex(bufferEnd);
    return update();
  }

  private List<String> update() {
    calls.clear();
    loader.updateItems();
    // A copy, because the next helper call clears calls.
    return new ArrayList<String>(calls);
  }

  private List<String> load(int index) {
    calls.clear();
    loader.didLoadItem(index);
    return new ArrayList<String>(calls);
  }

  private static List<String> calls(String... calls) {
    return Arrays.asList(calls);
  }

  @Test
  public void theViewportLoadsBeforeTheBuffer() {
    // Viewport 2 to 4 starts items 2 and 3. Buffer items 1, 4 and 5 wait for the viewport.
    assertEquals(calls("start 2", "start 3"), show(2, 4, 1, 6));
    assertFalse(loader.allViewportItemsLoaded());
    // Item 3 is still loading, so item 2's report starts nothing.
    assertEquals(calls(), load(2));
    // Once the viewport has loaded, the buffer items outside it start in ascending order.
    assertEquals(calls("start 1", "start 4", "start 5"), load(3));
    assertTrue(loader.allViewportItemsLoaded());
    assertEquals(ItemState.LOADED, states[3]);
  }

  @Test
  public void itemsLeavingTheBufferAreUnloadedOrCancelled() {
    show(0, 2, 0, 3);
    load(0);
    load(1);
    // Items 0 and 1 were loaded and leave the buffer, so they are unloaded. Item 2, started when
    // item 1 loaded, stays. Item 3 starts, and item 4 waits for the viewport.
    assertEquals(calls("unload 0", "unload 1", "start 3"), show(2, 4, 2, 5));
    assertEquals(ItemState.NOT_LOADED, states[0]);
    // Items 2 and 3 are still loading when they leave the buffer, so they are cancelled rather
    // than unloaded.
    assertEquals(calls("cancel 2", "cancel 3", "start 5", "start 6"), show(5, 7, 5, 8));
    // A cancelled item's late report is ignored.
    load(2);
    assertEquals(ItemState.NOT_LOADED, states[2]);
  }

  @Test
  public void pausedLoadsResumeAndNothingStartsWhilePaused() {
    loader.setPaused(true);
    // While paused, updateItems starts nothing, not even viewport items.
    assertEquals(calls(), show(0, 2, 0, 3));
    loader.setPaused(false);
    assertEquals(calls("start 0", "start 1"), update());
    loader.setPaused(true);
    // Only items already loading are paused.
    assertEquals(calls("pause 0", "pause 1"), update());
    // A paused item may still finish; the buffer waits for the pause to end.
    assertEquals(calls(), load(0));
    loader.setPaused(false);
    // Item 0 finished during the pause, so only item 1 resumes.
    assertEquals(calls("resume 1"), update());
    // Item 1 completes the viewport, and buffer item 2 starts.
    assertEquals(calls("start 2"), load(1));
  }

  @Test
  public void itemsReportedLoadedWhileStartingLetTheBufferStartAndCountLimitsIndices() {
    loadsAtOnce = true;
    loader.setItemCount(4);
    // A count of 4 cuts the buffer end from 6 to 4. Each item loads as it starts, yet the viewport
    // items 1 and 2 still go first.
    assertEquals(calls("start 1", "start 2", "start 0", "start 3"), show(1, 3, 0, 6));
    assertTrue(loader.allViewportItemsLoaded());
    assertEquals(ItemState.LOADED, states[0]);
    // Item 4 is beyond the count and is never touched.
    assertEquals(ItemState.NOT_LOADED, states[4]);
  }
}
