package com.google.tv.alf.ui;

import com.google.tv.raffaello.list.ListAdapter;

/**
 * Defines methods to establish and query a label which is associated with a {@link ListAdapter}.
 */
public interface LabeledListAdapter<T> extends ListAdapter<T> {

  /** Returns the label associated with this {@link ListAdapter} */
  String getLabel();
}
