package com.google.tv.alf.ui;

import android.graphics.Rect;

import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.raffaello.basics.EventRespondingElement;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.basics.SelectableElement;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.ListRow;
import com.google.tv.raffaello.shelf.ListAdapterShelfElement;
import com.google.tv.raffaello.shelf.ShelfItem;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents a row of MediaElementShelfItems.
 */
public abstract class MediaShelfRow<T> extends ListRow
    implements ResizingElement.OnResizeListener, SelectableElement.ReticlePositionChangedListener {

  /** Contains shelf children. Used to offset the shelf within the row. */
  private final OffsetElement mOffsetElement;

  /**
   * The Shelf that will live inside the MediaShelfRow.
   */
  private final ListAdapterShelfElement<T, ShelfItem> mShelfElement;

  /**
   * The shelf sits inside an OffsetElement so it can be shifted within the row. This row listens
   * for the shelf's resize and reticle changes.
   */
  public MediaShelfRow(LeonardoContext context,
      ElementFactory<T, ShelfItem> shelfItemFactory) {
    super(context);
    // The result of this call is discarded.
    context().androidContext().getResources();

    mOffsetElement = new OffsetElement(context);

    mShelfElement = new ListAdapterShelfElement<T, ShelfItem>(context,
        shelfItemFactory);
    mShelfElement.setReticlePositionChangedListener(this);
    mShelfElement.setOnResizeListener(this);
    mOffsetElement.addChildLast(mShelfElement);

    addChildLast(mOffsetElement);
  }

  /**
   * Filters out any reticle position change events that are not from the
   * currently selected child.
   */
  @Override
  public void onReticlePositionChanged(SelectableElement elementContainer) {
    // Only pass along reticle position changed events if this
    // child is selected.
    if (isSelected()) {
      // Events from a shelf that is not selected are dropped, so only the selected row moves the
      // reticle.
      notifyReticlePositionChanged();
    }
  }

  /**
   * @return the currently selected MediaElement.
   */
  public T getSelectedMediaElement() {
    return mShelfElement.getSelectedItem();
  }

  /**
   * Sets the backing data for the MediaShelfRow.
   */
  public void setAdapter(ListAdapter<T> adapter) {
    mShelfElement.setAdapter(adapter);
  }

  /**
   * Removes reference to adapter.
   */
  public void removeAdapter() {
    mShelfElement.removeAdapter();
  }

  @Override
  protected EventRespondingElement getSelectedChild() {
    return mShelfElement;
  }

  @Override
  protected List<EventRespondingElement> getEventRespondingChildren() {
    // The shelf is the only child that receives events.
    List<EventRespondingElement> ll = new LinkedList<EventRespondingElement>();
    ll.add(mShelfElement);
    return ll;
  }

  @Override
  public int getHeight() {
    // The size includes the offset, e.g. a Y offset of 20 above a shelf 200 pixels high gives 220.
    return mOffsetElement.offsetY() + mShelfElement.getHeight();
  }

  @Override
  public int getWidth() {
    return mOffsetElement.offsetX() + mShelfElement.getWidth();
  }

  /**
   * Sets the horizontal offset position of the MediaShelf.
   */
  public void setMediaShelfOffsetX(int pixels) {
    // The offset changes the row's reported size, so listeners must be notified.
    mOffsetElement.setOffsetX(pixels);
    // Notify that the row's size changed.
    elementResized();
  }

  /**
   * Sets the vertical offset position of the MediaShelf.
   */
  public void setMediaShelfOffsetY(int pixels) {
    mOffsetElement.setOffsetY(pixels);
    // Notify that the row's size changed.
    elementResized();
  }

  @Override
  public void updateSize(int width, int height) {
    // The offset is subtracted so the shelf plus its offset fills the given size exactly.
    mShelfElement.updateSize(
        width - mOffsetElement.offsetX(), height - mOffsetElement.offsetY());
  }

  /**
   * Sets the empty element that is displayed when no shelf content is provided.
   * 
   * @see com.google.tv.raffaello.shelf.ListAdapterShelfElement#setEmptyElement(
   *      com.google.tv.libraries.leonardo.Element)
   */
  public void setEmptyElement(Element emptyElement) {
    mShelfElement.setEmptyElement(emptyElement);
  }

  /**
   * @return the empty element attached to this row.
   */
  public Element getEmptyElement() {
    return mShelfElement.getEmptyElement();
  }

  @Override
  public Rect getReticleRect() {
    // Project the ShelfElement's rect so that it is in context of the
    // OffsetElement.
    Rect rect = mShelfElement.getReticleRect();
    if (rect != null) {
      // The rect is copied before it is shifted, so the shelf's own rect is left unchanged.
      rect = new Rect(rect);
      rect.offset(mOffsetElement.offsetX(), mOffsetElement.offsetY());
    }
    return rect;
  }

  @Override
  public void select(int x, int y) {
    // The x and y coordinates need to be converted to ones that are in
    // context of the ShelfElement.
    mShelfElement.select(x - mOffsetElement.offsetX(), y - mOffsetElement.offsetY());
  }

  @Override
  public void onResizeElement(ResizingElement element) {
    // The row's size follows the shelf's size, so a shelf resize is passed on as a row resize.
    elementResized();
  }

}
