/*
 * Holds one rating of an entity: its value, the request URI, the time of the change, and whether
 * it is still pending or already updated. Only the status can change after construction.
 */
package com.google.tv.mediabrowser.dexter.ratings;

public class RatingItem {
  /**
   * RatingsDatabase stores these constants by ordinal, so reordering them changes the meaning of
   * rows already saved.
   */
  public enum RatingStatus {
    STATUS_PENDING,
    STATUS_UPDATED
  };

  private String mEntityId;
  private RatingStatus mStatus;
  private long mChangeDate;
  private int mValue;
  private String mRequestUri;

  public RatingItem(String entityId, RatingStatus itemStatus, String requestUri, long changeDate,
      int value) {
    mEntityId = entityId;
    mStatus = itemStatus;
    mChangeDate = changeDate;
    mValue = value;
    mRequestUri = requestUri;
  }

  public String getEntityId() {
    return mEntityId;
  }

  public long getChangeDate() {
    return mChangeDate;
  }

  public int getValue() {
    return mValue;
  }

  public RatingStatus getStatus() {
    return mStatus;
  }

  public void setStatus(RatingStatus status) {
    mStatus = status;
  }

  public String getRequestUri() {
    return mRequestUri;
  }
}
