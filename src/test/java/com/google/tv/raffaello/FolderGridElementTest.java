/*
 * Tests FolderGridElement through Grid, a subclass with 100 by 100 items that records each created
 * TestItem by name and logs clicks and presses. show() feeds it a 14-item folder, sizes it to 500
 * by 200 and settles frames and the looper so scrolling and loading finish. Tests then move focus,
 * read the scroller's top and list the active items to see which rows are loaded. The grid is 5
 * rows of 100 pixels, so scrolling stops at 500 - 200 = 300.
 */
package com.google.tv.raffaello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.HostFrames;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.FolderLayoutElement.MoveDir;
import com.google.tv.raffaello.TestFolders.TestItem;
import com.google.tv.raffaello.basics.FocusLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid of 14 items in 3 columns (5 rows of 100 pixels, the last one of 2 items) seen through a
 * 200-pixel high window: focus, scrolling, pressing, and rows loading as the window moves.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderGridElementTest {
  /**
   * Made in setUp before the Grid, since the Grid constructor passes it to its superclass.
   */
  private LeonardoContext context;

  /**
   * Set up like the media browser's grid: laid out on update, then entered with DOWN; or like its
   * list, left to the next update.
   */
  private class Grid extends FolderGridElement {
    /**
     * Insertion order keeps activeItems in creation order, and a re-created item replaces the one
     * with the same name.
     */
    final Map<String, TestItem> items = new LinkedHashMap<String, TestItem>();
    final List<String> log = new ArrayList<String>();
    /**
     * Given to each item made after it is set; when true, thumbnails load only when a test calls
     * load().
     */
    boolean itemsWait;
    boolean laysOutOnUpdate = true;

    Grid() {
      super(context, 200, 3, 0.3f);
    }

    @Override
    protected void update(MediaFolder mediaFolder) {
      // From no selection, DOWN enters row 0, so a grid laid out here starts with i-0 selected.
      super.update(mediaFolder);
      if (laysOutOnUpdate) {
        layout();
        moveSelectedMediaElement(MoveDir.DOWN);
      }
    }

    @Override
    public FolderItem createItemElement(MediaElement element, final DoneListener doneListener) {
      // The Runnable forwards an item's done to the grid's DoneListener, which is how doneLoading
      // learns an item is ready.
      TestItem item = new TestItem(context(), element, itemsWait, new Runnable() {
        @Override
        public void run() {
          doneListener.done();
        }
      });
      items.put(element.getName(), item);
      return item;
    }

    @Override
    public int getItemWidth() {
      return 100;
    }

    @Override
    public int getItemHeight() {
      return 100;
    }

    @Override
    protected FocusLayer buildFocusLayer(final Runnable onAnimationFinish) {
      return new FocusLayer(context(), 0, 0);
    }

    @Override
    protected void logClicked(MediaElement element, int position) {
      log.add("clicked " + element.getName() + " at " + position);
    }

    @Override
    protected boolean onPressMediaElement(MediaElement element, int keyCode, boolean pressed) {
      log.add("pressed " + element.getName() + " " + pressed);
      // Returns what the item's press gave, so the center key logs true and other keys log false.
      return pressed;
    }

    /** Names of the created items that are active. */
    List<String> activeItems() {
      List<String> names = new ArrayList<String>();
      for (TestItem item : items.values()) {
        if (item.active) {
          names.add(item.element.getName());
        }
      }
      return names;
    }

    String selected() {
      return selectedMediaElement() == null ? null : selectedMediaElement().getName();
    }
  }

  private Grid grid;

  @Before
  public void setUp() {
    context = HostFrames.newContext();
    grid = new Grid();
  }

  /** Shows the folder as FolderElement does: update, size, focus; then lets it settle. */
  private void show() {
    // The cast picks the update(MediaElement) overload; it reaches the overridden
    // update(MediaFolder) through super.
    grid.update((MediaElement) TestFolders.folder("i", 14));
    grid.setHeight(200);
    grid.setWidth(500);
    grid.setFocusVisible(true);
    HostFrames.setContent(grid);
    TestFolders.settle(context, grid);
  }

  private static List<String> names(String... names) {
    return Arrays.asList(names);
  }

  @Test
  public void movesFocusAcrossItemsAndRows() {
    show();
    assertEquals("i-0", grid.selected());
    assertTrue(grid.moveSelectedMediaElement(MoveDir.RIGHT));
    assertTrue(grid.moveSelectedMediaElement(MoveDir.RIGHT));
    // A third RIGHT, past column 2, and UP from row 0 both return false and keep the selection on
    // i-2.
    assertFalse(grid.moveSelectedMediaElement(MoveDir.RIGHT));
    assertFalse(grid.moveSelectedMediaElement(MoveDir.UP));
    assertEquals("i-2", grid.selected());
    // NEXT and PREV go through the items in order, across rows.
    assertTrue(grid.moveSelectedMediaElement(MoveDir.NEXT));
    assertEquals("i-3", grid.selected());
    assertTrue(grid.moveSelectedMediaElement(MoveDir.PREV));
    // PREV from i-3 returns to i-2; three DOWNs then take it from row 0 to row 3, keeping column 2
    // (i-11).
    for (int i = 0; i < 3; i++) {
      assertTrue(grid.moveSelectedMediaElement(MoveDir.DOWN));
    }
    assertEquals(3, grid.getRow());
    // The last row holds two items: DOWN from the third column lands on its last item.
    assertTrue(grid.moveSelectedMediaElement(MoveDir.DOWN));
    assertEquals(4, grid.getRow());
    assertEquals(1, grid.getColumn());
    // Row 4 is the last, and i-13 the last item, so neither DOWN nor NEXT can move.
    assertFalse(grid.moveSelectedMediaElement(MoveDir.DOWN));
    assertFalse(grid.moveSelectedMediaElement(MoveDir.NEXT));
    TestFolders.settle(context, grid);
    assertEquals("i-13", grid.selected());
  }

  @Test
  public void scrollingLoadsTheRowsNearTheWindowAndUnloadsTheOthers() {
    show();
    // Rows 0 and 1 are on screen, row 2 is preloaded.
    assertEquals(0, grid.mScroller.scrollTop());
    assertEquals(names("i-0", "i-1", "i-2", "i-3", "i-4", "i-5", "i-6", "i-7", "i-8"),
        grid.activeItems());
    assertTrue(grid.doneLoading());

    // Four DOWNs move from row 0 to row 4; row 4's center is at 450, and 450 - 100 = 350.
    for (int i = 0; i < 4; i++) {
      grid.moveSelectedMediaElement(MoveDir.DOWN);
    }
    // Centering row 4 would scroll to 350; the scroll stops at the grid's end.
    assertEquals(300, grid.mScroller.scrollTop());
    // Loading waits for the moves to stop.
    assertFalse(grid.items.containsKey("i-12"));
    TestFolders.settle(context, grid);
    // The window now shows rows 3 and 4 (300 to 500), and row 2 is preloaded above them; rows 0
    // and 1 were deactivated.
    assertEquals(names("i-6", "i-7", "i-8", "i-9", "i-10", "i-11", "i-12", "i-13"),
        grid.activeItems());
    assertTrue(grid.doneLoading());
    // DOWN keeps column 0, so row 4 is entered at i-12.
    assertEquals("i-12", grid.selected());
  }

  @Test
  public void preloadedRowsWaitUntilTheRowsOnScreenAreLoaded() {
    grid.itemsWait = true;
    show();
    // Only rows 0 and 1, on screen, get items while they wait; row 2 is created once all six are
    // loaded, giving 9.
    assertEquals(6, grid.items.size());
    assertFalse(grid.doneLoading());
    for (int i = 0; i < 6; i++) {
      grid.items.get("i-" + i).load();
    }
    assertTrue(grid.doneLoading());
    assertEquals(9, grid.items.size());
  }

  @Test
  public void advancedPreloadingMovesRowsPastTheTopToTheBottom() {
    grid.setUseAdvancedPreloadCalculations(true);
    show();
    // At scroll 0 no row lies above the window, so the preloaded rows all go below: 12 items, rows
    // 0 to 3.
    assertEquals(12, grid.activeItems().size());
  }

  @Test
  public void pressingAnItemReachesOnPressMediaElement() {
    show();
    // Row 1, column 1 is i-4, position 4.
    grid.moveSelectedMediaElement(MoveDir.DOWN);
    grid.moveSelectedMediaElement(MoveDir.RIGHT);
    TestFolders.settle(context, grid);
    assertTrue(grid.pressMediaElement(grid.selectedMediaElement(), KeyEvent.KEYCODE_DPAD_CENTER));
    // TestItem consumes only the center key, so MENU returns false and logs "pressed i-4 false"
    // after the click.
    assertFalse(grid.pressMediaElement(grid.selectedMediaElement(), KeyEvent.KEYCODE_MENU));
    assertEquals(names("clicked i-4 at 4", "pressed i-4 true", "clicked i-4 at 4",
        "pressed i-4 false"), grid.log);

    // The columns are centered in the 500 pixels: the second column starts at 200. The grid
    // is scrolled down 50 pixels to center row 1.
    grid.log.clear();
    // Three 100-pixel columns in 500 leave 100 on each side, so x 250 is in column 1 (200 to 300);
    // y 60 plus the 50 scroll is 110, inside row 1 (100 to 200).
    grid.onClick(250, 60);
    assertEquals(names("clicked i-4 at 4", "pressed i-4 true"), grid.log);
    grid.log.clear();
    // x 50 is in the left margin, outside every column, so nothing is clicked or pressed.
    grid.onClick(50, 60);
    assertEquals(names(), grid.log);
  }

  @Test
  public void aGridLeftToLayOutAtTheUpdateIsEnteredWithDown() {
    grid.laysOutOnUpdate = false;
    show();
    // With no layout on update, no row is selected (-1) and UP has nothing to move from.
    assertEquals(-1, grid.getRow());
    assertNull(grid.selectedMediaElement());
    assertFalse(grid.moveSelectedMediaElement(MoveDir.UP));
    assertTrue(grid.moveSelectedMediaElement(MoveDir.DOWN));
    assertEquals("i-0", grid.selected());
  }
}
