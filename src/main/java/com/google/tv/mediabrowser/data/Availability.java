package com.google.tv.mediabrowser.data;

import android.content.Intent;

import com.google.common.base.Function;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.common.primitives.Booleans;
import com.google.tv.dataitem.element.MediaElement;

import java.util.Comparator;

public interface Availability extends MediaElement {
  // results are sorted as follows:
  // by increasing cost (includes free)
  // then HD before SD
  // then by label alphabetized
  Ordering<Availability> COMPARE_BY_QUALITY = new Ordering<Availability>() {

    @Override public int compare(Availability a, Availability b) {
      // null last
      if (a.getQuality() == null) {
        // Two elements without quality compare equal, so a following comparator such as
        // COMPARE_BY_LABEL decides between them.
        return (b.getQuality() == null) ? 0 : 1;
      } else if (b.getQuality() == null) {
        return -1;
      }

      // true comes first, i.e. HD comes before SD
      return -Booleans.compare(a.getQuality() == Quality.HD, b.getQuality() == Quality.HD);
    }
  };

  // null last
  Ordering<Availability> COMPARE_BY_LABEL = Ordering.natural().nullsLast().onResultOf(
      new Function<Availability, String>() {
        @Override public String apply(Availability a) {
          return a.getSourceLabel();
        }
      });

  /**
   * Has no null handling, so a null live start time fails during comparison; LIVE_SOON depends on
   * every element having one.
   */
  Ordering<Availability> COMPARE_BY_LIVE_START_TIME = Ordering.natural().onResultOf(
      new Function<Availability, Long>() {
        @Override public Long apply(Availability a) {
          return a.getLiveStartTime();
        }
      });

  // null last
  Ordering<Integer> COST_COMPARATOR = Ordering.natural().nullsLast();

  /**
   * Null cost sorts after every known cost, so an element with an unknown price goes last among
   * rentals or purchases.
   */
  Ordering<Availability> COMPARE_BY_COST = COST_COMPARATOR.onResultOf(
      new Function<Availability, Integer>() {
        @Override public Integer apply(Availability a) {
          return a.getCostMillis();
        }
      });

  Intent getViewIntent();

  /**
   * Declaration order is the order that OrderingAtTime uses to compare types, because enums
   * compare by ordinal.
   */
  public enum Type {
    // Priority:
    // Recording
    // Live NOW
    // Free On-Demand
    // Live LATER
    // Rent On-Demand
    // Buy On-Demand

    /** Recording. TODO Use ON_DEMAND and figure out a way to tag this */
    DVR(COMPARE_BY_QUALITY.compound(COMPARE_BY_LABEL)),

    /** Live NOW */
    LIVE_NOW(COMPARE_BY_QUALITY.compound(COMPARE_BY_LABEL)),

    /** Free On-Demand */
    ON_DEMAND_FREE(COMPARE_BY_QUALITY.compound(COMPARE_BY_LABEL)),

    /** Live LATER */
    LIVE_SOON(COMPARE_BY_LIVE_START_TIME.compound(COMPARE_BY_LABEL)),
    // live later should sort by start time

    /** Rent On-Demand */
    ON_DEMAND_RENT(COMPARE_BY_COST.compound(COMPARE_BY_QUALITY).compound(COMPARE_BY_LABEL)),

    /** Buy On-Demand */
    ON_DEMAND_BUY(COMPARE_BY_COST.compound(COMPARE_BY_QUALITY).compound(COMPARE_BY_LABEL));

    /**
     * LIVE_NOW and LIVE_SOON are the only types left out; isOnDemand is false for just those two.
     */
    private static final ImmutableSet<Type> ON_DEMAND_TYPES = Sets.immutableEnumSet(DVR,
        ON_DEMAND_FREE, ON_DEMAND_BUY, ON_DEMAND_RENT);

    private final Comparator<Availability> mComparator;

    Type(Comparator<Availability> comparator) {
      this.mComparator = comparator;
    }

    public boolean isOnDemand() {
      return ON_DEMAND_TYPES.contains(this);
    }
  }

  public enum Quality {
    SD, HD;
  }

  /**
   * Fixes one instant so that getType gives a stable answer for each element across a whole sort.
   */
  public class OrderingAtTime extends Ordering<Availability> {
    private final long mNowMs;

    public OrderingAtTime(long nowMs) {
      this.mNowMs = nowMs;
    }

    /**
     * Elements with different ids never reach the type comparator, so this groups by id before
     * ranking by type and then by the type's own rules.
     */
    @Override public int compare(Availability lhs, Availability rhs) {
      // Compare by id and type first, then by the comparator of the type.
      Type type = lhs.getType(mNowMs);
      // The type comparator comes from lhs only; once ids and types are equal both sides share
      // that type, so it is the right one for the final tiebreak.
      return ComparisonChain.start().compare(lhs.getId(), rhs.getId()).compare(
          lhs.getType(mNowMs), rhs.getType(mNowMs))
          .compare(lhs, rhs, type.mComparator).result();
    }
  }

  Type getType(long nowMs);

  boolean isFree();

  String getSourceDescription();

  String getSourceLabel();

  Quality getQuality();

  boolean isDvrRecording();

  Long getLiveStartTime();

  Long getLiveEndTime();

  Integer getRentalDurationSecs(); // TODO belongs in sub-interface

  Integer getCostMillis();

  String getCurrency();
}
