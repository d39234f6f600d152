/*
 * Enumerates why a device connection ended and sends the value across a Parcel as its ordinal,
 * which readFromParcel maps back through values().
 */
package com.google.tv.mediadevices;

import android.os.Parcel;
import android.os.Parcelable;

public enum DeviceDisconnectReason implements Parcelable {

    /**
     * Constant order is the wire format, so reordering changes what sent ordinals mean.
     */
    DISCONNECTED, PREEMPTED, UNPAIRED;

    public static final Parcelable.Creator<DeviceDisconnectReason> CREATOR =
        new Parcelable.Creator<DeviceDisconnectReason>() {
            @Override
            public DeviceDisconnectReason createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public DeviceDisconnectReason[] newArray(int size) {
                return new DeviceDisconnectReason[size];
            }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private static DeviceDisconnectReason readFromParcel(Parcel parcel) {
        // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        DeviceDisconnectReason value = DeviceDisconnectReason.values()[parcel.readInt()];
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
