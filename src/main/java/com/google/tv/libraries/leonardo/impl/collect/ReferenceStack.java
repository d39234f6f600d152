/*
 * Fixed-capacity save and restore of a reference that the subclass holds. The reference itself is
 * stored, so pop does not undo later changes made inside the referenced object.
 */
package com.google.tv.libraries.leonardo.impl.collect;

import com.google.common.base.Preconditions;

/**
 * Stack that saves and restores a live reference owned by the subclass: push stores the current
 * {@link #topItem()}, pop writes the saved reference back through {@link #setTopItem(Object)}.
 */
public abstract class ReferenceStack<T> {
  private final Object[] items;
  private int size;

  public ReferenceStack(int capacity) {
    items = new Object[capacity];
  }

  /** Returns the live reference. */
  protected abstract T topItem();

  /** Replaces the live reference. */
  protected abstract void setTopItem(T topItem);

  public final void push() {
    // Exceeding capacity here, or popping an empty stack, throws IllegalStateException.
    Preconditions.checkState(size < items.length);
    items[size++] = topItem();
  }

  @SuppressWarnings("unchecked")
  public final void pop() {
    Preconditions.checkState(size > 0);
    T item = (T) items[--size];
    // Cleared so the stack keeps nothing alive once popped.
    items[size] = null;
    setTopItem(item);
  }
}
