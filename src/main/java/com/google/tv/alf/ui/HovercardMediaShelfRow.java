/*
 * Adds a hovercard beneath a media shelf that shows details for the focused item while the row is
 * selected. Each selection or reticle move calls updateHovercard. It cancels any pending load,
 * puts invisible placeholder contents in the card, and starts an AsyncTask that waits briefly,
 * fetches data through the item adapter, then builds and positions the real contents on the UI
 * thread. getHeight and updateSize add or remove the card's height while selected, so the parent
 * sizes the shelf and card as one unit.
 */
package com.google.tv.alf.ui;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.logging.LogUtil;
import com.google.tv.raffaello.HovercardElement;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.basics.ResizingElement;
import com.google.tv.raffaello.basics.SelectableElement;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.list.ItemAdapter;
import com.google.tv.raffaello.shelf.ShelfItem;

public class HovercardMediaShelfRow<T,H> extends MediaShelfRow<T> {

  private static final String TAG = LogUtil.logTagFor(HovercardMediaShelfRow.class);
  
  /* Delay before the hovercard data is loaded, in milliseconds. */
  private static final int LOAD_DELAY_MS = 200;
  private final int mDisplayDelayMillis;
  private final ElementFactory<H,ResizingElement> mHovercardContentFactory;
  private final HovercardElement mHovercardElement;
  private ResizingElement mHovercardContent;
  private final ItemAdapter<T,H> mRetrieveHovercardData;
  /**
   * The load in flight; each update replaces it and deselection cancels it.
   */
  private AsyncTask<Void,Void,H> mHovercardUpdateTask;

  public HovercardMediaShelfRow(LeonardoContext context,
      ElementFactory<T,ShelfItem> elementFactory,
      ItemAdapter<T,H> retrieveHovercardData,
      ElementFactory<H,ResizingElement> hovercardContentFactory, int displayDelayMillis) {
    super(context, elementFactory);
    mRetrieveHovercardData = retrieveHovercardData;
    mDisplayDelayMillis = displayDelayMillis;
    mHovercardContentFactory = hovercardContentFactory;
    // createHovercard reads mDisplayDelayMillis, so it must run after that field is assigned.
    mHovercardElement = createHovercard();
    mHovercardElement.setOnResizeListener(this);
    addChildLast(mHovercardElement);
  }
  
  protected HovercardElement createHovercard() {
    final Image background = new Images.FromBitmapResource(context(), R.drawable.placeholder_bg);
    return new HovercardElement(context(), mDisplayDelayMillis,
        background, new Padding(0));
  }
  
  protected void updateHovercard() {
    if (mHovercardUpdateTask != null && !mHovercardUpdateTask.isCancelled()) {
      // cancel(true) interrupts the sleeping background thread, and a cancelled AsyncTask skips
      // onPostExecute, so an older load cannot overwrite newer contents.
      mHovercardUpdateTask.cancel(true);
    }
    
    // Read now and captured for onPostExecute; if null, no load starts and only the invisible
    // placeholder remains.
    final Rect reticleRect = getReticleRect();
    
    mHovercardElement.setVisibility(HovercardElement.Visibility.INVISIBLE);
    /* Just use a generic image to replace the content whilst the new data is loaded */
    mHovercardContent = mHovercardContentFactory.createElement(null, null);
    mHovercardElement.setContents(mHovercardContent);
    
    if (reticleRect != null) {
      // Taken before the background wait and handed to the card with the final contents for its
      // delayed display.
      final long startTimeMillis = System.currentTimeMillis();
      mHovercardUpdateTask = new AsyncTask<Void,Void,H>() {
  
        @Override
        protected H doInBackground(Void... params) {
          H hovercardData = null;
          try {
            // Acts as a debounce: if the reticle moves within the delay, this task is interrupted,
            // returns null and never fetches.
            Thread.sleep(LOAD_DELAY_MS);
            hovercardData = mRetrieveHovercardData.get(getSelectedMediaElement());
          } catch (InterruptedException e) {
          }
          return hovercardData;
        }
  
        @Override
        protected void onPostExecute(H hovercardData) {
          if (hovercardData != null && isSelected()) {
            // The placeholder built above is passed back in as the element to reuse.
            mHovercardContent = mHovercardContentFactory.createElement(hovercardData,
                mHovercardContent);
            mHovercardContent.setOnResizeListener(HovercardMediaShelfRow.this);
            // Keeps the card's right edge inside the row; reticle left 900, row width 1280,
            // content width 500 gives min(900, 780) = 780.
            final int offsetX = Math.min(reticleRect.left, getWidth() - mHovercardContent.getWidth());
            // Uses the shelf's own height, because this class's getHeight would add the card's
            // height while selected.
            final int offsetY = HovercardMediaShelfRow.super.getHeight();
            final Point newPosition = new Point(offsetX, offsetY);
            mHovercardElement.setContentsAndPositionWithDelay(mHovercardContent, newPosition,
                startTimeMillis);
          }
        }
      };
      mHovercardUpdateTask.execute();
    }
  }
  
  @Override
  public void onReticlePositionChanged(SelectableElement elementContainer) {
    if (isSelected()) {
      updateHovercard();
    }
    super.onReticlePositionChanged(elementContainer);
  }
  
  @Override
  public int getHeight() {
    int height = super.getHeight();
    if (isSelected()) {
      // Shelf 300 plus card 200 reports 500.
      height += mHovercardElement.getHeight();
    }
    return height;
  }
  
  @Override
  public void updateSize(int width, int height) {
    int subtractedHeight = height;
    if (isSelected()) {
      // Undoes getHeight, so the shelf is laid out with only its own share.
      subtractedHeight -= mHovercardElement.getHeight();
    }
    super.updateSize(width, subtractedHeight);    
  }
  
  @Override
  public void onSelectionChanged() {
    if (isSelected()) {
      updateHovercard();
    } else {
      if (mHovercardUpdateTask != null) {
        mHovercardUpdateTask.cancel(true);
      }
      // GONE plus cleared contents hides the card once the row is no longer selected.
      mHovercardElement.setVisibility(HovercardElement.Visibility.GONE);
      mHovercardElement.setContents(null);
    }
  }
}
