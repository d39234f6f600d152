/*
 * Describes a bitmap wanted at a desired width and height, sourced either from a DataItem or from
 * a URL. Each constructor sets exactly one source and leaves the other null. Both constructors
 * reject a width or height below 1 with IllegalArgumentException, so callers can tell the two
 * forms apart by which field is set.
 */
package com.google.tv.alf.data;

import com.google.common.base.Preconditions;
import com.google.tv.dataitem.DataItem;

public class BitmapRequest {
  public final DataItem mDataItem;
  public final int mDesiredWidth;
  public final int mDesiredHeight;
  public final String mUrl;

  public BitmapRequest(DataItem dataItem, int desiredWidth, int desiredHeight) {
    Preconditions.checkNotNull(dataItem, "DataItem is null");
    Preconditions.checkArgument(
        desiredWidth > 0, "desiredWidth is not positive (" + desiredWidth + ")");
    Preconditions.checkArgument(
        desiredHeight > 0, "desiredHeight is not positive (" + desiredHeight + ")");
    mDataItem = dataItem;
    mDesiredWidth = desiredWidth;
    mDesiredHeight = desiredHeight;
    mUrl = null;
  }

  public BitmapRequest(String url, int desiredWidth, int desiredHeight) {
    Preconditions.checkArgument(
        desiredWidth > 0, "desiredWidth is not positive (" + desiredWidth + ")");
    Preconditions.checkArgument(
        desiredHeight > 0, "desiredHeight is not positive (" + desiredHeight + ")");
    mUrl = url;
    mDesiredWidth = desiredWidth;
    mDesiredHeight = desiredHeight;
    mDataItem = null;
  }
}
