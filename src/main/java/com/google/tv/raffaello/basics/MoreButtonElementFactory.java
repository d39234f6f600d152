package com.google.tv.raffaello.basics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.SharedImages;
import com.google.tv.libraries.leonardo.common.Size;
import com.google.tv.raffaello.util.FolderOnKeyListener;

/**
 * Create elements with common image resources and callbacks. Only includes a
 * normal and a highlighted button.
 */
public class MoreButtonElementFactory {

  // buttonWidth and button height are dependent on the normal button
  private final Size size = new Size();

  private final LeonardoContext mLeonardoContext;
  /**
   * These package fields are shared with every MoreButtonElement and used for key handling and
   * actions.
   */
  final FolderOnKeyListener mFolderOnKeyListener;
  final MediaFolder mParentFolder;
  /**
   * This is used by all MoreButtonElements to render their normal state.
   */
  final Image normalImage;
  /**
   * This is used by all MoreButtonElements to render their highlighted state.
   */
  final Image focusedImage;

  public MoreButtonElementFactory(LeonardoContext leonardoContext,
      int normalButtonDrawable, int focusedButtonDrawable,
      MediaFolder parentFolder, FolderOnKeyListener folderOnKeyListener) {
    mLeonardoContext = leonardoContext;
    mFolderOnKeyListener = folderOnKeyListener;
    mParentFolder = parentFolder;

    // The bitmap is decoded only to read its size; drawing uses the shared images below. The
    // focused image is assumed to have the same size.
    Bitmap bitmap = BitmapFactory.decodeResource(mLeonardoContext.androidContext().getResources(),
        normalButtonDrawable);
    size.width = bitmap.getWidth();
    size.height = bitmap.getHeight();
    normalImage = SharedImages.forBitmapResource(mLeonardoContext, normalButtonDrawable);
    focusedImage = SharedImages.forBitmapResource(mLeonardoContext, focusedButtonDrawable);
  }

  /**
   * Create the element.
   *
   * @param mediaFolder the folder that the button concerns
   * @return the created element
   */
  public MoreButtonElement create(MediaFolder mediaFolder) {
    return new MoreButtonElement(mLeonardoContext, this, mediaFolder);
  }

  /**
   * Get the width of the buttons that are created by this factory.
   *
   * @return the width of the buttons
   */
  public final int buttonWidth() {
    return size.width;
  }

  /**
   * Get the height of the buttons that are created by this factory.
   *
   * @return the height of the buttons
   */
  public final int buttonHeight() {
    return size.height;
  }
}
