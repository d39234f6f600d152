package com.google.tv.mediabrowser.leonardo;

import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.FolderElement;
import com.google.tv.raffaello.util.FolderOnKeyListener;

/**
 * Implementation allows a client to configure custom leonardo elements to be used for media
 * elements that are inside a media folder.
 */
public interface FolderElementFactory {
  /**
   * Called by LeonardoFolder to build each folder element; the returned element must route keys
   * through onKeyListener so FolderPage can handle selection.
   */
  FolderElement buildFolderElement(
      LeonardoContext leonardoContext, MediaFolder mediaFolder, int width,
      FolderOnKeyListener onKeyListener);
}
