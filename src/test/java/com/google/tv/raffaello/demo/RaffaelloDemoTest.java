/*
 * Drives the demo activity through a Screen test helper. Each test picks a demo from the menu,
 * sends it keys and timed waits, and checks the text from describe(false) for the elements and
 * states it expects. One of the fade tests stops the main looper partway through the 0.3 s fade,
 * so it sees the old and new boxes together, and then waits until the fade has ended.
 */
package com.google.tv.raffaello.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.tv.libraries.leonardo.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The Raffaello demos, picked from the demo activity's menu and driven by their keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RaffaelloDemoTest {
  /**
   * Substrings of a ColorElement's description for opaque red and green in ARGB. The tests check
   * that they are present or absent, never that they match exactly.
   */
  private static final String RED = "ColorElement color=#ffff0000";
  private static final String GREEN = "ColorElement color=#ff00ff00";

  private Screen screen;

  @Before
  public void setUp() {
    // setup() takes the activity through its start-up lifecycle. Each test gets a new activity,
    // because @Before runs again for every test method.
    screen = new Screen(Robolectric.buildActivity(RaffaelloDemoActivity.class).setup().get());
  }

  /**
   * Sends the lines in order and only then returns one description, so the result shows the state
   * after the last line.
   */
  private String send(String... lines) throws Exception {
    for (String line : lines) {
      screen.send(line);
    }
    return screen.describe(false);
  }

  /** Sends a key and lets 0.1 s pass: the 0.3 s fade is under way. */
  private String midFade(String key) throws Exception {
    screen.input(key);
    // Moves the main looper's clock on by 100 ms and runs only the tasks due by then, which leaves
    // a 0.3 s fade about a third done.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    return screen.describe(false);
  }

  @Test
  public void crossFadeSwitcherDemo() throws Exception {
    // Key "1" shows the red box. SPACE then turns on the cross-fade, so the switch that follows
    // fades instead of swapping at once.
    String red = send("MENU_ITEM CrossFadeSwitcherDemo", "1");
    assertTrue(red, red.contains(RED));
    assertTrue(send("SPACE").contains("toast: Cross-fade transition enabled"));
    // Both boxes are attached while one fades into the other; the old one goes when it ends.
    String fading = midFade("2");
    assertTrue(fading, fading.contains(RED) && fading.contains(GREEN));
    // By then the 0.3 s fade has ended, so only the green box is left.
    String green = send("WAIT 1");
    assertTrue(green.contains(GREEN));
    assertFalse(green.contains(RED));
    // ESCAPE removes every ColorElement from the description, not only the current box.
    assertFalse(send("ESCAPE").contains("ColorElement"));
  }

  @Test
  public void fadeSwitcherDemo() throws Exception {
    assertTrue(send("MENU_ITEM FadeSwitcherDemo", "1").contains("state=SHOWN"));
    send("SPACE");
    // The red box fades out before the green one is attached.
    String hiding = midFade("2");
    // In this demo the switch is sequential: midway through, the red box is still HIDING and the
    // green one is not attached yet.
    assertTrue(hiding, hiding.contains("state=HIDING") && hiding.contains(RED));
    assertFalse(hiding.contains(GREEN));
    String green = send("WAIT 1");
    assertTrue(green, green.contains("state=SHOWN") && green.contains(GREEN));
    String cleared = send("ESCAPE");
    assertTrue(cleared.contains("state=HIDDEN"));
    // Opaque blue must not appear either after ESCAPE, nor may the green box that was last shown.
    assertFalse(cleared.contains("ColorElement color=#ff0000ff"));
    assertFalse(cleared.contains(GREEN));
  }

  @Test
  public void edgeShadowsDemo() throws Exception {
    String wider = send("MENU_ITEM EdgeShadowsDemo", "DPAD_RIGHT");
    // The shadows fill the middle three fifths of the 664-pixel view: 132 to 531.
    assertTrue(wider, wider.contains("mHeight=399 mShadowSize=48"));
    assertTrue(wider.contains("frameLeft=0 frameTop=351 frameRight=1280 frameBottom=399"));
    String narrower = send("DPAD_LEFT", "DPAD_LEFT");
    // Two DPAD_LEFT presses narrow the shadows until the top band's frame is 16 pixels high.
    assertTrue(narrower.contains("frameLeft=0 frameTop=0 frameRight=1280 frameBottom=16"));
    String recolored = send("SPACE");
    // (?s) lets .* cross line breaks, so the whole description collapses to the hex color that
    // follows mShadowColorTop=.
    String color = recolored.replaceAll("(?s).*mShadowColorTop=(#\\w+).*", "$1");
    assertNotEquals("#ff000000", color);
    // Both values and the two shaded corners of each band.
    assertEquals(6, recolored.split(color, -1).length - 1);
  }
}
