package com.google.api.services.house.model;

public final class Person extends com.google.api.client.json.GenericJson {

  /**
   * Unix timestamp of date of birth, in UTC seconds.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer birthDateUtcSec;

  /**
   * Kept as an opaque string that is only carried back and forth.
   */
  @com.google.api.client.util.Key
  private java.lang.String etag;

  @com.google.api.client.util.Key
  private java.lang.String gender;

  @com.google.api.client.util.Key
  private java.lang.String id;

  /**
   * Null and an empty list differ: null means the key was absent, while an empty list was sent as
   * [].
   */
  @com.google.api.client.util.Key
  private java.util.List<ImageInfo> imageInfos;

  @com.google.api.client.util.Key
  private java.lang.String kind;

  @com.google.api.client.util.Key
  private java.util.List<java.lang.String> names;

  /**
   * Optional type of person.
   */
  @com.google.api.client.util.Key
  private java.lang.String personType;

  /**
   * Nested list of the same type, so a parsed Person can hold a tree of further Person objects.
   */
  @com.google.api.client.util.Key
  private java.util.List<Person> persons;

  /**
   * Here ProviderIds is the nested Person.ProviderIds, which is not the same type as
   * Program.ProviderIds.
   */
  @com.google.api.client.util.Key
  private java.util.List<ProviderIds> providerIds;

  @com.google.api.client.util.Key
  private ResponseContext responseContext;

  static {
    // Reference the list element types through Data.nullOf
    com.google.api.client.util.Data.nullOf(ImageInfo.class);
    // Referencing the list element classes here loads them before any list of them is parsed.
    com.google.api.client.util.Data.nullOf(ProviderIds.class);
  }

  /**
   * Unix timestamp of date of birth, in UTC seconds.
   * @return value or {@code null} for none
   */
  public java.lang.Integer getBirthDateUtcSec() {
    return birthDateUtcSec;
  }

  /**
   * Unix timestamp of date of birth, in UTC seconds.
   * @param birthDateUtcSec birthDateUtcSec or {@code null} for none
   */
  public Person setBirthDateUtcSec(java.lang.Integer birthDateUtcSec) {
    // A boxed Integer holds at most 2147483647 seconds, so later instants do not fit. Births
    // before the Unix epoch come out negative.
    this.birthDateUtcSec = birthDateUtcSec;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getEtag() {
    return etag;
  }

  /**
   * @param etag etag or {@code null} for none
   */
  public Person setEtag(java.lang.String etag) {
    this.etag = etag;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getGender() {
    return gender;
  }

  /**
   * @param gender gender or {@code null} for none
   */
  public Person setGender(java.lang.String gender) {
    this.gender = gender;
    return this;
  }

  /**
   * Globally unique identifier for the person.
   * @return value or {@code null} for none
   */
  public java.lang.String getId() {
    return id;
  }

  /**
   * Globally unique identifier for the person.
   * @param id id or {@code null} for none
   */
  public Person setId(java.lang.String id) {
    this.id = id;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ImageInfo> getImageInfos() {
    return imageInfos;
  }

  /**
   * @param imageInfos imageInfos or {@code null} for none
   */
  public Person setImageInfos(java.util.List<ImageInfo> imageInfos) {
    this.imageInfos = imageInfos;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getKind() {
    return kind;
  }

  /**
   * @param kind kind or {@code null} for none
   */
  public Person setKind(java.lang.String kind) {
    this.kind = kind;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<java.lang.String> getNames() {
    return names;
  }

  /**
   * @param names names or {@code null} for none
   */
  public Person setNames(java.util.List<java.lang.String> names) {
    this.names = names;
    return this;
  }

  /**
   * Optional type of person.
   * @return value or {@code null} for none
   */
  public java.lang.String getPersonType() {
    return personType;
  }

  /**
   * Optional type of person.
   * @param personType personType or {@code null} for none
   */
  public Person setPersonType(java.lang.String personType) {
    this.personType = personType;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<Person> getPersons() {
    return persons;
  }

  /**
   * @param persons persons or {@code null} for none
   */
  public Person setPersons(java.util.List<Person> persons) {
    this.persons = persons;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.util.List<ProviderIds> getProviderIds() {
    return providerIds;
  }

  /**
   * @param providerIds providerIds or {@code null} for none
   */
  public Person setProviderIds(java.util.List<ProviderIds> providerIds) {
    this.providerIds = providerIds;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public ResponseContext getResponseContext() {
    return responseContext;
  }

  /**
   * @param responseContext responseContext or {@code null} for none
   */
  public Person setResponseContext(ResponseContext responseContext) {
    this.responseContext = responseContext;
    return this;
  }

  @Override
  public Person set(String fieldName, Object value) {
    // Narrows the return type of the inherited set so calls stay chainable on Person.
    return (Person) super.set(fieldName, value);
  }

  @Override
  public Person clone() {
    // Cast back to Person, because the inherited clone returns the superclass type.
    return (Person) super.clone();
  }

  /**
   * Nested id pair. Read id together with type, because the same id string may come from different
   * providers.
   */
  public static final class ProviderIds extends com.google.api.client.json.GenericJson {

    /**
     * Unique identifier for a person provided by the type of provider defined by type.
     */
    @com.google.api.client.util.Key
    private java.lang.String id;

    /**
     * Name of the provider that created the id.
     */
    @com.google.api.client.util.Key
    private java.lang.String type;

    /**
     * Unique identifier for a person provided by the type of provider defined by type.
     * @return value or {@code null} for none
     */
    public java.lang.String getId() {
      return id;
    }

    /**
     * Unique identifier for a person provided by the type of provider defined by type.
     * @param id id or {@code null} for none
     */
    public ProviderIds setId(java.lang.String id) {
      this.id = id;
      return this;
    }

    /**
     * Name of the provider that created the id.
     * @return value or {@code null} for none
     */
    public java.lang.String getType() {
      return type;
    }

    /**
     * Name of the provider that created the id.
     * @param type type or {@code null} for none
     */
    public ProviderIds setType(java.lang.String type) {
      this.type = type;
      return this;
    }

    @Override
    public ProviderIds set(String fieldName, Object value) {
      // Keeps the ProviderIds type when a field is set by name.
      return (ProviderIds) super.set(fieldName, value);
    }

    @Override
    public ProviderIds clone() {
      return (ProviderIds) super.clone();
    }

  }

}
