package com.google.tv.raffaello;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaElementMockFactory;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Task;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * Subclasses of this class can generate images given any media element. Subclasses must implement
 * the abstract methods that supply the placeholder and error views, their dimensions and paddings,
 * and the loaded bitmaps.
 */
public abstract class ThumbnailElementFactory {

  /**
   * An object that stores the paddings (in pixels) around a thumbnail element.
   */
  public static class Paddings {
    public final int mLeft;
    public final int mTop;
    public final int mRight;
    public final int mBottom;

    public Paddings(int left, int top, int right, int bottom) {
      mLeft = left;
      mTop = top;
      mRight = right;
      mBottom = bottom;
    }
  }

  /**
   * This factory stores the images, heights, and paddings for each media element prototype
   * that it sees.
   */
  private final HashMap<Class<? extends MediaElement>, Image> elementImages =
      Maps.newHashMap();
  /**
   * All three caches are keyed by the prototype class. Every media element with the same interface
   * therefore shares one height, one set of paddings and one placeholder image.
   */
  private final HashMap<Class<? extends MediaElement>, Integer> elementHeights =
      Maps.newHashMap();
  private final HashMap<Class<? extends MediaElement>, Paddings> elementPaddings =
      Maps.newHashMap();

  /**
   * Limits the number of bitmap loads in flight at any one time.
   */
  private final Semaphore mLoadSemaphore;

  protected float mPlaceholderBrightness = 1f;

  protected final MediaElementMockFactory mMockFactory;
  protected final LeonardoContext mLeonardoContext;

  /**
   * Translates between URIs and media element prototypes.
   */
  protected final UriPrototyper mPrototyper;


  public ThumbnailElementFactory(LeonardoContext leonardoContext,
                                 UriPrototyper prototyper,
                                 MediaElementMockFactory mockFactory) {
    mLeonardoContext = leonardoContext;
    mMockFactory = mockFactory;
    mPrototyper = prototyper;

    // At most 10 bitmap loads from this factory's images run loadBitmap at the same time. Further
    // background tasks block in acquire.
    mLoadSemaphore = new Semaphore(10);
  }

  /**
   * Default does nothing. Subclasses may override this or the overload that also takes the folder.
   */
  protected void updateError(MediaElement mediaElement, Exception exception) {
  }

  /**
   * Subclasses should override this method to update the contents of the error view that this class
   * will draw into the thumbnail.
   *
   * @param mediaElement The media element the error is shown for.
   * @param mediaFolder An optional folder containing the media element.
   * @param exception The exception thrown when trying to load the media element, or null if there
   *     was none.
   */
  protected void updateError(
      MediaElement mediaElement, MediaFolder mediaFolder,  Exception exception) {
    // Forwards to the two-argument overload, dropping the folder.
    updateError(mediaElement, exception);

  }

  /**
   * Determines if an image should be fit to or fill the thumbnail.
   * @param mediaElement The media element type for which to make the fit decision.
   * @return True if the image will be fit, false if not.
   */
  public boolean fitImage(MediaElement mediaElement) {
    return false;
  }

  /**
   * Creates a thumbnail element that is rendered by this factory for the specified media folder.
   */
  public ThumbnailElement placeholderFor(MediaFolder mediaFolder) {
    Uri mediaFolderUri = mediaFolder.getUri();
    Class<? extends MediaElement> mediaFolderPrototype = mPrototyper.getPrototype(mediaFolderUri);
    MediaElement fakeMediaElement = mMockFactory.build(mediaFolderPrototype);
    return new ThumbnailElement(mLeonardoContext, null, placeholderImage(fakeMediaElement,
        mediaFolder), getPlaceholderWidth(), heightOf(fakeMediaElement),
        false, mPlaceholderBrightness, getPaddingsFor(fakeMediaElement), false);
  }

  /**
   * Sets the placeholder brightness for thumbnails created afterwards.
   */
  public final void setPlaceholderBrightness(float brightness) {
    mPlaceholderBrightness = brightness;
  }

  /**
   * Gets the height of the supplied media element.
   *
   * @param mediaElement A media element.
   * @return The height of a thumbnail.
   */
  public final int heightOf(MediaElement mediaElement) {
    Preconditions.checkNotNull(mediaElement, "MediaElement cannot be null.");
    Class<? extends MediaElement> mediaElementPrototype = mMockFactory.getInterface(mediaElement);

    int height;
    Integer storedHeight = elementHeights.get(mediaElementPrototype);
    if (storedHeight == null) {
      // Update the placeholder view so that getPlaceholderHeight() and getPlaceholderPaddings()
      // reflect this media element.
      updatePlaceholderView(mediaElement);
      // Height and paddings must be read after updatePlaceholderView, because the getters reflect
      // whichever element last configured the view.
      elementHeights.put(mediaElementPrototype, getPlaceholderHeight());
      elementPaddings.put(mediaElementPrototype, getPlaceholderPaddings());
      height = getPlaceholderHeight();
    } else {
      height = storedHeight;
    }
    return height;
  }

  /**
   * Returns a place holder image for the supplied media element.
   *
   * @param mediaElement A media element.
   * @param mediaFolder An optional folder containing the media element.
   * @return An image containing the place holder.
   */
  protected final Image placeholderImage(MediaElement mediaElement, MediaFolder mediaFolder) {
    Preconditions.checkNotNull(mediaElement, "MediaElement cannot be null.");
    Class<? extends MediaElement> mediaElementPrototype = mMockFactory.getInterface(mediaElement);
    return placeholderImage(mediaElementPrototype, mediaFolder);
  }

  /**
   * This method is identical to the one that takes the media element, but allows code internal
   * to this class to access the same image without needing an equivalent media element.
   */
  final Image placeholderImage(Class<? extends MediaElement> mediaElementPrototype,
                                 MediaFolder mediaFolder) {
    Preconditions.checkNotNull(mediaElementPrototype);

    Image placeholder;
    // A placeholder is built once per prototype from a mock element, not the caller's element. The
    // folder passed on the first call is the one baked into the cached image.
    if (elementImages.containsKey(mediaElementPrototype)) {
      placeholder = elementImages.get(mediaElementPrototype);
    } else {
      MediaElement fakeMediaElement = mMockFactory.build(mediaElementPrototype);

      // Update the placeholder view so that getPlaceholderHeight() and getPlaceholderPaddings()
      // reflect this prototype.
      updatePlaceholderView(fakeMediaElement);
      elementHeights.put(mediaElementPrototype, getPlaceholderHeight());
      elementPaddings.put(mediaElementPrototype, getPlaceholderPaddings());

      // Passing true means the image is a placeholder, so no asynchronous load or semaphore is
      // involved.
      placeholder = newImage(fakeMediaElement, mediaFolder, true, null);
      placeholder.setName(mediaElementPrototype.getSimpleName() + " placeholder");
      elementImages.put(mediaElementPrototype, placeholder);
    }

    return placeholder;
  }

  /**
   * Creates a new image that the caller can use. Depending on the value of
   * {@code generatePlaceholder}, the image will contain the placeholder or a loaded bitmap.
   *
   * @param mediaElement A media element from which the image is created.
   * @param mediaFolder An optional folder containing the media element.
   * @param generatePlaceholder Indicates whether the generated image is a placeholder or a
   *     loaded bitmap.
   * @param onImageLoaded An optional runnable that is run when the image is loaded.
   * @return A new image, or null if the placeholder already is the thumbnail.
   */
  final Image newImage(final MediaElement mediaElement, final MediaFolder mediaFolder,
      final boolean generatePlaceholder, final Runnable onImageLoaded) {
    Image thisImage;
    // Returns null only for a non-placeholder request whose placeholder is already the thumbnail.
    // In that case onImageLoaded runs synchronously before returning.
    if (generatePlaceholder || !placeholderIsThumbnail(mediaElement)) {
      thisImage = new Image(mLeonardoContext) {
        private AsyncTask<MediaElement, Void, Bitmap> dataSourceRequest;

        {
          // Adjust the settings based on whether this is a placeholder image or not.
          if (generatePlaceholder) {
            // Placeholders use NEAREST filtering and no border. Loaded thumbnails use TRILINEAR
            // filtering with a 1-pixel border.
            this.setFilter(Image.Filter.NEAREST);
          } else {
            this.setFilter(Image.Filter.TRILINEAR);

            // Enable and set a 1-pixel thick border.
            this.setBorderEnabled(true);
            this.setBorder(1);
          }
        }

        @Override
        protected void cancelLoadingBitmap() {
          // Only the task of a non-placeholder element can be cancelled.
          if (!generatePlaceholder && dataSourceRequest != null) {
            dataSourceRequest.cancel(true);
            dataSourceRequest = null;
          }
        }

        @Override
        protected void startLoadingBitmap() {
          // If this media element is a command, there is no image to load - just an error message.
          if (mediaElement.isCommand()) {
            dataSourceRequest = null;
            Bitmap bitmap = createErrorBitmap(null);
            bitmapLoaded(bitmap);

          // If this is a placeholder, we can load it immediately.
          } else if (generatePlaceholder) {
            Bitmap bitmap = createPlaceholderBitmap();
            bitmapLoaded(bitmap);

          // Otherwise, rendering the bitmap requires an asynchronous task.
          } else {
            // Read the size on this thread, so the background task does not touch the caches or
            // measure views.
            final int loadWidth = getPlaceholderWidth();
            final int loadHeight = heightOf(mediaElement);
            // Execute a task in the background to load the bitmap.
            dataSourceRequest = new AsyncTask<MediaElement, Void, Bitmap>() {
              Exception mException;

              @Override
              protected Bitmap doInBackground(MediaElement... mediaElementToLoadFor) {
                try {
                  // Attempt to acquire the semaphore. If this fails, we must abort the load.
                  mLoadSemaphore.acquire();
                } catch (InterruptedException e) {
                  // The permit was not acquired here, so returning before the finally block avoids
                  // releasing one that is not held.
                  mException = e;
                  return null;
                }

                // If the semaphore is acquired, attempt to load the bitmap.
                try {
                  // Loads at the full placeholder size, not the padded content size.
                  return loadBitmap(mediaElementToLoadFor[0], loadWidth, loadHeight);
                } catch (Exception e) {
                  mException = e;
                  return null;
                } finally {
                  // Throughout this try-finally block, we have held the semaphore.
                  mLoadSemaphore.release();
                }
              }

              @Override
              protected void onPostExecute(final Bitmap thumbnail) {
                // Handle the result inside a task on the Leonardo context.
                new Task(mLeonardoContext) {
                  @Override
                  protected void execute() {
                    dataSourceRequest = null;

                    // If the image is no longer loading, recycle the newly loaded bitmap
                    // (if non-null).
                    if (bitmapState != Image.BitmapState.LOADING) {
                      if (thumbnail != null) {
                        recycleBitmap(thumbnail);
                      }

                    // If an exception happened while loading, render something to indicate that
                    // an error has happened.
                    } else {
                      if (mException != null) {
                        // A failed load shows the error view. A null result with no exception is
                        // passed to bitmapLoaded as null.
                        bitmapLoaded(createErrorBitmap(mException));

                      // Otherwise, load the newly acquired bitmap.
                      } else {
                        bitmapLoaded(thumbnail);
                      }
                    }
                  }
                };
              }

              @Override
              protected void onCancelled(Bitmap thumbnail) {
                // A cancelled task may still have produced a bitmap, so it is recycled here.
                if (thumbnail != null) {
                  recycleBitmap(thumbnail);
                }
              }
            }.execute(mediaElement);
          }
        }

        /** Draws the placeholder view into the returned bitmap. */
        private Bitmap createPlaceholderBitmap() {
          // Update the placeholder view's contents for the given media element and create a bitmap
          // of the full placeholder size.
          updatePlaceholderView(mediaElement);
          int width = getPlaceholderWidth();
          int height = getPlaceholderHeight();
          Bitmap bitmap = getBitmap(width, height);
          Canvas canvas = new Canvas(bitmap);

          // Render the placeholder view into the canvas.
          canvas.drawColor(0x00000000, PorterDuff.Mode.SRC);
          View placeholderView = getPlaceholderView();
          placeholderView.draw(canvas);

          return bitmap;
        }

        /** Creates a new bitmap with error text rendered in it. */
        private Bitmap createErrorBitmap(Exception exception) {
          updateErrorView(mediaElement, mediaFolder, exception);

          // The error bitmap covers the placeholder area without the paddings.
          ThumbnailElementFactory.Paddings paddings = getPaddingsFor(mediaElement);
          // Example: a width of 200 with left and right paddings of 10 gives an error bitmap 180
          // wide.
          int width = getPlaceholderWidth() - paddings.mLeft - paddings.mRight;
          int height = getPlaceholderHeight() - paddings.mBottom - paddings.mTop;
          Bitmap bitmap = getBitmap(width, height);
          Canvas canvas = new Canvas(bitmap);

          // Render the error view into the canvas.
          canvas.drawColor(0x00000000, PorterDuff.Mode.SRC);
          View errorView = getErrorView();
          errorView.draw(canvas);

          return bitmap;
        }

        @Override
        public void onLoad() {
          if (onImageLoaded != null) {
            onImageLoaded.run();
          }
        }

        @Override
        protected void unloadBitmap(Bitmap loadedBitmap) {
          // Loaded bitmaps are recycled through the overridable hook.
          recycleBitmap(loadedBitmap);
        }

      };

    // For media element prototypes with images embedded in them, we can return an element
    // with no backing image.
    } else {
      thisImage = null;

      // There is no actual image load involved, so the runnable is run immediately.
      if (onImageLoaded != null) {
        onImageLoaded.run();
      }
    }

    return thisImage;
  }

  /**
   * Returns a new {@link Bitmap}, using the given dimensions. By default, this method
   * creates an ARGB_8888 bitmap.
   *
   * @param width The width of the resultant bitmap, in pixels. Must be greater than zero.
   * @param height The height of the resultant bitmap, in pixels. Must be greater than zero.
   */
  protected Bitmap getBitmap(int width, int height) {
    // Both dimensions must be positive, so paddings must be smaller than the placeholder size.
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
  }

  /**
   * Allows a derived class to perform some action when bitmaps loaded by this class are recycled.
   *
   * @param bitmap The bitmap to recycle.
   */
  protected void recycleBitmap(Bitmap bitmap) {
    bitmap.recycle();
  }

  /**
   * Updates the contents of the placeholder view that this class will draw into all thumbnails.
   */
  protected abstract void updatePlaceholder(MediaElement mediaElement);

  /**
   * Returns the placeholder view that this class will draw into placeholder bitmaps.
   */
  protected abstract View getPlaceholderView();

  /**
   * Returns the paddings to use around the drawn bitmap of the placeholder.
   */
  protected abstract Paddings getPlaceholderPaddings();

  /**
   * Returns the width of the drawn bitmap of the placeholder.
   */
  public abstract int getPlaceholderWidth();

  /**
   * Returns the height of the drawn bitmap of the placeholder.
   */
  public abstract int getPlaceholderHeight();

  /**
   * Updates, measures and lays out the placeholder view for the given media element.
   * This call is necessary to update {@link #getPlaceholderHeight()},
   * {@link #getPlaceholderWidth()} and {@link #getPlaceholderPaddings()}.
   */
  private void updatePlaceholderView(MediaElement mediaElement) {
    updatePlaceholder(mediaElement);
    // Width is fixed to the placeholder width, while height is unconstrained so the view picks its
    // own height.
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
        getPlaceholderWidth(), View.MeasureSpec.EXACTLY);

    // Leave the height unconstrained.
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    View view = getPlaceholderView();
    view.measure(widthMeasureSpec, heightMeasureSpec);

    int width = view.getMeasuredWidth();
    int height = view.getMeasuredHeight();
    // Lays out at the measured size so that later draw calls render at those bounds.
    view.layout(0, 0, width, height);
  }

  /**
   * Updates the contents of the error view that this class will draw into the thumbnail.
   */
  private void updateErrorView(MediaElement mediaElement, MediaFolder mediaFolder,
                               Exception exception) {
    // Update the placeholder view so that getPlaceholderHeight(), getPlaceholderWidth() and
    // getPlaceholderPaddings() reflect this media element.
    updatePlaceholderView(mediaElement);

    // Update the error view's contents for the given media element.
    updateError(mediaElement, mediaFolder, exception);

    // Measure and re-layout the error view if it does not have the expected size.
    ThumbnailElementFactory.Paddings paddings = getPaddingsFor(mediaElement);
    int width = getPlaceholderWidth() - paddings.mLeft - paddings.mRight;
    int height = getPlaceholderHeight() - paddings.mBottom - paddings.mTop;
    View errorView = getErrorView();
    // Re-measures only when the size differs, because the error view is reused across elements.
    if (errorView.getMeasuredWidth() != width || errorView.getMeasuredHeight() != height) {
      int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
      int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
      errorView.measure(widthMeasureSpec, heightMeasureSpec);
      errorView.layout(0, 0, width, height);
    }
  }

  /**
   * Gets the padding for the given media element.
   *
   * @param mediaElement A media element.
   * @return The padding surrounding the given media element.
   */
  public Paddings getPaddingsFor(MediaElement mediaElement) {
    Class<? extends MediaElement> mediaElementPrototype = mMockFactory.getInterface(mediaElement);
    // Paddings may already be cached by heightOf or placeholderImage for the same prototype.
    Paddings paddings = elementPaddings.get(mediaElementPrototype);
    if (paddings == null) {
      // Update the placeholder view to compute the paddings for the media element, then cache
      // them in elementPaddings.
      updatePlaceholderView(mediaElement);
      paddings = getPlaceholderPaddings();
      elementPaddings.put(mediaElementPrototype, paddings);
    }
    return paddings;
  }

  /**
   * @param mediaElement A media element.
   * @return A boolean value indicating whether the placeholder image for the given media element
   * is a thumbnail image.
   */
  protected abstract boolean placeholderIsThumbnail(MediaElement mediaElement);

  /**
   * Gets the error View which contains the layouted error message text.
   * This return value of this method is dependent on if the error view is modified in
   * {@link #updateError(com.google.tv.dataitem.element.MediaElement, Exception)}.
   */
  protected abstract View getErrorView();

  /** Loads a new bitmap containing the contents of this media element. */
  protected abstract Bitmap loadBitmap(final MediaElement mediaElement, int width, int height)
      throws Exception;
}
