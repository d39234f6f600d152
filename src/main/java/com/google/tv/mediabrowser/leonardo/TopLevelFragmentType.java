/*
 * Immutable value holding a tab's name, data URI, icon and label resource ids, and folder layout,
 * all set once by the constructor and read through getters. It defines no equals, so two instances
 * with the same fields are still distinct objects.
 */
package com.google.tv.mediabrowser.leonardo;

import android.net.Uri;

import com.google.tv.raffaello.FolderLayout;

/**
 * A top-level tab of the main screen: the folder it shows, how it lays it out, and its label and
 * icon.
 */
public class TopLevelFragmentType {
  private final String mName;
  private final Uri mUri;
  private final int mDrawableResId;
  private final int mStringResId;
  private final FolderLayout mFolderLayout;

  public TopLevelFragmentType(String name, Uri uri, int drawableResId, int stringResId,
      FolderLayout folderLayout) {
    mName = name;
    mUri = uri;
    mDrawableResId = drawableResId;
    mStringResId = stringResId;
    mFolderLayout = folderLayout;
  }

  /** Returns the tab's name, which identifies it (e.g. the default tab). */
  public String getName() {
    return mName;
  }

  /** Returns the data URI of the folder the tab shows. */
  public Uri getUri() {
    return mUri;
  }

  /**
   * Drawable resource id of the tab's icon.
   */
  public int getDrawableResId() {
    return mDrawableResId;
  }

  /**
   * String resource id of the tab's label.
   */
  public int getStringResId() {
    return mStringResId;
  }

  public FolderLayout getFolderLayout() {
    return mFolderLayout;
  }
}
