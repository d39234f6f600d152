package com.google.tv.alf.ui;

import android.content.res.Resources;

import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ItemAdapter;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.LoadingListAdapter;

/**
 * Produces rows of media elements.
 * 
 */
public class MediaShelfRowFactory
    implements ElementFactory<ListAdapter<MediaElement>, MediaShelfRow<MediaElement>> {

  /**
   * Context shared by every row and shelf item this factory creates.
   */
  private final LeonardoContext mContext;

  private final Resources mResources;

  /**
   * Creates shelf items with the default display options.
   */
  private final MediaShelfItemFactory mDefaultShelfItemFactory;

  /**
   * Creates EpisodeShelfItems for episode that DisplayOptions set to
   * AVAILABLE_ON_TV.
   */
  private final MediaShelfItemFactory mLiveShelfItemFactory;

  /**
   * Creates EpisodeShelfItems for episode that DisplayOptions set to
   * AVAILABLE_ON_DVR.
   */
  private final MediaShelfItemFactory mDVRShelfItemFactory;

  /**
   * Creates hovercard content for the MediaShelfItems.
   */
  private final ElementFactory<MediaElement, ResizingElement> mHovercardContentFactory;

  /**
   * The string that is displayed when MediaShelfs are empty.
   */
  private final String mEmptyText;

  /**
   * The string that is displayed when a shelf's LoadingListAdapter is loading.
   */
  private final String mLoadingText;

  public MediaShelfRowFactory(LeonardoContext context,
      OnMediaElementSelectedListener listener, SimplePreferences preferences,
      ElementFactory<MediaElement, ResizingElement> hovercardContentFactory) {
    mContext = context;
    mResources = mContext.androidContext().getResources();

    // One item factory per display option, so each factory's single-entry thumbnail caches are not
    // shared across option types.
    mDefaultShelfItemFactory = new MediaShelfItemFactory(context,
        listener, preferences, EpisodeShelfItem.DisplayOptions.DEFAULT);
    mLiveShelfItemFactory = new MediaShelfItemFactory(context,
        listener, preferences, EpisodeShelfItem.DisplayOptions.AVAILABLE_ON_TV);
    mDVRShelfItemFactory = new MediaShelfItemFactory(context,
        listener, preferences, EpisodeShelfItem.DisplayOptions.AVAILABLE_ON_DVR);

    mHovercardContentFactory = hovercardContentFactory;

    mEmptyText = mResources.getString(R.string.no_shelf_contents);
    mLoadingText = mResources.getString(R.string.entity_loading_message);
  }

  @Override
  public MediaShelfRow<MediaElement> createElement(ListAdapter<MediaElement> shelfAdapter,
      MediaShelfRow<MediaElement> recycledElement) {
    // All the different types of shelves created by this class will inherit
    // from the shelfItemFactory that does not alter EpisodeShelfItems' display
    // options.
    MediaShelfItemFactory shelfItemFactory = mDefaultShelfItemFactory;
    // If the shelfAdapter contains UngroupedEpisodes, check to see if they
    // have DisplayOptions that should be passed along to their EpisodeShelfItems.
    if (shelfAdapter instanceof UngroupedEpisodeListAdapter) {
      // Only UngroupedEpisodeListAdapter carries DisplayOptions; unknown or null options keep the
      // default factory.
      EpisodeShelfItem.DisplayOptions options =
          ((UngroupedEpisodeListAdapter) shelfAdapter).getDisplayOptions();
      if (EpisodeShelfItem.DisplayOptions.AVAILABLE_ON_TV.equals(options)) {
        shelfItemFactory = mLiveShelfItemFactory;
      } else if (EpisodeShelfItem.DisplayOptions.AVAILABLE_ON_DVR.equals(options)) {
        shelfItemFactory = mDVRShelfItemFactory;
      }
    }

    // If there is a recycled element, detach its adapter and the adapter of
    // its loading empty element.
    if (recycledElement != null) {
      // The old row's adapters are detached, yet a new row is always built and the recycled row is
      // not reused.
      recycledElement.removeAdapter();
      Element emptyElement = recycledElement.getEmptyElement();
      // A loading empty element holds its own adapter reference, which must also be released.
      if (emptyElement instanceof LoadingEmptyElement) {
        ((LoadingEmptyElement) emptyElement).removeAdapter();
      }
    }

    // Create the MediaShelfRow.
    int displayDelay = mResources.getInteger(
        R.integer.entity_page_hovercard_display_delay_millis);
    // Identity mapping: each element is its own hovercard content.
    ItemAdapter<MediaElement, MediaElement> mediaElementHovercardContentAdapter =
      new ItemAdapter<MediaElement, MediaElement>() {
          @Override
          public MediaElement get(MediaElement element) {
             return element;
          }};
    MediaShelfRow<MediaElement> shelfRow =
        new HovercardMediaShelfRow<MediaElement, MediaElement>(mContext, shelfItemFactory,
        mediaElementHovercardContentAdapter, mHovercardContentFactory, displayDelay);

    // Set the empty text of the shelfRow to be the Loading box if the shelf
    // adapter is of type LoadingListAdapter. Otherwise, set the empty text of
    // the MediaShelfRow to just display text that says there is no content in
    // the shelf adapter.
    if (shelfAdapter instanceof LoadingListAdapter) {
      // Shows the loading text while the adapter loads, then the empty text.
      LoadingEmptyElement emptyElement = new LoadingEmptyElement(mContext, mLoadingText, mEmptyText);
      // The empty element watches the adapter to tell loading from empty.
      emptyElement.setAdapter((LoadingListAdapter) shelfAdapter);
      shelfRow.setEmptyElement(emptyElement);
    } else {
      // Adapters that do not load get fixed "no contents" text.
      shelfRow.setEmptyElement(new StaticTextEmptyElement(mContext, mEmptyText));
    }

    // Give the created row the shelfAdapter.
    shelfRow.setAdapter(shelfAdapter);

    return shelfRow;
  }
}
