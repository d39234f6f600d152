package com.google.tv.tvsearch.api;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.google.common.primitives.Booleans;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Longs;
import com.google.tv.tvsearch.proto.ApiResponse;
import com.google.tv.tvsearch.proto.ApiResponse.ImageInfo;

import java.util.Comparator;
import java.util.List;

/**
 * The image selector filters out images that are not suitable for
 * display and selects one of the remaining images.
 */
public final class ImageSelector {

  private static final Function<ImageInfo, ImageInfo.Category> GET_CATEGORY =
      new Function<ImageInfo, ImageInfo.Category>() {
        public ImageInfo.Category apply(ImageInfo image) {
          return image.getCategory();
        }
      };
  private static final Function<ImageInfo, ImageInfo.Background> GET_BACKGROUND =
      new Function<ImageInfo, ImageInfo.Background>() {
        public ImageInfo.Background apply(ImageInfo image) {
          return image.getBackground();
        }
      };

  private final Predicate<ImageInfo> mFilter;
  private final Ordering<ImageInfo> mSorter;

  /**
   * Constructs an image selector with given properties.
   */
  private ImageSelector(List<ImageInfo.Category> categories, Integer width, Integer height,
      List<ImageInfo.Background> backgrounds) {
    // An image passes only if both its category and its background appear in the configured lists;
    // an empty list rejects every image.
    mFilter = Predicates.and(Predicates.compose(Predicates.in(categories), GET_CATEGORY),
        Predicates.compose(Predicates.in(backgrounds), GET_BACKGROUND));

    // Explicit orderings rank by list position, so earlier entries win; they only ever see values
    // that passed the filter, which keeps them from throwing on unlisted values.
    Ordering<ImageInfo> byCategory = Ordering.explicit(categories).onResultOf(GET_CATEGORY);
    Ordering<ImageInfo> byBackground = Ordering.explicit(backgrounds).onResultOf(GET_BACKGROUND);
    // Size is the last tie-breaker, used only when category and background rank equally.
    Comparator<ImageInfo> bySize = new SizeComparator(width, height);
    mSorter = byCategory.compound(byBackground).compound(bySize);
  }

  /**
   * Returns the image preferred for the given properties or null if no images are suitable.
   */
  public ApiResponse.ImageInfo select(List<ApiResponse.ImageInfo> imageInfos) {
    ApiResponse.ImageInfo bestImageInfo = null;
    for (ApiResponse.ImageInfo imageInfo : imageInfos) {
      if (mFilter.apply(imageInfo)) {
        if (bestImageInfo == null) {
          bestImageInfo = imageInfo;
        } else {
          // Keeps the first of equal images, since min returns its first argument on a tie.
          bestImageInfo = mSorter.min(bestImageInfo, imageInfo);
        }
      }
    }
    return bestImageInfo;
  }

  /**
   * Builder for an <code>ImageSelector</code>. Call <code>withXxx()</code> method to set individual
   * properties, then call <code>build()</code>.
   * <p>By default, this builder will build an image selector that accepts all images.
   */
  public static class Builder {
    /**
     * Defaults to every category and background in declaration order, so a fresh builder accepts
     * all images.
     */
    private List<ImageInfo.Category> mCategories =
        ImmutableList.copyOf(ImageInfo.Category.values());
    private Integer mWidth = null;
    private Integer mHeight = null;
    private List<ImageInfo.Background> mBackgrounds =
        ImmutableList.copyOf(ImageInfo.Background.values());

    /**
     * Sets the categories of images to select. Images are selected in order of the specified
     * categories. If the image's category is not specified, all such images are filtered out.
     * @param categories specifies the preferred order of an image's category.
     */
    public Builder withCategories(ApiResponse.ImageInfo.Category... categories) {
      // A repeated value here makes ImmutableList accept it, but the explicit ordering built from
      // it will reject the duplicate.
      mCategories =
          ImmutableList.copyOf(Preconditions.checkNotNull(categories, "categories"));
      return this;
    }

    /**
     * Sets the desired size of the image.
     */
    public Builder withSize(int width, int height) {
      Preconditions.checkArgument(width > 0 && height > 0,
          "Width [%s] or height [%s] should be positive", width, height);
      this.mWidth = width;
      this.mHeight = height;
      return this;
    }

    /**
     * Sets the image backgrounds to select. Images are selected in order of the specified
     * backgrounds. If the image's background is not specified, all such images are filtered out.
     * @param backgrounds specifies the preferred order of an image's background.
     */
    public Builder withBackgrounds(ApiResponse.ImageInfo.Background... backgrounds) {
      mBackgrounds =
          ImmutableList.copyOf(Preconditions.checkNotNull(backgrounds, "backgrounds"));
      return this;
    }

    /**
     * Builds an <code>ImageSelector</code> with specified properties.
     */
    public ImageSelector build() {
      return new ImageSelector(mCategories, mWidth, mHeight, mBackgrounds);
    }
  }

  /**
   * Orders images with a known size before images without one. Without a desired size, larger
   * images come first. Otherwise images at least as large as the desired area come first, then
   * images with the larger area after scaling to fit the desired size, then images with the area
   * closest to the desired area, then larger images.
   */
  static final class SizeComparator implements Comparator<ImageInfo> {
    private final Integer mDesiredWidth;
    private final Integer mDesiredHeight;
    private final Integer mDesiredArea;
    SizeComparator(Integer width, Integer height) {
      Preconditions.checkArgument((width == null) == (height == null),
          "width [%s] and height [%s] should be both null or both non-null", width, height);

      mDesiredWidth = width;
      mDesiredHeight = height;
      // Stays null when no size was requested; compare then falls back to plain largest-first.
      mDesiredArea = width != null && height != null ? width * height : null;
    }
    public int compare(ImageInfo image1, ImageInfo image2) {
      Integer area1 = getArea(image1);
      Integer area2 = getArea(image2);
      // Example with desired 100x100 (area 10000): a 200x50 image (area 10000) beats 90x90 (8100)
      // because only it reaches the desired area.
      return (area1 == null && area2 == null) ? 0 : (area1 == null) ? 1
          : (area2 == null) ? -1
          : (mDesiredArea == null) ? area2 - area1
          : (area1 >= mDesiredArea) != (area2 >= mDesiredArea)
              ? -Booleans.compare(area1 >= mDesiredArea, area2 >= mDesiredArea)
          : getScaledArea(image1) != getScaledArea(image2)
              ? -Doubles.compare(getScaledArea(image1), getScaledArea(image2))
          : Math.abs(mDesiredArea - getArea(image1)) != Math.abs(mDesiredArea - getArea(image2))
              ? Longs.compare(Math.abs(mDesiredArea - getArea(image1)),
                  Math.abs(mDesiredArea - getArea(image2)))
          : -Longs.compare(area1, area2);
    }
    private static final Integer getArea(ImageInfo image) {
      // Null when either dimension is missing, which sorts the image after all sized images.
      return image.hasWidth() && image.hasHeight()
          ? image.getWidth() * image.getHeight() : null;
    }
    private double getScaledArea(ImageInfo image) {
      // Only called once the desired size is set and both image areas are non-null; a zero width
      // or height gives an infinite scale.
      double scale = Math.min((double) mDesiredWidth / image.getWidth(),
          (double) mDesiredHeight / image.getHeight());
      return image.getWidth() * image.getHeight() * scale * scale;
    }
  }
}
