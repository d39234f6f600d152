/*
 * Opens an InputStream for a resource URI by choosing a transport from its scheme: http URIs are
 * fetched directly through java.net.URL, while android.resource, content and file URIs go through
 * the ContentResolver supplied at construction. Instances come only from the static factory, which
 * rejects a null resolver.
 */
package com.google.tv.requestutil;

import android.content.ContentResolver;
import android.net.Uri;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * ResourceLoader is a centralized interface for fetching remote IO, and the
 * SystemResourceLoader provides a default system implementation.
 */
public final class SystemResourceLoader implements ResourceLoader {

    /**
     * Constructs a new SystemResourceLoader instance.
     */
    public static ResourceLoader newSystemResourceLoader(ContentResolver contentResolver) {
        return new SystemResourceLoader(contentResolver);
    }

    private final ContentResolver mContentResolver;

    private SystemResourceLoader(ContentResolver contentResolver) {
        // Failing fast here means openInputStream never has to handle a missing resolver.
        mContentResolver = Preconditions.checkNotNull(contentResolver, "contentResolver");
    }

    @Override
    public InputStream openInputStream(Uri uri) throws IOException {
        Preconditions.checkNotNull(uri, "uri");

        // Scheme matching is exact, so https or an upper-case scheme falls through to the
        // unsupported branch.
        if ("http".equals(uri.getScheme())) {
            URL url = new URL(uri.toString());
            return url.openStream();
        } else if ("android.resource".equals(uri.getScheme())
                || "content".equals(uri.getScheme())
                || "file".equals(uri.getScheme())) {
            return mContentResolver.openInputStream(uri);
        } else {
            // Any other scheme, including a null one, ends here and is reported as an
            // IllegalArgumentException rather than an IOException.
            throw new IllegalArgumentException("Unsupported uri: " + uri);
        }
    }
}
