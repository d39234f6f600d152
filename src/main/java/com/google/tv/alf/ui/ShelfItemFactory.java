package com.google.tv.alf.ui;

import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.shelf.ShelfItem;

/**
 * Creates the shelf items that show the objects of a shelf.
 *
 * @param <T> the type of object that the shelf items represent.
 */
public interface ShelfItemFactory<T> extends ElementFactory<T, ShelfItem> {
}
