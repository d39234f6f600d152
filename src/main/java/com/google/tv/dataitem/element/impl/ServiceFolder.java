package com.google.tv.dataitem.element.impl;

import com.google.common.base.Preconditions;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.MediaFolderIterator;

import java.util.Iterator;

/**
 * A {@link MediaFolder} is a {@link ServiceElement} that contains multiple {@link MediaElement}s.
 *
 *
 */
public class ServiceFolder extends ServiceElement implements MediaFolder {

    /** Special instance for folders that do not have child elements. */
    public static final ServiceElement[] NO_CHILDREN = new ServiceElement[0];

    /**
     * The array is stored as given, not copied, so indexes stay aligned with the caller's array.
     */
    protected final ServiceElement[] mElements;

    /**
     * Creates a new {@link ServiceFolder} instance.
     *
     * @param dataItem The underlying {@link DataItem}.
     * @param elements The {@link ServiceElement} children.
     */
    public ServiceFolder(DataItem dataItem, ServiceElement[] elements) {
        super(dataItem);
        // Folders with no children should pass NO_CHILDREN. Null is rejected because
        // getElementCount reads the array length.
        Preconditions.checkNotNull(elements, "children");
        mElements = elements;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ServiceElement getElement(int index) {
        // An index outside 0 to getElementCount() - 1 throws ArrayIndexOutOfBoundsException.
        return mElements[index];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getElementCount() {
        return mElements.length;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Iterator<MediaElement> iterator() {
        // Each call returns a fresh iterator that starts at the first child.
        return new MediaFolderIterator(this);
    }

    @Override
    public String toString() {
        return super.toString() + ", Children: " + getElementCount();
    }

}
