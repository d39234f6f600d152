/*
 * Runs the Leonardo demo activity under Robolectric on a 1280 by 720 landscape screen and drives
 * it through a Screen helper. send passes each input line to the screen, such as a MENU_ITEM
 * choice, a key name or a WAIT, and returns a text description of the element tree. Each assertion
 * looks for the properties a demo should show after its keys. In a few places the test calls
 * screen.input and idles the main looper itself for a set time.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.tv.libraries.leonardo.demo.LeonardoDemoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The Leonardo demos, picked from the demo activity's menu and driven by their keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LeonardoDemoTest {
  private Screen screen;

  @Before
  public void setUp() {
    screen = new Screen(Robolectric.buildActivity(LeonardoDemoActivity.class).setup().get());
  }

  private String send(String... lines) throws Exception {
    for (String line : lines) {
      screen.send(line);
    }
    return screen.describe(false);
  }

  private static int count(String text, String part) {
    // Counts occurrences of part. quote makes part match literally, and limit -1 keeps trailing
    // empty pieces, so splitting a,b, on a comma gives 3 pieces and 2 occurrences.
    return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  @Test
  public void filterDemos() throws Exception {
    assertTrue(send("MENU_ITEM AlignElementDemo", "DPAD_RIGHT")
        .contains("alignmentX=0.75 alignmentY=0.5"));
    // Each T toggles the transition on alignmentX: the first turns it on and the second turns it
    // off, so the name disappears.
    assertTrue(send("T").contains("alignmentXAnimation=Transition"));
    assertFalse(send("T").contains("alignmentXAnimation"));
    assertTrue(send("MENU_ITEM AlphaElementDemo", "DPAD_LEFT").contains("AlphaElement alpha=0.75"));
    String aspect = send("MENU_ITEM AspectElementDemo", "SPACE", "A");
    assertTrue(aspect, aspect.contains("aspectRatio=0.75 fillFactor=1.0"));
    assertFalse(send("MENU_ITEM BackgroundColorDemo", "SPACE").contains("background=#ff000000"));
    assertTrue(send("MENU_ITEM BrightnessElementDemo", "DPAD_RIGHT").contains("brightness=1.25"));
    assertTrue(send("MENU_ITEM FrameElementDemo", "DPAD_RIGHT", "DPAD_DOWN")
        .matches("(?s).*FrameElement frameLeft=1\\d\\d frameTop=1\\d\\d .*"));
    assertTrue(send("MENU_ITEM ImageFrameElementDemo", "DPAD_RIGHT")
        .contains("imageFrameLeft=48 imageFrameTop=32"));
    assertTrue(send("MENU_ITEM OffsetElementDemo", "DPAD_RIGHT").contains("offsetX=150 offsetY=100"));
    String scissor = send("MENU_ITEM ScissorElementDemo", "DPAD_RIGHT", "SHIFT+DPAD_DOWN");
    assertTrue(scissor, scissor.contains("OffsetElement offsetX=128 offsetY=160")
        && scissor.contains("OffsetElement offsetX=160 offsetY=128"));
    assertTrue(send("MENU_ITEM VisibilityElementDemo", "SPACE").contains("visibility=HIDDEN"));
  }

  @Test
  public void structureDemos() throws Exception {
    String lights = send("MENU_ITEM CustomElementDemo", "SPACE");
    assertTrue(lights.contains("LightsElement state=RED_AND_YELLOW"));
    // Exactly two elements show brightness=1.0 in the RED_AND_YELLOW state.
    assertEquals(2, count(lights, "brightness=1.0"));
    assertTrue(send("MENU_ITEM ElementAttachDetachDemo").contains("StackElement"));
    // SPACE detaches and reattaches the stack in turn; V likewise removes the GL surface view and
    // then brings it back.
    assertFalse(send("SPACE").contains("StackElement"));
    assertTrue(send("SPACE").contains("StackElement"));
    assertFalse(send("V").contains("GLSurfaceView"));
    assertTrue(send("V").contains("StackElement"));
    String stack = send("MENU_ITEM StackElementDemo", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_LEFT");
    // After right, right, left, exactly one OffsetElement remains.
    assertEquals(1, count(stack, "OffsetElement"));
    assertTrue(stack.contains("OffsetElement offsetX=16 offsetY=100"));
    assertTrue(send("MENU_ITEM ViewportListElementDemo", "DPAD_DOWN")
        .contains("viewportStart=20 viewportEnd=120"));
  }

  @Test
  public void imageDemos() throws Exception {
    assertTrue(send("MENU_ITEM ImageFromBitmapDemo", "SPACE")
        .contains("image=[FromBitmap LOADED 512x512]"));
    assertFalse(send("SPACE").contains("image="));
    // Each image's onLoad sets the next one: one key loads the whole row, the next unloads it.
    assertEquals(64, count(send("MENU_ITEM ImageOnLoadDemo", "SPACE"), "Circle LOADED 64x64"));
    assertEquals(0, count(send("SPACE"), "image="));
    screen.input("MENU_ITEM ImageSetActiveDemo");
    // After half a second the image is not yet loaded; after a further second it is.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(screen.describe(false).contains("image=[Image NOT_LOADED 0x0]"));
    assertTrue(send("WAIT 1").contains("image=[Image LOADED 128x128]"));
    // SPACE marks the image inactive, which unloads it.
    assertTrue(send("SPACE").contains("image=[Image NOT_LOADED 0x0 inactive]"));
    // The grid shows as its images load; with instant appearance (ENTER) a new page (SPACE) is
    // hidden until every image has loaded.
    String grid = send("MENU_ITEM ImageSetDemo");
    assertTrue(grid.contains("visibility=VISIBLE"));
    assertEquals(100, count(grid, "Circle LOADED 64x64"));
    // ENTER switches to instant appearance. The next page is requested with input alone, so it can
    // be described before any wait.
    send("ENTER");
    screen.input("SPACE");
    String page = screen.describe(false);
    assertTrue(page.contains("visibility=HIDDEN"));
    assertEquals(100, count(page, "Circle NOT_LOADED"));
    // A tenth of a second is enough for all 100 images to load and the page to show.
    assertTrue(send("WAIT 0.1").contains("visibility=VISIBLE"));
    String references = send("MENU_ITEM ReferenceTypeDemo", "SPACE");
    assertFalse(references.contains("StackElement"));
    assertTrue(references.contains("toast: Attached: false, reference type: LEONARDO"));
    assertEquals(100, count(send("SPACE"), "Circle LOADED 64x64"));
    assertEquals(0, count(send("MENU_ITEM TonsOfImagesDemo", "A"), "image="));
  }

  @Test
  public void transitionDemos() throws Exception {
    send("MENU_ITEM TransitionOnFinishDemo");
    screen.input("SPACE");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    // The top box is under way; each next box starts when the one above finishes.
    assertEquals(1, count(screen.describe(false), "alignmentX=0.6"));
    // Five seconds let all ten boxes finish in turn.
    assertEquals(10, count(send("WAIT 5"), "alignmentX=0.6"));
    // The digit 4 picks the EASE_IN_OUT timing, which the toast reports.
    String transition = send("MENU_ITEM TransitionDemo", "SPACE", "DPAD_RIGHT", "4");
    assertTrue(transition.contains("offsetX=400 offsetY=100 offsetXAnimation=Transition"));
    assertTrue(transition.contains("toast: Transition timing is: EASE_IN_OUT"));
  }
}
