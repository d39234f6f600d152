/*
 * Int property adapter: setValue checks the thread, stores the value through the subclass's
 * saveValue, and then queues the owner for the next sync.
 */
package com.google.tv.libraries.leonardo;

/**
 * Adapter for an int property of a Leonardo object: the subclass stores the value in a field of
 * the object, and setting it asks the object for a sync.
 *
 * @param <O> the type of the object storing the property
 */
public abstract class IntegerProperty<O extends LeonardoObject> {
  protected abstract void saveValue(O object, int value);

  public final void setValue(O object, int value) {
    object.context.checkThread();
    saveValue(object, value);
    object.setNeedsSync();
  }
}
