/*
 * A list adapter carrying a label fixed at construction. The no-argument constructor uses an empty
 * label, and toString embeds the label.
 */
package com.google.tv.alf.ui;

import com.google.tv.raffaello.list.BaseListAdapter;

/**
 * A simple implementation of {@link LabeledListAdapter}.
 */
public class LabeledListAdapterImpl<T> extends BaseListAdapter<T> implements LabeledListAdapter<T> {

  private final String mLabel;

  public LabeledListAdapterImpl() {
    mLabel = "";
  }

  public LabeledListAdapterImpl(String label) {
    mLabel = label;
  }

  @Override
  public String getLabel() {
    return mLabel;
  }

  @Override
  public String toString() {
    return "LabeledListAdapter[" + mLabel + "]";
  }
}
