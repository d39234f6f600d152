/*
 * A vertically scrolling list of shelves in which each section is one ListAdapter of programs,
 * built by the supplied shelf factory. Up and down moves skip shelves whose adapters are empty. If
 * no move is possible, the move returns false and the selection stays put. Horizontal padding
 * comes from a dimension resource, is created on first use and then reused. A plain text view is
 * shown when there are no shelves at all, and shelves are divided by light gray separators.
 */
package com.google.tv.alf.ui;

import android.graphics.Color;
import android.widget.TextView;

import com.google.api.services.house.model.Program;
import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.ViewElement;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.SectionedListElement;
import com.google.tv.raffaello.list.Separator;

/**
 * A list of program shelves.
 */
public class ProgramShelvesElement
    extends SectionedListElement<ListAdapter<Program>, MediaTitleRow, MediaShelfRow<Program>> {

  /**
   * Stays null until the first getPadding call, then holds the one instance returned for every
   * later size.
   */
  private Padding mPadding;

  public ProgramShelvesElement(LeonardoContext context,
      ElementFactory<ListAdapter<Program>, MediaShelfRow<Program>> shelfFactory, int defaultOffsetY,
      int maxBottomOffsetY, int maxOffscreenY, float defaultAlpha) {
    super(context, shelfFactory, defaultOffsetY, maxBottomOffsetY, maxOffscreenY, defaultAlpha);
    // Installs the text element shown when the adapter holds no shelves.
    setEmptyElement(createEmptyElement());
  }

  @Override
  protected FocusLayer createFocusLayer() {
    return null;
  }

  protected Element createEmptyElement() {
    TextView emptyText = new TextView(context().androidContext());
    String noContentText =
        context().androidContext().getResources().getString(R.string.no_shelf_contents_demand);
    emptyText.setText(noContentText);
    return new ViewElement(context(), emptyText);
  }

  @Override
  protected Padding getPadding(int totalWidth, int totalHeight) {
    // Width and height are ignored. The result depends only on reticle_padding, so computing it
    // once and caching it gives the same answer as recomputing it.
    if (mPadding == null) {
      int padding = context().androidContext().getResources().getDimensionPixelSize(
          R.dimen.reticle_padding);
      mPadding = new Padding(padding, 0);
    }

    return mPadding;
  }

  @Override
  public boolean moveDown(int repeatCount) {
    ListAdapter<ListAdapter<Program>> adapter = getAdapter();
    if (adapter != null) {
      final int originalPosition = getSelectedPosition();
      // Scans downward from the row after the current selection. For example, with the selection
      // at 2, shelves 3 and 4 empty and shelf 5 non-empty, the selection moves to 5 and onMoveDown
      // gets 2 and 5. If every later shelf is empty, nothing moves and false is returned.
      for (int ii = originalPosition + 1; ii < adapter.size(); ii++) {
        // Stop at the first non-empty shelf.
        if (!adapter.get(ii).isEmpty()) {
          moveToPosition(ii, repeatCount);
          onMoveDown(originalPosition, ii, repeatCount);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean moveUp(int repeatCount) {
    ListAdapter<ListAdapter<Program>> adapter = getAdapter();
    if (adapter != null) {
      final int originalPosition = getSelectedPosition();
      // Mirror of moveDown. At position 0 the loop body never runs, so the method returns false.
      for (int ii = originalPosition - 1; ii >= 0; ii--) {
        // Stop at the first non-empty shelf.
        if (!adapter.get(ii).isEmpty()) {
          moveToPosition(ii, repeatCount);
          onMoveUp(originalPosition, ii, repeatCount);
          return true;
        }
      }
    }
    return false;
  }

  @Override
  protected Separator getSeparator(int width) {
    // A new separator is built on each call, sized to the requested width.
    return new Separator(context(), Color.LTGRAY, width);
  }

}
