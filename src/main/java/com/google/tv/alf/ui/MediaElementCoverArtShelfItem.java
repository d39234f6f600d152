package com.google.tv.alf.ui;

import android.util.Log;

import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.service.ServiceYouTubeClipCover;
import com.google.tv.raffaello.basics.Padding;

/**
 * A cover art shelf item that is composed from a {@link MediaElement}.
 */
public class MediaElementCoverArtShelfItem extends CoverArtShelfItem {
  /**
   * Uses this package's LogUtil, not the logging library one.
   */
  private static final String TAG = LogUtil.logTagFor(MediaElementCoverArtShelfItem.class);
  private MediaElement mEntity;
  private OnMediaElementSelectedListener mListener;

  /**
   * Construct an instance with the given parameters
   *
   * @param context A parent context from which resources are retrieved
   * @param width The width specified in pixels
   * @param height The height specified in pixels
   * @param padding The padding to be used around the thumbnail
   */
  public MediaElementCoverArtShelfItem(LeonardoContext context, int width, int height,
      Padding padding) {
    super(context, width, height, padding);
  }

  /**
   * Sets the {@link MediaElement} to be displayed by this element
   *
   * @param entity The {@link MediaElement} data to be displayed
   * @param staticCoverArtProvider The {@link CoverArtPlaceHolderImageProvider} from which place
   *        holder images are retrieved
   */
  public void setMediaElement(MediaElement entity,
      CoverArtPlaceHolderImageProvider staticCoverArtProvider) {
    // Kept so invokeAction can pass it to the listener; entity and provider must be non-null.
    mEntity = entity;

    // The thumbnail URL is read from the item's "turl" metadata.
    String url = entity.getDataItem().getMetadataString("turl");
    Image placeholder = staticCoverArtProvider.getPlaceHolderImage(entity);

    /* Determine supplemental title text based on entity type */
    if (entity instanceof ServiceYouTubeClipCover) {
      setThumbnail(url, placeholder, entity.getName(), null, true);
    } else if (entity instanceof MovieCover) {
      String yearString = ((MovieCover) entity).getMetadata("year");
      Integer year = null;
      try {
        // A missing or bad year is logged and the thumbnail is shown without one.
        year = Integer.parseInt(yearString);
      } catch (NumberFormatException e) {
        Log.w(TAG, "Unable to parse year string: " + yearString, e);
      }
      setThumbnail(url, placeholder, entity.getName(), year, false);
    } else {
      setThumbnail(url, placeholder, entity.getName(), null, false);
    }
  }

  @Override
  public void clear() {
    // Cleared first so a click after clearing does nothing.
    mEntity = null;
    super.clear();
  }

  @Override
  protected boolean invokeAction() {
    // Returns false when no entity or no listener is set.
    return (mEntity != null && mListener != null) ? mListener.onSelected(mEntity) : false;
  }

  /**
   * Register to be notified of clicks on this Item.
   */
  public void setOnMediaElementSelectedListener(OnMediaElementSelectedListener listener) {
    mListener = listener;
  }

  /**
   * Interface to be implemented by a component which will be to retrieve the necessary place holder
   * images for rendering each {@link MediaElement}s data.
   */
  interface CoverArtPlaceHolderImageProvider {
    /**
     * Returns the placeholder {@link Image} to be displayed while a specific {@link MediaElement}'s
     * image data is retrieved.
     */
    Image getPlaceHolderImage(MediaElement entity);
  }
}
