package com.google.tv.alf.ui;

import android.net.Uri;

import com.google.api.services.house.model.ImageInfo;
import com.google.tv.house.constants.OfferType;

/**
 * Newtype wrapper for content sources of titles (YouTube, HBO, Netflix) which has a look-up method
 * for icons displayed next to sources (ex. on the search-assist page).
 */
public class DisplaySource implements Comparable<DisplaySource> {

  /**
   * Faked up content source display types.
   */
  public enum DisplaySourceType {
    LIVE_TV,
    SUBSCRIPTION,
    PAID,
    FREE,
    UNKNOWN;
    public static DisplaySourceType fromOfferType(String offerTypeString) {
      // Only subscription offers are recognized; every other offer type, including unknown
      // strings, maps to UNKNOWN.
      return (OfferType.SUBSCRIPTION == OfferType.of(offerTypeString)) ? SUBSCRIPTION : UNKNOWN;
    }
  };

  private final String mProviderId;
  private final String mOfferType;
  private final String mSourceName;
  private boolean mEnabled;
  private Integer mTitleCount;
  private Uri mIconUri;

  public DisplaySource(String providerId, String offerType, String sourceName, boolean isEnabled) {
    mProviderId = providerId;
    mOfferType = offerType;
    mSourceName = sourceName;
    mEnabled = isEnabled;
  }

  public String getProviderId() {
    return mProviderId;
  }
  public String getOfferType() {
    return mOfferType;
  }
  public DisplaySourceType getSourceType() {
    return DisplaySourceType.fromOfferType(mOfferType);
  }
  public String getSourceName() {
    return mSourceName;
  }
  public boolean getEnabled() {
    return mEnabled;
  }
  public void setIconUri(ImageInfo newIconInfo) {
    // Replaces any earlier icon; the URI string is parsed without checking it.
    mIconUri = Uri.parse(newIconInfo.getUri());
  }
  public Uri getIconUri() {
    return mIconUri;
  }
  public void toggle() {
    mEnabled = !mEnabled;
  }
  public void setTitleCount(int newTitleCount) {
    // Null until set, so callers of getTitleCount must handle a missing count.
    mTitleCount = newTitleCount;
  }
  public Integer getTitleCount() {
    return mTitleCount;
  }

  @Override
  public int compareTo(DisplaySource another) {
    // Sort by source type first, and then by source name.
    int offerTypeComparison = getSourceType().compareTo(another.getSourceType());
    // Enum order decides type precedence, so SUBSCRIPTION sorts before UNKNOWN; ties then go by
    // name.
    return (offerTypeComparison != 0) ? offerTypeComparison :
        getSourceName().compareTo(another.getSourceName());
  }
}
