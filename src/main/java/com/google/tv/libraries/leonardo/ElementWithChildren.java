package com.google.tv.libraries.leonardo;

/**
 * An ElementWithChildren is an Element with a set of children of type E.
 * 
 * @param <E> the type of the Elements that can be put into the child set.
 */
public abstract class ElementWithChildren<E extends Element> extends InternalElementWithChildren<E> {
  /**
   * All child operations below are final and only forward to the internal methods of
   * InternalElementWithChildren, adding typing by E but no checks of their own.
   */
  public ElementWithChildren(LeonardoContext context) {
    super(context);
  }

  /**
   * Set the child of this Element to the given {@link Element}.
   * 
   * @param child the {@link Element} to set as the internal child.
   */
  public final void setChild(E child) {
    // Forwards to internalSetChild, so whatever that does with children already in the set also
    // happens here.
    internalSetChild(child);
  }

  /**
   * @return the internal child Element of this Element.
   */
  public final E child() {
    return internalChild();
  }

  /**
   * @return the first child Element of this Element.
   */
  public final E firstChild() {
    return internalFirstChild();
  }

  /**
   * Check if a given Element is a child of this Element.
   * 
   * @param childElement the Element to check
   * @return true if the Element is a child
   */
  public final boolean containsChild(E childElement) {
    return internalContainsChild(childElement);
  }

  /**
   * Add an Element as the first child.
   * 
   * @param childElement the Element to add.
   */
  public final void addChildFirst(E childElement) {
    internalAddChildFirst(childElement);
  }

  /**
   * Add an Element as the last child.
   * 
   * @param childElement the Element to add.
   */
  public final void addChildLast(E childElement) {
    internalAddChildLast(childElement);
  }

  /**
   * Add an Element in front of another child.
   * 
   * @param beforeChildElement the Element to add.
   * @param indexElement the Element to be behind the adding Element.
   */
  public final void addChildBefore(E beforeChildElement, E indexElement) {
    // The first argument is the element being inserted and the second is the existing child it
    // goes in front of; swapping them changes which one moves.
    internalAddChildBefore(beforeChildElement, indexElement);
  }

  /**
   * Add an Element behind another child.
   * 
   * @param afterChildElement the element to add.
   * @param indexElement the Element in front of the adding element.
   */
  public final void addChildAfter(E afterChildElement, E indexElement) {
    // The first argument is the element being inserted and the second is the existing child it
    // follows.
    internalAddChildAfter(afterChildElement, indexElement);
  }

  /**
   * Remove an Element from the set.
   * 
   * @param childElement the Element to remove.
   */
  public final void removeChild(E childElement) {
    internalRemoveChild(childElement);
  }

  /**
   * Remove all the children from the set.
   */
  public final void removeAllChildren() {
    internalRemoveAllChildren();
  }
}
