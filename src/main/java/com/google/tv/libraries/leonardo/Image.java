/*
 * Tracks an image's bitmap from the load request to its release and mirrors it into a GLImage.
 * Loading starts in sync only when the image is referenced, active, not loaded and has no earlier
 * error. updateLoading reacts to changes in reference or activity by asking for a sync, cancelling
 * a load or unloading. bitmapLoaded and unload keep the context's loaded-bitmap counts and a weak
 * LoadedReference in step, and freeCollected settles these for images collected while loaded.
 */
package com.google.tv.libraries.leonardo;

import android.graphics.Bitmap;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.impl.gl.GLImage;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * An image drawn by image elements, made from a bitmap that a subclass loads.
 *
 * <h4>Loading</h4>
 * <p>An image loads its bitmap while it is referenced (see {@link LeonardoObject}) and active:
 * {@link #startLoadingBitmap()} is called at the next sync (so an {@link ImageSet} or listener
 * added meanwhile sees the load) and the subclass hands the result, then or later on the
 * context's thread, to {@link #bitmapLoaded(Bitmap)}; null means the load failed. When the image
 * is no longer referenced or active, a load in progress is cancelled with
 * {@link #cancelLoadingBitmap()} and a loaded bitmap is given back with
 * {@link #unloadBitmap(Bitmap)} once the GL side has let go of it. A failed load is retried only
 * after the image has been unreferenced or inactive.
 *
 * <h4>Drawing</h4>
 * <p>The bitmap becomes a texture at the next frame. It can be drawn whole or cropped, with a
 * transparent border around it (smoother edges when scaled), stretched over its power-of-two
 * texture (pot fill) and repeated past its edges (pot repeat).
 */
public abstract class Image extends LeonardoObject {
  /** What callers see of the loading. */
  public enum State {
    NOT_LOADED,
    LOADED,
    LOAD_ERROR
  }

  /** Where the bitmap is in its lifecycle. */
  public enum BitmapState {
    NOT_LOADED,
    LOADING,
    LOADED
  }

  /** Texture filtering when the image is drawn scaled. */
  public enum Filter {
    NEAREST(GLImage.Filter.NEAREST),
    LINEAR(GLImage.Filter.LINEAR),
    TRILINEAR(GLImage.Filter.TRILINEAR);

    private final GLImage.Filter glFilter;

    Filter(GLImage.Filter glFilter) {
      this.glFilter = glFilter;
    }
  }

  /** Told about an image's loading; registered when made, until cancelled. */
  public abstract static class Listener {
    private final Image image;

    public Listener(Image image) {
      image.context.checkThread();
      this.image = image;
      image.listeners.add(this);
    }

    /** The image's {@link Image#state()} changed. */
    protected void onStateChange() {
    }

    /** The image's bitmap was loaded; called before {@link #onStateChange()}. */
    protected void onLoad() {
    }

    /** Stops the callbacks. */
    public void cancel() {
      image.listeners.remove(this);
    }
  }

  /**
   * Weakly refers to a loaded image, keeping what is needed to free its GL image and bitmap count
   * if the image is collected while loaded (a WEAK image, or an image inside a WEAK element).
   */
  static final class LoadedReference extends WeakReference<Image> {
    /**
     * The size counted into the context totals at load, kept so the same amount can be subtracted
     * after the image itself is gone.
     */
    final int byteCount;
    /**
     * May be null at load time; sync fills it in once the GL image exists.
     */
    GLImage glImage;

    LoadedReference(Image image, int byteCount) {
      // Enqueued on the context's collectedImages queue when the image is collected, which is what
      // freeCollected polls.
      super(image, image.context.collectedImages);
      this.byteCount = byteCount;
      this.glImage = image.glImage;
    }
  }

  /**
   * Protected so subclasses such as FromURL can drop a result that arrives when no load is
   * pending.
   */
  protected BitmapState bitmapState = BitmapState.NOT_LOADED;

  private final ArrayList<Listener> listeners = new ArrayList<Listener>();
  /**
   * Set by a failed load. It blocks retries in sync until updateLoading clears it on becoming
   * unreferenced or inactive.
   */
  private boolean loadError;
  private boolean isActive = true;
  private Bitmap bitmap;
  /**
   * The bitmap last handed to the GL image; unload compares against it to decide whether giving
   * the bitmap back must wait.
   */
  private Bitmap syncedBitmap;
  /**
   * Bitmaps unloaded while the GL image may still hold them; handed to unloadBitmap at the end of
   * the next sync.
   */
  private final ArrayList<Bitmap> bitmapsToUnload = new ArrayList<Bitmap>();
  /**
   * Non-null exactly while the bitmap is LOADED, which unload relies on.
   */
  private LoadedReference loadedReference;
  private GLImage glImage;

  private String name;
  private Filter filter = Filter.LINEAR;
  private int border;
  private boolean borderEnabled;
  private boolean bitmapPotFillEnabled;
  private boolean cropEnabled;
  private int cropLeft;
  private int cropTop;
  private int cropRight;
  private int cropBottom;
  private boolean potRepeatX;
  private boolean potRepeatY;

  public Image(LeonardoContext context) {
    super(context);
  }

  /** Starts loading the bitmap; the result goes to {@link #bitmapLoaded(Bitmap)}. */
  protected abstract void startLoadingBitmap();

  /** Stops a load in progress; its result must not reach {@link #bitmapLoaded(Bitmap)}. */
  protected void cancelLoadingBitmap() {
  }

  /** Gives back a loaded bitmap that is no longer used. */
  protected void unloadBitmap(Bitmap bitmap) {
  }

  protected void onLoad() {
  }

  protected void onUnload() {
  }

  protected void onError() {
  }

  /** Hands over the loaded bitmap, or null if the load failed. */
  protected final void bitmapLoaded(Bitmap bitmap) {
    context.checkThread();
    // Fails if called without a pending load, for example twice for one start or after
    // cancelLoadingBitmap.
    Preconditions.checkState(bitmapState == BitmapState.LOADING);
    if (bitmap == null) {
      // A failure leaves no bitmap and sets loadError, so state() reports LOAD_ERROR until
      // updateLoading resets it.
      bitmapState = BitmapState.NOT_LOADED;
      loadError = true;
      onError();
      notifyStateChange();
      return;
    }
    this.bitmap = bitmap;
    bitmapState = BitmapState.LOADED;

    // Adds to the context totals and raises the peaks. For example, 2 loaded bitmaps of 100 bytes
    // plus a 50-byte one gives a count of 3 and 250 bytes.
    int byteCount = bitmap.getByteCount();
    context.loadedImageBitmapCount++;
    context.loadedImageBitmapsByteCount += byteCount;
    context.peakLoadedImageBitmapCount =
        Math.max(context.peakLoadedImageBitmapCount, context.loadedImageBitmapCount);
    context.peakLoadedImageBitmapsByteCount =
        Math.max(context.peakLoadedImageBitmapsByteCount, context.loadedImageBitmapsByteCount);
    // Registered so that if this image is collected while loaded, freeCollected can still subtract
    // the counts and detach the GL bitmap.
    loadedReference = new LoadedReference(this, byteCount);
    context.loadedImageReferences.add(loadedReference);

    // The new bitmap reaches the GL image only at the next sync.
    setNeedsSync();
    onLoad();
    // Iterates over a copy, so a listener may cancel itself or others during the callback.
    for (Listener listener : listeners.toArray(new Listener[listeners.size()])) {
      listener.onLoad();
    }
    notifyStateChange();
  }

  public final State state() {
    // A loaded bitmap wins over the error flag, and the flag only matters while no bitmap is held.
    if (bitmapState == BitmapState.LOADED) {
      return State.LOADED;
    }
    return loadError ? State.LOAD_ERROR : State.NOT_LOADED;
  }

  /** An inactive image does not load, and lets go of its bitmap; images start active. */
  public final void setActive(boolean isActive) {
    context.checkThread();
    if (isActive != this.isActive) {
      this.isActive = isActive;
      updateLoading();
    }
  }

  public final boolean isActive() {
    return isActive;
  }

  /** Drawn width: the crop width, or the bitmap width with both borders; 0 while unknown. */
  public final int width() {
    if (cropEnabled) {
      return cropRight - cropLeft;
    }
    // Example: a 100-pixel-wide bitmap with an enabled border of 2 gives 104, while crop 10..60
    // gives 50 whatever the border.
    return bitmap == null ? 0 : bitmap.getWidth() + 2 * borderLeft();
  }

  /** Drawn height: the crop height, or the bitmap height with both borders; 0 while unknown. */
  public final int height() {
    if (cropEnabled) {
      return cropBottom - cropTop;
    }
    // Uses borderLeft() for height too, since the border is the same on every side.
    return bitmap == null ? 0 : bitmap.getHeight() + 2 * borderLeft();
  }

  /** Width of the loaded bitmap, or 0. */
  public final int bitmapWidth() {
    return bitmap == null ? 0 : bitmap.getWidth();
  }

  /** Height of the loaded bitmap, or 0. */
  public final int bitmapHeight() {
    return bitmap == null ? 0 : bitmap.getHeight();
  }

  /** Names the image for logs and debugging. */
  public final void setName(String name) {
    this.name = name;
  }

  public final String name() {
    return name;
  }

  public final void setFilter(Filter filter) {
    context.checkThread();
    this.filter = Preconditions.checkNotNull(filter);
    setNeedsSync();
  }

  /** Sets the width of the transparent border, used while the border is enabled. */
  public final void setBorder(int border) {
    context.checkThread();
    Preconditions.checkArgument(border >= 0);
    this.border = border;
    setNeedsSync();
  }

  public final void setBorderEnabled(boolean borderEnabled) {
    context.checkThread();
    this.borderEnabled = borderEnabled;
    setNeedsSync();
  }

  /** Border on the left (as on every side), or 0 when the border is disabled. */
  public final int borderLeft() {
    return borderEnabled ? border : 0;
  }

  /** Stretches the bitmap over its whole power-of-two texture. */
  public final void setBitmapPotFillEnabled(boolean bitmapPotFillEnabled) {
    context.checkThread();
    this.bitmapPotFillEnabled = bitmapPotFillEnabled;
    setNeedsSync();
  }

  public final void setCropEnabled(boolean cropEnabled) {
    context.checkThread();
    this.cropEnabled = cropEnabled;
    setNeedsSync();
  }

  public final boolean isCropEnabled() {
    return cropEnabled;
  }

  /** Sets the part drawn while crop is enabled, in bitmap pixels; it may leave the bitmap. */
  public final void setCropLeftTopRightBottom(int left, int top, int right, int bottom) {
    context.checkThread();
    cropLeft = left;
    cropTop = top;
    cropRight = right;
    cropBottom = bottom;
    setNeedsSync();
  }

  public final int cropLeft() {
    return cropLeft;
  }

  public final int cropTop() {
    return cropTop;
  }

  public final int cropRight() {
    return cropRight;
  }

  public final int cropBottom() {
    return cropBottom;
  }

  /** Repeats the texture horizontally past its edges instead of stretching the edge pixels. */
  public final void setPotRepeatX(boolean potRepeatX) {
    context.checkThread();
    this.potRepeatX = potRepeatX;
    setNeedsSync();
  }

  public final void setPotRepeatY(boolean potRepeatY) {
    context.checkThread();
    this.potRepeatY = potRepeatY;
    setNeedsSync();
  }

  public final boolean potRepeatX() {
    return potRepeatX;
  }

  public final boolean potRepeatY() {
    return potRepeatY;
  }

  static GLImage glImageOrNull(Image image) {
    return image == null ? null : image.glImage();
  }

  /** Returns the GL image, making it (and asking for its first sync) on first use. */
  final GLImage glImage() {
    if (glImage == null) {
      glImage = new GLImage(context.glContext());
      setNeedsSync();
    }
    return glImage;
  }

  /**
   * Starts loading if due, hands the bitmap and its layout to the GL image, then gives back the
   * bitmaps the GL image no longer uses.
   */
  @Override
  final void sync() {
    // State turns LOADING before the call, because startLoadingBitmap may call bitmapLoaded
    // synchronously and that method requires LOADING.
    if (isReferenced() && isActive && bitmapState == BitmapState.NOT_LOADED && !loadError) {
      bitmapState = BitmapState.LOADING;
      startLoadingBitmap();
    }
    GLImage glImage = glImage();
    // The bitmap may be null here, which is how an unloaded image stops giving the GL image its
    // pixels.
    glImage.setBitmap(bitmap, borderLeft(), bitmapPotFillEnabled);
    glImage.setParameters(filter.glFilter, potRepeatX, potRepeatY);
    glImage.setCrop(cropEnabled, cropLeft, cropTop, cropRight, cropBottom);
    // From here the GL image holds this bitmap, so unload must defer giving it back.
    syncedBitmap = bitmap;
    if (loadedReference != null) {
      // Catches the case where the GL image was made after the load, so the weak reference can
      // still detach it.
      loadedReference.glImage = glImage;
    }
    if (!bitmapsToUnload.isEmpty()) {
      // Copied and cleared before calling out, so subclass code run by unloadBitmap cannot disturb
      // the list.
      Bitmap[] bitmaps = bitmapsToUnload.toArray(new Bitmap[bitmapsToUnload.size()]);
      bitmapsToUnload.clear();
      for (Bitmap unloaded : bitmaps) {
        unloadBitmap(unloaded);
      }
    }
  }

  @Override
  final void didBecomeReferenced() {
    updateLoading();
  }

  @Override
  final void didBecomeUnreferenced() {
    updateLoading();
  }

  /** Frees the GL images and bitmap counts of images collected while loaded; at sync time. */
  static void freeCollected(LeonardoContext context) {
    Reference<? extends Image> reference;
    // Drains every reference enqueued since the last call; each belongs to an image collected
    // while loaded.
    while ((reference = context.collectedImages.poll()) != null) {
      LoadedReference loaded = (LoadedReference) reference;
      // remove() is false for a reference unload already took out, so counts are never subtracted
      // twice.
      if (context.loadedImageReferences.remove(loaded)) {
        context.loadedImageBitmapCount--;
        context.loadedImageBitmapsByteCount -= loaded.byteCount;
        if (loaded.glImage != null) {
          // The image is gone, so only the GL side is detached and nothing is passed to
          // unloadBitmap.
          loaded.glImage.setBitmap(null, 0, false);
        }
      }
    }
  }

  /** Starts or stops loading to match whether the image is referenced and active. */
  private void updateLoading() {
    // When the image should load, only a sync is requested; sync starts the load if none is
    // pending or done.
    if (isReferenced() && isActive) {
      // Loading starts at the next sync.
      setNeedsSync();
      return;
    }
    switch (bitmapState) {
      // The state is reset before cancelling, so a late result is refused by the precondition in
      // bitmapLoaded.
      case LOADING:
        bitmapState = BitmapState.NOT_LOADED;
        cancelLoadingBitmap();
        break;
      case LOADED:
        unload();
        break;
      default:
        // Clearing the error lets a later referenced and active sync retry; listeners see
        // LOAD_ERROR turn into NOT_LOADED.
        if (loadError) {
          loadError = false;
          notifyStateChange();
        }
    }
  }

  private void unload() {
    Bitmap unloaded = bitmap;
    bitmap = null;
    bitmapState = BitmapState.NOT_LOADED;
    context.loadedImageBitmapCount--;
    // Subtracts the size recorded at load, which keeps the context totals exact even if the bitmap
    // has changed since.
    context.loadedImageBitmapsByteCount -= loadedReference.byteCount;
    context.loadedImageReferences.remove(loadedReference);
    // Cleared so the reference is never enqueued and freeCollected cannot count this image again.
    loadedReference.clear();
    loadedReference = null;
    // If the last sync handed this bitmap to the GL image, giving it back waits until a sync has
    // replaced it with null. Otherwise it was never handed over and goes back at once.
    if (unloaded == syncedBitmap) {
      // The GL image may still upload it; given back after the next sync hands it over.
      bitmapsToUnload.add(unloaded);
      setNeedsSync();
    } else {
      unloadBitmap(unloaded);
    }
    onUnload();
    notifyStateChange();
  }

  private void notifyStateChange() {
    // Copy for the same reason as in bitmapLoaded: callbacks may add or cancel listeners.
    for (Listener listener : listeners.toArray(new Listener[listeners.size()])) {
      listener.onStateChange();
    }
  }
}
