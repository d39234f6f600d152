package com.google.tv.alf.config;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.tv.mediadevices.Capabilities;
import com.google.tv.mediadevices.Device;
import com.google.tv.mediadevices.IDeviceListService;
import com.google.tv.tvsearch.proto.ApiRequests;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Helper class that determines the capabilities of the paired devices.
 */
public class PairedDeviceCapabilities {

  /**
   * Listener to be called when the paired devices' capabilities have changed.
   */
  public interface OnPairedDeviceCapabilitiesChangedListener {
    /**
     * Called when a paired device's information changes.
     *
     * @param capabilities the paired devices object.
     */
    void onPairedDeviceCapabilitiesChanged(PairedDeviceCapabilities capabilities);
  }

  private static final String TAG = PairedDeviceCapabilities.class.getSimpleName();

  private final Context mContext;
  private Data mCapabilitiesData;
  private final LinkedList<OnPairedDeviceCapabilitiesChangedListener> mDeviceCapabilitiesListeners;
  private final BroadcastReceiver mPairedDeviceChangeReceiver;
  private boolean mReceiverRegistered;

  /** Plain data object representing the stateful part of this class */
  static class Data {
    /** Whether 'Live TV' features are supported */
    final boolean mIsLiveTvSupported;

    /** Creates a new data object with the specified values */
    Data(boolean isLiveTvSupported) {
      mIsLiveTvSupported = isLiveTvSupported;
    }

    @Override public boolean equals(Object that) {
      // Equality depends only on the Live TV flag, which is what change detection compares.
      return that != null && that instanceof Data
          && this.mIsLiveTvSupported == ((Data)that).mIsLiveTvSupported;
    }

    @Override public int hashCode() {
      return Objects.hashCode(mIsLiveTvSupported);
    }
  }

  /**
   * Constructor
   *
   * @param context the context to be used.
   */
  public PairedDeviceCapabilities(Context context) {
    Preconditions.checkNotNull(context);
    mContext = context;
    // Starts from the persisted value, which may be null when no detection has ever completed.
    mCapabilitiesData = getCapabilitiesDataFromPreferences();
    mDeviceCapabilitiesListeners = Lists.newLinkedList();
    mPairedDeviceChangeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Any pair or unpair broadcast triggers a full re-detection rather than a change based on
        // the intent contents.
        detectCapabilities();
      }
    };
    mReceiverRegistered = false;
  }

  private Data getCapabilitiesDataFromPreferences() {
    return SimplePreferences.instance(mContext).getCapabilitiesData();
  }

  private void saveCapabilitiesDataToPreferences(Data data) {
    SimplePreferences.instance(mContext).setCapabilitiesData(data);
  }

  /**
   * Queries whether the set of paired device capabilities is known.
   *
   * @return whether the set of paired device capabilities is known.
   */
  public boolean areCapabilitiesKnown() {
    return mCapabilitiesData != null;
  }

  /**
   * Queries whether the paired device supports 'Live TV' features.
   *
   * @return whether the paired device supports 'Live TV' features.
   */
  public boolean isLiveTvSupported() {
    // Unknown capabilities read as unsupported.
    return mCapabilitiesData != null && mCapabilitiesData.mIsLiveTvSupported;
  }

  /**
   * Registers our broadcast receiver for pair/unpair events if there are
   * listeners and it is not registered yet.
   */
  private void registerReceiverIfNecessary() {
    // The receiver is registered only while at least one listener exists, so no broadcasts are
    // received without someone to notify.
    if (!mReceiverRegistered && mDeviceCapabilitiesListeners.size() > 0) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.google.tv.mediadevices.PAIR_SERVICE");
      filter.addAction("com.google.tv.mediadevices.UNPAIR_SERVICE");
      mContext.registerReceiver(mPairedDeviceChangeReceiver, filter);
      mReceiverRegistered = true;
    }
  }

  /**
   * Unregisters our broadcast receiver once no listeners remain.
   */
  private void unregisterReceiverIfNecessary() {
    // Unregistering only after the last listener leaves keeps registerReceiver and
    // unregisterReceiver calls paired.
    if (mReceiverRegistered && mDeviceCapabilitiesListeners.size() == 0) {
      mContext.unregisterReceiver(mPairedDeviceChangeReceiver);
      mReceiverRegistered = false;
    }
  }

  /**
   * Registers a listener to be called when the paired device capabilities
   * change. While listeners are registered, this
   * {@link PairedDeviceCapabilities} object re-detects the paired devices'
   * capabilities whenever a device is paired or unpaired and calls the
   * registered listeners when the capabilities change.
   *
   * @param listener the listener to be called back.
   */
  public void registerOnPairedDeviceCapabilitiesChangedListener(
      OnPairedDeviceCapabilitiesChangedListener listener) {
    // Duplicates are allowed; the same listener added twice is called twice and needs two
    // removals.
    mDeviceCapabilitiesListeners.add(listener);
    registerReceiverIfNecessary();
  }

  /**
   * Unregisters a listener that had registered to be called back when the
   * paired device capabilities change. Once all listeners have been
   * unregistered, this {@link PairedDeviceCapabilities} object will no longer
   * continue to listen for changes in paired devices.
   *
   * @param listener the listener to be removed.
   */
  public void unregisterOnPairedDeviceCapabilitiesChangedListener(
      OnPairedDeviceCapabilitiesChangedListener listener) {
    mDeviceCapabilitiesListeners.remove(listener);
    unregisterReceiverIfNecessary();
  }

  /**
   * Notifies all registered listeners that the paired device's capabilities
   * have changed.
   */
  private void notifyCapabilitiesChanged() {
    // Iterates over a copy so a listener can unregister itself during the callback without a
    // ConcurrentModificationException.
    LinkedList<OnPairedDeviceCapabilitiesChangedListener> listeners =
        Lists.newLinkedList(mDeviceCapabilitiesListeners);
    for (final OnPairedDeviceCapabilitiesChangedListener listener : listeners) {
      listener.onPairedDeviceCapabilitiesChanged(this);
    }
  }

  /**
   * Queries whether the device has any channels defined in the 'Live TV'
   * lineup.
   *
   * @return {@code true} if the device has any channels defined in the lineup
   */
  private boolean hasAnyChannels() {
    ApiRequests.DeviceSettings deviceSettings =
        DeviceSettingsResolver.getMediaDeviceSettings(mContext);
    // A missing settings object counts as no channels.
    return deviceSettings != null && deviceSettings.getChannelCount() > 0;
  }

  /**
   * Queries for the paired device(s) capabilities and notifies those
   * listeners registered to be notified when paired device(s) capabilities
   * change if the capabilities have changed.
   */
  public void detectCapabilities() {
    // The holder lets the anonymous connection refer to itself for unbinding and lets the field be
    // cleared after creation.
    final ServiceConnectionHolder serviceConnectionHolder = new ServiceConnectionHolder();
    serviceConnectionHolder.mServiceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(final ComponentName name, final IBinder service) {
        final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
          @Override
          protected Boolean doInBackground(Void... params) {
            // The binder arrives from the bound service; the remote call runs here on the
            // AsyncTask background thread rather than in the connection callback.
            IDeviceListService boundService = IDeviceListService.Stub.asInterface(service);
            List<Device> devices;
            try {
              devices = boundService.getPairedDevices();
            } catch (RemoteException e) {
              // Fall back to an empty list so detection always continues
              devices = new ArrayList<Device>();
            }

            // Snapshot before overwriting so the comparison below can tell whether anything
            // changed; a null snapshot (nothing known yet) always counts as a change.
            Data lastCapabilitiesData = mCapabilitiesData;
            boolean hasLiveTvChannels = hasAnyChannels();
            boolean newIsLiveTvSupported = false;
            for (Device device : devices) {
              // Live TV needs both a non-empty channel lineup on this device and at least one
              // paired device advertising HAS_CHANNEL_LINEUP; with no paired devices the answer is
              // false.
              if (hasLiveTvChannels
                  && device.hasCapability(Capabilities.Capability.HAS_CHANNEL_LINEUP)) {
                newIsLiveTvSupported = true;
              }
            }
            // The field is written on the background thread and read by accessors elsewhere
            // without synchronization.
            mCapabilitiesData = new Data(newIsLiveTvSupported);
            saveCapabilitiesDataToPreferences(mCapabilitiesData);
            // Listeners are notified only when the value differs, so repeated pair or unpair
            // broadcasts with no effect stay silent.
            return !mCapabilitiesData.equals(lastCapabilitiesData);
          }
  
          @Override
          protected void onPostExecute(Boolean hasChanged) {
            // onPostExecute runs on the main thread, so listeners are called there.
            if (hasChanged) {
              notifyCapabilitiesChanged();
            }
            // The holder is nulled after unbinding or on disconnect, so a second unbind is never
            // attempted through it.
            if (serviceConnectionHolder.mServiceConnection != null) {
              try {
                mContext.unbindService(serviceConnectionHolder.mServiceConnection);
              } catch (IllegalArgumentException e) {
                Log.w(TAG, "Could not unbind service, continuing", e);
              }
              serviceConnectionHolder.mServiceConnection = null;
            }
          }
        };
        task.execute((Void)null);

        // When no capabilities are known yet, wait briefly for the detection
        // result so that a capabilities object is available.
        if (!areCapabilitiesKnown()) {
          try {
            // This wait happens inside onServiceConnected, which runs on the main thread, so the
            // main thread stalls for up to one second.
            task.get(1, TimeUnit.SECONDS);
          } catch (TimeoutException e) {
            Log.e(TAG, "Timeout waiting for capabilities update, continuing", e);
          } catch (InterruptedException e) {
            Log.e(TAG, "Interrupted waiting for capabilities update, continuing", e);
          } catch (ExecutionException e) {
            Log.e(TAG, "Exception waiting for capabilities update, continuing", e);
          }
        }
      }

      @Override 
      public void onServiceDisconnected(ComponentName name) {
        serviceConnectionHolder.mServiceConnection = null;
      }
    };
    
    // Binding starts the whole detection; nothing is computed until the service connects.
    mContext.bindService(
        new Intent("com.google.tv.mediadevices.BIND_DEVICE_LIST_SERVICE"),
        serviceConnectionHolder.mServiceConnection,
        Context.BIND_AUTO_CREATE);
  }

  private static class ServiceConnectionHolder {
    public ServiceConnection mServiceConnection = null;
  }
}
