/*
 * Holds a lineup's id, name, operator, type and channel list, and carries them through a Parcel,
 * writing and reading the fields in the same order. Lineups sort by name, and channels come back
 * sorted by channel number whatever order they were written in.
 */
package com.google.tv.epg.domain;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

/**
 * This class defines a lineup or service package.
 * This class is immutable.
 *
 */
public final class Lineup implements Parcelable, Comparable<Lineup> {

  public static final Uri DEFAULT_LINEUP_ID_URI = Uri.parse(String.format("content://%s/%s",
      "com.google.tv.player", "default_lineup_id"));

  private final String mLineupId;
  private final String mLineupName;
  private final String mOperatorId;
  private final List<Channel> mChannels;
  private final BroadcastType mLineupType;

  public Lineup(Parcel parcel) {
    mLineupId = parcel.readString();
    mLineupName = parcel.readString();
    mOperatorId = parcel.readString();
    mChannels = Lists.newArrayList();
    parcel.readTypedList(mChannels, Channel.CREATOR);
    // Sorting uses Channel.compareTo, so channels "10", "2.1" and "2" end up in the order 2, 2.1,
    // 10.
    Collections.sort(mChannels);
    // The type travels as its enum name, and an unknown or null name reads back as OTHER instead
    // of throwing.
    mLineupType = BroadcastType.safeValueOf(parcel.readString());
  }

  @Override
  public String toString() {
    return mLineupName;
  }

  public int compareTo(Lineup another) {
    // Case-sensitive String ordering, so "Zeta" sorts before "alpha".
    return mLineupName.compareTo(another.mLineupName);
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mLineupId);
    dest.writeString(mLineupName);
    dest.writeString(mOperatorId);
    dest.writeTypedList(mChannels);
    dest.writeString(mLineupType.name());
  }

  public static final Parcelable.Creator<Lineup> CREATOR = new Parcelable.Creator<Lineup>() {
    public Lineup createFromParcel(Parcel in) {
      return new Lineup(in);
    }

    public Lineup[] newArray(int size) {
      return new Lineup[size];
    }
  };

  public enum BroadcastType {
    BROADCAST_ANALOG,
    BROADCAST_DIGITAL,
    CABLE,
    SATELLITE,
    OTHER;

    public static BroadcastType safeValueOf(String name) {
      for (BroadcastType lineupType : values()) {
        if (lineupType.name().equals(name)) {
          return lineupType;
        }
      }
      return OTHER;
    }
  }

}
