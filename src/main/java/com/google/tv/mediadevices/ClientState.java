/*
 * Holds a list of Feature flags and moves it across a Parcel as a count followed by one ordinal
 * per feature. Instances come only from a Parcel, and duplicates are kept as written.
 */
package com.google.tv.mediadevices;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ClientState implements Parcelable {

    /**
     * Ordinals are the wire encoding, so constant order must match on both sides.
     */
    public enum Feature {
        VISIBLE, FOCUSED, PINNED, COVERED
    }

    public static final Parcelable.Creator<ClientState> CREATOR =
        new Parcelable.Creator<ClientState>() {
            @Override
            public ClientState createFromParcel(Parcel parcel) {
                return new ClientState(parcel);
            }

            @Override
            public ClientState[] newArray(int size) {
                return new ClientState[size];
            }
    };

    private final ArrayList<Feature> mFeatures;

    @Override
    public String toString() {
        // Prints the features space-separated inside brackets, e.g. "[ VISIBLE FOCUSED ]".
        StringBuilder sb = new StringBuilder("[ ");
        for (Feature feature : mFeatures) {
            sb.append(feature.name() + " ");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private ClientState(Parcel in) {
        // The leading count sizes the list and bounds the loop; a count of zero gives an empty
        // list, printed as "[ ]".
        int featuresCount = in.readInt();
        mFeatures = new ArrayList<ClientState.Feature>(featuresCount);
        while (featuresCount-- > 0) {
            mFeatures.add(Feature.values()[in.readInt()]);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFeatures.size());
        for (Feature feature : mFeatures) {
            dest.writeInt(feature.ordinal());
        }
    }
}
