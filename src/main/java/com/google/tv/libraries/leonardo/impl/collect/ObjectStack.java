/*
 * Fixed-capacity save and restore of one mutable object by copying its contents, not by swapping
 * references. The live object stays the same instance throughout, so anyone holding it sees the
 * restored contents after a pop.
 */
package com.google.tv.libraries.leonardo.impl.collect;

import com.google.common.base.Preconditions;

/**
 * Stack that saves and restores the contents of one live, mutable object: push copies the live
 * object into a saved item, pop copies the saved item back. Saved items are made on first use and
 * reused afterwards, so pushing and popping allocates nothing in steady state.
 */
public abstract class ObjectStack<T> {
  private final T live;
  private final Object[] items;
  private int size;

  public ObjectStack(int capacity, T live) {
    this.live = live;
    this.items = new Object[capacity];
  }

  /** Returns a new, blank item to save copies into. */
  protected abstract T newItem();

  /** Copies the contents of {@code from} into {@code to}. */
  protected abstract void copyItem(T from, T to);

  @SuppressWarnings("unchecked")
  public final void push() {
    // Throws IllegalStateException once capacity pushes are outstanding.
    Preconditions.checkState(size < items.length);
    // A slot is filled on first use and kept after pop, so the next push into it reuses the same
    // item.
    if (items[size] == null) {
      items[size] = newItem();
    }
    copyItem(live, (T) items[size++]);
  }

  @SuppressWarnings("unchecked")
  public final void pop() {
    Preconditions.checkState(size > 0);
    copyItem((T) items[--size], live);
  }
}
