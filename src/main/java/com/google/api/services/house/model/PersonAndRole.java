package com.google.api.services.house.model;

/**
 * JSON model that links a person reference to a role string.
 */
public final class PersonAndRole extends com.google.api.client.json.GenericJson {

  /**
   * Only a reference to a person. It does not carry any of the fields of a full Person.
   */
  @com.google.api.client.util.Key
  private PersonId personId;

  /**
   * Optional type of person.
   */
  @com.google.api.client.util.Key
  private java.lang.String role;

  /**
   * @return value or {@code null} for none
   */
  public PersonId getPersonId() {
    return personId;
  }

  /**
   * @param personId personId or {@code null} for none
   */
  public PersonAndRole setPersonId(PersonId personId) {
    this.personId = personId;
    return this;
  }

  /**
   * Optional type of person.
   * @return value or {@code null} for none
   */
  public java.lang.String getRole() {
    return role;
  }

  /**
   * Optional type of person.
   * @param role role or {@code null} for none
   */
  public PersonAndRole setRole(java.lang.String role) {
    this.role = role;
    return this;
  }

  @Override
  public PersonAndRole set(String fieldName, Object value) {
    return (PersonAndRole) super.set(fieldName, value);
  }

  @Override
  public PersonAndRole clone() {
    return (PersonAndRole) super.clone();
  }

  /**
   * Nested id pair for the referenced person, with the same shape as Person.ProviderIds but a
   * distinct class.
   */
  public static final class PersonId extends com.google.api.client.json.GenericJson {

    @com.google.api.client.util.Key
    private java.lang.String id;

    @com.google.api.client.util.Key
    private java.lang.String type;

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getId() {
      return id;
    }

    /**
     * @param id id or {@code null} for none
     */
    public PersonId setId(java.lang.String id) {
      this.id = id;
      return this;
    }

    /**
     * @return value or {@code null} for none
     */
    public java.lang.String getType() {
      return type;
    }

    /**
     * @param type type or {@code null} for none
     */
    public PersonId setType(java.lang.String type) {
      this.type = type;
      return this;
    }

    @Override
    public PersonId set(String fieldName, Object value) {
      // Keeps the PersonId type for chaining when a field is set by name.
      return (PersonId) super.set(fieldName, value);
    }

    @Override
    public PersonId clone() {
      return (PersonId) super.clone();
    }

  }

}
