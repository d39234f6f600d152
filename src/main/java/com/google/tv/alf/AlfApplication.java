/*
 * Gives every component one shared DataFacade, created lazily, and static helpers that reach it
 * from any Context. Each helper resolves the application context, casts it to this class and
 * forwards its request to the facade, passing any DataException on to the caller.
 */
package com.google.tv.alf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.tv.alf.data.BitmapRequest;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.dataitem.DataItem;
import com.google.tv.mediabrowser.dexter.service.DataFacade;

/**
 * The application: holds the one {@link DataFacade} through which every screen, task and service
 * loads and updates its data.
 */
public class AlfApplication extends Application {
  private DataFacade mDataFacade;

  /**
   * The cast holds only when the running application object is this class; otherwise it throws
   * ClassCastException.
   */
  public static AlfApplication getAlfApplication(Context context) {
    return (AlfApplication) context.getApplicationContext();
  }

  /** Returns the data facade, created on first use. */
  public synchronized DataFacade getDataFacade() {
    // synchronized together with the null check ensures only one facade is ever created, even when
    // threads ask at the same moment.
    if (mDataFacade == null) {
      mDataFacade = new DataFacade(this);
    }
    return mDataFacade;
  }

  public static DataItem loadDataItem(Context context, DataItemRequest request)
      throws DataException {
    return getAlfApplication(context).getDataFacade().loadDataItem(request);
  }

  public static DataItem updateDataItem(Context context, DataItemUpdateRequest request)
      throws DataException {
    return getAlfApplication(context).getDataFacade().updateDataItem(request);
  }

  public static Bitmap getThumbnail(Context context, BitmapRequest request) throws DataException {
    return getAlfApplication(context).getDataFacade().getThumbnail(request);
  }

  public static void registerDevice(Context context, String deviceId, String deviceName)
      throws DataException {
    // The caller's simple class name goes along with the device, so an activity passes its own
    // class name.
    getAlfApplication(context).getDataFacade().registerDevice(deviceId, deviceName,
        context.getClass().getSimpleName());
  }

  public static void unregisterDevice(Context context, String deviceId) throws DataException {
    getAlfApplication(context).getDataFacade().unregisterDevice(deviceId,
        context.getClass().getSimpleName());
  }
}
