package com.google.tv.raffaello.shelf;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.SelectableElement;

/**
 * This is the abstract class for the elements contained in an Shelf
 */
public abstract class ShelfItem  extends SelectableElement {

  /**
   * Constructor.
   *
   * @param context The LeonardoContext in which this element lives.
   */
  public ShelfItem(LeonardoContext context) {
    // Subclasses that start asynchronous work should override onCancel, since clear() calls it on
    // every item.
    super(context);
  }

  /**
   * This is called when the shelf containing the item is cleared, so that
   * subclasses can cancel any pending work.
   */
  public void onCancel() { }

}
