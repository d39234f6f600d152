/*
 * Checks a linear one-second Transition attached to an OffsetElement's X offset. The model value
 * jumps to its target at once, while the drawn offset, read from a probe child, moves over frames.
 * setUp draws one zero-length frame so the peers exist before any change. Each test then advances
 * time in quarter- or half-second steps and checks the drawn position and how often onFinish ran.
 */
package com.google.tv.libraries.leonardo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.tv.libraries.leonardo.TestFrames.ProbeElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFrames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Transition animating a property over frames, and its onFinish. */
@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
  private LeonardoContext context;
  private ProbeElement probe;
  private OffsetElement offset;
  private CountingTransition transition;

  @Before
  public void setUp() {
    context = TestFrames.newContext();
    probe = new ProbeElement(context, "p");
    offset = new OffsetElement(probe);
    transition = new CountingTransition(context);
    // Attached before the first frame, so the transition animates from the starting value 0.
    offset.setOffsetXAnimation(transition);
    offset.retain();
    // A zero delta creates the peers and draws at offset 0 without advancing any animation.
    TestFrames.run(context, offset, 0);
  }

  private float drawnX() {
    // With no other offset in the tree, the probe's left edge is the drawn X offset.
    return probe.probe().lastFrame().left;
  }

  @Test
  public void offsetReachesItsEndValueAndCallsOnFinishOnce() {
    offset.setOffsetX(100);
    // The model value is the target immediately; only the drawn value lags.
    assertEquals(100, offset.offsetX());
    TestFrames.run(context, offset, 0.25f);
    // Linear over 1 s, so 0.25 s gives 100 × 0.25 = 25.
    assertEquals(25, drawnX(), 0);
    assertTrue(GLFrames.needsDraw(context.glContext()));
    TestFrames.run(context, offset, 0.25f);
    assertEquals(50, drawnX(), 0);
    assertEquals(0, transition.finishCount);
    // The total reaches 1.0 s, landing on 100 and finishing once. Later frames hold the value and
    // never finish again.
    TestFrames.run(context, offset, 0.5f);
    assertEquals(100, drawnX(), 0);
    assertEquals(1, transition.finishCount);
    TestFrames.run(context, offset, 0.5f);
    assertEquals(100, drawnX(), 0);
    assertEquals(1, transition.finishCount);
  }

  @Test
  public void newTargetRestartsFromTheDrawnValue() {
    offset.setOffsetX(100);
    TestFrames.run(context, offset, 0.5f);
    // Retargeting at a drawn 50 starts a new leg from 50 to 0, so half a second later it reads 50
    // − 0.5 × 50 = 25. A second half second ends at 0. Only that leg's finish is counted; the
    // interrupted first leg never calls onFinish.
    offset.setOffsetX(0);
    TestFrames.run(context, offset, 0.5f);
    assertEquals(25, drawnX(), 0);
    TestFrames.run(context, offset, 0.5f);
    assertEquals(0, drawnX(), 0);
    assertEquals(1, transition.finishCount);
  }

  @Test
  public void detachedTransitionNoLongerAnimatesNorFinishes() {
    offset.setOffsetX(100);
    TestFrames.run(context, offset, 0.5f);
    // Detaching ends the animation: the next frame jumps straight to the model value 100, with no
    // onFinish.
    offset.setOffsetXAnimation(null);
    assertFalse(transition.isAttached());
    TestFrames.run(context, offset, 1);
    assertEquals(100, drawnX(), 0);
    assertEquals(0, transition.finishCount);

    // A transition can animate one property at a time.
    OffsetElement other = new OffsetElement(context);
    // Now attached to other's Y offset, so attaching it to offset's X as well must be rejected.
    other.setOffsetYAnimation(transition);
    try {
      offset.setOffsetXAnimation(transition);
      throw new AssertionError();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void easedTimingStaysBetweenTheEnds() {
    transition.setTiming(Transition.Timing.EASE_IN_OUT);
    offset.setOffsetX(100);
    TestFrames.run(context, offset, 0.25f);
    float quarter = drawnX();
    TestFrames.run(context, offset, 0.25f);
    // Ease-in-out starts slower than linear, so a quarter of the time covers less than a quarter
    // of the distance. By symmetry the halfway point stays within 1 of 50.
    assertTrue(quarter > 0 && quarter < 25);
    assertEquals(50, drawnX(), 1);
  }

  private static final class CountingTransition extends Transition {
    int finishCount;

    CountingTransition(LeonardoContext context) {
      // Linear timing over 1 second, which the frame deltas in these tests add up against.
      super(context, Timing.LINEAR, 1);
    }

    @Override
    protected void onFinish() {
      finishCount++;
    }
  }
}
