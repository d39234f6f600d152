/*
 * Declares an abstract list of element type F with a second type parameter T, and adds no members.
 */
package com.google.tv.libraries.leonardo.impl.collect;

import java.util.AbstractList;

public abstract class ConvertOnAddList<F, T> extends AbstractList<F> {

}
