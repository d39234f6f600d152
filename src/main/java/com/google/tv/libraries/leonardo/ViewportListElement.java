package com.google.tv.libraries.leonardo;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.impl.gl.GLElementWithChildren;
import com.google.tv.libraries.leonardo.impl.gl.GLViewportListElement;

/**
 * A list of {@link Item}s laid out along an {@link Orientation}, of which
 * the part inside a viewport is shown.
 *
 * <pre>{@code
 *ViewportListElement listElem = new ViewportListElement(context);
 *listElem.setViewportTop(top);
 *listElem.setViewportBottom(bottom);
 *for(each item in list) {
 *  ViewportListElement.Item item = new ViewportListElement.Item(listElem);
 *  // .. initialize item ..
 *  listElem.addChildLast(item);
 *}
 *}</pre>
 *
 * <p>Items can be positioned with
 * {@link ViewportListElement.Item#setBoundingTop(int)} and
 * {@link ViewportListElement.Item#setBoundingBottom(int)}.
 *
 * @see Item
 */
public class ViewportListElement extends InternalElementWithChildren<ViewportListElement.Item> {
  /** See {@link #setOrientation(Orientation)}. */
  public enum Orientation {
    HORIZONTAL(GLViewportListElement.Orientation.HORIZONTAL),
    VERTICAL(GLViewportListElement.Orientation.VERTICAL);

    /**
     * Each orientation maps one-to-one to its GL counterpart, read in glElementWithChildrenSync.
     */
    private final GLViewportListElement.Orientation glOrientation;

    Orientation(GLViewportListElement.Orientation glOrientation) {
        this.glOrientation = glOrientation;
    }
  }

  /** Property class for the {@link #setOrientation(Orientation)}  property. */
  private static final Property<ViewportListElement, Orientation> orientationProperty =
      new Property<ViewportListElement, Orientation>() {
        @Override protected void saveValue(ViewportListElement object, Orientation value) {
          object.orientation = value;
        }

        @Override protected Orientation loadValue(ViewportListElement object) {
          return object.orientation;
        }
      };

  /** Property class for the {@link #setViewportTop(int)} property. */
  private static final AnimatedProperty<ViewportListElement> viewportStartProperty =
      new AnimatedProperty<ViewportListElement>() {
        @Override protected void saveValue(ViewportListElement object, float value) {
          // The float is truncated toward zero when stored: 12.7 becomes 12 and -3.5 becomes -3.
          // Reads through loadValue return the truncated value.
          object.viewportStart = (int)value;
        }

        @Override protected void saveAnimation(ViewportListElement object, Animation animation) {
          object.viewportStartAnimation = animation;
        }

        @Override protected float loadValue(ViewportListElement object) {
          return object.viewportStart;
        }

        @Override protected Animation loadAnimation(ViewportListElement object) {
          return object.viewportStartAnimation;
        }
      };

  /** Property class for the {@link #setViewportBottom(int)} property. */
  private static final AnimatedProperty<ViewportListElement> viewportEndProperty =
      new AnimatedProperty<ViewportListElement>() {
        @Override protected void saveValue(ViewportListElement object, float value) {
          // The same truncation applies to the end: 99.9 is stored as 99.
          object.viewportEnd = (int)value;
        }

        @Override protected void saveAnimation(ViewportListElement object, Animation animation) {
          object.viewportEndAnimation = animation;
        }

        @Override protected float loadValue(ViewportListElement object) {
          return object.viewportEnd;
        }

        @Override protected Animation loadAnimation(ViewportListElement object) {
          return object.viewportEndAnimation;
        }
      };

  /** Property class for the {@link #cursorItem} property. */
  private static final Property<ViewportListElement, Item> cursorItemProperty =
      new Property<ViewportListElement, Item>() {
        @Override protected void saveValue(ViewportListElement object, Item value) {
          object.cursorItem = value;
        }

        @Override protected Item loadValue(ViewportListElement object) {
          return object.cursorItem;
        }
      };

  /**
   * An item in a {@link ViewportListElement}. Each item can optionally set
   * a bounding range along the list's orientation.
   */
  public static class Item extends ElementWithChildren<Element> {
    /** Property class for the {@link #setBoundingTop(int)} property.*/
    static final IntegerProperty<Item> boundingStartProperty = new IntegerProperty<Item>() {
      @Override protected void saveValue(Item object, int value) {
        object.boundingStart = value;
      }
    };

    /** Property class for the {@link #setBoundingBottom(int)} property.*/
    static final IntegerProperty<Item> boundingEndProperty = new IntegerProperty<Item>() {
      @Override protected void saveValue(Item object, int value) {
        object.boundingEnd = value;
      }
    };

    /**
     * Top or left position of the ViewportListElement bounding box for the item.
     */
    int boundingStart;

    /**
     * Bottom or right position of the ViewportListElement bounding box for the item.
     */
    int boundingEnd;

    private final ViewportListElement scrollingListElement;

    /**
     * @param listElement The ViewportListElement that owns this Item.
     */
    public Item(ViewportListElement listElement) {
      super(listElement.context);
      // Keeps the owning list so the bounding setters can check its orientation.
      this.scrollingListElement = listElement;
    }

    /**
     * @param listElement The ViewportListElement that owns this Item.
     * @param child The child element of this item.
     *
     * @see #setChild(Element)
     */
    public Item(ViewportListElement listElement, Element child) {
      this(listElement);
      setChild(child);
    }

    /**
     * Sets the top of the bounding box for this item.
     *
     * <p>This can only be called when the owning list's orientation is
     * {@link Orientation#VERTICAL}.
     *
     * @param boundingTop The top of the bounding box for this item.
     */
    public final void setBoundingTop(int boundingTop) {
      // Checks the owning list's orientation at call time. Values set while VERTICAL are kept if
      // the list later turns HORIZONTAL.
      Preconditions.checkState(scrollingListElement.orientation == Orientation.VERTICAL);
      boundingStartProperty.setValue(this, boundingTop);
    }

    /**
     * Sets the bottom of the bounding box for this item.
     *
     * <p>This can only be called when the owning list's orientation is
     * {@link Orientation#VERTICAL}.
     *
     * @param boundingBottom The bottom of the bounding box for this item.
     */
    public final void setBoundingBottom(int boundingBottom) {
      // Also throws IllegalStateException unless the owning list is VERTICAL at call time.
      Preconditions.checkState(scrollingListElement.orientation == Orientation.VERTICAL);
      boundingEndProperty.setValue(this, boundingBottom);
    }

    //
    // Beginning of package-private Element methods.
    //

    @Override final void glElementWithChildrenSync() {
      GLViewportListElement.Item glItem = glItem();
      // Sends the bounding range as stored; an unset range is sent as 0 and 0.
      glItem.boundingStart = boundingStart;
      glItem.boundingEnd = boundingEnd;
    }

    @Override final GLElementWithChildren createGLElementWithChildren() {
      return new GLViewportListElement.Item(context.glContext());
    }

    //
    // Beginning of private methods.
    //

    final GLViewportListElement.Item glItem() {
      // Valid only because createGLElementWithChildren always builds a GLViewportListElement.Item.
      return (GLViewportListElement.Item) glElement();
    }
  }

  /** See {@link #setOrientation(Orientation)}. */
  Orientation orientation = Orientation.VERTICAL;

  /**
   * @see #setViewportTop(int)
   */
  int viewportStart;

  /**
   * @see #setViewportBottom(int)
   */
  int viewportEnd;

  /**
   * Animation object for {@link #viewportStart}.
   */
  Animation viewportStartAnimation;

  /**
   * Animation object for {@link #viewportEnd}.
   */
  Animation viewportEndAnimation;

  /**
   * The cursor item passed to the GL element; cleared when children are removed.
   */
  ViewportListElement.Item cursorItem;

  /**
   * @param context The context used to service this object.
   */
  public ViewportListElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Sets the {@link Orientation} along which the items are placed.
   *
   * @param orientation The new orientation to use.
   */
  public final void setOrientation(Orientation orientation) {
    // A null orientation throws before anything is stored.
    Preconditions.checkNotNull(orientation);
    orientationProperty.setValue(this, orientation);
  }

  /**
   * Sets the top of the viewport that is being scrolled over.
   *
   * <p>This cannot be called when the orientation is set to
   * {@link Orientation#HORIZONTAL}.
   *
   * @param top The new top of the viewport.
   */
  public final void setViewportTop(int top) {
    // Throws IllegalStateException unless the orientation is VERTICAL. A value stored earlier is
    // still synced if the orientation changes afterwards.
    Preconditions.checkState(this.orientation == Orientation.VERTICAL);
    viewportStartProperty.setValue(this, top);
  }

  /**
   * Sets the bottom of the viewport that is being scrolled over.
   *
   * <p>This cannot be called when the orientation is set to
   * {@link Orientation#HORIZONTAL}.
   *
   * @param bottom The new bottom of the viewport.
   */
  public final void setViewportBottom(int bottom) {
    Preconditions.checkState(orientation == Orientation.VERTICAL);
    viewportEndProperty.setValue(this, bottom);
  }

  /**
   * Sets the animation for the top of the viewport that is being scrolled over.
   *
   * <p>This cannot be called when the orientation is set to
   * {@link Orientation#HORIZONTAL}.
   *
   * @param top The animation for the top of the viewport.
   */
  public final void setViewportTopAnimation(Animation top) {
    // Throws IllegalStateException unless VERTICAL. The animation is stored through the animated
    // property rather than assigned directly.
    Preconditions.checkState(orientation == Orientation.VERTICAL);
    viewportStartProperty.setAnimation(this, top);
  }

  /**
   * Sets the animation for the bottom of the viewport that is being scrolled over.
   *
   * <p>This cannot be called when the orientation is set to
   * {@link Orientation#HORIZONTAL}.
   *
   * @param bottom The animation for the bottom of the viewport.
   */
  public final void setViewportBottomAnimation(Animation bottom) {
    Preconditions.checkState(orientation == Orientation.VERTICAL);
    viewportEndProperty.setAnimation(this, bottom);
  }

  /**
   * Adds a child into the ViewportListElement at the end.
   *
   * @param newChild The child to add to the end of the item list.
   */
  public final void addChildLast(ViewportListElement.Item newChild) {
    internalAddChildLast(newChild);
  }

  /**
   * Adds a child into the ViewportListElement just after <code>refChild</code>.
   *
   * @param newChild The child to add.
   * @param refChild The child after which newChild is added.
   */
  public final void addChildAfter(ViewportListElement.Item newChild, ViewportListElement.Item refChild) {
    internalAddChildAfter(newChild, refChild);
  }

  /**
   * Removes a child from the viewport list and clears the cursor item.
   *
   * @param child The item to be removed from the list.
   */
  public final void removeChild(ViewportListElement.Item child) {
    internalRemoveChild(child);
    // The cursor is cleared after every removal, even when the removed item was not the cursor.
    cursorItemProperty.setValue(this, null);
  }

  /**
   * Removes all children from the ViewportListElement and clears the
   * cursor item.
   */
  public final void removeAllChildren() {
    internalRemoveAllChildren();
    // The cursor is cleared along with the children.
    cursorItemProperty.setValue(this, null);
  }

  //
  // Beginning of package-private Element methods.
  //

  @Override final void glElementWithChildrenSync() {
    GLViewportListElement glScrollingListElement = glScrollingListElement();
    // The whole state is copied on each sync, including null animations and a null cursor.
    glScrollingListElement.orientation = orientation.glOrientation;
    glScrollingListElement.viewportStart = viewportStart;
    glScrollingListElement.viewportEnd = viewportEnd;
    // The GL animation is null when no animation is set.
    glScrollingListElement.viewportStartAnimation = Animation.glAnimationOrNull(viewportStartAnimation);
    glScrollingListElement.viewportEndAnimation = Animation.glAnimationOrNull(viewportEndAnimation);
    // A null cursor maps to a null GL item instead of calling glItem() on null.
    glScrollingListElement.cursorItem = glItemIfNotNull(cursorItem);
  }

  @Override final GLElementWithChildren createGLElementWithChildren() {
    return new GLViewportListElement(context.glContext());
  }

  //
  // Beginning of private methods.
  //

  final GLViewportListElement glScrollingListElement() {
    // Valid only because createGLElementWithChildren always builds a GLViewportListElement.
    return (GLViewportListElement) glElement();
  }

  static GLViewportListElement.Item glItemIfNotNull(Item item) {
    // Returns null for a null item; otherwise returns the item's GL element.
    return item == null ? null : item.glItem();
  }
}
