/*
 * Enumerates why a location cannot be used and parcels the value as its ordinal, which
 * readFromParcel maps back through values().
 */
package com.google.tv.mediadevices;

import android.os.Parcel;
import android.os.Parcelable;

public enum LocationUnavailableReason implements Parcelable {

    /**
     * Constant order is the wire encoding, so reordering changes what sent ordinals mean.
     */
    DEVICE_UNAVAILABLE, NO_DEVICES_AVAILABLE, STREAM_UNAVAILABLE;

    public static final Parcelable.Creator<LocationUnavailableReason> CREATOR =
        new Parcelable.Creator<LocationUnavailableReason>() {
            @Override
            public LocationUnavailableReason createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public LocationUnavailableReason[] newArray(int size) {
                return new LocationUnavailableReason[size];
            }
	};

    @Override
    public int describeContents() {
        return 0;
    }

    private static LocationUnavailableReason readFromParcel(Parcel parcel) {
        // An int outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        LocationUnavailableReason value = LocationUnavailableReason.values()[parcel.readInt()];
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
