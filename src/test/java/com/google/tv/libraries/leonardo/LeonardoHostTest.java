/*
 * Lays a Leonardo host out inside a Robolectric activity and checks two things. Laying out its
 * view reports the view's size through onResize. An offset transition then moves only as the main
 * looper's clock advances, and reports its end once.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The frame driver, headless: frames run from the main looper. */
@RunWith(RobolectricTestRunner.class)
public class LeonardoHostTest {
  @Test
  public void resizesAndFinishesTransitionsAsTheLooperAdvances() {
    // onResize and onFinish both append here in the order they happen, so index 0 must be the
    // resize and index 1 the finish.
    final List<String> calls = new ArrayList<String>();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final Leonardo leonardo = new Leonardo(activity) {
      @Override
      protected void onResize() {
        calls.add("resize " + width() + "x" + height());
      }
    };
    TestFrames.ProbeElement probe = new TestFrames.ProbeElement(leonardo.context(), "box");
    OffsetElement offset = new OffsetElement(probe);
    // The test expects this transition to still be running after 250 ms and to have ended by 650
    // ms of looper time.
    offset.setOffsetXAnimation(new Transition(leonardo.context(), 0.5f) {
      @Override
      protected void onFinish() {
        calls.add("finish");
      }
    });
    leonardo.setContentElement(offset);
    activity.setContentView(leonardo.view());
    // Idling runs the layout pass and the first frame, so the resize is recorded before anything
    // else.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("resize " + leonardo.view().getWidth() + "x" + leonardo.view().getHeight(),
        calls.get(0));
    assertTrue(leonardo.width() > 0);

    // With the transition installed, setting 200 animates from 0 toward 200 rather than jumping
    // there.
    offset.setOffsetX(200);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    // The probe's last drawn frame shows where the offset has reached, strictly between the start
    // and the target.
    float halfway = probe.probe().lastFrame().left;
    assertTrue(String.valueOf(halfway), halfway > 0 && halfway < 200);
    assertEquals(1, calls.size());
    // 250 + 400 = 650 ms in all passes the transition's end, so left settles at exactly 200 and
    // the finish is the second call.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(200, probe.probe().lastFrame().left, 0);
    assertEquals("finish", calls.get(1));
  }
}
