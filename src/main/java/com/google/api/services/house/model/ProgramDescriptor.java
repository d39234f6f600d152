package com.google.api.services.house.model;

/**
 * Typed descriptor with three strings: type, a value and a separate displayValue.
 */
public final class ProgramDescriptor extends com.google.api.client.json.GenericJson {

  /**
   * A string for display, kept apart from value, so the two may differ.
   */
  @com.google.api.client.util.Key
  private java.lang.String displayValue;

  @com.google.api.client.util.Key
  private java.lang.String type;

  @com.google.api.client.util.Key
  private java.lang.String value;

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getDisplayValue() {
    return displayValue;
  }

  /**
   * @param displayValue displayValue or {@code null} for none
   */
  public ProgramDescriptor setDisplayValue(java.lang.String displayValue) {
    this.displayValue = displayValue;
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
  public ProgramDescriptor setType(java.lang.String type) {
    this.type = type;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public java.lang.String getValue() {
    return value;
  }

  /**
   * @param value value or {@code null} for none
   */
  public ProgramDescriptor setValue(java.lang.String value) {
    this.value = value;
    return this;
  }

  @Override
  public ProgramDescriptor set(String fieldName, Object value) {
    // Narrows the return type so the call chains on ProgramDescriptor.
    return (ProgramDescriptor) super.set(fieldName, value);
  }

  @Override
  public ProgramDescriptor clone() {
    return (ProgramDescriptor) super.clone();
  }

}
