/*
 * Tests FolderShelvesElement through Shelves, a subclass with 100-pixel items, one 20-pixel text
 * header, no padding and no more-buttons. It is fed five shelves whose items are already present,
 * so loadShelf must never run. Each shelf is 20 + 100 = 120 pixels, 600 in all, seen through a
 * 240-pixel window. setUp builds and settles everything; tests move focus, read the scroller's
 * top, list active items, and press or click items while checking the log of clicks and presses.
 */
package com.google.tv.raffaello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.HostFrames;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.raffaello.FolderLayoutElement.MoveDir;
import com.google.tv.raffaello.TestFolders.TestItem;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.MoreButtonElementFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Five shelves of three items in three columns; a shelf is a 20-pixel header over 100-pixel
 * items, seen through a 240-pixel high window: focus, scrolling, pressing, and shelves loading as
 * the window moves.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderShelvesElementTest {
  private LeonardoContext context;

  /** Set up like the media browser's shelves: laid out on update. */
  private class Shelves extends FolderShelvesElement {
    final Map<String, TestItem> items = new LinkedHashMap<String, TestItem>();
    final List<String> log = new ArrayList<String>();

    Shelves(FolderShelfHeaderElementFactory headers) {
      // A 240-pixel window and three columns, as in the tests' numbers.
      super(context, 240, 3, FolderLayout.SHELVES, headers, 0.3f);
    }

    @Override
    protected void update(MediaFolder mediaFolder) {
      super.update(mediaFolder);
      // Lays out after every update, so the first item is selected once setUp has settled.
      layout();
    }

    @Override
    public FolderItem createItem(MediaElement element, MediaFolder shelfFolder,
        final DoneListener doneListener) {
      TestItem item = new TestItem(context(), element, false, new Runnable() {
        @Override
        public void run() {
          doneListener.done();
        }
      });
      items.put(element.getName(), item);
      return item;
    }

    @Override
    protected MediaFolder loadShelf(Shelf shelf, Map<String, String> filters) {
      // Throws so that any attempt to fetch a shelf fails the test.
      throw new UnsupportedOperationException("the shelves come filled");
    }

    @Override
    public void logClicked(MediaElement element, MediaFolder shelf, int shelfPosition,
        int itemPosition) {
      log.add("clicked " + element.getName() + " at " + shelfPosition + "," + itemPosition);
    }

    @Override
    protected boolean onPressMediaElement(MediaElement element, int keyCode, boolean pressed) {
      log.add("pressed " + element.getName() + " " + pressed);
      return pressed;
    }

    @Override
    protected int getMaxNumOfItemsPerShelf() {
      // Above each shelf's three items, so no shelf is cut short.
      return 10;
    }

    @Override
    public int getItemHeight(MediaFolder shelfFolder) {
      return 100;
    }

    @Override
    public int getItemWidth() {
      return 100;
    }

    @Override
    public Element getPlaceholder(MediaFolder shelfFolder) {
      return new StackElement(context());
    }

    @Override
    public int getShelfBottomPadding() {
      return 0;
    }

    @Override
    public MoreButtonElementFactory getMoreButtonFactory(MediaFolder shelfFolder) {
      return null;
    }

    @Override
    public FocusLayer getFocusLayer() {
      return new FocusLayer(context(), 0, 0);
    }

    @Override
    public int getFocusedShelfSeparatorResource() {
      return 0;
    }

    @Override
    public int getShelfSeparatorResource() {
      return 0;
    }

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

  private Shelves shelves;

  @Before
  public void setUp() {
    // Shelf loads run in place; their results still arrive through the looper.
    ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
    context = HostFrames.newContext();
    // A single TextView is shared by every header; setMediaFolder only changes its text, and its
    // 20-pixel height matches getHeight.
    final TextView header = new TextView(RuntimeEnvironment.getApplication());
    header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 20));
    shelves = new Shelves(new FolderShelfHeaderElementFactory(context) {
      @Override
      protected View getView() {
        return header;
      }

      @Override
      protected int getHeight() {
        return 20;
      }

      @Override
      protected void setMediaFolder(MediaFolder mediaFolder, String folderName, int numContent) {
        header.setText(folderName);
      }
    });
    // Shelves s0 to s4 of three items each, s0-0 to s4-2.
    ServiceElement[] folders = new ServiceElement[5];
    for (int i = 0; i < folders.length; i++) {
      folders[i] = TestFolders.folder("s" + i, 3);
    }
    shelves.update((MediaElement) TestFolders.folderOf("shelves", folders));
    shelves.setHeight(240);
    shelves.setWidth(300);
    shelves.setFocusVisible(true);
    HostFrames.setContent(shelves);
    TestFolders.settle(context, shelves);
  }

  private static List<String> names(String... names) {
    return Arrays.asList(names);
  }

  @Test
  public void movesFocusAcrossItemsAndShelves() {
    assertEquals("s0-0", shelves.selected());
    assertTrue(shelves.moveSelectedMediaElement(MoveDir.RIGHT));
    assertTrue(shelves.moveSelectedMediaElement(MoveDir.RIGHT));
    // A third RIGHT, past column 2, and UP from shelf 0 both return false.
    assertFalse(shelves.moveSelectedMediaElement(MoveDir.RIGHT));
    assertFalse(shelves.moveSelectedMediaElement(MoveDir.UP));
    assertEquals("s0-2", shelves.selected());
    // DOWN keeps column 2, so s0-2 goes to s1-2.
    assertTrue(shelves.moveSelectedMediaElement(MoveDir.DOWN));
    assertEquals("s1-2", shelves.selected());
    // NEXT past a shelf's last item goes to the next shelf's first.
    assertTrue(shelves.moveSelectedMediaElement(MoveDir.NEXT));
    assertEquals(2, shelves.getRow());
    assertEquals(0, shelves.getColumn());
    // LEFT from column 0 of shelf 2 has nowhere to go.
    assertFalse(shelves.moveSelectedMediaElement(MoveDir.LEFT));
  }

  @Test
  public void scrollingLoadsTheShelvesNearTheWindowAndUnloadsTheOthers() {
    // Shelves 0 and 1 are on screen, shelf 2 is preloaded.
    assertEquals(0, shelves.mScroller.scrollTop());
    // Shelves 0 and 1 fill 0 to 240; shelf 2 (240 to 360) is preloaded.
    assertEquals(names("s0-0", "s0-1", "s0-2", "s1-0", "s1-1", "s1-2", "s2-0", "s2-1", "s2-2"),
        shelves.activeItems());
    assertTrue(shelves.doneLoading());

    // Each DOWN moves one shelf, from shelf 0 to shelf 4.
    for (int i = 0; i < 4; i++) {
      assertTrue(shelves.moveSelectedMediaElement(MoveDir.DOWN));
    }
    // Centering shelf 4's items would scroll to 430; the scroll stops at the end, 600 - 240.
    assertEquals(360, shelves.mScroller.scrollTop());
    // Shelf 4's items span 500 to 600, centered at 550; 550 - 120 = 430, beyond the 360 limit.
    TestFolders.settle(context, shelves);
    // The window at 360 to 600 shows shelves 3 and 4, and shelf 2 is preloaded above; shelves 0
    // and 1 are deactivated.
    assertEquals(names("s2-0", "s2-1", "s2-2", "s3-0", "s3-1", "s3-2", "s4-0", "s4-1", "s4-2"),
        shelves.activeItems());
    assertTrue(shelves.doneLoading());
    // Column 0 was kept across the DOWNs, so s4-0 is selected.
    assertEquals("s4-0", shelves.selected());
  }

  @Test
  public void pressingAnItemReachesOnPressMediaElement() {
    // Shelf 1, column 1: s1-1.
    shelves.moveSelectedMediaElement(MoveDir.DOWN);
    shelves.moveSelectedMediaElement(MoveDir.RIGHT);
    TestFolders.settle(context, shelves);
    assertTrue(shelves.pressMediaElement(shelves.selectedMediaElement(),
        KeyEvent.KEYCODE_DPAD_CENTER));
    // The click is logged with shelf and item positions before the press is handled.
    assertEquals(names("clicked s1-1 at 1,1", "pressed s1-1 true"), shelves.log);

    // Shelf 1's items span 140-240 of the folder; the window is scrolled 50 pixels down.
    shelves.log.clear();
    // Three 100-pixel columns fill the 300 pixels, so x 250 is column 2; y 120 plus the 50 scroll
    // is 170, within 140 to 240, so s1-2.
    shelves.onClick(250, 120);
    assertEquals(names("clicked s1-2 at 1,2", "pressed s1-2 true"), shelves.log);
  }
}
