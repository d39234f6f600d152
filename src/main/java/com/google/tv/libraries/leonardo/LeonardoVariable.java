/*
 * Holds one value and, while the owner is referenced, moves a retain from the old value to the new
 * one on each change; the owner's retainVariables and releaseVariables cover values set while it
 * was unreferenced.
 */
package com.google.tv.libraries.leonardo;

/**
 * A value held by a Leonardo object: a Leonardo object stored here is retained while the owner is
 * referenced. Made with {@code LeonardoObject.newVariable()}.
 */
public final class LeonardoVariable<T> {
  private final LeonardoObject owner;
  private T value;

  LeonardoVariable(LeonardoObject owner) {
    this.owner = owner;
  }

  public T get() {
    return value;
  }

  public void set(T value) {
    owner.context.checkThread();
    if (value instanceof LeonardoObject) {
      owner.checkSameContextIfNotNull((LeonardoObject) value);
    }
    T oldValue = this.value;
    // Setting the same reference does nothing, so one variable never retains a value twice.
    if (value != oldValue) {
      this.value = value;
      if (owner.isReferenced()) {
        // Retained before the release, so a value reachable through both stays referenced.
        retainIfObject(value);
        releaseIfObject(oldValue);
      }
    }
  }

  static void retainIfObject(Object value) {
    if (value instanceof LeonardoObject) {
      ((LeonardoObject) value).retain();
    }
  }

  static void releaseIfObject(Object value) {
    if (value instanceof LeonardoObject) {
      ((LeonardoObject) value).release();
    }
  }
}
