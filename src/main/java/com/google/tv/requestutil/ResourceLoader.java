package com.google.tv.requestutil;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * ResourceLoader is the interface for fetching remote IO.
 */
public interface ResourceLoader {

    /**
     * Returns an InputStream from the specified resource URI.
     * 
     * @param uri the URI for the resource
     * @return the InputStream of the resource
     * @throws IllegalArgumentException is thrown if the URI scheme is not supported 
     * @throws IOException if the resource cannot be opened
     */
    InputStream openInputStream(Uri uri) throws IOException;
}
