package com.google.tv.libraries.leonardo;

import com.google.common.collect.MapMaker;

import java.util.Map;

/**
 * An {@code Image} cache of typically immutable global static images.
 *
 * <p>The cache is per-{@code LeonardoContext} so not truly global. Cached entries are
 * weakly held and may be garbage collected.
 *
 * {@link #forBitmapResource} returns a new Image when needed or returns an already created Image.
 *
 * <p><strong>Note</strong>: Currently this class only caches resource Ids.
 */
public final class SharedImages {
  /**
   * Each LeonardoContext has its own SharedImages, reached through a CustomContext that the
   * factory creates on first lookup.
   */
  private static SharedImages get(LeonardoContext c) {
    return c.customContext(Context.FACTORY).sharedImages;
  }

  /** Returns a (potentially) shared Image for a bitmap resource */
  public static Image forBitmapResource(LeonardoContext c, int bitmapResourceId) {
    SharedImages cache = get(c);
    return cache.forResourceId(bitmapResourceId);
  }

  /**
   * Weak values let an image be garbage collected once no one else holds it. After that, get
   * returns null and a new image is made. A concurrency level of 1 fits the single-thread access
   * enforced by checkThread.
   */
  private final Map<Object, Image> cachedImagesMap = new MapMaker()
      .weakValues()
      .concurrencyLevel(1)
      .makeMap();

  private final Context context;

  private SharedImages(Context context) {
    this.context = context;
  }

  /**
   * The int key is autoboxed to Integer, so the same resource id always maps to the same entry.
   */
  private final Image forResourceId(int resourceId) {
    checkThread();
    Image image = cachedImagesMap.get(resourceId);
    if (image == null) {
      image = new Images.FromBitmapResource(context.context(), resourceId);
      // Marked weak so that the cache's own hold does not keep the image alive.
      image.setReferenceType(LeonardoObject.ReferenceType.WEAK);
      cachedImagesMap.put(resourceId, image);
    }
    return image;
  }

  private void checkThread() {
    context.context().checkThread();
  }

  // Create a CustomContext for the single reference needed for SharedImages for each
  // LeonardoContext.
  private static class Context extends CustomContext {
    private static final CustomContext.Factory<Context> FACTORY =
        new CustomContext.Factory<Context>() {
      @Override protected Context newCustomContext(LeonardoContext c) {
        return new Context(c);
      }
    };

    /**
     * Created together with the Context, so there is exactly one cache per LeonardoContext.
     */
    private final SharedImages sharedImages = new SharedImages(this);

    public Context(LeonardoContext c) {
      super(c);
    }
  }
}
