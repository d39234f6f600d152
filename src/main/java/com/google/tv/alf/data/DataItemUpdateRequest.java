/*
 * Holds a DataItem together with a map of string data to apply to it, and the requesting context
 * or its name.
 */
package com.google.tv.alf.data;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.tv.dataitem.DataItem;

import java.util.Map;

/**
 * A request to update a <code>DataItem</code> with the given data.
 */
public class DataItemUpdateRequest {

  public final DataItem mDataItem;
  public final Map<String, String> mData;
  public final Context mContext;
  public final String mContextString;

  public DataItemUpdateRequest(DataItem dataItem, Map<String, String> data,
      Context context) {
    this(dataItem, data, context, context.getClass().getSimpleName());
  }

  /**
   * The data map is kept by reference and not copied, so later changes by the caller show through;
   * context may be null only in this constructor.
   */
  public DataItemUpdateRequest(DataItem dataItem, Map<String, String> data,
      Context context, String contextString) {
    Preconditions.checkNotNull(dataItem, "DataItem is null");
    Preconditions.checkNotNull(data, "data is null");

    mDataItem = dataItem;
    mData = data;
    mContext = context;
    mContextString = contextString;
  }
}
