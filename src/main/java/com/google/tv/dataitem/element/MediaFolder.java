package com.google.tv.dataitem.element;

/**
 * A {@link MediaFolder} can contain elements.
 *
 *
 */
public interface MediaFolder extends MediaElement, Iterable<MediaElement> {

    /**
     * @return The number of child elements this folder has.
     */
    int getElementCount();

    /**
     * @param index Element index ranging from 0 to {@link #getElementCount()} - 1.
     * @return The {@link MediaElement} at the specified index.
     */
    MediaElement getElement(int index);

}
