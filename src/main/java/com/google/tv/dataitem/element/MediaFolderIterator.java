package com.google.tv.dataitem.element;

import java.util.Iterator;

/**
 * An iterator over {@link MediaFolder} elements.
 *
 *
 */
public class MediaFolderIterator implements Iterator<MediaElement> {

    /** The parent folder to iterate children from. */
    private MediaFolder mParent;

    /** Current iterator index. */
    private int mCurrentValue;

    /**
     * Creates an iterator over {@link MediaFolder} elements.
     * @param parent The {@link MediaFolder} to iterate over.
     */
    public MediaFolderIterator(MediaFolder parent) {
        // The index starts at 0, the first child, and only moves forward through next().
        this.mParent = parent;
    }

    @Override
    public boolean hasNext() {
        return mCurrentValue < mParent.getElementCount();
    }

    @Override
    public MediaElement next() {

        MediaElement result = null;

        if (mCurrentValue >= 0 || mCurrentValue < mParent.getElementCount()) {
            result = mParent.getElement(mCurrentValue);
        }

        // The index moves past the last child and does not wrap. For example, with 3 children the
        // index runs 0, 1, 2, 3.
        mCurrentValue = mCurrentValue + 1;

        return result;
    }

    /**
     * Children can't be removed through this iterator, so this call leaves the folder unchanged.
     */
    @Override
    public void remove() {
        // Ignore since elements are immutable
    }

}
