/*
 * Keeps an element's children as a doubly linked list that runs through each child's parent,
 * previousSibling and nextSibling fields, with firstChild and lastChild as its ends. Every
 * mutation goes through checkNewChild and then unlink and link. These keep the list consistent,
 * retain or release children only while this element is referenced, and queue a sync. At sync time
 * glElementSync rebuilds the peer's child list from scratch in list order, then lets the subclass
 * copy its own state. retainChildren and releaseChildren walk the same list, so reference counts
 * follow the tree.
 */
package com.google.tv.libraries.leonardo;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.impl.gl.GLElement;
import com.google.tv.libraries.leonardo.impl.gl.GLElementWithChildren;

/**
 * An element with an ordered list of children of type E, drawn first to last. The operations are
 * package-private; subclasses expose the ones that suit them. A child belongs to one parent at a
 * time; a referenced parent retains its children. The child list is mirrored into the peer's at
 * sync time.
 */
public abstract class InternalElementWithChildren<E extends Element> extends Element {
  /**
   * Both ends are null together when there are no children; firstChild has no previousSibling and
   * lastChild has no nextSibling.
   */
  private E firstChild;
  private E lastChild;

  public InternalElementWithChildren(LeonardoContext context) {
    super(context);
  }

  abstract GLElementWithChildren createGLElementWithChildren();

  /** Copies this element's own state, besides its children, into its peer. */
  void glElementWithChildrenSync() {
  }

  @Override
  final GLElement createGLElement() {
    return createGLElementWithChildren();
  }

  @Override
  final void glElementSync() {
    // The cast holds because createGLElement always returns createGLElementWithChildren().
    GLElementWithChildren glElementWithChildren = (GLElementWithChildren) glElement();
    // Clearing the peer's list and re-adding every child makes it match any inserts, moves and
    // removals since the last frame, without tracking them one by one.
    glElementWithChildren.removeAllChildren();
    for (Element child = firstChild; child != null; child = child.nextSibling) {
      glElementWithChildren.addChildLast(child.glElement());
    }
    glElementWithChildrenSync();
  }

  @Override
  final void retainChildren() {
    for (Element child = firstChild; child != null; child = child.nextSibling) {
      child.retain();
    }
  }

  @Override
  final void releaseChildren() {
    for (Element child = firstChild; child != null; child = child.nextSibling) {
      child.release();
    }
  }

  /** Makes the given element the only child; null leaves no child. */
  final void internalSetChild(E child) {
    context.checkThread();
    if (child == null) {
      internalRemoveAllChildren();
      return;
    }
    checkNewChild(child);
    // A child kept from the old list is taken out first, so it is not released and retained
    // again.
    boolean wasChild = child.parent == this;
    if (wasChild) {
      unlink(child);
    }
    internalRemoveAllChildren();
    link(child, null, null, !wasChild);
  }

  /** Returns the first child, or null. */
  final E internalChild() {
    return firstChild;
  }

  final E internalFirstChild() {
    return firstChild;
  }

  final E internalLastChild() {
    return lastChild;
  }

  @SuppressWarnings("unchecked")
  final E internalNextChild(E child) {
    // A child of another parent fails with IllegalArgumentException; a null child throws
    // NullPointerException on the field access.
    Preconditions.checkArgument(child.parent == this);
    return (E) child.nextSibling;
  }

  @SuppressWarnings("unchecked")
  final E internalPreviousChild(E child) {
    Preconditions.checkArgument(child.parent == this);
    return (E) child.previousSibling;
  }

  final boolean internalContainsChild(E child) {
    return child != null && child.parent == this;
  }

  final void internalAddChildFirst(E child) {
    insert(child, null, true);
  }

  final void internalAddChildLast(E child) {
    insert(child, null, false);
  }

  /** Adds newChild in front of refChild, which must be a child. */
  final void internalAddChildBefore(E newChild, E refChild) {
    // newChild equal to refChild is refused: insert would unlink it and then splice it next to
    // itself.
    Preconditions.checkArgument(refChild.parent == this && newChild != refChild);
    insert(newChild, refChild, true);
  }

  /** Adds newChild behind refChild, which must be a child. */
  final void internalAddChildAfter(E newChild, E refChild) {
    Preconditions.checkArgument(refChild.parent == this && newChild != refChild);
    insert(newChild, refChild, false);
  }

  final void internalRemoveChild(E child) {
    context.checkThread();
    Preconditions.checkArgument(child.parent == this);
    unlink(child);
    // Children carry a retain from this element only while it is referenced, so a removed child is
    // released only in that case.
    if (isReferenced()) {
      child.release();
    }
    setNeedsSync();
  }

  final void internalRemoveAllChildren() {
    context.checkThread();
    Element child = firstChild;
    // The ends are cleared first and each next link is read before the child's links are cleared,
    // so the walk survives detaching every child.
    firstChild = lastChild = null;
    boolean referenced = isReferenced();
    while (child != null) {
      Element next = child.nextSibling;
      child.parent = null;
      child.previousSibling = child.nextSibling = null;
      if (referenced) {
        child.release();
      }
      child = next;
    }
    setNeedsSync();
  }

  /**
   * Adds the child before or after ref, or first or last when ref is null. A child of this element
   * is moved; a child of another element is refused.
   */
  private void insert(E child, Element ref, boolean before) {
    context.checkThread();
    checkNewChild(child);
    boolean moving = child.parent == this;
    if (moving) {
      unlink(child);
    }
    Element previous;
    Element next;
    // With no ref, before=true gives previous null and next firstChild (add first), and
    // before=false gives previous lastChild and next null (add last); for children A,B, adding C
    // last gives previous B and next null, so B.nextSibling becomes C and lastChild becomes C.
    if (ref == null) {
      previous = before ? null : lastChild;
      next = before ? firstChild : null;
    } else {
      previous = before ? ref.previousSibling : ref;
      next = before ? ref : ref.nextSibling;
    }
    // A moved child keeps the retain it already had; only a child new to this element is retained
    // again.
    link(child, previous, next, !moving);
  }

  @SuppressWarnings("unchecked")
  private void link(Element child, Element previous, Element next, boolean retain) {
    child.parent = this;
    child.previousSibling = previous;
    child.nextSibling = next;
    // previous and next must be adjacent in the list or be the ends; a null neighbour makes the
    // child the matching end.
    if (previous == null) {
      firstChild = (E) child;
    } else {
      previous.nextSibling = child;
    }
    if (next == null) {
      lastChild = (E) child;
    } else {
      next.previousSibling = child;
    }
    if (retain && isReferenced()) {
      child.retain();
    }
    setNeedsSync();
  }

  private void checkNewChild(E child) {
    checkSameContextIfNotNull(child);
    Preconditions.checkArgument(child != this);
    // A child of this element is allowed here because insert and internalSetChild unlink it before
    // linking it again.
    Preconditions.checkArgument(child.parent == null || child.parent == this,
        "element already has a parent");
  }

  @SuppressWarnings("unchecked")
  private void unlink(Element child) {
    if (child.previousSibling == null) {
      firstChild = (E) child.nextSibling;
    } else {
      child.previousSibling.nextSibling = child.nextSibling;
    }
    if (child.nextSibling == null) {
      lastChild = (E) child.previousSibling;
    } else {
      child.nextSibling.previousSibling = child.previousSibling;
    }
    child.parent = null;
    child.previousSibling = child.nextSibling = null;
  }
}
