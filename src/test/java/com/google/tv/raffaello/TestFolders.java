/*
 * Helpers for the folder layout tests. They build ServiceFolder trees from DataItems with indexed
 * names and run frames and the main looper until a layout settles. They also provide TestItem, a
 * FolderItem whose readiness comes from a scheduled Task or from an explicit load(). An item
 * reports done through its Runnable at most once, when it becomes ready while active; that is what
 * the layouts count toward doneLoading.
 */
package com.google.tv.raffaello;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.HostFrames;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Task;

import java.time.Duration;
import java.util.HashMap;

/** Folders built from the project's data items, and folder items standing in for thumbnails. */
final class TestFolders {
  private TestFolders() {
  }

  /** A folder named {@code name} holding {@code count} items named name-0, name-1... */
  static ServiceFolder folder(String name, int count) {
    ServiceElement[] items = new ServiceElement[count];
    for (int i = 0; i < count; i++) {
      // The names "name-0", "name-1"... are the keys the tests use to look items up.
      items[i] = new ServiceElement(dataItem(name + "-" + i));
    }
    return new ServiceFolder(dataItem(name), items);
  }

  /** A folder of folders. */
  static ServiceFolder folderOf(String name, ServiceElement... folders) {
    return new ServiceFolder(dataItem(name), folders);
  }

  private static DataItem dataItem(String name) {
    return new DataItem(0, name, Uri.parse("test://folder/" + name), null,
        new HashMap<String, String>());
  }

  /** Runs frames and the looper until the layout has settled: updates, animations, loads. */
  static void settle(LeonardoContext context, Element content) {
    // Three rounds, each of one frame and one second of looper time, so work that one round
    // schedules (item loads, shelf results) is picked up by the next.
    for (int i = 0; i < 3; i++) {
      HostFrames.run(context, content, 1f);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
  }

  /**
   * A folder item whose thumbnail "loads" soon after it is active, unless told to wait; the
   * center key is the one it consumes.
   */
  static final class TestItem implements FolderItem {
    final MediaElement element;
    final Element view;
    private final Runnable done;
    final boolean waits;
    boolean active;
    boolean thumbnailActive;
    boolean ready;

    /**
     * The item activates itself on creation, so a newly created item is active and, unless it
     * waits, schedules its load.
     */
    TestItem(LeonardoContext context, MediaElement element, boolean waits, Runnable done) {
      this.element = element;
      this.view = new StackElement(context);
      this.waits = waits;
      this.done = done;
      setActive(true);
    }

    /** The thumbnail is loaded. */
    void load() {
      // Requires an active item that is not yet ready, so done runs at most once and an item
      // deactivated before its Task runs never reports.
      if (active && !ready) {
        ready = true;
        done.run();
      }
    }

    @Override
    public void setActive(boolean active) {
      this.active = active;
      // The thumbnail always follows the item's active state.
      setThumbnailActive(active);
    }

    @Override
    public void setThumbnailActive(boolean active) {
      thumbnailActive = active;
      // Schedules load() through a Task on the view's context instead of loading at once; when
      // waits is true, only an explicit load() makes the item ready.
      if (active && !ready && !waits) {
        new Task(view.context()) {
          @Override
          protected void execute() {
            load();
          }
        };
      }
    }

    @Override
    public boolean press(int keyCode) {
      // Only the center key is consumed; MENU returns false.
      return keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    @Override
    public Element getElement() {
      return view;
    }

    @Override
    public MediaElement getMediaElement() {
      return element;
    }

    @Override
    public boolean isReady() {
      return ready;
    }

    @Override
    public boolean isActive() {
      return active;
    }

    @Override
    public void update(MediaElement mediaElement) {
    }

    @Override
    public void setCaptionActive(boolean active) {
    }

    @Override
    public FolderItem cloneElement() {
      throw new UnsupportedOperationException();
    }

    @Override
    public void focus(boolean focus) {
    }

    @Override
    public int getWidth() {
      return 100;
    }

    @Override
    public int getHeight() {
      return 100;
    }

    @Override
    public int getThumbnailHeight() {
      return 80;
    }
  }
}
