package com.google.tv.alf.util;

import android.content.Context;

import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.data.service.MediaElementDecoder;

/**
 * Counterpart of {@link EntityLoadingAsyncTask} that applies an update to a
 * DataItem and decodes the result.
 */
    public class EntityUpdatingAsyncTask<T> extends DataAsyncTask<DataItemUpdateRequest, T> {
      public EntityUpdatingAsyncTask(Context context) {
        super(context);
    }

    @Override
    protected T doTask(DataItemUpdateRequest update) throws DataException {
      // Runs on the worker thread and reports a DataException the same way as loading.
      DataItem dataItem = AlfApplication.updateDataItem(getActivity(), update);

      // Have to suppress the warning here because we cannot verify that this is
      // a valid cast.
      @SuppressWarnings("unchecked")
      T result = (T) MediaElementDecoder.decode(dataItem);

      return result;
    }
  }
