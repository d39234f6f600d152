/*
 * Binds a list element to at most one adapter through one private observer. setAdapter runs
 * removeAdapter first, which unregisters that observer, drops the adapter and calls clear; it then
 * registers the observer on the new adapter and calls updateData, and each later onChanged from
 * the adapter calls updateData again.
 */
package com.google.tv.raffaello.list;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.SelectableElement;

/**
 * Common base class for lists.
 * 
 * This class includes methods for setting up the adapter and handling data updates through a
 * DataSetObserver.
 * 
 */
public abstract class AbstractList<T, A extends ListAdapter<T>> extends SelectableElement {

    private A mAdapter;

    public AbstractList(LeonardoContext context) {
        super(context);
    }

    public void setAdapter(A adapter) {
        removeAdapter();

        mAdapter = adapter;

        mAdapter.registerDataSetObserver(mObserver);
        updateData();

    }

    public void removeAdapter() {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter = null;

            clear();
        }
    }

    public A getAdapter() {
        return mAdapter;
    }

    protected abstract T getSelectedItem();

    protected abstract void clear();

    protected abstract void updateData();

    /**
     * Reports empty while no adapter is attached, so callers need not check getAdapter for null
     * first.
     */
    public boolean isEmpty() {
        return mAdapter == null || mAdapter.isEmpty();
    }

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateData();
        }
    };
}
