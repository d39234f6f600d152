/*
 * Keeps items in an ArrayList and notifies every registered observer after each add or addAll;
 * being a DataSetObserver itself, it passes onChanged from any adapter it is registered with on to
 * its own observers.
 */
package com.google.tv.raffaello.list;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A basic ListAdapter that uses a List to store the objects.
 * 
 */
public class BaseListAdapter<T> implements DataSetObserver, ListAdapter<T> {

    /**
     * A ConcurrentLinkedQueue iterates without ConcurrentModificationException, so an observer may
     * register or unregister during notifyObservers.
     */
    private final ConcurrentLinkedQueue<DataSetObserver> mObservers;

    private final List<T> mItems = Lists.newArrayList();

    public BaseListAdapter() {
        mObservers = new ConcurrentLinkedQueue<DataSetObserver>();
    }

    public void add(T item) {
        mItems.add(item);

        notifyObservers();
    }

    public void addAll(Collection<T> items) {
        mItems.addAll(items);

        notifyObservers();
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public T get(int position) {
        // Out-of-range positions, negative ones included, return null instead of throwing.
        if (position < 0 || position >= mItems.size()) {
            return null;
        }

        return mItems.get(position);
    }

    public List<T> get(int offsetIndex, int count) {
        // Returns a live subList view clamped at the end, e.g. offset 8 and count 5 on 10 items
        // gives items 8 and 9; an offset at or past the size gives a new empty list.
        return (offsetIndex < mItems.size()) ?
                mItems.subList(offsetIndex, Math.min(offsetIndex + count, mItems.size()))
                : Lists.<T> newLinkedList();
    }

    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public boolean contains(T item) {
        return mItems.contains(item);
    }

    public int indexOf(T item) {
        return mItems.indexOf(item);
    }

    public List<T> asList() {
        return Lists.newLinkedList(mItems);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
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

    @Override
    public void onChanged() {
        notifyObservers();
    }
}
