/*
 * Subclasses bind the abstract load and store methods to fields of the container and its nodes,
 * and the final methods keep first, last and the neighbour links consistent. An empty list has
 * null first and last, and a null previous or next marks an end of the list.
 */
package com.google.tv.libraries.leonardo.impl.util;

/**
 * Operations on an intrusive doubly linked list: the container C holds the first and last nodes
 * and each node N holds its neighbours, reached through the load and store methods, so inserting
 * and removing allocates nothing.
 */
public abstract class DoublyLinkedListUtil<C, N> {
  protected abstract N loadFirst(C container);

  protected abstract N loadLast(C container);

  protected abstract N loadNext(C container, N node);

  protected abstract N loadPrevious(C container, N node);

  protected abstract void storeFirst(C container, N first);

  protected abstract void storeLast(C container, N last);

  protected abstract void storeNext(C container, N node, N next);

  protected abstract void storePrevious(C container, N node, N previous);

  public final N first(C container) {
    return loadFirst(container);
  }

  public final N next(C container, N node) {
    return loadNext(container, node);
  }

  /** Appends a node that is in no list. */
  public final void insertLast(C container, N node) {
    N last = loadLast(container);
    // This also works for an empty list: last is null, so the node gets no previous and becomes
    // first as well.
    storePrevious(container, node, last);
    storeNext(container, node, null);
    if (last == null) {
      storeFirst(container, node);
    } else {
      storeNext(container, last, node);
    }
    storeLast(container, node);
  }

  /** Unlinks a node of this list and clears its links. */
  public final void remove(C container, N node) {
    // For a list with a single node, both neighbours are null, so first and last both become null.
    N previous = loadPrevious(container, node);
    N next = loadNext(container, node);
    if (previous == null) {
      storeFirst(container, next);
    } else {
      storeNext(container, previous, next);
    }
    if (next == null) {
      storeLast(container, previous);
    } else {
      storePrevious(container, next, previous);
    }
    // Clearing the node's own links lets it be inserted again, since insertLast expects a node
    // that is in no list.
    storePrevious(container, node, null);
    storeNext(container, node, null);
  }
}
