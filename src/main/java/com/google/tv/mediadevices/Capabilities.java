/*
 * Holds a set of Capability flags and carries it across processes as a count followed by each
 * flag's ordinal. CREATOR rebuilds the set through the private parcel constructor, which is the
 * only way to create one. hasCapability answers from the set.
 */
package com.google.tv.mediadevices;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * The capabilities a paired device advertises, as the device list service sends them inside a
 * {@link Device}.
 */
public final class Capabilities implements Parcelable {

    public enum Capability {
        HAS_CHANNEL_LINEUP, IS_PASSTHROUGH_ONLY
    }

    public static final Parcelable.Creator<Capabilities> CREATOR =
        new Parcelable.Creator<Capabilities>() {
            @Override
            public Capabilities createFromParcel(Parcel parcel) {
                return new Capabilities(parcel);
            }

            @Override
            public Capabilities[] newArray(int size) {
                return new Capabilities[size];
            }
    };

    /**
     * An EnumSet iterates in ordinal order, so writeToParcel writes the ordinals in ascending
     * order.
     */
    private final EnumSet<Capability> mCapabilities = EnumSet.noneOf(Capability.class);

    public boolean hasCapability(Capability capability) {
        return mCapabilities.contains(capability);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Expects a count followed by that many Capability ordinals, as writeToParcel writes them.
     */
    private Capabilities(Parcel in) {
        int count = in.readInt();
        while (count-- > 0) {
            // Ordinals tie the parcel form to the enum's order, so reordering Capability on one
            // side changes which flag a number means; with the current order, 1 reads as
            // IS_PASSTHROUGH_ONLY.
            mCapabilities.add(Capability.values()[in.readInt()]);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCapabilities.size());
        for (Capability capability : mCapabilities) {
            dest.writeInt(capability.ordinal());
        }
    }
}
