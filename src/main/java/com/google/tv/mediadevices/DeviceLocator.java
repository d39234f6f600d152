/*
 * Holds the listener that receives device online and offline notifications.
 */
package com.google.tv.mediadevices;

public final class DeviceLocator {

    public interface Listener {
        void onDeviceOnline(Device device);
        void onDeviceOffline(Device device);
    }

    Listener mListener;
}
