/*
 * Wraps a variable obtained from the owner and sets it once in the constructor; with no setter,
 * the owner's hold on the value never changes.
 */
package com.google.tv.libraries.leonardo;

/**
 * A value fixed when made and held by a Leonardo object: a Leonardo object stored here is retained
 * while the owner is referenced. Made with {@code LeonardoObject.newConstant(value)}.
 */
public final class LeonardoConstant<T> {
  private final LeonardoVariable<T> variable;

  LeonardoConstant(LeonardoVariable<T> variable, T value) {
    this.variable = variable;
    variable.set(value);
  }

  public T get() {
    return variable.get();
  }
}
