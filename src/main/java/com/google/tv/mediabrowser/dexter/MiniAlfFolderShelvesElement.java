/*
 * Builds the mini ALF shelf view: a vertical stack of media shelves and, for live mini ALF
 * folders, a category carousel whose first three entries and last entry stand for colored program
 * keys while the middle entries mirror the non-empty shelves. Moves and clicks hide the
 * SurfUiActivity info overlay before passing on to the superclass. Carousel and item selections
 * are written to private shared preferences; addCategories reads them back through loadFolderState
 * and restores the last category and item unless the saved timestamp is older than
 * CATEGORY_AGEOUT. Dimensions read in initializeResources drive padding and carousel geometry, and
 * loadShelf moves a live shelf's time window up to the present before querying.
 */
package com.google.tv.mediabrowser.dexter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gsf.Gservices;
import com.google.common.collect.Lists;
import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.ui.ItemInfoDialogFragment;
import com.google.tv.alf.ui.widget.AlfFocusLayer;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.data.service.MediaElementDecoder;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.raffaello.CarouselElement;
import com.google.tv.raffaello.FolderItem;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.FolderLayoutElement;
import com.google.tv.raffaello.FolderShelvesElement;
import com.google.tv.raffaello.ThumbnailElementFactory;
import com.google.tv.raffaello.basics.CustomFocusOffset;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.MoreButtonElementFactory;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.basics.Scroller;
import com.google.tv.raffaello.util.FolderOnKeyListener;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums;

import java.util.List;
import java.util.Map;

/**
 * This class is used to create and manipulate the mini ALF folder view elements.
 */
public class MiniAlfFolderShelvesElement extends FolderShelvesElement {
  private static final String TAG = MiniAlfFolderShelvesElement.class.getSimpleName();

  /**
   * Item width from WidthHelper for this layout and column count; the factories and every
   * DexterFolderItem use the same value.
   */
  private final int mWidth;
  private final FolderOnKeyListener mExternalOnKeyListener;
  private final DexterFolderOnKeyListener mInternalOnKeyListener;
  private final DexterFactoryAggregator mFactories;
  /**
   * Gap kept above the focused shelf's items when scrolling; it comes from the related or the surf
   * dimension, depending on hasSingleShelf.
   */
  private final int mScrollTopOffset;
  private final int mShelfPanelOverscrollPixels;
  private final int mShelfNotSelectedOffset;
  /**
   * Bottom padding for favorite shelves that are not live mini ALF shelves;
   * getShelfBottomPadding(MediaFolder) picks it.
   */
  private int mSavedShelfBottomPadding;
  private int mShelfLeftPadding;
  private int mShelfBottomPadding;
  private float mNonFocusedShelfBrightness;
  private final LeonardoContext mLeonardoContext;
  /**
   * Top padding that getFolderPadding returns for live mini ALF shelves only.
   */
  private int mOffsetShelf;
  /**
   * Vertical shift applied to the shelves just above and just below the focused one in
   * positionScrollerForShelf.
   */
  private int mOffsetY;
  /**
   * Number of keyed categories placed before the folder categories; addCategories sets it to 3.
   */
  private int mOffsetCategories;
  private int mCategoriesXOffset;
  private int mCategoriesYOffset;
  private long mLastCategoryTime;
  private int mCategoryBackroundLeft;
  private int mCategoryBackroundTop;
  private int mCategoryBackroundRight;
  private String mCategoryDVRString;
  private String mCategoryGuideString;
  private String mCategoryOptionsString;
  private String mCategoryAlf;
  private int mCategoryRadiusX;
  private int mCategoryRadiusY;
  private int mCategoryTextSize;
  /**
   * Restored by loadFolderState and cleared once the saved state ages out; addCategories uses it
   * to pick the starting carousel index.
   */
  private String mLastCategory;
  private String mLastShelfSelectedEntityId;
  private String mLastShelfSelectedChanneldNumber;
  private Element mCategoriesBackground;
  /**
   * Null until addCategories first runs, then reused; storeFolderState checks for null before it
   * reads the selection.
   */
  private CarouselElement mCarousel;
  private Padding mTextPadding;
  /**
   * Last item focused on a live shelf, so onDeselectItem can drop its focus.
   */
  private FolderItem mSelectedFolderItem;

  /**
   * One carousel entry. Entries with mHasKey set stand for the program key in mKey rather than a
   * shelf. An mResourceId of -1 means the entry has no icon.
   */
  protected static final class Category {
    public String mName;
    public boolean mHasKey = false;
    public int mKey;
    public int mResourceId = -1;

    public Category() {}
  }

  /**
   * Kept parallel to the carousel items, because addCategories adds each entry to both in one
   * loop; carousel index i therefore reads mCategories.get(i).
   */
  private List<Category> mCategories;

  public MiniAlfFolderShelvesElement(LeonardoContext context, int screenWidth,
      FolderOnKeyListener onKeyListener, int columnCount, FolderLayout folderLayout,
      boolean hasSingleShelf) {
    // The update delay is computed by a static helper, because no instance method can run before
    // the super call.
    super(context, screenWidth, columnCount, folderLayout, new DexterFolderShelfHeaderFactory(
        context), getUpdateDelay(context.androidContext()));
    mLeonardoContext = context;
    mWidth = WidthHelper.getItemWidth(context.androidContext(), folderLayout, columnCount);
    mExternalOnKeyListener = onKeyListener;
    mInternalOnKeyListener = new DexterFolderOnKeyListener(context, this);
    mFactories = new DexterFactoryAggregator(context, mWidth);

    // A single related shelf and the surf view use different scroll-top gaps.
    if (hasSingleShelf) {
      mScrollTopOffset = context.androidContext().getResources().
      getDimensionPixelOffset(R.dimen.shelf_scroll_top_offset_related);
    } else {
      mScrollTopOffset = context.androidContext().getResources().
      getDimensionPixelOffset(R.dimen.shelf_scroll_top_offset_surf);
    }
    mShelfPanelOverscrollPixels = context.androidContext().getResources().
    getDimensionPixelOffset(R.dimen.shelf_overscroll_surf);
    mShelfNotSelectedOffset = context.androidContext().getResources().
    getDimensionPixelOffset(R.dimen.shelf_not_selected_offset);

    setAlwaysShowShelfHeaders(true);
    int padding = context.androidContext().getResources().
    getDimensionPixelSize(R.dimen.show_all_padding);

    setMoreButtonFocusPadding(padding, padding, padding, padding);
    // Both pivots sit at zero and cannot move.
    setRightPivot(0);
    setLeftPivot(0);
    setPivotMobility(false);
  }

  private static float getUpdateDelay(Context context) {
    // 0.2 seconds when pre-caching is enabled, 0.6 otherwise.
    return Feature.PRE_CACHING.isEnabled(context) ? 0.2f : 0.6f;
  }


  // ///////////////////////////////////////////////
  // /Categories Related /////////////////////////
  // //////////////////////////////////////////////
  @Override
  protected Rect getCategorySelectedItemRect() {
    return mCarousel.getSelectedItemRect();
  }

  @Override
  protected boolean isFocusable(int index) {
    // Only keyed categories are focusable; folder categories return false.
    return mCategories.get(index).mHasKey;
  }

  @Override
  protected int getCategoriesSize() {
    return mCarousel.size();
  }

  @Override
  protected void moveGenre(int index) {
    // Indexes past the carousel end are ignored. After the move, the category name is logged and
    // the state stored, though storeFolderState skips keyed categories.
    if (index < mCarousel.size()) {
      mCarousel.moveCarousel(index);
      EventLogger.getInstance().
      logMiniAlfCategory(context().androidContext(),
          mCategories.get(index).mName);
      storeFolderState();
    }
  }

  @Override
  protected void storeShelfState() {
    storeFolderState();
  }

  /**
   * Clears the carousel items and detaches the previous background, so repeated addCategories
   * calls do not stack backgrounds.
   */
  private void resetCategories() {
    mCarousel.reset();
    if (mCategoriesBackground != null) {
      removeCustomChild(mCategoriesBackground);
    }
  }

  @Override
  protected boolean hasCategories() {
    // Categories exist only when the shown folder's URI is a live mini ALF shelf.
    return UriHelper.isLiveMiniAlfShelf(mediaFolder().getUri());
  }

  @Override
  protected void animateShelfOut(Shelf shelfToAnimateOut) {
    // Dims the shelf. The rest runs only while the shelf has no vertical offset, which means it
    // has not been pushed out yet.
    shelfToAnimateOut.mBrightnessElement.setBrightness(shelfToAnimateOut.mNonFocusedShelfBrightness);
    if (shelfToAnimateOut.mShelfOffset.offsetY() == 0) {
      // Guard keeps the scale element from being inserted twice; the first time, it is placed
      // between the offset element and its child and becomes the shelf's root.
      if (shelfToAnimateOut.mShelfOffset.child() != shelfToAnimateOut.mShelfScale) {
        Element scaleElementChild = shelfToAnimateOut.mShelfOffset.child();
        shelfToAnimateOut.mShelfOffset.setChild(shelfToAnimateOut.mShelfScale);
        shelfToAnimateOut.mShelfScale.setChild(scaleElementChild);
      }
      shelfToAnimateOut.mRootElement = shelfToAnimateOut.mShelfScale;
      shelfToAnimateOut.mShelfOffset.setOffsetY(mShelfNotSelectedOffset);
      // The shelf drops by mShelfNotSelectedOffset and shrinks to 80 percent.
      shelfToAnimateOut.mShelfScale.setScale(0.8f);
    }
  }

  @Override
  protected void animateShelfIn(Shelf shelfToAnimateIn) {
    // Ignores its argument and restores every scaled shelf to full brightness, zero offset and
    // scale 1, which undoes animateShelfOut.
    for (Shelf shelf : mShelves) {
      if (shelf.mShelfScale.scale() != 1f) {
        shelf.mBrightnessElement.setBrightness(1f);
        shelf.mShelfOffset.setOffsetY(0);
        shelf.mShelfScale.setScale(1f);
      }
    }
  }

  @Override
  protected int getCenterWidth() {
    // Leaves out a quarter item, so 4 columns of 200 pixels give 800 - 50 = 750.
    return (mColumnCount * getItemWidth()) - (getItemWidth() / 4);
  }

  @Override
  protected int getOffsetCategories() {
    return mOffsetCategories;
  }


  @Override
  protected void addCategories() {
    if (!hasCategories()) {
      return;
    }
    // Registers this element with SurfUiActivity so the activity can reach it.
    if (mLeonardoContext.androidContext() instanceof SurfUiActivity) {
      SurfUiActivity activity = (SurfUiActivity) mLeonardoContext.androidContext();
      activity.setFolderElement(this);
    }
    // Saved state must be loaded before the list is built, because mLastCategory selects the
    // starting index below.
    loadFolderState();
    int lastCategoyrIndex = 0;
    boolean foundStartingCategory = false;
    if (mCarousel == null) {
      // The carousel is built once at the category offsets below the folder offset; later calls
      // only reset and refill it.
      mCarousel = new CarouselElement(
          mLeonardoContext, mCategoriesXOffset, getFolderOffset() + mCategoriesYOffset,
          mCategoryRadiusX, mCategoryRadiusY, 0.40f, 0.75f, 0.55f, 20f);
      Log.d(TAG, "Carousel created at x = " + mCategoriesXOffset);
      Log.d(TAG, "Carousel created at y = " + (getFolderOffset() + mCategoriesYOffset));
    }
    resetCategories();

    // The background is a layout measured with no limits, laid out over the category area down to
    // the scroller's height, and then drawn into an image element.
    View topOfShelfResourceView = LayoutInflater.from(context().androidContext()).inflate(
        R.layout.mini_alf_carousel_view, null);
    topOfShelfResourceView.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    topOfShelfResourceView.layout(mCategoryBackroundLeft,
        getFolderOffset() + mCategoryBackroundTop, mCategoryBackroundRight, mScroller.height());


    ImageElement categoriesBackGround =
        new ImageElement(new Images.FromView(context(), topOfShelfResourceView));
    FrameElement categoryElement = new FrameElement(categoriesBackGround);
    categoryElement.setFrameLeftTopRightBottom(mCategoryBackroundLeft,
        getFolderOffset() + mCategoryBackroundTop, mCategoryBackroundRight, mScroller.height());
    mCategoriesBackground = categoryElement;
    addCustomChildFirst(mCategoriesBackground);
    // Rebuilt on every call; the order is ALF, DVR, Guide, the folders, then Options.
    mCategories = Lists.newArrayList();
    Category favorites = new Category();
    favorites.mName = mCategoryAlf;
    favorites.mHasKey = true;
    favorites.mKey = KeyEvent.KEYCODE_PROG_RED;
    favorites.mResourceId = R.drawable.ic_minialf_alf;

    // Add Alf
    mCategories.add(favorites);
    lastCategoyrIndex++;
    // Add DVR
    Category dvr = new Category();
    dvr.mName = mCategoryDVRString;
    dvr.mHasKey = true;
    dvr.mKey = KeyEvent.KEYCODE_PROG_BLUE;
    dvr.mResourceId = R.drawable.ic_minialf_dvr;
    mCategories.add(dvr);
    lastCategoyrIndex++;

    // Add Guide
    Category guide = new Category();
    guide.mName = mCategoryGuideString;
    guide.mHasKey = true;
    guide.mKey = KeyEvent.KEYCODE_PROG_YELLOW;
    guide.mResourceId = R.drawable.ic_minialf_guide;
    mCategories.add(guide);
    // Move to the next one after Guide
    lastCategoyrIndex++;
    // After three increments the index is 3. This is both the keyed-entry count and the default
    // start, which is the first folder category.
    mOffsetCategories = lastCategoyrIndex;

    // add the folders
    List<MediaFolder> shelves = getShelfMediaFolders();
    for (MediaFolder mf : shelves) {
      // Empty folders get no category, so folder categories do not line up one to one with shelves
      // when some are empty.
      if (mf.getElementCount() != 0) {
        Category category = new Category();
        category.mName = mf.getName();
        mCategories.add(category);
      }
    }

    // add settings
    Category settings = new Category();
    settings.mName = mCategoryOptionsString;
    settings.mHasKey = true;
    settings.mKey = KeyEvent.KEYCODE_PROG_GREEN; // options
    settings.mResourceId = R.drawable.ic_minialf_settings;
    mCategories.add(settings);


    // There is no break, so if two names match the saved category, the later one wins; a saved
    // name at position 4 starts the carousel at 4.
    int index = 0;
    for (Category category : mCategories) {
      if (mLastCategory != null && mLastCategory.equals(category.mName)) {
        // Our candidate is found
        lastCategoyrIndex = index;
        foundStartingCategory = true;
        Log.d(TAG, " Start from: " + mLastCategory + ", at index = " + lastCategoyrIndex);
      }
      mCarousel.addItem(category.mName, category.mResourceId, mCategoryTextSize,
          mTextPadding);
      index++;
    }
    // Added only once, since the same carousel survives repeated calls.
    if (!containsCustomChild(mCarousel)) {
      addCustomChildLast(mCarousel);
    }

    // Select the starting category and the item to start from on its shelf
    setInitialCategoryAndShelf(lastCategoyrIndex, mLastShelfSelectedEntityId,
        mLastShelfSelectedChanneldNumber);

    // The selection is set before animation is enabled, so the carousel presumably jumps there
    // without animating.
    mCarousel.setSelectedIndex(lastCategoyrIndex);
    mCarousel.enableAnimation();
    updateScroll();
    // In the case where startingCategory category does not exist,
    // store the new current category.
    if (mLastCategory != null && !foundStartingCategory) {
      // Saves the default selection. With no non-empty folders, index 3 is Options, a keyed entry,
      // so nothing is stored.
      storeFolderState();
    }
  }

  private boolean isSameElement(MediaElement me, String shelfId, String channelNumber) {
    // A match needs the same id and the same channel number; a missing data item or a null channel
    // number never matches.
    return me.getId().equals(shelfId)
        && me.getDataItem() != null
        && me.getDataItem().getMetadataString("channelnumber") != null
        && me.getDataItem().getMetadataString("channelnumber").equals(
            channelNumber);
  }


  /**
   * Finds the saved item and scrolls the current shelf right until it is in place; a null id
   * leaves the shelf untouched.
   */
  @Override
  protected void moveShelfToInitialPosition(String entityId, String lastChannelNumber) {
    if (entityId == null) {
      return;
    }
    int elementIndex = 0;
    Shelf currentShelf = mShelves.get(mCurrentShelf);
    int positionToMove = -1;
    for (ShelfItem shelfItem : currentShelf.mItemElements) {
      // Find if this item on screen is the one we are looking for
      if (isSameElement(shelfItem.mFolderItem.getMediaElement(), entityId,
          lastChannelNumber)) {
        positionToMove = elementIndex;
        break;
      }
      // The count keeps running into the offscreen search, so an offscreen position follows the
      // on-screen ones: with 5 on screen, the second offscreen item is 6.
      elementIndex++;
    }
    if (positionToMove == -1) {
      // We still did not find it. so look offscreen
      for (MediaElement me : currentShelf.mOffscreenNextElements) {
        if (isSameElement(me, entityId, lastChannelNumber)) {
          positionToMove = elementIndex;
          break;
        }
        elementIndex++;
      }
    }
    if (positionToMove != -1) {
      for (int i = 0; i < positionToMove; i++) {
        // Steps one column at a time without animation; each successful step also runs
        // storeShelfId.
        moveRight(currentShelf, false);
      }
    }
  }

  @Override
  protected void update(MediaFolder mediaSet) {
    super.update(mediaSet);
    // Layout is redone after each folder update.
    layout();
  }


 @Override
  protected void initializeResources(LeonardoContext context, FolderLayout folderLayout) {
    Resources resources = context.androidContext().getResources();
    mSavedShelfBottomPadding = resources.getDimensionPixelSize(R.dimen.saved_shelf_bottom_padding);
    mShelfLeftPadding = resources.getDimensionPixelOffset(R.dimen.shelf_left_surf_padding);
    mShelfBottomPadding = resources.getDimensionPixelOffset(R.dimen.shelf_bottom_surf_padding);
    // A percentage resource becomes a fraction, so 60 gives 0.6.
    mNonFocusedShelfBrightness =
        (float) (resources.getInteger(R.integer.non_focused_shelf_brightness_percentage) / 100.0);
    mCategoriesXOffset = resources.getDimensionPixelOffset(R.dimen.category_offset_x);
    mCategoriesYOffset = resources.getDimensionPixelOffset(R.dimen.category_offset_y);
    mCategoryRadiusX = resources.getDimensionPixelOffset(R.dimen.category_radius_x);
    mCategoryRadiusY = resources.getDimensionPixelOffset(R.dimen.category_radius_y);
    mCategoryTextSize = resources.getDimensionPixelSize(R.dimen.category_text_size);
    mCategoryBackroundLeft = resources.getDimensionPixelSize(R.dimen.category_bg_left);
    mCategoryBackroundTop = resources.getDimensionPixelSize(R.dimen.category_bg_top);
    mCategoryBackroundRight = resources.getDimensionPixelSize(R.dimen.category_bg_right);
    mCategoryDVRString = resources.getString(R.string.mini_alf_action_button_blue);
    mCategoryGuideString = resources.getString(R.string.mini_alf_action_button_yellow);
    mCategoryOptionsString = resources.getString(R.string.mini_alf_action_button_green);
    mCategoryAlf = resources.getString(R.string.mini_alf_action_button_red);
    mOffsetShelf = resources.getDimensionPixelOffset(R.dimen.shelf_top_padding);
    mOffsetY = resources.getDimensionPixelOffset(R.dimen.mini_alf_animation_offset);
    int textPadding = resources.getDimensionPixelOffset(R.dimen.mini_alf_text_padding);
    // The first Padding argument is the text padding plus one; the second is 1.
    mTextPadding = new Padding(1 + textPadding, 1);
  }
  @Override
  protected boolean onPressMediaElement(MediaElement element, int keyCode, boolean handled) {
    // Any press on an item hides the info overlay first.
    if (context().androidContext() instanceof SurfUiActivity) {
      SurfUiActivity activity = (SurfUiActivity) context().androidContext();
      activity.hideInfoOverlay();
    }
    // Both MENU and PROG_GREEN open the item info dialog. A related shelf returns false so the
    // key passes on, and the "special command id" element is left unhandled.
    if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
      // Outside an Activity, and for any other key, the incoming handled value is returned
      // unchanged.
      if (context().androidContext() instanceof Activity) {
        if ("special command id".equals(element.getId())) {
          handled = false;
        } else {
          if (isRelatedShelf(this.getCurrentShelf().mLoadedMediaFolder)) {
            return false;
          }

          Activity activity = (Activity) context().androidContext();
          // The dialog gets the element, the current shelf's loaded folder and its name, and the
          // current column and row.
          ItemInfoDialogFragment itemInfoDialogFragment = new ItemInfoDialogFragment(element,
              this.getCurrentShelf().mLoadedMediaFolder,
              null,
              this.getCurrentShelf().mLoadedMediaFolder.getName(), this, mLeonardoContext,
              FolderLayout.SHELF, getColumn(), getRow());

          itemInfoDialogFragment.show(activity.getFragmentManager(), "InfoDialog");
          handled = true;
        }
      }
    }
    return handled;
  }


  @Override
  protected boolean onPressCategory(int keyCode) {
    boolean handled = false;
    // Only center or enter on a keyed category is handled; it passes the category's program key
    // code to onSelectCategory.
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
      if (context().androidContext() instanceof AbstractMainActivity) {
        AbstractMainActivity activity = (AbstractMainActivity) context().androidContext();
        Category currentCategory = mCategories.get(mCarousel.getSelectedIndex());
        if (currentCategory.mHasKey) {
          activity.onSelectCategory(currentCategory.mKey);
          handled = true;
        }
      }

    }
    return handled;
  }

  // ///////////////////////////////////////////////
  // / Item Dimensions ///////////////////////
  // ///////////////////////////////////////////////
  @Override
  public int getItemWidth() {
    return mWidth;
  }

  @Override
  public int getItemHeight(MediaFolder mediaSet) {
    // Item height, alignment axis and shelf thumbnail height all come from the placeholder height;
    // a 300 pixel placeholder gives an axis of 150.
    return getThumbnailHeight(mediaSet);
  }

  @Override
  public int getVerticalAlignmentAxis(MediaFolder mediaSet) {
    int thumbnailHeight = getThumbnailHeight(mediaSet);
    return thumbnailHeight / 2;
  }

  @Override
  public int getShelfThumbnailHeight(MediaFolder mf) {
    return getThumbnailHeight(mf);
  }

  private int getThumbnailHeight(MediaFolder mf) {
    return mFactories.getThumbnailElementFactory().placeholderFor(mf).height();
  }

  @Override
  protected CustomFocusOffset getCustomFocusOffset(MediaFolder shelfMediaSet, int column) {
    CustomFocusOffset offset = null;
    // Returns null when the column lies outside the folder's elements.
    if (column >= 0 && shelfMediaSet.getElementCount() > column) {
      final MediaElement element = shelfMediaSet.getElement(column);
      final ThumbnailElementFactory.Paddings paddings =
          mFactories.getThumbnailElementFactory().getPaddingsFor(element);
      // The thumbnail's left and top paddings are passed as they are, and the right and bottom
      // ones negated.
      offset = new CustomFocusOffset(
          paddings.mLeft, paddings.mTop, -paddings.mRight, -paddings.mBottom,
          null, null
          );
    }
    return offset;
  }

  // ///////////////////////////////////////////////
  // / Related Properties ///////////////////////
  // ///////////////////////////////////////////////
  @Override
  protected int getShelfPanelOverscrollPixels() {
    return mShelfPanelOverscrollPixels;
  }

  @Override
  public FolderItem createItem(
      final MediaElement element,
      final MediaFolder mediaSet,
      final DoneListener onVisibleAndVisuallyLoadedDone) {
    // Starts an impression log for every item created, with position 0, 0 and the category id from
    // the folder URI.
    ChuckLogging.instance(context().androidContext()).startImpression(
        element,
        FolderLayout.SHELF,
        0,
        0,
        UriHelper.getCategoryId(mediaSet.getUri()),
        null, GoogletvClientLoggingEnums.ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST);
    return new DexterFolderItem(
        context(), mFactories, this,
        mExternalOnKeyListener, mInternalOnKeyListener,
        element, mediaSet, mWidth,
        new Runnable() {
          @Override
          public void run() {
            onVisibleAndVisuallyLoadedDone.done();
          }
        }
    );
  }

  @Override
  public Element getPlaceholder(MediaFolder mediaSet) {
    return mFactories.getThumbnailElementFactory().placeholderFor(mediaSet);
  }
  @Override
  public FocusLayer getFocusLayer() {
    // Each call builds a new focus layer; when its animation ends, adjustTrigger runs on this
    // element.
    final int reticlePadding =
        context().androidContext().getResources().getDimensionPixelSize(R.dimen.reticle_padding);
    return new AlfFocusLayer(context(), R.drawable.reticle_focused, reticlePadding) {
      @Override
      protected void onAnimationFinish() {
        MiniAlfFolderShelvesElement.this.adjustTrigger();
      }
    };
  }

  @Override
  public void logClicked(MediaElement element, MediaFolder mediaSet, int shelfIndex, int column) {
    // record the position for movie and series items
    if (element instanceof MovieCover || element instanceof SeriesCover) {
      ServiceElement toLog = (ServiceElement) element;
      // let's update the position of the item in the list
      toLog.getDataItem().getMetadata().put("position_in_list",
          Integer.toString(column));
      toLog.getDataItem().getMetadata().put("shelf_position",
          Integer.toString(shelfIndex));
    }
  }

  @Override
  public int getShelfSeparatorResource() {
    return R.drawable.shelf_separator;
  }

  @Override
  protected int getShelfSeparatorResource(MediaFolder mf) {
    // Only favorite shelves that are not live get a separator; 0 means none.
    if (!UriHelper.isLiveMiniAlfShelf(mf.getUri()) && UriHelper.isFavorite(mf.getUri())) {
      return R.drawable.saved_shelf_separator;
    }
    return 0;
  }

  @Override
  public int getFocusedShelfSeparatorResource() {
    return R.drawable.shelf_separator_glow;
  }

  @Override
  protected int getFocusedShelfSeparatorResource(MediaFolder mf) {
    if (UriHelper.isRelated(mf.getUri())) {
      // Related shelves return -1, which differs from the 0 used by other shelves without a glow.
      return -1;
    } else {
      return !UriHelper.isLiveMiniAlfShelf(mf.getUri()) && UriHelper.isFavorite(mf.getUri()) ?
          R.drawable.saved_shelf_separator_glow : 0;
    }
  }

  @Override
  public int getShelfBottomPadding() {
    return mShelfBottomPadding;
  }

  @Override
  public int getShelfBottomPadding(MediaFolder mf) {
    return !UriHelper.isLiveMiniAlfShelf(mf.getUri()) && UriHelper.isFavorite(mf.getUri()) ?
        mSavedShelfBottomPadding : getShelfBottomPadding();
  }

  @Override
  public int getShelfLeftPadding() {
    return mShelfLeftPadding;
  }

  @Override
  protected boolean needsFocus() {
    return true;
  }

  @Override
  protected float getNonFocusedShelfBrightness(MediaFolder mediaSet) {
    return mNonFocusedShelfBrightness;
  }

  @Override
  protected float getNonFocusedShelfAlpha(MediaFolder mediaSet) {
    // Live mini ALF shelves become fully transparent when unfocused; all other shelves stay
    // opaque.
    return UriHelper.isLiveMiniAlfShelf(mediaSet.getUri()) ? 0f : 1f;
  }

  @Override
  protected void positionScrollerForShelf(Scroller scroller, Shelf newShelf) {
    // Target scroll puts the shelf's items mScrollTopOffset below the top, so items at 900 with a
    // 120 gap scroll to 780.
    mScroller.setTargetScrollTop(newShelf.mItemsTop - mScrollTopOffset);
    int previousShelf = newShelf.mIndex - 1;
    int nextShelf = newShelf.mIndex + 1;
    // When a keyed category is selected, the shelf is not shifted. Otherwise a live shelf hidden
    // by its zero unfocused alpha is shown again.
    if (hasCategories() && !isFocusable(getCurrentCategoryIndex())) {
      newShelf.mShelfOffset.setOffsetY(0);
    } else {
      if (newShelf.mAlphaElement.alpha() == 0f) {
        newShelf.mAlphaElement.setAlpha(1f);
      }
    }
    if (previousShelf >= 0) {
      // Neighbors move away from the focused shelf, the one above up and the one below down, by
      // mOffsetY.
      mShelves.get(previousShelf).mShelfOffset.setOffsetY(-mOffsetY);
    }
    if (nextShelf < mShelves.size()) {
      mShelves.get(nextShelf).mShelfOffset.setOffsetY(mOffsetY);
    }
  }

  @Override
  protected void onSelectItem(Shelf shelvesToSelect, int newColumn) {
    super.onSelectItem(shelvesToSelect, newColumn);
    // Clamps the column to the last loaded item; 5 items, offset 2 and column 4 give column 2.
    if (shelvesToSelect.mOffset + newColumn >= shelvesToSelect.mItemElements.size()) {
      newColumn = shelvesToSelect.mItemElements.size() - 1 - shelvesToSelect.mOffset;
    }
    // Only live shelves are logged and focused. An empty shelf gives -1 here and is skipped.
    if (shelvesToSelect.mOffset + newColumn >= 0
        && UriHelper.isLiveMiniAlfShelf(shelvesToSelect.mMediaFolder.getUri())) {
      ShelfItem elementSelected =
          shelvesToSelect.mItemElements.get(shelvesToSelect.mOffset + newColumn);
      // The logged column adds the offscreen items before the window, giving an absolute position
      // in the shelf.
      logClicked(elementSelected.mFolderItem.getMediaElement(),
          shelvesToSelect.mMediaFolder,
          mCurrentShelf,
          shelvesToSelect.mOffset + newColumn + shelvesToSelect.mOffscreenPrevElements.size());
      FolderItem currentFolderItem =
          shelvesToSelect.mItemElements.get(shelvesToSelect.mOffset + newColumn).mFolderItem;
      currentFolderItem.focus(true);
      mSelectedFolderItem = currentFolderItem;
    }
  }


  @Override
  protected void onDeselectItem() {
    super.onDeselectItem();
    // The reference is kept after unfocusing, so a later deselect unfocuses the same item again.
    if (mSelectedFolderItem != null) {
      mSelectedFolderItem.focus(false);
    }
  }

  @Override
  protected void updateScroll() {
    super.updateScroll();
  }

  @Override
  public boolean moveSelectedMediaElement(FolderLayoutElement.MoveDir direction) {
    if (context().androidContext() instanceof SurfUiActivity) {
      SurfUiActivity activity = (SurfUiActivity) context().androidContext();
      activity.hideInfoOverlay();
    }
    return super.moveSelectedMediaElement(direction);
  }

  @Override
  public void onClick(int clickX, int clickY) {
    if (context().androidContext() instanceof SurfUiActivity) {
      SurfUiActivity activity = (SurfUiActivity) context().androidContext();
      activity.hideInfoOverlay();
    }
    super.onClick(clickX, clickY);
  }

  @Override
  protected void removeElement(final ShelfItem shelfItem,
      final Shelf selectedShelf, final int column) {
    // When no offscreen items remain, the folder reloads before the superclass removal; the cast
    // requires an AbstractMainActivity.
    if (selectedShelf.mOffscreenNextElements.size() == 0) {
      // No more offscreen items, so reload the folder
      AbstractMainActivity activity =
          (AbstractMainActivity) context().androidContext();
      activity.reloadCurrentFolderView(false, CacheStrategy.QUERY_IF_NOT_FRESH);
    }
    super.removeElement(shelfItem, selectedShelf, column);
  }


  @Override
  protected void layout() {
    super.layout();
  }

  @Override
  protected MediaFolder loadShelf(Shelf shelf, Map<String, String> parameters)
      throws DataException {
    Uri uri = shelf.mMediaFolder.getUri();
    // Update the end time to present time
    if (UriHelper.isLiveMiniAlfShelf(uri)
        && uri.toString().contains("live_tv_min_end_time_exclusive")
        && uri.toString().contains("live_tv_max_start_time_exclusive")) {
      String minEndTimeMillisString = uri.getQueryParameter("live_tv_min_end_time_exclusive");
      long minEndTimeMillis = Long.valueOf(minEndTimeMillisString);
      long nowTime = System.currentTimeMillis();
      // Once the saved minimum end time has passed, it is replaced by the later of two times: the
      // present plus padding truncated by TimeUtil, or the current half hour plus padding.
      if (nowTime > minEndTimeMillis) {
        long currentHalfHourMillis = TimeUtil.getCurrentHalfHourMillis();
        long currentPresentTime = Math.max(
            TimeUtil.truncateMillis(nowTime + DexterConstants.HALF_HOUR_PADDING_MILLIS,
                DexterConstants.HALF_HOUR_PADDING_MILLIS),
                currentHalfHourMillis + DexterConstants.HALF_HOUR_PADDING_MILLIS);
        uri = UriHelper.replaceParameter(
            uri, "live_tv_min_end_time_exclusive",
            String.valueOf(currentPresentTime));
      }
    }
    // ALWAYS_QUERY is used, so the shelf is fetched on every load rather than served from cache.
    return (MediaFolder) MediaElementDecoder.decode(
        AlfApplication.loadDataItem(mLeonardoContext.androidContext(),
            new DataItemRequest(uri, parameters,
                CacheStrategy.ALWAYS_QUERY, context().androidContext())));
  }


  @Override
  protected int getMaxNumOfItemsPerShelf() {
    // Read through Gservices, with 200 as the default.
    return Gservices.getInt(context().androidContext().getContentResolver(),
        "gtv_alf_mini_alf_max_num_of_items_per_shelf", 200);
  }

  @Override
  protected boolean needsRefill(MediaFolder mediaFolder) {
    return !UriHelper.isRelated(mediaFolder.getUri());
  }

  @Override
  protected boolean isInfiniteShelf(MediaFolder mediaSet) {
    // Related and live shelves always scroll infinitely. Otherwise the shelf with id 99999 does,
    // and any other shelf follows the INFINITE_SCROLLING feature.
    return !UriHelper.isRelated(mediaSet.getUri()) &&
        !UriHelper.isLiveMiniAlfShelf(mediaSet.getUri()) ?
        (mediaSet.getId().equals(
            Integer.toString(99999)) ?
                true : // Allow this shelf to infinitely scroll w/o enabling the flag
                  Feature.INFINITE_SCROLLING.isEnabled(mLeonardoContext.androidContext())) :
                    true;
  }

  @Override
  protected boolean isStackable(MediaFolder mediaSet) {
    // Only the shelf with id 99999 can stack, and never when it is related or live.
    return !UriHelper.isRelated(mediaSet.getUri()) &&
        !UriHelper.isLiveMiniAlfShelf(mediaSet.getUri()) ?
        mediaSet.getId().equals(Integer
            .toString(99999)) :
              false;
  }
  @Override
  protected boolean hasShadowColor(MediaFolder shelfMediaSet) {
    return !UriHelper.isLiveMiniAlfShelf(shelfMediaSet.getUri());
  }

  @Override
  protected int getFolderPadding(MediaFolder shelfMediaSet) {
    return UriHelper.isLiveMiniAlfShelf(shelfMediaSet.getUri()) ? mOffsetShelf : 0;
  }

  @Override
  protected void updateShelvesLoaderViewportAndBuffer() {
    // Only the current shelf is in the viewport, with one shelf buffered on each side; with 5
    // shelves and current 4, the viewport is 4 to 5 and the buffer 3 to 5.
    mShelvesLoader.setViewportStartIndex(mCurrentShelf);
    mShelvesLoader.setViewportEndIndex(Math.min(mShelves.size(), mCurrentShelf + 1));
    mShelvesLoader.setBufferStartIndex(Math.max(0, mCurrentShelf - 1));
    mShelvesLoader.setBufferEndIndex(Math.min(mShelves.size(), mCurrentShelf + 2));
    mShelvesLoader.setItemCount(mShelves.size());
  }

  @Override
  public MoreButtonElementFactory getMoreButtonFactory(MediaFolder mediaSet) {
    // Shelves here never get a more button.
    return null;
  }

 @Override
 protected boolean moveRight(Shelf shelf, boolean animate) {
   // State is saved only when the move succeeded.
   boolean result = super.moveRight(shelf, animate);
   if (result) {
     storeShelfId();
   }
   return result;
 }

  @Override
  protected boolean moveLeft(Shelf shelf, boolean animate) {
    boolean result = super.moveLeft(shelf, animate);
    if (result) {
      storeShelfId();
    }
    return result;
  }

  private void storeShelfId() {
    // Stores the focused item's id and channel number, either of which may be null. It also
    // records them as the superclass's initial shelf item.
    SharedPreferences sharedPref = mLeonardoContext.androidContext().
        getSharedPreferences(SimplePreferences.getPackage(context().androidContext()),
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    Shelf shelfToSaveTo = mShelves.get(mCurrentShelf);
    // Skips the item when the column plus offset falls outside the loaded items, but the timestamp
    // below is still refreshed.
    if (mCurrentColumn + shelfToSaveTo.mOffset < shelfToSaveTo.mItemElements.size() &&
        mCurrentColumn + shelfToSaveTo.mOffset >= 0) {
      ShelfItem si = shelfToSaveTo.mItemElements.get(shelfToSaveTo.mOffset + mCurrentColumn);
      String mediaElementId = si.mFolderItem.getMediaElement().getId();
      String mediaElementChannelNumber = null;
      if (si.mFolderItem.getMediaElement().getDataItem() != null) {
      mediaElementChannelNumber = si.mFolderItem.getMediaElement().
          getDataItem().getMetadataString("channelnumber");
      }
      editor.putString("mini_alf_current_shelf_entity_id", mediaElementId);
      editor.putString("mini_alf_current_shelf_channel_num", mediaElementChannelNumber);
      setInitialShelf(mediaElementId, mediaElementChannelNumber);
    }
    long currentTimeStamp = System.currentTimeMillis();
    editor.putLong("mini_alf_current_category_last_current_time_to_use", currentTimeStamp);
    editor.apply();
  }

  private void storeFolderState() {
    // Only categories backed by a shelf are saved; keyed categories are skipped
    if (mCarousel == null || mCategories.get(mCarousel.getSelectedIndex()).mHasKey) {
      return;
    }
    // The item is stored first, so the category and its item share a recent timestamp.
    storeShelfId();
    SharedPreferences sharedPref = mLeonardoContext.androidContext().
        getSharedPreferences(SimplePreferences.getPackage(context().androidContext()),
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString("mini_alf_current_category", mCategories.get(mCarousel.getSelectedIndex()).mName);
    long currentTimeStamp = System.currentTimeMillis();
    editor.putLong("mini_alf_current_category_last_current_time_to_use", currentTimeStamp);
    editor.apply();
  }

  private void loadFolderState() {
    SharedPreferences sharedPref = mLeonardoContext.androidContext().
        getSharedPreferences(SimplePreferences.getPackage(context().androidContext()),
        Context.MODE_PRIVATE);
    // A missing timestamp reads as 0, so without saved state the age check below clears the
    // fields.
    this.mLastCategory = sharedPref.getString( "mini_alf_current_category", null);
    this.mLastCategoryTime = sharedPref.getLong(
        "mini_alf_current_category_last_current_time_to_use", 0L);
    this.mLastShelfSelectedEntityId = sharedPref.getString(
        "mini_alf_current_shelf_entity_id", null);
    this.mLastShelfSelectedChanneldNumber = sharedPref.getString(
        "mini_alf_current_shelf_channel_num", null);

    // Saved state older than CATEGORY_AGEOUT is dropped, which makes addCategories start at its
    // default.
    if (mLastCategoryTime + DexterConstants.CATEGORY_AGEOUT < System.currentTimeMillis()) {
      mLastCategory = null;
      mLastShelfSelectedEntityId = null;
      mLastShelfSelectedChanneldNumber = null;
    }
  }

  private boolean isRelatedShelf(MediaFolder f) {
    // Compares the URI's second path segment, ignoring case, with the two related shelf names; the
    // URI needs at least two segments.
    String secondPathSegment = f.getUri().getPathSegments().get(1);
    return (secondPathSegment.equalsIgnoreCase("related_movie_shelf")
        || secondPathSegment.equalsIgnoreCase("related_series_shelf"));
  }

  @Override
  public boolean doneLoading() {
    // Loading counts as done when the current shelf has loaded, whatever the state of the others.
    return isShelfLoadDone(mCurrentShelf);
  }
}
