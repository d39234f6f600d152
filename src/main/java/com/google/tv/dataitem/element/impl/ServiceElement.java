package com.google.tv.dataitem.element.impl;

import android.net.Uri;

import com.google.common.base.Preconditions;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;

/**
 * A {@link MediaProvider}'s element.
 *
 */
public class ServiceElement implements MediaElement {

    /**
     * Underlying {@link DataItem}.
     */
    public final DataItem mDataItem;

    /**
     * Creates a new {@link ServiceElement}.
     *
     * @param dataItem The underlying data item.
     */
    public ServiceElement(DataItem dataItem) {
        // Every accessor reads through this item, so a null item is rejected here instead of
        // failing later on first use.
        Preconditions.checkNotNull(dataItem);
        mDataItem = dataItem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return mDataItem.getName();
    }

    /**
     * {@inheritDoc}
     *
     * If there is a value for the map at <code>id<code> key, it is an explicit ID that was set by ServiceProvider.
     * Otherwise the DisplayName will be used as id.
     */
    @Override
    public String getId() {
        // Metadata may be absent; getMetadataString then gives null.
        String id = mDataItem.getMetadataString("id");
        if (id == null) {
            // Without an explicit id the display name stands in, so two elements with the same
            // name share an id.
            id = getName();
        }
        return id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri getUri() {
        return mDataItem.getUri();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DataItem getDataItem() {
        return mDataItem;
    }

    @Override
    public boolean isCommand() {
        // Command detection depends on the resolved id, so an element whose name equals this
        // string also counts as a command.
        return "special command id".equals(getId());
    }

    @Override
    public String toString() {
        // Keeps the identity hash from Object so separate instances over equal data items can
        // still be told apart in logs.
        return super.toString() + " Data: " + mDataItem;
    }

}
