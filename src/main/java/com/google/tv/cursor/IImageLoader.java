package com.google.tv.cursor;

import android.graphics.Rect;
import android.net.Uri;

/**
 * Loads an image from the given URI into a byte array. The image contents should be encoded
 * in a format readable by BitmapFactory and of the given dimensions.
 */
public interface IImageLoader {
    /**
     * Dimensions may be null when the requested size is unknown.
     */
    byte[] load(Uri uri, Rect dimensions);
}
