package com.google.tv.alf.ui;

import android.content.res.Resources;

import com.google.api.services.house.model.Program;
import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ItemAdapter;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.LoadingListAdapter;

/**
 * A factory that creates {@link MediaShelfRow}s.
 */
public class ProgramShelfRowFactory
    implements ElementFactory<ListAdapter<Program>, MediaShelfRow<Program>> {

  private final LeonardoContext mContext;
  private final Resources mResources;
  private final ProgramShelfItemFactory mShelfItemFactory;
  private final ItemAdapter<Program, Program> mRetrieveHovercardData;
  private final ElementFactory<Program, ResizingElement> mHovercardContentFactory;
  private final ElementFactory<ListAdapter<Program>, MediaTitleRow> mHeaderElementFactory;
  private final String mEmptyText;
  private final String mLoadingText;

  /**
   * Creates a new program shelf row factory.
   *
   * @param context        application context.
   * @param shelfItemFactory  the factory for creating shelf items.
   * @param retrieveHovercardData converts an item into data ready for displaying that item in
   *                              a {@link Hovercard}'s content.
   * @param hovercardContentFactory factory that creates a {@link Hovercard}'s content from
   *                                {@code retrieveHovercardData}'s output.
   * @param headerElementFactory the factory for creating title rows.
   */
  public ProgramShelfRowFactory(LeonardoContext context, ProgramShelfItemFactory shelfItemFactory,
      ItemAdapter<Program, Program> retrieveHovercardData,
      ElementFactory<Program, ResizingElement> hovercardContentFactory,
      ElementFactory<ListAdapter<Program>, MediaTitleRow> headerElementFactory) {
    mContext = context;
    mResources = context.androidContext().getResources();
    mShelfItemFactory = shelfItemFactory;
    mRetrieveHovercardData = retrieveHovercardData;
    mHovercardContentFactory = hovercardContentFactory;
    mHeaderElementFactory = headerElementFactory;

    // Both strings are resolved once here so every row built by this factory shares them instead
    // of looking them up per element.
    mEmptyText = mResources.getString(R.string.no_shelf_contents);
    mLoadingText = mResources.getString(R.string.entity_loading_message);
  }

  @Override
  public MediaShelfRow<Program> createElement(ListAdapter<Program> data,
      MediaShelfRow<Program> recycledElement) {
    MediaShelfRow<Program> shelfRow = null;

    // A recycled row is reused as is, so everything below must overwrite all per-data state it may
    // still hold.
    if (recycledElement != null) {
      // Element is recycled.
      shelfRow = recycledElement;
    } else {
      // The delay is only read when a new row is built; a recycled row keeps the delay it was
      // created with.
      int displayDelayMillis = mResources.getInteger(R.integer.hovercard_display_delay_millis);
      shelfRow = new TitleHovercardMediaShelfRow<Program, Program, MediaTitleRow>(mContext,
          mShelfItemFactory, mRetrieveHovercardData, mHovercardContentFactory,
          displayDelayMillis, mHeaderElementFactory);
    }

    Padding shelfItemPadding = new Padding((int) mResources.getDimension(
        R.dimen.entity_spacious_list_shelf_item_padding));

    // Set the empty element
    if (data instanceof LoadingListAdapter) {
      LoadingEmptyElement emptyElement = new LoadingEmptyElement(mContext, mLoadingText,
          mEmptyText);
      emptyElement.setAdapter((LoadingListAdapter) data);
      shelfRow.setEmptyElement(emptyElement);
    } else {
      shelfRow.setEmptyElement(new StaticTextEmptyElement(mContext, mEmptyText));
    }

    // The adapter is set after the empty element, so the row already has the right empty element
    // when it first reacts to the data.
    shelfRow.setAdapter(data);

    return shelfRow;
  }

}
