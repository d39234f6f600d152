/*
 * A stateless accessor, one instance shared by every object of type O. setValue checks the thread,
 * stores the value through saveValue, then marks the object for sync so its GL peer picks up the
 * change.
 */
package com.google.tv.libraries.leonardo;

/**
 * Adapter for a boolean property of a Leonardo object: the subclass stores the value in a field of
 * the object, and setting it asks the object for a sync.
 *
 * @param <O> the type of the object storing the property
 */
public abstract class BooleanProperty<O extends LeonardoObject> {
  protected abstract boolean loadValue(O object);

  protected abstract void saveValue(O object, boolean value);

  public final void setValue(O object, boolean value) {
    object.context.checkThread();
    // Stored before setNeedsSync, so the coming sync reads the new value.
    saveValue(object, value);
    object.setNeedsSync();
  }

  public final boolean value(O object) {
    return loadValue(object);
  }
}
