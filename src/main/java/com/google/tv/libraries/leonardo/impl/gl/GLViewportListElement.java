package com.google.tv.libraries.leonardo.impl.gl;

/**
 * An element that, when drawn, delegates drawing operations to the subset of its child
 * {@link Item}s whose bounding region overlaps the viewport. Items position themselves within the
 * viewport by setting a {@link Item#boundingStart} and {@link Item#boundingEnd} property. The
 * {@link #cursorItem} remembers the last item ending before the viewport between draws.
 */
public class GLViewportListElement extends GLElementWithChildren {
  /**
   * A list element's {@link Orientation} names the axis along which child elements are laid out
   * within the viewport.
   */
  public enum Orientation {
    /** Specifies the horizontal axis as the viewport orientation. */
    HORIZONTAL,

    /** Specifies the vertical axis as the viewport orientation. */
    VERTICAL
  }

  /**
   * An element that may be dynamically positioned within a viewport.
   */
  public static class Item extends GLElementWithChildren {
    /** The coordinate along the list's axis at which the item starts. */
    public int boundingStart;

    /** The coordinate along the list's axis at which the item ends. */
    public int boundingEnd;

    public Item(GLLeonardoContext context) {
      super(context);
    }
  }

  /** The coordinate along the list's axis at which the viewport ends. */
  public int viewportEnd;

  /** An optional animation curve {@link #viewportEnd} animates between. */
  public GLAnimation viewportEndAnimation;

  /** The coordinate along the list's axis at which the viewport starts. */
  public int viewportStart;

  /** An optional animation curve {@link #viewportStart} animates between. */
  public GLAnimation viewportStartAnimation;

  /**
   * An orientation that represents the axis along which the list lays out items contained within
   * the viewport.
   */
  public Orientation orientation = Orientation.VERTICAL;

  public Item cursorItem;

  public GLViewportListElement(GLLeonardoContext context) {
    super(context);
  }

  /**
   * Assumes children are Items sorted by boundingStart and boundingEnd. The cursor is kept between
   * draws so that a viewport that scrolls a little costs only a few steps instead of a scan from
   * the first child.
   */
  @Override
  final void draw() {
    int viewportStart = GLAnimation.animatedIntValue(this.viewportStartAnimation, this.viewportStart);
    int viewportEnd = GLAnimation.animatedIntValue(this.viewportEndAnimation, this.viewportEnd);

    // Move the cursor back to an item ending on or before the beginning of the viewport
    while ((this.cursorItem != null) && this.cursorItem.boundingEnd > viewportStart) {
      this.cursorItem = (Item) this.cursorItem.previousSibling;
    }

    // Advance the cursor to the last item ending on or before the beginning of the viewport (a
    // null cursor stands for the position before the first child)
    while (true) {
      Item nextItem = (this.cursorItem == null) ? (Item) this.firstChild : (Item) this.cursorItem.nextSibling;

      // Stops at the first item reaching into the viewport; it is drawn by the loop below, not
      // absorbed into the cursor.
      if (nextItem == null || nextItem.boundingEnd > viewportStart) {
        break;
      }

      this.cursorItem = nextItem;
    }

    // Draw the items after the cursor that start before the end of the viewport
    Item item = (this.cursorItem == null) ? (Item) this.firstChild : (Item) this.cursorItem.nextSibling;
    // Items that start at or after viewportEnd are not drawn; an item that ends exactly at
    // viewportStart was already passed by the cursor.
    while ((item != null) && item.boundingStart < viewportEnd) {
      item.draw();
      item = (Item) item.nextSibling;
    }
  }
}
