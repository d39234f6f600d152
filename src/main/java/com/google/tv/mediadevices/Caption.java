/*
 * Wraps caption bytes that arrive only through CREATOR, which reads one byte array from the
 * parcel. writeToParcel writes the same array back, so a Caption survives a round trip through a
 * parcel unchanged.
 */
package com.google.tv.mediadevices;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Caption data of the connected device, as the acquisition service streams it while the caption
 * stream is enabled (see {@link MediaDeviceView#enableCaptionStream(boolean)}). It travels as the
 * raw caption bytes; a null array arrives as null.
 */
public final class Caption implements Parcelable {

    public static final Parcelable.Creator<Caption> CREATOR =
        new Parcelable.Creator<Caption>() {
            @Override
            public Caption createFromParcel(Parcel parcel) {
                return new Caption(parcel);
            }

            @Override
            public Caption[] newArray(int size) {
                return new Caption[size];
            }
    };

    private final byte[] mData;

    private Caption(Parcel in) {
        // createByteArray reads a length and then that many bytes; a length of -1 gives null.
        mData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(mData);
    }
}
