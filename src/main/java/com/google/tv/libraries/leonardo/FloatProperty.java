package com.google.tv.libraries.leonardo;

/**
 * FloatProperty is the base class for properties storing floats in Leonardo objects.
 * 
 * @param <O> the type of the object storing the properties
 */
public abstract class FloatProperty<O extends LeonardoObject> {
}
