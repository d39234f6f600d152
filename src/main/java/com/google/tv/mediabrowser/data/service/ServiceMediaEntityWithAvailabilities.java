/*
 * Holds a media entity's availabilities and answers summary questions about them. The constructor
 * sorts the availability array in place using Availability.OrderingAtTime at the clock's current
 * time. It then makes one pass that stores the cheapest on-demand cost, best quality, earliest
 * live window, earliest free time, source labels, first known duration and per-type flags in
 * fields. These fields are set only at construction, so the flags reflect types as they were then,
 * while isFreeNow and isLiveNow compare the stored times with the clock they are given. Every
 * child must be a ServiceAvailability, since each element is cast to it.
 */
package com.google.tv.mediabrowser.data.service;

import com.google.android.common.base.Strings;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.tv.alf.util.Formatters;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolderIterator;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.Availability;
import com.google.tv.mediabrowser.data.MediaEntityWithAvailabilities;
import com.google.tv.raffaello.util.Clock;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

/**
 * Base implementation of {@link MediaEntityWithAvailabilities} backed by a
 * {@link DataItem}.
 */
public abstract class ServiceMediaEntityWithAvailabilities extends ServiceMediaEntity
        implements MediaEntityWithAvailabilities {
    /**
     * nullsFirst makes any known quality beat an unknown one in max, so a null never hides an HD
     * entry.
     */
    private static final Ordering<Availability.Quality> QUALITY_ORDERING =
            Ordering.natural().nullsFirst();

    /**
     * nullsLast makes null lose in min, so the earliest free time stays null only until a real
     * time is seen.
     */
    private static final Ordering<Long> PLAYABLE_FOR_FREE_TIME_ORDERING =
            Ordering.natural().nullsLast();

    private static final Ordering<Long> PLAYABLE_FOR_LIVE_TIME_ORDERING =
            Ordering.natural().nullsLast();

    /**
     * This is the same array object the caller passed, sorted in place by the constructor, so the
     * caller sees the new order too.
     */
    private final ServiceElement[] mAvailabilities;

    private Set<String> mSources;
    private Integer mMinOnDemandCostMillis;
    private String mMinOnDemandCostCurrency;
    private Long mEarliestPlayableForFreeTime; // Free now means playable time <= now.
    // For a live broadcast, the start and end time can be in the future.
    private Long mNextLiveStartTime;
    private Long mNextLiveEndTime;
    private Availability.Quality mBestQuality;
    private Integer mFirstKnownDurationSecs;
    private boolean mHasLive;
    private boolean mHasDvr;
    private boolean mHasOnDemand;
    private boolean mHasRent;
    private boolean mHasPurchase;

    /**
     * Used only for the time at construction; the isFreeNow and isLiveNow family take their own
     * Clock.
     */
    private Clock mClock;

    public ServiceMediaEntityWithAvailabilities(DataItem dataItem,
            ServiceElement[] availabilities) {
        this(dataItem, availabilities, Clock.SYSTEM);
    }

    ServiceMediaEntityWithAvailabilities(DataItem dataItem,
            ServiceElement[] availabilities, Clock clock) {
        super(dataItem);

        mClock = clock;

        mAvailabilities = availabilities;

        // Sort availabilities by preferability (best to worst)
        final Availability.OrderingAtTime availabilityOrdering =
                new Availability.OrderingAtTime(mClock.currentTimeMillis());
        // A null array is left as it is and counts as zero availabilities.
        if (mAvailabilities != null) {
            Arrays.sort(mAvailabilities, new Comparator<ServiceElement>() {
                @Override
                public int compare(ServiceElement object1, ServiceElement object2) {
                    // This cast throws ClassCastException when a child is not a
                    // ServiceAvailability.
                    return availabilityOrdering.compare((ServiceAvailability)object1,
                            (ServiceAvailability)object2);
                }
            });
        }

        // Runs after the sort and is called from nowhere else, so the fields keep their values
        // from construction.
        aggregateAvailabilities();
    }

    /**
     * Iterate through the list of availabilities and make calculations about
     * minimum costs, earliest start/end times, etc. Store these
     * aggregate metadata values as class variables, so that the many accessor
     * methods further down in this class can calculate their result in constant
     * time, rather than as a loop through the list of all availabilities.
     */
    private void aggregateAvailabilities() {
        // The linked set keeps source labels in sorted availability order and drops duplicates.
        mSources = Sets.newLinkedHashSet();
        mMinOnDemandCostMillis = null;
        mMinOnDemandCostCurrency = null;
        mEarliestPlayableForFreeTime = null;
        mNextLiveStartTime = null;
        mNextLiveEndTime = null;
        mBestQuality = null;
        mFirstKnownDurationSecs = null;
        mHasLive = false;
        mHasDvr = false;
        mHasOnDemand = false;
        mHasRent = false;
        mHasPurchase = false;

        for (int i = 0; i < getAvailabilityCount(); i++) {
            ServiceAvailability availability = getAvailability(i);

            // Get availability type at current time, since this may change with time.
            Availability.Type type = availability.getType(mClock.currentTimeMillis());

            // Store the minimum on-demand cost and currency.
            if (type.isOnDemand() && Availability.COST_COMPARATOR.compare(
                    availability.getCostMillis(), mMinOnDemandCostMillis) < 0) {
                mMinOnDemandCostMillis = availability.getCostMillis();
                mMinOnDemandCostCurrency = availability.getCurrency();
            }

            // Get best quality
            mBestQuality = QUALITY_ORDERING.max(mBestQuality, availability.getQuality());

            // For the next live broadcast, get start and end times
            if (availability.isLive()) {
                Long startTime = availability.getLiveStartTime();
                Long endTime = availability.getLiveEndTime();
                // compare(current, start) > 0 holds when the new start is earlier, or when current
                // is still null, since nullsLast ranks null above any time. Example: starts of 200
                // then 100 leave 100 with its own end time, and past starts are not skipped.
                if (PLAYABLE_FOR_LIVE_TIME_ORDERING.compare(
                        mNextLiveStartTime, startTime) > 0) {
                    mNextLiveStartTime = startTime;
                    mNextLiveEndTime = endTime;
                }
            }

            // Get earliest playable for free time
            if (availability.isFree()) {
                // A free on-demand item counts as playable from time 0, which is at or before any
                // real now, so isFreeNow holds for it; a free live item counts from its start
                // time.
                Long playableTime = type.isOnDemand() ? 0L : availability.getLiveStartTime();
                mEarliestPlayableForFreeTime = PLAYABLE_FOR_FREE_TIME_ORDERING.min(
                        mEarliestPlayableForFreeTime, playableTime);
            }

            // Get sources
            if (!Strings.isNullOrEmpty(availability.getSourceLabel())) {
                mSources.add(availability.getSourceLabel());
            }

            // Get duration in seconds
            if (mFirstKnownDurationSecs == null && availability.getDurationSecs() != null) {
                mFirstKnownDurationSecs = availability.getDurationSecs();
            }

            // These flags can only turn on during the loop; none of them goes back to false.
            mHasLive |= (type == Availability.Type.LIVE_NOW) || (type == Availability.Type.LIVE_SOON);
            mHasDvr |= type == Availability.Type.DVR;
            mHasOnDemand |= type.isOnDemand();
            mHasRent |= type == Availability.Type.ON_DEMAND_RENT;
            mHasPurchase |= type == Availability.Type.ON_DEMAND_BUY;
        }
    }

    @Override
    public ServiceElement getElement(int position) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return mAvailabilities != null ? mAvailabilities[position] : null;
    }

    @Override
    public int getElementCount() {
        return mAvailabilities != null ? mAvailabilities.length : 0;
    }

    @Override
    public Iterator<MediaElement> iterator() {
        return new MediaFolderIterator(this);
    }

    @Override
    public ServiceAvailability getAvailability(int position) {
        return (ServiceAvailability) getElement(position);
    }

    @Override
    public int getAvailabilityCount() {
        return getElementCount();
    }

    @Override
    public boolean isAvailable() {
        return getAvailabilityCount() > 0;
    }

    @Override
    public Long getFirstLiveStartTime() {
        return mNextLiveStartTime;
    }

    public Long getFirstLiveEndTime() {
        return mNextLiveEndTime;
    }

    public Long getEarliestPlayableForFreeTime() {
        return mEarliestPlayableForFreeTime;
    }

    @Override
    public boolean isFreeNow(Clock clock) {
        // Example: a free live item starting at 5000 with now at 3000 gives false here and true in
        // isFreeSoon; at now 5000 both results flip.
        return getEarliestPlayableForFreeTime() != null &&
                getEarliestPlayableForFreeTime() <= clock.currentTimeMillis();
    }

    @Override
    public boolean isFreeSoon(Clock clock) {
        return mEarliestPlayableForFreeTime != null && !isFreeNow(clock);
    }

    @Override
    public boolean isLiveNow(Clock clock) {
        // Checks both the start and the end time against now, so a broadcast that has ended no
        // longer counts as live now.
        return getFirstLiveStartTime() != null && getFirstLiveEndTime() != null &&
                getFirstLiveStartTime() <= clock.currentTimeMillis() &&
                clock.currentTimeMillis() < getFirstLiveEndTime();
    }

    @Override
    public boolean isLiveSoon(Clock clock) {
        // Returns true when some availability was LIVE_NOW or LIVE_SOON at construction and the
        // earliest live window does not contain the given time, which includes a window that has
        // already ended.
        return mHasLive && !isLiveNow(clock);
    }

    @Override
    public boolean hasHdAvailability() {
        // Counts only when HD is the highest quality found, with highest meaning latest in the
        // Quality enum's declaration order.
        return mBestQuality == Availability.Quality.HD;
    }

    @Override
    public boolean hasDvrAvailability() {
        return mHasDvr;
    }

    @Override
    public boolean hasOnDemandAvailability() {
        return mHasOnDemand;
    }

    @Override
    public boolean hasRentalAvailability() {
        return mHasRent;
    }

    @Override
    public boolean hasPurchaseAvailability() {
        return mHasPurchase;
    }

    @Override
    public boolean hasLiveAvailabililty() {
        return mHasLive;
    }

    @Override
    public Integer getMinOnDemandCostMillis() {
        return mMinOnDemandCostMillis;
    }

    @Override
    public String getFormattedCost() {
        // Returns null when no on-demand cost was stored or when the availability that supplied it
        // had no currency.
        return mMinOnDemandCostMillis != null && mMinOnDemandCostCurrency != null ?
                Formatters.formatCost(mMinOnDemandCostMillis.intValue(),
                        mMinOnDemandCostCurrency) : null;
    }

    /**
     * Returns the "top" {@link Availability} according to
     * {@link #topAvailabilityOrdering(long)}, or null if there are none.
     */
    @Override
    public Availability getTopAvailability(long nowMs) {
        Ordering<Availability> ordering = topAvailabilityOrdering(nowMs);
        Availability top = null;
        // A linear scan; Ordering.min keeps the current top on a tie, so among equal entries the
        // earliest in the sorted array wins.
        for (int i = 0; i < getAvailabilityCount(); i++) {
            Availability next = getAvailability(i);
            if (top == null) {
                top = next;
            } else {
                top = ordering.min(top, getAvailability(i));
            }
        }
        return top;
    }

    public static Ordering<Availability> topAvailabilityOrdering(final long nowMs) {
        return new Ordering<Availability>() {
           @Override
            public int compare(Availability o1, Availability o2) {
                // Sorts by lower type first in the enum's natural order, then by lower cost, with
                // a missing cost ranked before any cost.
                return ComparisonChain.start()
                        .compare(o1.getType(nowMs), o2.getType(nowMs), Ordering.natural().nullsLast())
                        .compare(o1.getCostMillis(), o2.getCostMillis(), Ordering.natural().nullsFirst())
                        .result();
            }
        };
    }
}
