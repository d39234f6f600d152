/*
 * Drives an activity from text lines and prints what its screen shows as text. send delivers a key
 * or menu pick, then advances Robolectric's main looper while letting AsyncTask work on real
 * threads finish. describe walks the shown view hierarchy and, through reflection, each Leonardo
 * view's element tree. It also reports a new toast, a started activity, finishing, a popup and
 * dialogs. Two fields carry state between calls: describe advances toastCount so each toast prints
 * once, and stores the started intent that started() returns. Several steps reach framework
 * internals by reflection: WindowManagerGlobal's view list, the window's panel state and
 * GLSurfaceView's renderer.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Sends input to an activity as a user would and describes what its screen shows. */
public final class Screen {
  private final Activity activity;
  /**
   * How many toasts are already accounted for; describe prints only when Robolectric's shown count
   * exceeds it, then catches up.
   */
  private int toastCount;
  /**
   * Taken from the shadow's queue by describe, so each started intent is reported once.
   */
  private Intent started;

  public Screen(Activity activity) {
    // By default toasts shown before this screen was made are not printed.
    this(activity, ShadowToast.shownToastCount());
  }

  /** A screen that prints the toasts shown after the first {@code toastCount}. */
  public Screen(Activity activity, int toastCount) {
    this.activity = activity;
    this.toastCount = toastCount;
  }

  /** The activity started before the last {@link #describe}, or null. */
  public Intent started() {
    return started;
  }

  /**
   * Sends one input line: a key name ({@code DPAD_LEFT}, {@code ENTER}, {@code A}, {@code 1},
   * {@code SHIFT+DPAD_UP}), {@code MENU_ITEM <title>} to pick an options-menu item, or
   * {@code WAIT <seconds>}; then lets the main looper run for two seconds (or the wait).
   */
  public void send(String line) throws Exception {
    long wait = 2000;
    if (line.startsWith("WAIT ")) {
      // For example WAIT 0.5 gives 500 ms and WAIT 0 gives 0, though the loop below still runs
      // once and drains pending tasks.
      wait = (long) (Float.parseFloat(line.substring(5).trim()) * 1000);
    } else {
      input(line);
    }
    // Loads run on real threads (the stand-in's answers, images): they get real time, a fifth of
    // the looper's, and the looper waits for running AsyncTasks (for 10 s at most).
    ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    // One deadline for the whole send, so task waiting stops after 10 s of real time however many
    // steps remain.
    long deadline = System.currentTimeMillis() + 10000;
    do {
      // Steps are at most 100 ms of looper time. The default 2000 ms takes 20 steps and 400 ms of
      // real sleep.
      long step = Math.min(wait, 100);
      Thread.sleep(step / 5);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
      wait -= step;
      // A task counts while it is running or still queued; each time, the looper idles so the
      // task's results posted back to it are delivered.
      while (tasks.getActiveCount() + tasks.getQueue().size() > 0
          && System.currentTimeMillis() < deadline) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
    } while (wait > 0);
  }

  /** Lets time pass, half a second at a time (20 s at most), until the screen shows the text. */
  public String waitFor(String text) throws Exception {
    String shown = describe(false);
    // At most 40 tries of 0.5 s, so 20 s of looper time; the first check needs no waiting.
    for (int i = 0; i < 40 && !shown.contains(text); i++) {
      send("WAIT 0.5");
      shown = describe(false);
    }
    // On failure the message is the last description, showing what was on screen instead.
    assertTrue(shown, shown.contains(text));
    return shown;
  }

  /** Sends a key or menu pick without running the looper. */
  public void input(String line) throws Exception {
    if (line.startsWith("MENU_ITEM ")) {
      pickMenuItem(line.substring("MENU_ITEM ".length()).trim());
    } else {
      key(line);
    }
  }

  private void key(String name) throws Exception {
    int meta = 0;
    if (name.startsWith("SHIFT+")) {
      // Both the general and the left shift flags are set, as a real left shift key reports.
      meta = KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON;
      name = name.substring("SHIFT+".length());
    }
    // The name must be a KeyEvent code name without its prefix: DPAD_LEFT becomes
    // KEYCODE_DPAD_LEFT.
    int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
    if (code == KeyEvent.KEYCODE_UNKNOWN) {
      throw new IllegalArgumentException("Unknown key: " + name);
    }
    // The key goes to the activity's top window: the showing dialog or focusable popup over it
    // that came last.
    View top = activity.getWindow().getDecorView();
    int topIndex = -1;
    // A dialog's position in the window list orders dialogs by when their windows were added. One
    // missing from the list gets -1 and never beats the activity's own window.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      int index = windows().indexOf(dialog.getWindow().getDecorView());
      if (dialog.isShowing() && ownerOf(dialog.getContext()) == activity && index > topIndex) {
        top = dialog.getWindow().getDecorView();
        topIndex = index;
      }
    }
    // Only the latest popup is considered, and only if it can take focus, belongs to this activity
    // and was added after the chosen dialog.
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    if (popup != null && popup.isShowing() && popup.isFocusable()
        && ownerOf(popup.getContentView().getContext()) == activity
        && windows().indexOf(popup.getContentView().getRootView()) > topIndex) {
      top = popup.getContentView().getRootView();
    }
    // Down then up, as a key press arrives. Only an unhandled down moves the focus, as the
    // framework does for arrows.
    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
      if (!top.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, meta))
          && action == KeyEvent.ACTION_DOWN) {
        moveFocus(top, code);
      }
    }
  }

  /** The windows' root views, in the order they were added. */
  @SuppressWarnings("unchecked")
  private static List<View> windows() throws Exception {
    // A hidden framework class reached by reflection; mViews holds the root view of every window
    // added in the process.
    Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance")
        .invoke(null);
    return (List<View>) get(global, global.getClass().getDeclaredField("mViews"));
  }

  /** The activity a window's context belongs to, or the context. */
  private static Context ownerOf(Context context) {
    // Unwraps wrapper contexts, such as a dialog's themed context, until an Activity appears;
    // otherwise it returns the innermost context that is no wrapper.
    while (!(context instanceof Activity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context;
  }

  /** An arrow key no view took moves the focus, as the window's input stage does. */
  private static void moveFocus(View root, int code) {
    // Keys other than the four arrows give 0, and then no focus moves.
    int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
        : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
        : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
        : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
    View focused = root.findFocus();
    // Nothing moves when no view inside the window has focus.
    View next = direction == 0 || focused == null ? null : focused.focusSearch(direction);
    if (next != null) {
      next.requestFocus(direction);
    }
  }

  private void pickMenuItem(String title) throws Exception {
    Menu menu = optionsMenu();
    if (menu == null) {
      // Opening the panel makes the window create and prepare the options menu, which the second
      // lookup then finds.
      activity.getWindow().openPanel(Window.FEATURE_OPTIONS_PANEL,
          new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
      menu = optionsMenu();
    }
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      // contentEquals compares with any CharSequence title, including styled ones.
      if (title.contentEquals(item.getTitle())) {
        // The framework's menu runs the item's listener, then the activity's handlers.
        menu.getClass().getMethod("performItemAction", MenuItem.class, int.class)
            .invoke(menu, item, 0);
        return;
      }
    }
    throw new IllegalArgumentException("No menu item: " + title);
  }

  /** The options menu the window made, or null before it is first opened. */
  private Menu optionsMenu() throws Exception {
    Window window = activity.getWindow();
    // getPanelState is a private method of the window's runtime class, hence getDeclaredMethod
    // there and setAccessible.
    Method panelState = window.getClass().getDeclaredMethod("getPanelState", int.class,
        boolean.class);
    panelState.setAccessible(true);
    // false asks not to create the panel state, so a window that never opened its menu gives null.
    Object state = panelState.invoke(window, Window.FEATURE_OPTIONS_PANEL, false);
    return state == null ? null : (Menu) get(state, state.getClass().getDeclaredField("menu"));
  }

  /**
   * Describes the screen: views with each Leonardo tree, the options menu (after MENU or at the
   * start, if the window made one: Robolectric shows no overflow popup), the new toast, an
   * activity started, whether this one is finishing, dialogs.
   */
  public String describe(boolean showsMenu) throws Exception {
    StringBuilder out = new StringBuilder();
    views(out, activity.getWindow().getDecorView(), "");
    // The menu is looked up every time but printed only when asked, as after a MENU line or at the
    // start.
    Menu menu = optionsMenu();
    if (menu != null && showsMenu) {
      out.append("menu:");
      for (int i = 0; i < menu.size(); i++) {
        out.append(i == 0 ? " " : " | ").append(menu.getItem(i).getTitle());
      }
      out.append('\n');
    }
    if (ShadowToast.shownToastCount() > toastCount) {
      toastCount = ShadowToast.shownToastCount();
      View toastView = ShadowToast.getLatestToast().getView();
      out.append("toast:");
      // A text toast's text; a toast with a view of its own (RatingToast), the view's texts.
      if (ShadowToast.getTextOfLatestToast() != null
          && ShadowToast.getTextOfLatestToast().length() > 0) {
        out.append(' ').append(ShadowToast.getTextOfLatestToast());
      } else {
        texts(out, toastView);
      }
      out.append('\n');
    }
    // getNextStartedActivity removes the intent from the shadow's queue, so the next describe
    // reports null unless another was started.
    started = shadowOf(activity).getNextStartedActivity();
    if (started != null) {
      out.append("started: ").append(started.toUri(0)).append('\n');
    }
    if (activity.isFinishing()) {
      // A finishing activity also shows the result code it set.
      out.append("finishing, result ").append(shadowOf(activity).getResultCode()).append('\n');
    }
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // Showing popups and dialogs are described with a two-space indent, below the activity's
    // views.
    if (popup != null && popup.isShowing()) {
      out.append("popup:\n");
      views(out, popup.getContentView(), "  ");
    }
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing()) {
        out.append("dialog:\n");
        views(out, dialog.getWindow().getDecorView(), "  ");
      }
    }
    return out.toString();
  }

  private void views(StringBuilder out, View view, String indent) throws Exception {
    // isShown is false when the view or any ancestor is not visible, so the whole hidden subtree
    // is skipped.
    if (!view.isShown()) {
      return;
    }
    out.append(indent).append(name(view.getClass()));
    if (view.getId() != View.NO_ID) {
      // An id with no resource entry name, such as a generated one, prints in hex.
      try {
        out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
      } catch (Resources.NotFoundException e) {
        out.append(" #").append(Integer.toHexString(view.getId()));
      }
    }
    if (view instanceof TextView && ((TextView) view).length() > 0) {
      out.append(" \"").append(((TextView) view).getText()).append('"');
    }
    if (view instanceof Checkable && ((Checkable) view).isChecked()) {
      out.append(" checked");
    }
    out.append(view.isFocused() ? " focused" : "").append(view.isSelected() ? " selected" : "");
    out.append('\n');
    // Each GLSurfaceView is taken as a Leonardo view. It gets a line with the Leonardo size and
    // the renderer's background colour in hex, then its content tree two spaces deeper.
    if (view instanceof GLSurfaceView) {
      Leonardo leonardo = leonardo((GLSurfaceView) view);
      Object driver = get(view, GLSurfaceView.class.getDeclaredField("mRenderer"));
      out.append(indent).append("  Leonardo ").append(leonardo.width()).append('x')
          .append(leonardo.height()).append(" background=#").append(Integer.toHexString(
              (Integer) get(driver, driver.getClass().getDeclaredField("backgroundColor"))))
          .append('\n');
      Element content = leonardo.contentElement();
      if (content != null) {
        tree(out, content, indent + "  ");
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        views(out, group.getChildAt(i), indent + "  ");
      }
    }
  }

  /** The texts of a view not in a window (a toast's), each in quotes. */
  private static void texts(StringBuilder out, View view) {
    // Visibility is checked instead of isShown, which is false for a view with no parent such as a
    // toast's.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).length() > 0) {
      out.append(" \"").append(((TextView) view).getText()).append('"');
    }
    // Children are visited in order, so texts print as they appear in the hierarchy.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      texts(out, ((ViewGroup) view).getChildAt(i));
    }
  }

  /** The Leonardo a view belongs to: view, its renderer (the driver), host, Leonardo. */
  static Leonardo leonardo(GLSurfaceView view) throws Exception {
    // A chain of reflective reads: the renderer, its host field, then the host's enclosing
    // instance, which Java keeps in this$0 for an inner class.
    Object driver = get(view, GLSurfaceView.class.getDeclaredField("mRenderer"));
    Object host = get(driver, driver.getClass().getDeclaredField("host"));
    return (Leonardo) get(host, host.getClass().getDeclaredField("this$0"));
  }

  /** The element tree: each element's class and its own values, children indented. */
  static String tree(Element element) throws Exception {
    StringBuilder out = new StringBuilder();
    tree(out, element, "");
    return out.toString();
  }

  private static void tree(StringBuilder out, Element element, String indent) throws Exception {
    out.append(indent).append(name(element.getClass()));
    // Each class from the element's own up to, but not including, LeonardoObject contributes its
    // declared fields, subclass first.
    for (Class<?> c = element.getClass(); c != LeonardoObject.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        // Static fields and compiler-made ones, such as an inner class's reference to its
        // enclosing instance, are left out.
        if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
          continue;
        }
        Object value = get(element, field);
        // An image prints as its class, optional name, state, size and an inactive mark, all
        // inside brackets.
        if (value instanceof Image) {
          Image image = (Image) value;
          out.append(' ').append(field.getName()).append("=[").append(name(image.getClass()))
              .append(image.name() == null ? "" : " " + image.name()).append(' ')
              .append(image.state()).append(' ').append(image.width()).append('x')
              .append(image.height()).append(image.isActive() ? "" : " inactive");
          if (image instanceof Images.FromView && ((Images.FromView) image).view != null) {
            // The texts of the view drawn into the image.
            texts(out, ((Images.FromView) image).view);
          }
          out.append(']');
        } else if (value instanceof Animation) {
          out.append(' ').append(field.getName()).append('=').append(name(value.getClass()));
        } else if (value instanceof Integer && field.getName().contains("olor")) {
          // Integers whose field name contains "olor" print in hex, so -16777216 becomes
          // #ff000000.
          out.append(' ').append(field.getName()).append("=#")
              .append(Integer.toHexString((Integer) value));
        } else if (value instanceof Number || Boolean.TRUE.equals(value) || value instanceof Enum
            || value instanceof CharSequence) {
          // A boolean prints only when true; references to other objects, such as elements, are
          // left out.
          out.append(' ').append(field.getName()).append('=').append(value);
        }
      }
    }
    out.append('\n');
    // Children are followed through internalFirstChild and the nextSibling links, each two spaces
    // deeper.
    if (element instanceof InternalElementWithChildren) {
      for (Element child = ((InternalElementWithChildren<?>) element).internalFirstChild();
          child != null; child = child.nextSibling) {
        tree(out, child, indent + "  ");
      }
    }
  }

  private static Object get(Object object, Field field) throws Exception {
    // Needed because most of the fields read here are private.
    field.setAccessible(true);
    return field.get(object);
  }

  private static String name(Class<?> c) {
    // Anonymous classes have an empty simple name, so they print as their superclass; an anonymous
    // Transition shows as Transition.
    while (c.isAnonymousClass()) {
      c = c.getSuperclass();
    }
    return c.getSimpleName();
  }
}
