/*
 * Turns a DataItem tree into ServiceElement objects by switching on each item's integer type.
 * decode first decodes the children, recursively and depth-first, for the types that keep them. It
 * then builds the parent's element and passes it the decoded array, so each parent is built only
 * after its whole subtree exists. Null items, type 19 and unknown types give null, and such nulls
 * can then sit as entries in a parent's child array.
 */
package com.google.tv.mediabrowser.data.service;

import android.util.Log;

import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;

/**
 * This class converts DataItems into the corresponding media data classes
 * (e.g. ServiceMovieEntity), using the DataItems' types to determine the
 * conversions.
 */
public class MediaElementDecoder {
    /**
     * Tag for the error logs written when the input is null or its type is unrecognized.
     */
    private static final String TAG = LogUtil.logTagFor(MediaElementDecoder.class);

    /**
     * Returns the corresponding ServiceElement for the specified DataItem.
     * Returns null if the DataItem is null, has type 19 (ignored) or has an
     * unrecognized type, which is logged.
     */
    public static ServiceElement decode(DataItem dataItem) {
        if (dataItem == null) {
            Log.e(TAG, "Null data item");
            return null;
        }

        ServiceElement[] children = null;
        // Only the types listed below decode their children; types such as 15 or 18 get
        // NO_CHILDREN passed to their constructors even when the item has children.
        if (dataItem.getChildren() != null) {
            // Only these types decode their children.
            switch (dataItem.getType()) {
                case 1:
                case 7:
                case 8:
                case 9:
                case 11:
                case 12:
                case 13:
                case 16:
                case 17:
                case 20:
                    DataItem[] dataItemChildren = dataItem.getChildren();
                    // The output array has the same length and order as the input, so index i of
                    // children always matches index i of the DataItem's children.
                    children = new ServiceElement[dataItemChildren.length];
                    for (int i = 0; i < children.length; i++) {
                        // A null child stays a null slot rather than being removed; calling decode
                        // on it would also give null, but would log an error first.
                        if (dataItemChildren[i] == null) {
                            children[i] = null;
                        } else {
                            children[i] = decode(dataItemChildren[i]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Gives every constructor below a non-null array, both when the item had no children and
        // when its type does not decode them.
        if (children == null) {
            children = ServiceFolder.NO_CHILDREN;
        }

        ServiceElement element;
        // Example: an item of type 11 with type 10 children yields a ServiceMovieEntity holding
        // ServiceAvailability children, which that entity sorts and aggregates as it is built.
        switch (dataItem.getType()) {
            // Types 0, 10, 14 and 20 are built from the item alone, so children decoded for type
            // 20 are not passed on.
            case 0:
                element = new ServiceElement(dataItem);
                break;
            case 10:
                element = new ServiceAvailability(dataItem);
                break;
            case 14:
                element = new ServiceChannel(dataItem);
                break;
            case 13:
                element = new ServiceEpisodeEntity(dataItem, children);
                break;
            case 7:
                element = new ServiceMovieCover(dataItem, children);
                break;
            case 11:
                element = new ServiceMovieEntity(dataItem, children);
                break;
            case 8:
                element = new ServiceSeriesCover(dataItem, children);
                break;
            case 12:
                element = new ServiceSeriesEntity(dataItem, children);
                break;
            case 1:
                element = new ServiceFolder(dataItem, children);
                break;
            case 9:
                element = new ServiceTvFolder(dataItem, children);
                break;
            case 16:
                element = new ServiceYouTubeChannel(dataItem, children);
                break;
            case 18:
                element = new ServiceYouTubeClipCover(dataItem, children);
                break;
            case 17:
                element = new ServiceYouTubePlayList(dataItem, children);
                break;
            case 19:
                element = null; // Ignored.
                break;
            case 15:
                element = new ServiceOnDemandProviderFolder(dataItem, children);
                break;
            case 20:
                element = new ServicePersonEntity(dataItem);
                break;
            default:
                // The caller gets null here, as for type 19, but only this case is logged.
                Log.e(TAG, "Unrecognized data item type: " + dataItem.getType());
                element = null;
                break;
        }

        return element;
    }
}
