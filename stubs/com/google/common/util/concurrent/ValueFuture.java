// Stand-in for a Guava class that current Guava no longer has: a future completed by set or
// setException (today's SettableFuture).
package com.google.common.util.concurrent;

public final class ValueFuture<V> extends AbstractFuture<V> {
  public static <V> ValueFuture<V> create() {
    return new ValueFuture<V>();
  }

  private ValueFuture() {}

  @Override
  public boolean set(V value) {
    return super.set(value);
  }

  @Override
  public boolean setException(Throwable throwable) {
    return super.setException(throwable);
  }
}
