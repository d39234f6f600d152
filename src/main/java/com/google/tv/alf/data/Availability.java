/*
 * Holds one provider offer for a piece of content, such as a free, rental, purchase, live or saved
 * entry. fromCursor validates a provider cursor row and translates its content id, returning null
 * for unusable rows. toContentValues writes the same columns back. getType classifies an offer
 * against a given time. orderingAtTime groups offers by content id, then by type, then by that
 * type's own tie-breaker.
 */
package com.google.tv.alf.data;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Ordering;
import com.google.common.collect.Sets;
import com.google.common.primitives.Booleans;
import com.google.tv.alf.api.ApiProviderContract;
import com.google.tv.alf.util.ContentIdUtils;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.cursor.CursorUtil;

import java.net.URISyntaxException;
import java.util.Comparator;

/**
 * <p>Represents a provider-specific media item + the specific params for where the UI fields such
 * as the label, description, and URIs come from.
 *
 */
public class Availability {
  private static final String LOG_TAG = LogUtil.logTagFor(Availability.class);

  private final String mLabel;

  private final String mDescription;

  /**
   * Id after namespace translation in fromCursor; never null.
   */
  private final String mContentId;

  /**
   * Kept as the caller's array, not copied.
   */
  private final byte[] mIconBytes;

  private final String mIconUrl;

  private final Intent mViewIntent;

  /**
   * Thousandths of a currency unit; 0 marks a free offer in getType and isFree.
   */
  private final Integer mCostMillis;

  private final String mCurrency;

  private final Long mExpirationMs;

  private final Long mLiveStartTimeMs;

  private final Long mLiveEndTimeMs;

  private final Integer mDurationSecs;

  /**
   * A value of 0 marks a purchase rather than a rental in getType.
   */
  private final Integer mRentalDurationSecs;

  private final ApiProviderContract.Quality mQuality;

  /**
   * Checked first in getType, so a saved offer is SAVED whatever its other fields hold.
   */
  private final boolean mIsSaved;

  /**
   * Only contentId and viewIntent are required; a null for either throws NullPointerException
   * naming the argument, and every other value may be null.
   */
  public Availability(
      String label,
      String description,
      String contentId,
      byte[] iconBytes,
      String iconUrl,
      Intent viewIntent,
      Integer costMillis,
      String currency,
      Long expirationMs,
      Long liveStartTimeMs,
      Long liveEndTimeMs,
      Integer durationSecs,
      Integer rentalDurationSecs,
      ApiProviderContract.Quality quality,
      boolean isSaved) {
    mLabel = label;
    mDescription = description;
    mContentId = Preconditions.checkNotNull(contentId, "contentId");
    mIconBytes = iconBytes;
    mIconUrl = iconUrl;
    mViewIntent = Preconditions.checkNotNull(viewIntent, "viewIntent");
    mCostMillis = costMillis;
    mCurrency = currency;
    mExpirationMs = expirationMs;
    mLiveStartTimeMs = liveStartTimeMs;
    mLiveEndTimeMs = liveEndTimeMs;
    mDurationSecs = durationSecs;
    mRentalDurationSecs = rentalDurationSecs;
    mQuality = quality;
    mIsSaved = isSaved;
  }

  /** Convenience method for building and translating from cursor rows. */
  public static Availability fromCursor(Cursor c) {
    // Returns null after logging when the namespace, content id, view intent column or value is
    // missing, the intent cannot be parsed, or the quality is unrecognised; optional columns
    // simply read as null.
    String label = CursorUtil.getStringOrNull(c, "label");
    String description = CursorUtil.getStringOrNull(c, "description");
    byte[] iconBytes = CursorUtil.getBlobOrNull(c, "icon_bytes");
    String iconUrl = CursorUtil.getStringOrNull(c, "icon_url");

    // Get the content id.
    String contentIdNamespaceString = CursorUtil.getStringOrNull(c, "content_id_space");
    if (contentIdNamespaceString == null) {
      Log.e(LOG_TAG, "Content id namespace value required, but not present.");
      return null;
    }

    // Try to match the provider's content id namespace with known ones, translating the id on
    // the fly if necessary.
    ApiProviderContract.ContentIdNamespace contentIdNamespace =
        ApiProviderContract.ContentIdNamespace.fromString(contentIdNamespaceString);
    String contentId = CursorUtil.getStringOrNull(c, "content_id");
    // An absent id and a namespace string that fromString cannot map both reject the row.
    if (contentId == null || contentIdNamespace == null) {
      Log.e(LOG_TAG, "Cannot find valid id [" + contentId + "] id namespace ["
          + contentIdNamespaceString + "]");
      return null;
    }
    // Note: contentId is translated here to a GTV id.
    contentId = ContentIdUtils.translateId(contentIdNamespace, contentId);

    // Build the view intent, and validate it.
    int columnIndex = c.getColumnIndex("view_intent");
    // getColumnIndex gives -1 for a missing column, treated as a hard failure, unlike the optional
    // columns read through CursorUtil.
    if (columnIndex == -1) {
      Log.e(LOG_TAG, "View intent column required, but not present.");
      return null;
    }

    String intentString = c.getString(columnIndex);
    if (intentString == null) {
      Log.e(LOG_TAG, "View intent value required, but null.");
      return null;
    }
    Intent viewIntent = null;
    try {
      // URI_INTENT_SCHEME matches the flag toContentValues passes to toUri, so rows it writes can
      // be parsed here.
      viewIntent = Intent.parseUri(intentString, Intent.URI_INTENT_SCHEME);
    } catch (URISyntaxException e) {
      Log.e(LOG_TAG, "View intent was not a valid intent: " + intentString, e);
      return null;
    }

    Integer costMillis = CursorUtil.getIntOrNull(c, "cost_millis");
    String currency = CursorUtil.getStringOrNull(c, "currency");
    Long expirationMs = CursorUtil.getLongOrNull(c, "expiration_ms");
    Long liveStartTimeMs = CursorUtil.getLongOrNull(c, "live_start_time_ms");
    Long liveEndTimeMs = CursorUtil.getLongOrNull(c, "live_end_time_ms");
    // The availability_duration column supplies the duration in seconds.
    Integer durationSecs = CursorUtil.getIntOrNull(c, "availability_duration");
    Integer rentalDurationSecs = CursorUtil.getIntOrNull(c, "rental_duration_secs");
    String qualityString = CursorUtil.getStringOrNull(c, "quality");
    ApiProviderContract.Quality quality = null;
    // A missing quality is allowed and stays null, but a present value that fromString cannot map
    // rejects the whole row.
    if (qualityString != null) {
      quality = ApiProviderContract.Quality.fromString(qualityString);
      if (quality == null) {
        Log.e(LOG_TAG, "Invalid quality value: '" + qualityString + "'");
        return null;
      }
    }
    Integer isSavedInt = CursorUtil.getIntOrNull(c, "is_saved");
    // Only an exact 1 counts as saved; null, 0 or any other number gives false.
    boolean isSaved = Objects.equal(isSavedInt, Integer.valueOf(1));

    return new Availability(
        label,
        description,
        contentId,
        iconBytes,
        iconUrl,
        viewIntent,
        costMillis,
        currency,
        expirationMs,
        liveStartTimeMs,
        liveEndTimeMs,
        durationSecs,
        rentalDurationSecs,
        quality,
        isSaved);
  }

  /** Defines what type of availability this is, based on its attributes and current time. */
  public enum Type {
    /**
     * Declaration order is the sort order in orderingAtTime, because enum comparison uses
     * ordinals: SAVED first, ON_DEMAND_BUY last. Each constant carries the tie-breaker used within
     * that type, and every one ends with the label.
     */
    SAVED(COMPARE_BY_QUALITY.compound(COMPARE_BY_LABEL)),
    LIVE_NOW(COMPARE_BY_QUALITY.compound(COMPARE_BY_LABEL)),
    ON_DEMAND_FREE(COMPARE_BY_QUALITY.compound(COMPARE_BY_LABEL)),
    LIVE_SOON(COMPARE_BY_LIVE_START_TIME.compound(COMPARE_BY_LABEL)),
    ON_DEMAND_RENT(COMPARE_BY_COST.compound(COMPARE_BY_LABEL)),
    ON_DEMAND_BUY(COMPARE_BY_COST.compound(COMPARE_BY_LABEL));

    private final Comparator<Availability> mComparator;

    private Type(Comparator<Availability> comparator) {
      mComparator = comparator;
    }

    /**
     * LIVE_NOW and LIVE_SOON are the only types left out, so isOnDemand is false just for live
     * offers.
     */
    private static final ImmutableSet<Type> ON_DEMAND_TYPES =
        Sets.immutableEnumSet(SAVED, ON_DEMAND_FREE, ON_DEMAND_BUY, ON_DEMAND_RENT);

    public boolean isOnDemand() {
      return ON_DEMAND_TYPES.contains(this);
    }
  }

  /**
   * Checks run in priority order: saved, then live times, then zero cost, then zero rental
   * duration. Only the start time is compared with timeMs; the end time only has to be present.
   * Example: cost 0 with rental 0 gives ON_DEMAND_FREE, since cost is checked first. Cost 3990
   * with a null rental falls through to ON_DEMAND_RENT, as does an offer with no cost at all.
   */
  public Type getType(long timeMs) {
    if (mIsSaved) {
      return Type.SAVED;
    } else if (mLiveStartTimeMs != null && mLiveEndTimeMs != null) {
      return mLiveStartTimeMs <= timeMs ? Type.LIVE_NOW : Type.LIVE_SOON;
    } else if (mCostMillis != null && mCostMillis == 0) {
      return Type.ON_DEMAND_FREE;
    } else if (mRentalDurationSecs != null && mRentalDurationSecs == 0) {
      return Type.ON_DEMAND_BUY;
    } else {
      return Type.ON_DEMAND_RENT;
    }
  }

  /**
   * Returns an ordering for availabilities by {@link #getContentId}, {@link #getType} and {@link
   * Type#mComparator}.
   *
   * @param timeMs the current time in millis
   */
  public static Ordering<Availability> orderingAtTime(final long timeMs) {
    // Content ids compare first, so offers for one item sit together. Ties then order by type
    // ordinal, and only when the types match does ComparisonChain consult the type comparator,
    // taken from o1. Example: at time 1000, a saved offer and one live from 500 with the same id
    // sort SAVED, then LIVE_NOW.
    return new Ordering<Availability>() {
      @Override
      public int compare(Availability o1, Availability o2) {
        Type t1 = o1.getType(timeMs);
        return ComparisonChain.start()
            .compare(o1.getContentId(), o2.getContentId())
            .compare(o1.getType(timeMs), o2.getType(timeMs))
            .compare(o1, o2, t1.mComparator)
            .result();
      }
    };
  }

  /** Orders availabilities by quality: HD first, unknown quality last. */
  static final Ordering<Availability> COMPARE_BY_QUALITY =
      new Ordering<Availability>() {
        @Override
        public int compare(Availability a1, Availability a2) {

          // A null quality sorts after any non-null one. For HD against non-HD,
          // Booleans.compare(true, false) is 1, negated to -1, so the HD offer comes first. Two
          // qualities with the same isHd compare equal and fall through to the label.
          return
              // Null sorts after non-null values.
              a1.getQuality() == null
                  ? (a2.getQuality() == null ? 0 : 1)
                  : a2.getQuality() == null
                      ? -1
                      // HD-quality sorts before non-HD-quality.
                      : -Booleans.compare(a1.getQuality().isHd(), a2.getQuality().isHd());
        }
      };

  /** Alphabetical order. */
  private static final Ordering<Availability> COMPARE_BY_LABEL =
      Ordering.natural().nullsLast().onResultOf(
          new Function<Availability, String>() {
            // Null labels sort after all others; non-null labels use case-sensitive String order.
            @Override
            public String apply(Availability from) {
              return from.getLabel();
            }
          });

  /**
   * Has no null handling. It is only reached through LIVE_SOON, which getType returns only when
   * the start time is non-null.
   */
  private static final Ordering<Availability> COMPARE_BY_LIVE_START_TIME =
      Ordering.natural().onResultOf(
          new Function<Availability, Long>() {
            @Override
            public Long apply(Availability from) {
              return from.getLiveStartTimeMs();
            }
          });

  /**
   * Public so raw cost values can be ordered the same way elsewhere; a null cost sorts after any
   * price.
   */
  public static final Ordering<Integer> COST_COMPARATOR =
      Ordering.natural().nullsLast();

  /**
   * Used for rentals and purchases. A rental may have no cost, and that null sorts last. Example:
   * costs 1990, null and 990 sort as 990, 1990, null.
   */
  private static final Ordering<Availability> COMPARE_BY_COST =
      COST_COMPARATOR.onResultOf(
          new Function<Availability, Integer>() {
            @Override
            public Integer apply(Availability from) {
              return from.getCostMillis();
            }
          });

  /** User-facing name. */
  public String getLabel() {
    return mLabel;
  }

  /** Description of this content. */
  public String getDescription() {
    return mDescription;
  }

  /** Icon bytes, if present. */
  public byte[] getIconBytes() {
    return mIconBytes;
  }

  /** Icon URL, if present. */
  public String getIconUrl() {
    return mIconUrl;
  }

  /** GTV ID of this content or entity associated with this content. */
  public String getContentId() {
    return mContentId;
  }

  /** Returns view intent to open this content. */
  public Intent getViewIntent() {
    return mViewIntent;
  }

  /**
   * Milli-units (thousandths of one currency unit) of the buy/rent cost or null if not buy/rent.
   */
  public Integer getCostMillis() {
    return mCostMillis;
  }

  /** Currency code for costMillis or null if not buy/rent */
  public String getCurrency() {
    return mCurrency;
  }

  /** Whether this content is free. */
  public boolean isFree() {
    // Same test getType uses for ON_DEMAND_FREE, though getType returns SAVED or a live type first
    // when those apply.
    return mCostMillis != null && mCostMillis == 0;
  }

  /** Milliseconds until this offer expires or null if not time-limited. */
  public Long getExpirationMs() {
    return mExpirationMs;
  }

  /** Milliseconds when this live stream starts or null if not live. */
  public Long getLiveStartTimeMs() {
    return mLiveStartTimeMs;
  }

  /** Milliseconds when this live stream ends or null if not live. */
  public Long getLiveEndTimeMs() {
    return mLiveEndTimeMs;
  }

  /** Seconds of content or null if unknown. */
  public Integer getDurationSecs() {
    return mDurationSecs;
  }

  /** Seconds of rental duration. */
  public Integer getRentalDurationSecs() {
    return mRentalDurationSecs;
  }

  /** Quality of this content stream or null if unknown. */
  public ApiProviderContract.Quality getQuality() {
    return mQuality;
  }

  /**
   * Writes the columns fromCursor reads. The namespace is always TMS whatever namespace the row
   * came with, paired with the already translated id. Quality is written as its string or null,
   * and is_saved as 1 or 0, matching fromCursor's exact-1 test.
   */
  public ContentValues toContentValues() {
    ContentValues cv = new ContentValues();
    cv.put("label", getLabel());
    cv.put("description", getDescription());
    cv.put("content_id", mContentId);
    cv.put("content_id_space", ApiProviderContract.ContentIdNamespace.TMS.toString());
    cv.put("icon_bytes", getIconBytes());
    cv.put("icon_url", getIconUrl());
    cv.put("view_intent", getViewIntent().toUri(Intent.URI_INTENT_SCHEME));
    cv.put("cost_millis", getCostMillis());
    cv.put("currency", getCurrency());
    cv.put("expiration_ms", getExpirationMs());
    cv.put("live_start_time_ms", getLiveStartTimeMs());
    cv.put("live_end_time_ms", getLiveEndTimeMs());
    cv.put("availability_duration", getDurationSecs());
    cv.put("rental_duration_secs", getRentalDurationSecs());
    cv.put("is_saved", mIsSaved ? 1 : 0);
    ApiProviderContract.Quality quality = getQuality();
    cv.put("quality", quality == null ? null : quality.toString());
    return cv;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (!(obj instanceof Availability)) {
      return false;
    }

    Availability other = (Availability) obj;
    // Intents compare by their toString form; icon bytes and duration are not compared.
    return Objects.equal(mLabel, other.mLabel)
        && Objects.equal(mContentId, other.mContentId)
        && Objects.equal(mDescription, other.mDescription)
        && Objects.equal(mIconUrl, other.mIconUrl)
        && Objects.equal(mViewIntent.toString(), other.mViewIntent.toString())
        && Objects.equal(mCostMillis, other.mCostMillis)
        && Objects.equal(mCurrency, other.mCurrency)
        && Objects.equal(mExpirationMs, other.mExpirationMs)
        && Objects.equal(mLiveStartTimeMs, other.mLiveStartTimeMs)
        && Objects.equal(mLiveEndTimeMs, other.mLiveEndTimeMs)
        && Objects.equal(mRentalDurationSecs, other.mRentalDurationSecs)
        && Objects.equal(mQuality, other.mQuality)
        && mIsSaved == other.mIsSaved;
  }

  @Override
  public int hashCode() {
    // Hashes a subset of the fields equals compares, leaving out the saved flag, so equal objects
    // still hash equally.
    return Objects.hashCode(
        mLabel,
        mDescription,
        mContentId,
        mIconUrl,
        mViewIntent.toString(),
        mCostMillis,
        mCurrency,
        mExpirationMs,
        mLiveStartTimeMs,
        mLiveEndTimeMs,
        mRentalDurationSecs,
        mQuality);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("label", mLabel)
        .add("contentId", mContentId)
        .add("description", mDescription)
        .add("iconUrl", mIconUrl)
        .add("viewIntent", mViewIntent)
        .add("costMillis", mCostMillis)
        .add("expirationMs", mExpirationMs)
        .add("liveStartTimeMs", mLiveStartTimeMs)
        .add("liveEndTimeMs", mLiveEndTimeMs)
        .add("rentalDurationSecs", mRentalDurationSecs)
        .add("quality", mQuality)
        .add("isSaved", mIsSaved)
        .toString();
  }
}
