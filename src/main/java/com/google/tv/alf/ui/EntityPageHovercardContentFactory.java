/*
 * Supplies hovercard content for a media item and reuses elements instead of building new ones. It
 * keeps the passed-in element when it already has the right type; otherwise it falls back to a
 * single cached instance that is created on first need. Any non-null data is then pushed into
 * whichever element was chosen.
 */
package com.google.tv.alf.ui;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.list.ElementFactory;

/**
 * Factory class for creating content for hovercards, which are popped up on selection events on the
 * Entity Page.
 */
public class EntityPageHovercardContentFactory implements ElementFactory<MediaElement, ResizingElement> {

  private final LeonardoContext mContext;
  /**
   * Created lazily once and handed back by every call that lacks a reusable existing element, so
   * those callers share one instance.
   */
  private EntityPageHovercardContent mHovercard;

  public EntityPageHovercardContentFactory(LeonardoContext context) {
    mContext = context;
  }

  @Override
  public ResizingElement createElement(MediaElement data, ResizingElement existing) {
    ResizingElement entityPageHovercardContent;
    if (existing == null || !(existing instanceof EntityPageHovercardContent)) {
      if (mHovercard == null) {
        mHovercard = new EntityPageHovercardContent(mContext);
      }
      entityPageHovercardContent = mHovercard;
    } else {
      entityPageHovercardContent = existing;
    }
    // With null data the chosen element keeps whatever content it last showed.
    if (data != null) {
      ((EntityPageHovercardContent) entityPageHovercardContent).update(data);
    }
    return entityPageHovercardContent;
  }
}
