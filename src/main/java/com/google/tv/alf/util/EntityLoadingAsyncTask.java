package com.google.tv.alf.util;

import android.content.Context;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.data.service.MediaElementDecoder;

/**
 * Great way to wrap up a lot of DataItem related boilerplate.
 */
public class EntityLoadingAsyncTask<T> extends DataAsyncTask<DataItemRequest, T> {
  public EntityLoadingAsyncTask(Context context) {
    super(context);
  }

  @Override
  protected T doTask(DataItemRequest request) throws DataException {
    // Runs on the worker thread; a DataException goes to DataAsyncTask for reporting on the UI
    // thread.
    DataItem dataItem = AlfApplication.loadDataItem(getActivity(), request);

    // Have to suppress the warning here because we cannot verify that this is a
    // valid cast.
    @SuppressWarnings("unchecked")
    T result = (T) MediaElementDecoder.decode(dataItem);

    return result;
  }
}
