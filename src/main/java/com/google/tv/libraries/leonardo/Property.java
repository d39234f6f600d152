/*
 * Reads and writes one typed value kept inside a Leonardo object through the subclass's load and
 * save. A write checks the object's context thread first and requests a sync after saving. One
 * instance serves every object, which is passed on each call.
 */
package com.google.tv.libraries.leonardo;

/**
 * Adapter for a property of a Leonardo object: the subclass stores the value in a field of the
 * object, and setting it asks the object for a sync.
 *
 * @param <O> the type of the object storing the property
 * @param <V> the type of the value
 */
public abstract class Property<O extends LeonardoObject, V> {
  protected abstract V loadValue(O object);

  protected abstract void saveValue(O object, V value);

  public final void setValue(O object, V value) {
    object.context.checkThread();
    saveValue(object, value);
    object.setNeedsSync();
  }

  public final V value(O object) {
    return loadValue(object);
  }
}
