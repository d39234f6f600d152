/*
 * Shows one media folder through a FolderLayoutElement that a subclass builds for the chosen
 * FolderLayout, placed inside a FadeSwitcher that is this element's single custom child. The
 * folder, height, width and focus visibility are stored here and copied onto each view element
 * that setLayout creates, so they may be set before or after a layout. The other forwarding
 * methods return false, null or 0 until a view element exists. A subclass must override one of the
 * createFolderLayoutElement methods, since the base version throws.
 */
package com.google.tv.raffaello;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.FadeSwitcher;
import com.google.tv.raffaello.util.FolderOnKeyListener;

/**
 * This element contains a folder and displays the MediaElements contained therein. It may contain a
 * grid of MediaElements (see GridFolderElement);
 */
public abstract class FolderElement extends CustomElement {
  private final FolderOnKeyListener mListener;
  private final FadeSwitcher fadeSwitcher;
  private MediaFolder mMediaFolder;
  private int mHeight;
  private int width;
  private boolean focusVisible;
  private FolderLayout layout;
  public FolderLayoutElement viewElement;

  /**
   * Takes the older argument order. createChild calls this overload and it forwards to the newer
   * one, so a subclass may override either.
   */
  @Deprecated
  protected FolderLayoutElement createFolderLayoutElement(
      FolderLayout layout, MediaFolder mediaFolder,
      int height, FolderOnKeyListener folderClickListener) {
    return createFolderLayoutElement(layout, height, folderClickListener, mediaFolder);
  }

  protected FolderLayoutElement createFolderLayoutElement(
      FolderLayout layout, int height, FolderOnKeyListener folderClickListener,
      MediaFolder mediaFolder) {
    // Reached only when a subclass overrides neither overload, as soon as a non-null layout is
    // set.
    throw new UnsupportedOperationException("Must be overridden");
  }

  public FolderElement(LeonardoContext context, MediaFolder mediaFolder,
                       int height, FolderOnKeyListener folderOnKeyListener) {
    super(context);
    this.mMediaFolder = mediaFolder;
    this.mHeight = height;
    this.mListener = folderOnKeyListener;
    fadeSwitcher = new FadeSwitcher(context());
    // The switcher is installed once. Later layouts swap its content rather than replacing this
    // child.
    setCustomChild(fadeSwitcher);
  }

  /**
   * Use this instead of setCustomChild as it'll ensure only the desired child is shown.
   */
  public final void setLayout(FolderLayout layout) {
    // Setting the current layout again is ignored, so the view element is not rebuilt or faded.
    if (this.layout != layout) {
      // The fade runs only when an earlier layout is being replaced, so the first layout appears
      // without a transition.
      fadeSwitcher.setTransitionEnabled(this.layout != null);
      this.layout = layout;
      // Cleared first so that a null layout leaves the switcher showing no element rather than the
      // old one.
      viewElement = null;
      createChild();

      fadeSwitcher.setElement(viewElement);

    }
  }

  public void setHeight(int height) {
    this.mHeight = height;
    if (viewElement != null) {
      viewElement.setHeight(height);
    }
  }

  public void setWidth(int width) {
    this.width = width;
    if (viewElement != null) {
      viewElement.setWidth(width);
    }
  }

  public void setFocusVisible(boolean focusVisible) {
    this.focusVisible = focusVisible;
    if (viewElement != null) {
      viewElement.setFocusVisible(focusVisible);
    }
  }

  /**
   * Brightness is not stored, so a view element made by a later setLayout does not receive it.
   */
  public void setBrighness(float brightness){
    if (viewElement != null){
      viewElement.setBrightness(brightness);
    }
  }

  public boolean moveSelectedMediaElement(FolderLayoutElement.MoveDir direction) {
    return viewElement == null ? false : viewElement.moveSelectedMediaElement(direction);
  }

  public MediaElement selectedMediaElement() {
    return viewElement == null ? null : viewElement.selectedMediaElement();
  }

  private void createChild() {
    if (layout != null) {
      viewElement = createFolderLayoutElement(layout, mMediaFolder, mHeight, mListener);
      // The new view element starts without the stored state. If they were never set, width is 0
      // and focus visibility is false, their field defaults.
      viewElement.update(mMediaFolder);
      viewElement.setHeight(mHeight);
      viewElement.setWidth(width);
      viewElement.setFocusVisible(focusVisible);
    }
  }

  /**
   * Pressing a MediaElement on the viewElement, will call the right folder specific logic.
   */
  public final boolean pressMediaElement(MediaElement mediaElement, int x) {
    return viewElement != null ? viewElement.pressMediaElement(mediaElement, x) : false;
  }

  public final void onClick(int x, int y) {
    if (viewElement != null) {
      viewElement.onClick(x, y);
    }
  }

  public void update(MediaFolder element) {
    // Kept, like the size and focus, for the view element a layout set later creates.
    mMediaFolder = element;
    if (viewElement != null) {
      viewElement.update(element);
    }
  }

  public int getRow() {
    return viewElement != null ? viewElement.getRow() : 0;
  }

  public int getColumn() {
    return viewElement != null ? viewElement.getColumn() : 0;
  }

  public void setRowAndColumn(int rowNum, int columnNum) {
    if (viewElement != null) {
      viewElement.setRowAndColumn(rowNum, columnNum);
    }
  }

  public void setFocusOnElement(String id) {
    if (viewElement != null) {
      viewElement.setFocusOnElement(id);
    }
  }

  public void updateAll() {
    // Like most methods here, this does nothing until a layout has been set.
    if (viewElement != null) {
      viewElement.updateAll();
    }
  }
}
