/*
 * Keeps navigation items in two ordered groups, a top group then a bottom group, and presents them
 * to lists as one adapter. Each add to either group notifies every registered observer, and
 * combined positions count through the top group before the bottom one.
 */
package com.google.tv.raffaello.navigation;

import com.google.common.collect.Lists;
import com.google.tv.raffaello.list.DataSetObserver;
import com.google.tv.raffaello.list.ListAdapter;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NavigationAdapter<T extends NavigationItem> implements ListAdapter<T> {

  /**
   * A concurrent queue allows observers to register or unregister while notifyObservers is
   * iterating, without a ConcurrentModificationException.
   */
  private final ConcurrentLinkedQueue<DataSetObserver> mObservers = new ConcurrentLinkedQueue<DataSetObserver>();
  private final List<T> mTop = Lists.newArrayList();
  private final List<T> mBottom = Lists.newArrayList();

  public void addTop(T item) {
    add(item, mTop);
  }

  public void addBottom(T item) {
    add(item, mBottom);
  }

  private void add(T item, List<T> list) {
    list.add(item);
    notifyObservers();
  }

  @Override
  public T get(int position) {
    T result = get(position, mTop);
    if (result == null) {
      // For example, with 3 top and 2 bottom items, position 4 misses the top group and becomes
      // bottom index 1.
      result = get(position - mTop.size(), mBottom); // adjust position
    }
    return result;
  }

  public T getTop(int position) {
    return get(position, mTop);
  }

  public T getBottom(int position) {
    return get(position, mBottom);
  }

  /**
   * Out-of-range positions, negative ones included, give null instead of throwing.
   */
  private T get(int position, List<T> list) {
    T result = null;
    if (position >= 0 && position < list.size()) {
      result = list.get(position);
    }
    return result;
  }

  @Override
  public boolean isEmpty() {
    return mTop.isEmpty() && mBottom.isEmpty();
  }

  @Override
  public int size() {
    return mTop.size() + mBottom.size();
  }

  public int sizeTop() {
    return mTop.size();
  }

  public int sizeBottom() {
    return mBottom.size();
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    // Duplicates are skipped so each observer hears a change once.
    if (!mObservers.contains(observer)) {
      mObservers.add(observer);
    }
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    mObservers.remove(observer);
  }

  protected void notifyObservers() {
    for (DataSetObserver observer : mObservers) {
      observer.onChanged();
    }
  }
}
