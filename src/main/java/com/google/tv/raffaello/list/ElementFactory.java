package com.google.tv.raffaello.list;

import com.google.tv.libraries.leonardo.Element;

/**
 * Class that provides {@link Element}s for list rows.
 * 
 * @param <T> the type of object that elements represent.
 * @param <E> the type to return from
 *            {@link ElementFactory#createElement(Object, Element)}.
 */
public interface ElementFactory<T, E extends Element> {
    /**
     * Create or update the {@link Element} for <code>item</code>.
     * 
     * @param item the item to create an element for.
     * @param recycledElement the old {@link Element} that is to be recycled.
     * @return the {@link Element} that represents <code>item</code>.
     */
    E createElement(T item, E recycledElement);
}
