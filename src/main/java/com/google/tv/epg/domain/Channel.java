/*
 * Holds a channel's id, number, names, tier and flags, and carries them across a Parcel. Reading
 * mirrors writeToParcel field for field, with an optional affiliate call sign behind a 1/0 flag.
 * Sorting follows the parsed channel number, while equals and hashCode use the raw id plus call
 * sign.
 */
package com.google.tv.epg.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * This class encapsulates the attributes that make up a channel.
 * This class is immutable.
 *
 *
 */
public class Channel implements Parcelable, Comparable<Channel> {

  private final String mId;
  private final ChannelNumber mChannelNumber;
  private final String mName;
  private final String mCallSign;
  private final ChannelTier mTier;
  private final String mDataSource;
  private boolean mEnabled;
  private String mAffiliateCallSign;

  /**
   * Reads fields in writeToParcel's order, so any mismatch would shift every later read. Parsing
   * the id into a ChannelNumber throws IllegalArgumentException for a non-numeric id.
   */
  public Channel(Parcel parcel) {
    mId = parcel.readString();
    mChannelNumber = new ChannelNumber(mId);
    mName = parcel.readString();
    mCallSign = parcel.readString();
    // An unknown tier value, e.g. 6, throws IllegalArgumentException.
    mTier = ChannelTier.getTierByValue(parcel.readInt());
    mDataSource = parcel.readString();
    mEnabled = parcel.readInt() == 1;
    if (parcel.readInt() == 1) {
      mAffiliateCallSign = parcel.readString();
    }
  }

  public int compareTo(Channel another) {
    return mChannelNumber.compareTo(another.mChannelNumber);
  }

  /**
   * With number and call sign shown, id "5.1", call sign "XYZ", name "News" and affiliate "ABC"
   * give "5.1 XYZ News (ABC)"; without them the result is just "News (ABC)".
   */
  public String toString(boolean showNumberAndCallSign) {
    StringBuilder sb = new StringBuilder();

    if (showNumberAndCallSign) {
      sb.append(mChannelNumber);
      sb.append(" ");
      if (!TextUtils.isEmpty(mCallSign)) {
        sb.append(mCallSign);
        sb.append(" ");
      }
    }

    if (!TextUtils.isEmpty(mAffiliateCallSign)) {
      sb.append(mName + " (" + mAffiliateCallSign + ")");
    } else {
      sb.append(mName);
    }

    return sb.toString();
  }

  @Override
  public String toString() {
    return toString(true);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Channel)) {
      return false;
    }

    Channel oChannel = (Channel) o;
    // A null call sign matches only another null call sign, so equals never calls a method on
    // null.
    if (mCallSign == null) {
      return oChannel.mCallSign == null && mId.equals(oChannel.mId);
    }
    return mCallSign.equals(oChannel.mCallSign) && mId.equals(oChannel.mId);
  }

  @Override
  public int hashCode() {
    // StringBuilder writes a null call sign as "null", so hashing does not fail and equal channels
    // still hash alike.
    StringBuilder sb = new StringBuilder();
    sb.append(mId);
    sb.append(mCallSign);
    return sb.toString().hashCode();
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mId);
    dest.writeString(mName);
    dest.writeString(mCallSign);
    dest.writeInt(mTier.getTierValue());
    dest.writeString(mDataSource);
    dest.writeInt(mEnabled ? 1 : 0);
    // Empty and null affiliate call signs both write flag 0 and no string, so both read back as
    // null.
    dest.writeInt(!TextUtils.isEmpty(mAffiliateCallSign) ? 1 : 0);
    if (!TextUtils.isEmpty(mAffiliateCallSign)) {
      dest.writeString(mAffiliateCallSign);
    }
  }

  public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
    public Channel createFromParcel(Parcel in) {
      return new Channel(in);
    }

    public Channel[] newArray(int size) {
      return new Channel[size];
    }
  };

  public enum ChannelTier {
    BASIC(1), EXTENDED(2), PREMIUM(3), PPV(4), MUSIC(5);

    private final int mTier;

    private ChannelTier(int tierValue) {
      this.mTier = tierValue;
    }

    public int getTierValue() {
      return mTier;
    }

    public static ChannelTier getTierByValue(int tierValue) {
      for (ChannelTier tier : ChannelTier.values()) {
        if (tier.getTierValue() == tierValue) {
          return tier;
        }
      }
      throw new IllegalArgumentException("Tier not supported: " + tierValue);
    }
  }

}
