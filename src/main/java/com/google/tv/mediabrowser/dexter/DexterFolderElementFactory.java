/*
 * Supplies Dexter folder elements that pick a layout element for each FolderLayout value. The
 * factory only constructs a DexterFolderElement. That element reads the shelf column count from
 * resources and uses the folder URI to decide whether the shelf is single, and both values feed
 * the SHELF layout.
 */
package com.google.tv.mediabrowser.dexter;

import com.google.tv.alf.R;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.leonardo.FolderElementFactory;
import com.google.tv.raffaello.FolderElement;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.FolderLayoutElement;
import com.google.tv.raffaello.util.FolderOnKeyListener;

public class DexterFolderElementFactory implements FolderElementFactory {
  @Override
  public FolderElement buildFolderElement(LeonardoContext leonardoContext, MediaFolder mediaFolder,
      int height, FolderOnKeyListener externalOnKeyListener) {
    return new DexterFolderElement(leonardoContext, mediaFolder, height, externalOnKeyListener);
  }

  public static class DexterFolderElement extends FolderElement {
    private int mShelfColumnCount;
    private final boolean mIsSingleShelf;

    public DexterFolderElement(LeonardoContext leonardoContext, MediaFolder mediaFolder, int height,
        FolderOnKeyListener externalOnKeyListener) {
      super(leonardoContext, mediaFolder, height, externalOnKeyListener);
      initShelfColumnCount(leonardoContext);
      // The folder counts as single-shelf unless UriHelper.isLiveMiniAlfShelf accepts its URI.
      mIsSingleShelf = !(UriHelper.isLiveMiniAlfShelf(mediaFolder.getUri()));
    }

    /**
     * The column count comes from an integer resource, so it follows whichever resource
     * configuration Android selects.
     */
    private void initShelfColumnCount(LeonardoContext leonardoContext) {
      mShelfColumnCount =
          leonardoContext.androidContext().getResources().getInteger(
              R.integer.surf_shelf_coulumn_count_all_portrait);
    }

    @Override
    protected FolderLayoutElement createFolderLayoutElement(FolderLayout folderLayout, int height,
        FolderOnKeyListener onKeyListenerDelegate, MediaFolder mediaFolder) {
      FolderLayoutElement layoutElement;
      // SHELVES passes the fixed arguments 6, 2 and 1. SHELF uses the resource column count and
      // the single-shelf flag, and LIST gets a list element. GRID, or any other value, falls
      // through to the grid element.
      switch (folderLayout) {
        case SHELVES:
          layoutElement = new DexterFolderShelvesElement(context(), height, onKeyListenerDelegate,
              6, folderLayout, 2, 1);
          break;
        case SHELF:
          layoutElement =
              new MiniAlfFolderShelvesElement(context(), height, onKeyListenerDelegate,
                  mShelfColumnCount, folderLayout, mIsSingleShelf);
          break;
        case LIST:
          layoutElement = new DexterFolderListElement(context(), height, onKeyListenerDelegate);
          break;
        case GRID:
        default:
          layoutElement = new DexterFolderGridElement(context(), height, onKeyListenerDelegate);
          break;
      }
      return layoutElement;
    }
  }
}
