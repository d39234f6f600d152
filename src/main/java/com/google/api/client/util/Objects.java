package com.google.api.client.util;

/**
 * Helper methods for objects.
 */
public final class Objects {

  /**
   * Determine whether two objects are the same. Null is allowed as input
   */
  public static boolean equal(Object a, Object b) {
    // Returns true when both are null or when a.equals(b); returns false when only one is null.
    return com.google.v11.common.base.Objects.equal(a, b);
  }

  /**
   * Creates an instance of {@link ToStringHelper} for the provided {@code Object}.
   *
   * <p>
   * Note that the returned helper needs to call {@link ToStringHelper#toString} to get the desired
   * output.
   * </p>
   */
  public static ToStringHelper toStringHelper(Object self) {
    // Wraps the underlying helper so that callers only depend on types in this package.
    return new ToStringHelper(com.google.v11.common.base.Objects.toStringHelper(self));
  }

  public static final class ToStringHelper {
    private final com.google.v11.common.base.Objects.ToStringHelper wrapped;

    /**
     * Package-private, so instances come only from Objects.toStringHelper.
     */
    ToStringHelper(com.google.v11.common.base.Objects.ToStringHelper wrapped) {
      this.wrapped = wrapped;
    }

    /**
     * Adds a property and its name to the {@link ToStringHelper} being constructed.
     *
     * @param name the desired name for the property
     * @param value the property's value
     * @return <code>this</code>
     */
    public ToStringHelper add(String name, Object value) {
      // Properties appear in the output in the order they are added.
      wrapped.add(name, value);
      return this;
    }

    @Override
    public String toString() {
      return wrapped.toString();
    }
  }

  /**
   * Static helpers only, so no instances.
   */
  private Objects() {}
}
