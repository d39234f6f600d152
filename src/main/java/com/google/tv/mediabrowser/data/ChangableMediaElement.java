package com.google.tv.mediabrowser.data;

/**
 * Should be implemented by media elements that can change any of its values after instantiation.
 */
public interface ChangableMediaElement {
}
