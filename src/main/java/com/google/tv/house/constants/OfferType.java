package com.google.tv.house.constants;

public enum OfferType {
  FREE,
  RENTAL,
  PURCHASE,
  SUBSCRIPTION;

  // Returns the enum value of offerType or null if it does not match a value of this enum.
  public static OfferType of(String offerType) {
    // Stays null for a null input or a name that is not an exact, case-sensitive constant name.
    OfferType offer = null;
    if (offerType != null) {
      try {
        offer = OfferType.valueOf(offerType);
      } catch(IllegalArgumentException e) {
        // offerType does not match a value of this enum.
      }
    }
    return offer;
  }
}
