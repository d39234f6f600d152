/*
 * Subclasses bind the load and store methods to fields, so the container and nodes carry the links
 * themselves. enqueue links at the tail and dequeue unlinks the head, so nodes leave in the order
 * they arrived. An empty queue has a null first.
 */
package com.google.tv.libraries.leonardo.impl.util;

/**
 * Operations on an intrusive FIFO queue: the container C holds the first and last nodes and each
 * node N holds the next one, reached through the load and store methods.
 */
public abstract class SinglyLinkedQueueUtil<C, N> {
  protected abstract N loadFirst(C container);

  protected abstract N loadLast(C container);

  protected abstract N loadNext(C container, N node);

  protected abstract void storeFirst(C container, N first);

  protected abstract void storeLast(C container, N last);

  protected abstract void storeNext(C container, N node, N next);

  public final boolean isEmpty(C container) {
    return loadFirst(container) == null;
  }

  /** Adds a node that is in no queue at the tail. */
  public final void enqueue(C container, N node) {
    storeNext(container, node, null);
    N last = loadLast(container);
    if (last == null) {
      storeFirst(container, node);
    } else {
      storeNext(container, last, node);
    }
    storeLast(container, node);
  }

  /** Removes and returns the head; the queue must not be empty. */
  public final N dequeue(C container) {
    N first = loadFirst(container);
    N next = loadNext(container, first);
    storeFirst(container, next);
    // When the head was the only node, last is cleared too, so the next enqueue sets first instead
    // of linking after a removed node.
    if (next == null) {
      storeLast(container, null);
    }
    // Clearing the removed node's link lets it be enqueued again.
    storeNext(container, first, null);
    return first;
  }
}
