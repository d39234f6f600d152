/*
 * Lays out five 350-pixel sections in a 720-pixel list and counts how many rows the element
 * factory makes. It then resizes twice and checks that no new row was made. A refill must reuse
 * the rows already in place and must not build one for the section that only the uncorrected
 * 120-pixel offset would bring into the kept area.
 */
package com.google.tv.raffaello.list;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.google.tv.libraries.leonardo.HostFrames;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.Padding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Sections of 350 pixels in a 720-pixel list that keeps 400 pixels below it: the first section
 * selected is placed at 120, then moved up to close the gap at the top, as the tab screen's
 * shelves are.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionedListElementTest {
  private final LeonardoContext context = HostFrames.newContext();
  private int rowsMade;

  /**
   * A row with a fixed 1000-pixel width and the given height. It has no reticle, so getReticleRect
   * is null.
   */
  private class Row extends ListRow {
    Row(int height) {
      super(context);
      updateSize(1000, height);
    }

    @Override
    public Rect getReticleRect() {
      return null;
    }
  }

  private class Sections extends SectionedListElement<Integer, Row, Row> {
    Sections() {
      // The factory ignores the recycled row and always makes a new one, so rowsMade counts every
      // creation and a reuse can't hide one.
      super(context, new ElementFactory<Integer, Row>() {
        @Override
        public Row createElement(Integer height, Row recycled) {
          rowsMade++;
          return new Row(height);
        }
      }, 120, 200, 400, 0.5f);
    }

    @Override
    protected FocusLayer createFocusLayer() {
      return null;
    }

    @Override
    protected Padding getPadding(int width, int height) {
      return new Padding(0);
    }
  }

  @Test
  public void refillingRebuildsNoRowBelowTheScreen() {
    Sections sections = new Sections();
    sections.updateSize(1000, 720);
    BaseListAdapter<Integer> heights = new BaseListAdapter<Integer>();
    heights.addAll(Arrays.asList(350, 350, 350, 350, 350));
    sections.setAdapter(heights);
    // Rows made by the first fill. Only the ones made after this point count against the refills.
    int made = rowsMade;
    // The fourth section starts at 1050 once moved up, at 1170 before: past the kept 1120.
    sections.onResizeElement(null);
    sections.onResizeElement(null);
    // An unchanged count means both resizes reused the existing rows.
    assertEquals(made, rowsMade);
  }
}
