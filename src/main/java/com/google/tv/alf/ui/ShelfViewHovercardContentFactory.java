package com.google.tv.alf.ui;

import com.google.api.services.house.model.Program;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.list.ElementFactory;

/**
 * Factory that supplies hovercard content elements, reusing a single shared
 * element when no suitable one is recycled, and fills them from a {@link Program}.
 */
public class ShelfViewHovercardContentFactory
  implements ElementFactory<Program, ResizingElement> {
  
  private final LeonardoContext mContext;
  
  private ShelfViewHovercardContent mHovercard;
 
  public ShelfViewHovercardContentFactory(LeonardoContext context) {
    mContext = context;
  }
  
  @Override
  public ResizingElement createElement(final Program program, ResizingElement recycledElement) {
    final ShelfViewHovercardContent theResult;
    
    // The null check adds nothing, since instanceof is already false for null.
    if (recycledElement instanceof ShelfViewHovercardContent
        && recycledElement != null) {
      theResult = (ShelfViewHovercardContent) recycledElement;
    } else {
      // Without a usable recycled element, one shared hovercard is created lazily and handed out
      // on every later call, so all such callers get and refill the same instance.
      if (mHovercard == null) {
        mHovercard = new ShelfViewHovercardContent(mContext);
      }
      theResult = mHovercard;
    }

    // A null program leaves the element as last filled rather than clearing it.
    if (program != null) {
      theResult.update(program);
    }

    return theResult;
  }
}
