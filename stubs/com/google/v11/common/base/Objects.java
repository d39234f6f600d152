// Stand-in for the Guava copy repackaged inside the original app (com.google.v11.common.base);
// hands on to Guava.
package com.google.v11.common.base;

import com.google.common.base.MoreObjects;

public final class Objects {
  private Objects() {}

  public static boolean equal(Object a, Object b) {
    return com.google.common.base.Objects.equal(a, b);
  }

  public static ToStringHelper toStringHelper(Object self) {
    return new ToStringHelper(MoreObjects.toStringHelper(self));
  }

  /** Builds "ClassName{name=value, ...}" through Guava's helper. */
  public static final class ToStringHelper {
    private final MoreObjects.ToStringHelper helper;

    private ToStringHelper(MoreObjects.ToStringHelper helper) {
      this.helper = helper;
    }

    public ToStringHelper add(String name, Object value) {
      helper.add(name, value);
      return this;
    }

    @Override
    public String toString() {
      return helper.toString();
    }
  }
}
