package com.google.tv.raffaello;

import android.net.Uri;

import com.google.tv.dataitem.element.MediaElement;

/**
 * An object that maps URIs to media element prototypes. This is used, for example, to render a
 * media folder using a media element prototype.
 */
public interface UriPrototyper {
  /** Gets the prototype class of a URI's media element. */
  Class<? extends MediaElement> getPrototype(Uri uri);
}
