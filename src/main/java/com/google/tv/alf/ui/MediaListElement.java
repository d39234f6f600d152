package com.google.tv.alf.ui;

import android.graphics.Color;

import com.google.tv.alf.R;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.list.AccordionListElement;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.Separator;

/**
 * An {@link AccordionListElement} that renders lists of {@link MediaElement} objects
 */
public class MediaListElement
    extends
    AccordionListElement<ListAdapter<MediaElement>, MediaTitleRow, MediaShelfRow<MediaElement>> {
  private Padding mPadding;

  /**
   * Construct a MediaListElement with the given parameters
   *
   * @param context The parent {@link LeonardoContext} from which resources are retrieved
   * @param titleRowFactory An {@link ElementFactory} which generates {@link MediaTitleRow}
   *        instances for this list
   * @param shelfFactory An {@link ElementFactory} which generates {@link MediaShelfRow} instances
   *        for this list
   * @param expandedOffsetY The number of pixels to offset the expanded element along the y-axis
   * @param fadeDistance The fade distance in pixels
   * @param defaultAlpha The default alpha of the rows
   */
  public MediaListElement(LeonardoContext context,
      ElementFactory<ListAdapter<MediaElement>, MediaTitleRow> titleRowFactory,
      ElementFactory<ListAdapter<MediaElement>, MediaShelfRow<MediaElement>> shelfFactory,
      int expandedOffsetY, int fadeDistance, float defaultAlpha) {
    super(context, titleRowFactory, shelfFactory, expandedOffsetY, fadeDistance, defaultAlpha);
  }

  @Override
  protected FocusLayer createFocusLayer() {
    final int padding = context().androidContext().getResources()
        .getDimensionPixelSize(R.dimen.reticle_padding);
    return new FocusLayer(context(), R.drawable.reticle_focused, padding);
  }

  @Override
  protected Padding getPadding(int width, int height) {
    // Built once on first use; width and height are ignored.
    if (mPadding == null) {
      final int padding = context().androidContext().getResources()
          .getDimensionPixelSize(R.dimen.reticle_padding);
      // Reticle padding on the right edge only.
      mPadding = new Padding(0, 0, padding, 0);
    }
    return mPadding;
  }

  @Override
  protected Separator getSeparator(int width) {
    // A light-grey separator of the given width is created on every call.
    return new Separator(context(), Color.LTGRAY, width);
  }
}
