/*
 * Describes a media device as a Parcelable value whose identity is its package name plus id, which
 * equals and hashCode use. compareTo gives a sort order that puts devices without the
 * passthrough-only capability first, then compares text fields. Two comparators wrap this for
 * lists that may hold nulls. Instances are only built from a Parcel whose field order must match
 * writeToParcel.
 */
package com.google.tv.mediadevices;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public final class Device implements Parcelable, Comparable<Device> {

    public static final Parcelable.Creator<Device> CREATOR =
        new Parcelable.Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel source) {
                return new Device(source);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
    };

    /**
     * Puts nulls and the one-way entry after other devices, otherwise orders by label. Example:
     * comparing the one-way entry with a device labelled "Box" returns 1, so the one-way entry
     * goes after it.
     */
    public static final Comparator<Device> DEVICE_NAME_COMPARER =
        new Comparator<Device>() {
            @Override
            public int compare(Device object1, Device object2) {
                return (object1 == null && object2 == null)
                        ? 0
                        : (object1 == null || object1.isOneWayDevice())
                            ? 1
                            : (object2 == null || object2.isOneWayDevice())
                                ? -1
                                : object1.getLabel().compareTo(object2.getLabel());
            }
    };

    /**
     * Null-tolerant wrapper around compareTo: a null argument sorts after any device and two nulls
     * compare equal.
     */
    public static final Comparator<Device> DEVICE_COMPARER =
        new Comparator<Device>() {
            @Override
            public int compare(Device object1, Device object2) {
                return (object1 == null && object2 == null)
                        ? 0
                        : (object1 == null)
                            ? 1
                            : (object2 == null)
                                ? -1
                                : object1.compareTo(object2);
            }
    };
    private final Capabilities mCapabilities;
    private final String mPackageName;
    private final String mId;
    private final String mLabel;
    private final String mSummary;
    private final String mManufacturer;
    private final String mModel;
    private final boolean mIsDefault;

    /**
     * The one-way entry is recognised by its id alone, so the id must be non-null here.
     */
    public boolean isOneWayDevice() {
        return getId().equals("one_way_entry");
    }

    public String getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public boolean hasCapability(Capabilities.Capability feature) {
        return mCapabilities.hasCapability(feature);
    }

    @Override
    public boolean equals(Object obj) {
        // Two devices are equal when package name and id both match; label, capabilities and the
        // other fields play no part, matching hashCode.
        return (obj == this)
            ? true
            : (!(obj instanceof Device))
                ? false
                : ((mPackageName == null && ((Device)obj).mPackageName != null)
                        || (mId == null && ((Device)obj).mId != null))
                    ? false
                    : mPackageName.equals(((Device)obj).mPackageName) && mId.equals(((Device)obj).mId);
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals, counting a null field as 0, so equal devices get
        // equal hashes.
        int result = 7;
        result = 31 * result + ((mPackageName != null)
            ? mPackageName.hashCode()
            : 0);
        result = 31 * result + ((mId != null)
            ? mId.hashCode()
            : 0);
        return result;
    }

    @Override
    public String toString() {
        return mId + "@" + mPackageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order mirrors writeToParcel; the default flag travels as an int where 1 means true.
     */
    private Device(Parcel in) {
        mPackageName = in.readString();
        mId = in.readString();
        mLabel = in.readString();
        mSummary = in.readString();
        mManufacturer = in.readString();
        mModel = in.readString();
        mIsDefault = in.readInt() == 1;
        // The Capabilities class loader is passed so the nested Parcelable can be recreated.
        mCapabilities = in.readParcelable(Capabilities.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPackageName);
        dest.writeString(mId);
        dest.writeString(mLabel);
        dest.writeString(mSummary);
        dest.writeString(mManufacturer);
        dest.writeString(mModel);
        dest.writeInt(mIsDefault ? 1 : 0);
        dest.writeParcelable(mCapabilities, 0);
    }

    /**
     * Devices without IS_PASSTHROUGH_ONLY come before those with it; ties go to label, summary,
     * manufacturer, model and finally id. Example: a passthrough-only device compared with a
     * normal one returns 1 whatever the labels. A null argument returns -1, so null sorts after
     * this device.
     */
    @Override
    public int compareTo(Device another) {
        int result = 0;
        if (another == null) {
            result = -1;
        } else {
            if (hasCapability(Capabilities.Capability.IS_PASSTHROUGH_ONLY)) {
                if (!another.hasCapability(Capabilities.Capability.IS_PASSTHROUGH_ONLY)) {
                    result = 1;
                }
            } else {
                if (another.hasCapability(Capabilities.Capability.IS_PASSTHROUGH_ONLY)) {
                    result = -1;
                }
            }
            if (result == 0) {
                result = getLabel().compareTo(another.getLabel());
                if (result == 0) {
                    result = getSummary().compareTo(another.getSummary());
                    if (result == 0) {
                        result = getManufacturer().compareTo(another.getManufacturer());
                        if (result == 0) {
                            result = getModel().compareTo(another.getModel());
                            if (result == 0) {
                                result = getId().compareTo(another.getId());
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
}
