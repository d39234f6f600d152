/*
 * Fixed-capacity save and restore for a boolean that the subclass holds. Pushes and pops must
 * pair: going over capacity or popping an empty stack throws IllegalStateException through
 * Preconditions.
 */
package com.google.tv.libraries.leonardo.impl.collect;

import com.google.common.base.Preconditions;

/**
 * Stack that saves and restores a live boolean owned by the subclass: push stores the current
 * value of {@link #top()}, pop writes the saved value back through {@link #setTop(boolean)}.
 */
public abstract class BooleanStack {
  private final boolean[] items;
  private int size;

  public BooleanStack(int capacity) {
    items = new boolean[capacity];
  }

  /** Returns the live value. */
  protected abstract boolean top();

  /** Replaces the live value. */
  protected abstract void setTop(boolean top);

  public final void push() {
    Preconditions.checkState(size < items.length);
    // Stores and then increments, so size always counts the saved values.
    items[size++] = top();
  }

  public final void pop() {
    Preconditions.checkState(size > 0);
    setTop(items[--size]);
  }
}
