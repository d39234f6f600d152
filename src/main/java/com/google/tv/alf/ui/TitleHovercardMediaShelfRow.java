/*
 * Adds a header element above a hovercard media shelf. The header is built from the row's adapter
 * and reports its resizes back to the row. Each header resize moves the shelf down by the header's
 * height. When the row's height equals the header's height, the header is removed and the row
 * reports a height of 0. setAdapter must run before updateWidth or any resize, because mHeader is
 * only assigned there.
 */
package com.google.tv.alf.ui;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.logging.LogUtil;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ItemAdapter;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.ListRow;
import com.google.tv.raffaello.shelf.ShelfItem;

/**
 * TitleHovercardMediaShelfRow is a media shelf row with hovercard functionality and with
 * a header element created from the row's adapter.
 */
public class TitleHovercardMediaShelfRow<T, H, S extends ListRow>
    extends HovercardMediaShelfRow<T, H> {

  private static final String TAG = LogUtil.logTagFor(TitleHovercardMediaShelfRow.class);

  private final ElementFactory<ListAdapter<T>, S> mHeaderElementFactory;
  private S mHeader;
  private boolean mHidden;

  public TitleHovercardMediaShelfRow(LeonardoContext context,
      ElementFactory<T, ShelfItem> shelfItemFactory,
      ItemAdapter<T, H> retrieveHovercardData,
      ElementFactory<H, ResizingElement> hovercardContentFactory,
      int hovercardDelayMillis,
      ElementFactory<ListAdapter<T>, S> headerElementFactory) {
    super(context, shelfItemFactory, retrieveHovercardData, hovercardContentFactory,
        hovercardDelayMillis);
    mHeaderElementFactory = headerElementFactory;
  }

  @Override
  public void setAdapter(ListAdapter<T> adapter) {
    super.setAdapter(adapter);
    // The previous header is passed to the factory, which may reuse it. Registering the row as the
    // resize listener sends header size changes to onResizeElement.
    mHeader = mHeaderElementFactory.createElement(adapter, mHeader);
    mHeader.setOnResizeListener(this);
  }

  @Override
  public int getHeight() {
    return mHidden ? 0 : super.getHeight();
  }

  @Override
  public void updateWidth(int width) {
    // Only the width changes; the current height is kept and the new width is passed on to the
    // header.
    super.updateSize(width, super.getHeight());
    mHeader.updateWidth(width);
  }

  /**
   * Moves the shelf below the header and hides the row when it holds nothing but the header.
   */
  @Override
  public void onResizeElement(ResizingElement element) {
    int newHeight = mHeader.getHeight();
    setMediaShelfOffsetY(newHeight);
    int currentHeight = super.getHeight();

    // For example, with a 40-pixel header and a row height of 40, the header is removed and
    // getHeight returns 0 until a later resize makes the row taller than the header.
    if (currentHeight == newHeight) {
      if (containsChild(mHeader)) {
        removeChild(mHeader);
      }

      mHidden = true;
    } else {
      if (!containsChild(mHeader)) {
        addChildFirst(mHeader);
      }

      mHidden = false;
    }
    super.onResizeElement(element);
  }
}
