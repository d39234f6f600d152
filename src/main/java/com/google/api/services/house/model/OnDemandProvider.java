package com.google.api.services.house.model;

import com.google.api.client.util.Key;

/**
 * Model definition for OnDemandProvider.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class OnDemandProvider extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private AvailabilityRestriction availabilityRestriction;

  /**
   * The value may be {@code null}.
   */
  @Key
  private ProviderDisplayDetails displayDetails;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String etag;

  /**
   * Provider ID.
   * The value may be {@code null}.
   */
  @Key
  private String id;

  /**
   * The value may be {@code null}.
   */
  @Key
  private String kind;

  /**
   * The value may be {@code null}.
   */
  @Key
  private java.util.List<OfferTypeDetails> offerTypeDetails;

  static {
    // Data.nullOf is called only for its reference to OfferTypeDetails; the result is unused.
    com.google.api.client.util.Data.nullOf(OfferTypeDetails.class);
  }

  /**
   * @return value or {@code null} for none
   */
  public AvailabilityRestriction getAvailabilityRestriction() {
    // Returns the restriction object, or null when the provider has no restriction.
    return availabilityRestriction;
  }

  /**
   * @param availabilityRestriction availabilityRestriction or {@code null} for none
   */
  public OnDemandProvider setAvailabilityRestriction(AvailabilityRestriction availabilityRestriction) {
    this.availabilityRestriction = availabilityRestriction;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public ProviderDisplayDetails getDisplayDetails() {
    // Returns the provider-level display details; each OfferTypeDetails entry carries its own as
    // well.
    return displayDetails;
  }

  /**
   * @param displayDetails displayDetails or {@code null} for none
   */
  public OnDemandProvider setDisplayDetails(ProviderDisplayDetails displayDetails) {
    this.displayDetails = displayDetails;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getEtag() {
    return etag;
  }

  /**
   * @param etag etag or {@code null} for none
   */
  public OnDemandProvider setEtag(String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * Provider ID.
   * @return value or {@code null} for none
   */
  public String getId() {
    // Returns the provider id, or null when absent.
    return id;
  }

  /**
   * Provider ID.
   * @param id id or {@code null} for none
   */
  public OnDemandProvider setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getKind() {
    return kind;
  }

  /**
   * @param kind kind or {@code null} for none
   */
  public OnDemandProvider setKind(String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<OfferTypeDetails> getOfferTypeDetails() {
    // Returns the list, which holds instances of the nested OfferTypeDetails class, not a
    // top-level type.
    return offerTypeDetails;
  }

  /**
   * @param offerTypeDetails offerTypeDetails or {@code null} for none
   */
  public OnDemandProvider setOfferTypeDetails(java.util.List<OfferTypeDetails> offerTypeDetails) {
    // The list is stored by reference, not copied.
    this.offerTypeDetails = offerTypeDetails;
    return this;
  }

  @Override
  public OnDemandProvider set(String fieldName, Object value) {
    // Unknown field names are kept as extra JSON keys instead of being rejected.
    return (OnDemandProvider) super.set(fieldName, value);
  }

  @Override
  public OnDemandProvider clone() {
    // The cast holds because the copy has the runtime class OnDemandProvider.
    return (OnDemandProvider) super.clone();
  }

  /**
   * Model definition for OnDemandProvider OfferTypeDetails.
   */
  public static final class OfferTypeDetails extends com.google.api.client.json.GenericJson {

    /**
     * The value may be {@code null}.
     */
    @Key
    private ProviderDisplayDetails displayDetails;

    /**
     * The value may be {@code null}.
     */
    @Key
    private String offerType;

    /**
     * @return value or {@code null} for none
     */
    public ProviderDisplayDetails getDisplayDetails() {
      // Returns the display details for this one offer type, which can differ from the
      // provider-level ones.
      return displayDetails;
    }

    /**
     * @param displayDetails displayDetails or {@code null} for none
     */
    public OfferTypeDetails setDisplayDetails(ProviderDisplayDetails displayDetails) {
      this.displayDetails = displayDetails;
      return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public String getOfferType() {
      // The offer type is a free String and is not checked here.
      return offerType;
    }

    /**
     * @param offerType offerType or {@code null} for none
     */
    public OfferTypeDetails setOfferType(String offerType) {
      // Passing null removes offerType from the JSON that gets written.
      this.offerType = offerType;
      return this;
    }

    @Override
    public OfferTypeDetails set(String fieldName, Object value) {
      // The cast holds because GenericJson.set returns this object.
      return (OfferTypeDetails) super.set(fieldName, value);
    }

    @Override
    public OfferTypeDetails clone() {
      // Narrows the return type so callers get an OfferTypeDetails without casting it themselves.
      return (OfferTypeDetails) super.clone();
    }

  }

  /**
   * Model definition for OnDemandProvider AvailabilityRestriction.
   */
  public static final class AvailabilityRestriction extends com.google.api.client.json.GenericJson {

    /**
     * The value may be {@code null}.
     */
    @Key
    private CountryRestriction countryRestriction;

    /**
     * The value may be {@code null}.
     */
    @Key
    private GtvPreferredPackageDetails gtvPreferredPackageDetails;

    /**
     * The value may be {@code null}.
     */
    @Key
    private HardwareRestriction hardwareRestriction;

    /**
     * The value may be {@code null}.
     */
    @Key
    private OperatorRestriction operatorRestriction;

    /**
     * @return value or {@code null} for none
     */
    public CountryRestriction getCountryRestriction() {
      // Each kind of restriction is an optional nested object; a null one places no limit of that
      // kind.
      return countryRestriction;
    }

    /**
     * @param countryRestriction countryRestriction or {@code null} for none
     */
    public AvailabilityRestriction setCountryRestriction(CountryRestriction countryRestriction) {
      this.countryRestriction = countryRestriction;
      return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public GtvPreferredPackageDetails getGtvPreferredPackageDetails() {
      // Returns the preferred package details, or null when absent.
      return gtvPreferredPackageDetails;
    }

    /**
     * @param gtvPreferredPackageDetails gtvPreferredPackageDetails or {@code null} for none
     */
    public AvailabilityRestriction setGtvPreferredPackageDetails(GtvPreferredPackageDetails gtvPreferredPackageDetails) {
      this.gtvPreferredPackageDetails = gtvPreferredPackageDetails;
      return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public HardwareRestriction getHardwareRestriction() {
      // Returns the hardware restriction, or null when absent.
      return hardwareRestriction;
    }

    /**
     * @param hardwareRestriction hardwareRestriction or {@code null} for none
     */
    public AvailabilityRestriction setHardwareRestriction(HardwareRestriction hardwareRestriction) {
      this.hardwareRestriction = hardwareRestriction;
      return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public OperatorRestriction getOperatorRestriction() {
      // Returns the operator restriction, or null when absent.
      return operatorRestriction;
    }

    /**
     * @param operatorRestriction operatorRestriction or {@code null} for none
     */
    public AvailabilityRestriction setOperatorRestriction(OperatorRestriction operatorRestriction) {
      // The object is stored by reference, so later changes to it show up here.
      this.operatorRestriction = operatorRestriction;
      return this;
    }

    @Override
    public AvailabilityRestriction set(String fieldName, Object value) {
      // The cast holds because GenericJson.set returns this object.
      return (AvailabilityRestriction) super.set(fieldName, value);
    }

    @Override
    public AvailabilityRestriction clone() {
      // Narrows the return type so callers get an AvailabilityRestriction without casting it
      // themselves.
      return (AvailabilityRestriction) super.clone();
    }

    /**
     * Model definition for OnDemandProvider AvailabilityRestriction OperatorRestriction.
     */
    public static final class OperatorRestriction extends com.google.api.client.json.GenericJson {

      /**
       * The value may be {@code null}.
       */
      @Key
      private java.util.List<String> operatorId;

      /**
       * @return value or {@code null} for none
       */
      public java.util.List<String> getOperatorId() {
        // Despite the singular name, this holds a list of operator ids; it may be null or empty.
        return operatorId;
      }

      /**
       * @param operatorId operatorId or {@code null} for none
       */
      public OperatorRestriction setOperatorId(java.util.List<String> operatorId) {
        // The list is stored by reference; duplicate ids are not removed.
        this.operatorId = operatorId;
        return this;
      }

      @Override
      public OperatorRestriction set(String fieldName, Object value) {
        // The cast holds because GenericJson.set returns this object.
        return (OperatorRestriction) super.set(fieldName, value);
      }

      @Override
      public OperatorRestriction clone() {
        // Narrows the return type so callers get an OperatorRestriction without casting it
        // themselves.
        return (OperatorRestriction) super.clone();
      }

    }

    /**
     * Model definition for OnDemandProvider AvailabilityRestriction HardwareRestriction.
     */
    public static final class HardwareRestriction extends com.google.api.client.json.GenericJson {

      /**
       * The value may be {@code null}.
       */
      @Key
      private Boolean requiresSetTopBox;

      /**
       * @return value or {@code null} for none
       */
      public Boolean getRequiresSetTopBox() {
        // Three states: true, false, or null when unset; check for null before unboxing.
        return requiresSetTopBox;
      }

      /**
       * @param requiresSetTopBox requiresSetTopBox or {@code null} for none
       */
      public HardwareRestriction setRequiresSetTopBox(Boolean requiresSetTopBox) {
        // Passing null removes the key, which is different from sending false.
        this.requiresSetTopBox = requiresSetTopBox;
        return this;
      }

      @Override
      public HardwareRestriction set(String fieldName, Object value) {
        // The cast holds because GenericJson.set returns this object.
        return (HardwareRestriction) super.set(fieldName, value);
      }

      @Override
      public HardwareRestriction clone() {
        // Narrows the return type so callers get a HardwareRestriction without casting it
        // themselves.
        return (HardwareRestriction) super.clone();
      }

    }

    /**
     * Model definition for OnDemandProvider AvailabilityRestriction GtvPreferredPackageDetails.
     */
    public static final class GtvPreferredPackageDetails extends com.google.api.client.json.GenericJson {

      /**
       * The value may be {@code null}.
       */
      @Key
      private java.util.List<String> preferredPackages;

      /**
       * @return value or {@code null} for none
       */
      public java.util.List<String> getPreferredPackages() {
        // Returns the package names as stored; the list order is kept as received.
        return preferredPackages;
      }

      /**
       * @param preferredPackages preferredPackages or {@code null} for none
       */
      public GtvPreferredPackageDetails setPreferredPackages(java.util.List<String> preferredPackages) {
        // The list is stored by reference, not copied.
        this.preferredPackages = preferredPackages;
        return this;
      }

      @Override
      public GtvPreferredPackageDetails set(String fieldName, Object value) {
        // The cast holds because GenericJson.set returns this object.
        return (GtvPreferredPackageDetails) super.set(fieldName, value);
      }

      @Override
      public GtvPreferredPackageDetails clone() {
        // Narrows the return type so callers get a GtvPreferredPackageDetails without casting it
        // themselves.
        return (GtvPreferredPackageDetails) super.clone();
      }

    }

    /**
     * Model definition for OnDemandProvider AvailabilityRestriction CountryRestriction.
     */
    public static final class CountryRestriction extends com.google.api.client.json.GenericJson {

      /**
       * The value may be {@code null}.
       */
      @Key
      private java.util.List<String> countryCode;

      /**
       * @return value or {@code null} for none
       */
      public java.util.List<String> getCountryCode() {
        // Despite the singular name, this holds a list of country codes, not checked for format or
        // duplicates.
        return countryCode;
      }

      /**
       * @param countryCode countryCode or {@code null} for none
       */
      public CountryRestriction setCountryCode(java.util.List<String> countryCode) {
        // The list is stored by reference, not copied.
        this.countryCode = countryCode;
        return this;
      }

      @Override
      public CountryRestriction set(String fieldName, Object value) {
        // The cast holds because GenericJson.set returns this object.
        return (CountryRestriction) super.set(fieldName, value);
      }

      @Override
      public CountryRestriction clone() {
        // Narrows the return type so callers get a CountryRestriction without casting it
        // themselves.
        return (CountryRestriction) super.clone();
      }

    }

  }

}
