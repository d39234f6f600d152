/*
 * Enumerates where an event came from and parcels it as its ordinal; readFromParcel turns the int
 * back into a constant.
 */
package com.google.tv.mediadevices;

import android.os.Parcel;
import android.os.Parcelable;

public enum EventSource implements Parcelable {

    /**
     * Constant order is the wire encoding; reordering changes decoded values on the other side.
     */
    NONUSER, UNKNOWN, USER;

    public static final Parcelable.Creator<EventSource> CREATOR =
        new Creator<EventSource>() {
            @Override
            public EventSource createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public EventSource[] newArray(int size) {
                return new EventSource[size];
            }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private static EventSource readFromParcel(Parcel parcel) {
        EventSource source = EventSource.values()[parcel.readInt()];
        return source;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
