/*
 * Declares an abstract class with no members, no fields and no methods.
 */
package com.google.tv.libraries.leonardo.impl.collect;

public abstract class IntStack {

}
