// Stand-in for the Guava copy repackaged inside the original app (com.google.v11.common.base).
package com.google.v11.common.base;

/** An immutable pair of values; equal when both values are equal. */
public class Pair<F, S> {
  public final F first;
  public final S second;

  public Pair(F first, S second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair<?, ?> other = (Pair<?, ?>) o;
    return com.google.common.base.Objects.equal(first, other.first)
        && com.google.common.base.Objects.equal(second, other.second);
  }

  @Override
  public int hashCode() {
    return com.google.common.base.Objects.hashCode(first, second);
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ")";
  }
}
