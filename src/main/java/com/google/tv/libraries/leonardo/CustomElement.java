package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.annotation.DepreciationInfo;
import com.google.tv.libraries.leonardo.impl.gl.GLElementWithChildren;

/**
 * Custom interior node element.
 *
 * This class provides the base support necessary for implementing a custom element that is composed
 * of multiple child elements.  Implementers add child nodes as internal elements.  Only these
 * internal elements will be rendered by this {@code CustomElement}.  Restricting the rendered
 * children aids in providing a consistent drawing interface on top of {@code Element} rather than
 * exposing the rendering subtree to users of the class.
 *
 * {@code CustomElement}s should push their internal style state to internal child elements when it
 * changes.  This allows implementers to animate style like for {@code Element}s.
 */
public abstract class CustomElement extends InternalElementWithChildren<Element> {
  /**
   * Created only when setNeedsUpdate is first called; null means no update has ever been
   * requested.
   */
  private DeferredUpdater deferredUpdater;

  /**
   * Constructs an element with no internal children.
   */
  public CustomElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Constructs an element with the given child as the first internal child.
   */
  public CustomElement(Element customChild) {
    this(customChild.context);
    // Attached as an internal child, so it is rendered but not exposed as a public child.
    setCustomChild(customChild);
  }

  /**
   * Sets or replaces the current first child elements of this element.
   */
  protected final void setCustomChild(Element customChild) {
    // Replaces the first internal child, per this method's contract.
    internalSetChild(customChild);
  }

  /**
   * Returns the first custom element of this element, or null if there is none.
   */
  protected final Element customChild() {
    return internalChild();
  }

  /**
   * Returns the first custom child of this element, or null if there is none.
   */
  protected final Element firstCustomChild() {
    return internalFirstChild();
  }

  /**
   * Returns the last custom child of this element, or null if there is none.
   */
  protected final Element lastCustomChild() {
    return internalLastChild();
  }

  protected final Element nextCustomChild(Element child) {
    return internalNextChild(child);
  }

  protected final Element previousCustomChild(Element child) {
    return internalPreviousChild(child);
  }

  /**
   * Returns true iff the given {@code Element} is a custom child of this element.
   */
  protected final boolean containsCustomChild(Element child) {
    return internalContainsChild(child);
  }

  /**
   * Adds the given {@code Element} as the first child of this element.
   */
  protected final void addCustomChildFirst(Element customChild) {
    internalAddChildFirst(customChild);
  }

  /**
   * Adds the given {@code Element} as the last child of this element.
   */
  protected final void addCustomChildLast(Element customChild) {
    internalAddChildLast(customChild);
  }

  /**
   * Adds the given {@code Element} before the given existing custom child.
   */
  protected final void addCustomChildBefore(Element newCustomChild, Element customChild) {
    internalAddChildBefore(newCustomChild, customChild);
  }

  /**
   * Adds the given {@code Element} after the given existing custom child.
   */
  protected final void addCustomChildAfter(Element newCustomChild, Element customChild) {
    internalAddChildAfter(newCustomChild, customChild);
  }

  /**
   * Removes the given custom element.
   */
  protected final void removeCustomChild(Element customChild) {
    internalRemoveChild(customChild);
  }

  /**
   * Removes all custom children from this element.
   */
  protected final void removeAllCustomChildren() {
    internalRemoveAllChildren();
  }

  /**
   * Informs this element that it needs to be updated when the application state is flushed.
   *
   * If this is the first time an update has been requested, the element is scheduled to be
   * updated later.  Otherwise, the update will be executed when updateIfNeeded is called.
   */
  protected final void setNeedsUpdate() {
    if (deferredUpdater == null) {
      // The updater's update() calls back into this element's overridable update().
      deferredUpdater = new DeferredUpdater(context) {
        @Override
        protected void update() {
          CustomElement.this.update();
        }
      };
    }
    // Scheduling a deferred update that has already been requested does not add another; both
    // cases go through the same updater.
    deferredUpdater.setNeedsUpdate();
  }

  /**
   * Returns true if and only if setNeedsUpdate has been called since the last call to
   * updateIfNeeded.
   */
  protected final boolean needsUpdate() {
    // False until the first setNeedsUpdate, because no updater exists before then.
    return deferredUpdater != null && deferredUpdater.needsUpdate();
  }

  /**
   * If an update is scheduled, update() is executed immediately, and the update is canceled.
   */
  protected final void updateIfNeeded() {
    if (deferredUpdater != null) {
      // Does nothing if no update was ever requested.
      deferredUpdater.updateIfNeeded();
    }
  }

  /**
   * Applies the necessary changes to this element's child element tree before it is flushed.
   */
  protected void update() {
  }

  @Override
  final GLElementWithChildren createGLElementWithChildren() {
    // A plain GLElementWithChildren is enough because only the internal children are rendered.
    return new GLElementWithChildren(context.glContext());
  }

  // Legacy methods kept for migration.
  @Deprecated
  @DepreciationInfo
  protected final void setContentElement(Element contentElement) {
    // Same as setCustomChild.
    setCustomChild(contentElement);
  }

  @Deprecated
  @DepreciationInfo
  protected final Element contentElement() {
    return customChild();
  }
}
