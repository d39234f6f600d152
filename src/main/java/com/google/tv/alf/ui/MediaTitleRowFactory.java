/*
 * Supplies MediaTitleRow elements for list items that are themselves adapters, reusing a recycled
 * row when one is given and binding the row to the item's adapter every time.
 */
package com.google.tv.alf.ui;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ListAdapter;

/**
 * An element factory implementation for media title row.
 */
public class MediaTitleRowFactory<T> implements ElementFactory<ListAdapter<T>, MediaTitleRow> {

  private final LeonardoContext mContext;

  public MediaTitleRowFactory(LeonardoContext context) {
    mContext = context;
  }

  @Override
  public MediaTitleRow createElement(ListAdapter<T> data, MediaTitleRow recycledElement) {
    MediaTitleRow mediaTitleRow = recycledElement;

    if (recycledElement == null) {
      mediaTitleRow = new MediaTitleRow(mContext);
    }

    // setAdapter detaches a recycled row from its old adapter before binding, so a reused row
    // stops following its previous data.
    mediaTitleRow.setAdapter(data);
    return mediaTitleRow;
  }
}
