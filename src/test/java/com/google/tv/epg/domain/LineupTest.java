/*
 * Round-trips Lineup and Channel through Android parcels under Robolectric. The helpers write by
 * hand the layout the creators read. Each test then reads the lineup's own output back in that
 * same order, so the field order here must match Lineup and Channel exactly.
 */
package com.google.tv.epg.domain;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineupTest {
  /**
   * Writes one channel in this order: id, a name built from the id, call sign, tier as an int, a
   * fixed string and a fixed int. Then comes a 0 or 1 presence flag, followed by the affiliate
   * only when it is present.
   */
  private static void writeChannel(Parcel p, String id, String callSign, int tier,
      String affiliate) {
    p.writeString(id);
    p.writeString("Name" + id);
    p.writeString(callSign);
    p.writeInt(tier);
    p.writeString("tms");
    p.writeInt(1);
    p.writeInt(affiliate == null ? 0 : 1);
    if (affiliate != null) {
      p.writeString(affiliate);
    }
  }

  private static Parcel lineupParcel(String type) {
    Parcel p = Parcel.obtain();
    p.writeString("L1");
    p.writeString("Cable");
    p.writeString("op");
    // A typed list is its length, 3 here, then each element preceded by 1, the marker the parcel
    // uses for a non-null item.
    p.writeInt(3);
    p.writeInt(1);
    writeChannel(p, "12.1", "KABC", 1, "ABC");
    p.writeInt(1);
    writeChannel(p, "2", null, 3, null);
    p.writeInt(1);
    writeChannel(p, "12-0", "KCBS", 2, null);
    p.writeString(type);
    p.setDataPosition(0);
    return p;
  }

  @Test
  public void channelsAreSortedByNumberAndWrittenBackInTheSameFormat() {
    Lineup lineup = Lineup.CREATOR.createFromParcel(lineupParcel("CABLE"));
    Parcel copy = Parcel.obtain();
    lineup.writeToParcel(copy, 0);
    copy.setDataPosition(0);
    assertEquals(List.of("L1", "Cable", "op"),
        List.of(copy.readString(), copy.readString(), copy.readString()));
    List<Channel> channels = copy.createTypedArrayList(Channel.CREATOR);
    // The order shows sorting by channel number: 2, then 12-0 (minor 0), then 12.1 (minor 1). Each
    // id keeps its own separator, and a null call sign is left out of toString.
    assertEquals(List.of("2 Name2", "12-0 KCBS Name12-0", "12.1 KABC Name12.1 (ABC)"),
        List.of(channels.get(0).toString(), channels.get(1).toString(),
            channels.get(2).toString()));
    assertEquals("CABLE", copy.readString());
  }

  @Test
  public void unknownBroadcastTypeReadsAsOther() {
    Lineup lineup = Lineup.CREATOR.createFromParcel(lineupParcel("FIBER"));
    Parcel copy = Parcel.obtain();
    lineup.writeToParcel(copy, 0);
    copy.setDataPosition(0);
    copy.readString();
    copy.readString();
    copy.readString();
    copy.createTypedArrayList(Channel.CREATOR);
    assertEquals("OTHER", copy.readString());
    // safeValueOf maps both an unknown name such as FIBER and null to OTHER.
    assertEquals(Lineup.BroadcastType.OTHER, Lineup.BroadcastType.safeValueOf(null));
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownChannelTierIsRejected() {
    Parcel p = Parcel.obtain();
    // Tier 9 is not a known tier, so the channel creator throws.
    writeChannel(p, "3", "K", 9, null);
    p.setDataPosition(0);
    Channel.CREATOR.createFromParcel(p);
  }
}
