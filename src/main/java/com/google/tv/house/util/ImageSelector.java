package com.google.tv.house.util;

import com.google.api.services.house.model.ImageInfo;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.google.common.primitives.Booleans;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Longs;

import java.util.Comparator;
import java.util.List;

/**
 * Helper class to pick the best ImageInfo match from given list of ImageInfo's. Since matching
 * versions of same image could have different sizes, this class will pick an image in order of size
 * preference: first matching resolution image, then higher resolution image and then smaller
 * resolution image.
 */
public final class ImageSelector {
  private final Predicate<ImageInfo> mFilter;
  private Ordering<ImageInfo> mSorter;

  /**
   * Null categories, width/height or backgrounds each mean "no constraint" for that dimension; the
   * lists are captured as given.
   */
  private ImageSelector(List<String> categories, Integer width, Integer height,
      List<String> backgrounds) {
    final List<String> categoriesFilter = categories;
    final List<String> backgroundsFilter = backgrounds;
    mFilter = new Predicate<ImageInfo>() {
      @Override
      public boolean apply(ImageInfo image) {
        String category = GET_CATEGORY.apply(image);
        String background = GET_BACKGROUND.apply(image);
        // An image passes only if it matches both lists; a null list accepts any value, including
        // a null category or background.
        return (categoriesFilter == null || categoriesFilter.contains(category))
            && (backgroundsFilter == null || backgroundsFilter.contains(background));
      }
    };
    // Size is the last tie-breaker: background order is wrapped around it, then category order
    // around that, so category position decides first.
    mSorter = Ordering.from(new SizeComparator(width, height));
    if (backgroundsFilter != null) {
      // Ordering.explicit throws when asked to compare a value not in the list, which the filter
      // in select() prevents by dropping such images first.
      mSorter = Ordering.explicit(backgroundsFilter).onResultOf(GET_BACKGROUND).compound(
          mSorter);
    }
    if (categoriesFilter != null) {
      mSorter = Ordering.explicit(categoriesFilter).onResultOf(GET_CATEGORY).compound(
          mSorter);
    }
  }

  /**
   * Selects the best matching image from given list of images.
   */
  public ImageInfo select(List<ImageInfo> imageInfos) {
    ImageInfo bestImageInfo = null;
    if (imageInfos != null) {
      // First filter by desired category and desired background. It is possible that after
      // filtering we have no ImageInfos. Next best matching images are not looked for in the
      // event of no direct matches. It is up to the caller in that event to redo the selection
      // with a relaxed filter.
      for (ImageInfo imageInfo : imageInfos) {
        // Images outside the category or background lists are skipped and never ranked; if none
        // pass, the result is null.
        if (mFilter.apply(imageInfo)) {
          if (bestImageInfo == null) {
            bestImageInfo = imageInfo;
          } else {
            // Ordering.min returns the first argument on a tie, so among equally ranked images the
            // earliest in the list wins.
            bestImageInfo = mSorter.min(bestImageInfo, imageInfo);
          }
        }
      }
    }
    // Null when the input list is null, empty, or has no image passing the filter.
    return bestImageInfo;
  }

  public static class Builder {
    private List<String> mCategories = null;
    private Integer mWidth = null;
    private Integer mHeight = null;
    private List<String> mBackgrounds = null;

    /**
     * Sets the list of categories to select from.
     */
    public Builder withCategories(String... categories) {
      // The varargs array becomes the category list; its order sets category preference, earlier
      // entries ranking first.
      mCategories = ImmutableList.copyOf(Preconditions.checkNotNull(categories, "categories"));
      return this;
    }

    /**
     * Sets the desired image size.
     */
    public Builder withSize(int width, int height) {
      // Zero or negative sizes are rejected so the desired area and scale factors stay positive.
      Preconditions.checkArgument(width > 0 && height > 0,
          "Width [%s] or height [%s] should be positive", width, height);
      mWidth = width;
      mHeight = height;
      return this;
    }

    public ImageSelector build() {
      // Only width and height are set together, so SizeComparator's both-or-neither check always
      // holds from here.
      return new ImageSelector(mCategories, mWidth, mHeight, mBackgrounds);
    }
  }

  /**
   * A comparator to compare 2 ImageInfo objects by their size preferences. in the same order as
   * their resolutions. When both width and height is not specified, larger images will be
   * preferred. The logic for preferred size order is complicated, but mostly intuitive.
   * If first image's size is larger than desired and the second image's size is smaller, the first
   * image is picked. Otherwise, see if the first image's scaled area, is greater than second one's.
   * If the scaled area is equal, pick the image with smaller delta from desired size. Otherwise,
   * according to given order, larger image is preferred.
   */
  static final class SizeComparator implements Comparator<ImageInfo> {
    private final Integer mDesiredWidth;
    private final Integer mDesiredHeight;
    private final Integer mDesiredArea;

    SizeComparator(Integer desiredWidth, Integer desiredHeight) {
      Preconditions.checkArgument(
          desiredWidth == null == (desiredHeight == null),
          "width [%s] and height [%s] should be both null or both non-null",
          desiredWidth, desiredHeight);
      mDesiredWidth = desiredWidth;
      mDesiredHeight = desiredHeight;
      // Integer product; very large desired sizes would overflow int.
      mDesiredArea = (desiredWidth == null || desiredHeight == null) ? null :
          desiredWidth * desiredHeight;
    }

    @Override
    /*
     * imageInfo1 is preferred over imageInfo2 when we return negative value.
     */
    public int compare(ImageInfo imageInfo1, ImageInfo imageInfo2) {
      int result;
      Integer area1 = getArea(imageInfo1);
      Integer area2 = getArea(imageInfo2);
      // An image missing width or height has no area and always ranks after one with both.
      if (area1 == null && area2 == null) {
        // two entities cannot be distinguished.
        result = 0;
      } else if (area1 == null) {
        // the one with null is more suspicious.
        result = +1;
      } else if (area2 == null) {
        // the one with null is more suspicious.
        result = -1;
      } else if (mDesiredArea == null) {
        // prefer the larger area when desired area is not specified.
        result = area2 - area1;
      } else {
        // prefer the one has desired area bigger enough in comparison.
        result = Booleans.compare(area1 >= mDesiredArea, area2 >= mDesiredArea);
        if (result != 0) {
          // Booleans.compare ranks true above false, so the sign is flipped to put the image
          // meeting the target first.
          result = -result;
        } else {
          // prefer the one if the scaled version will bigger in area
          double scaledArea1 = getScaledArea(imageInfo1);
          double scaledArea2 = getScaledArea(imageInfo2);
          if (scaledArea1 != scaledArea2) {
            // Both images are on the same side of the target, so the one whose fitted version
            // covers more of the desired box wins.
            result = -Doubles.compare(scaledArea1, scaledArea2);
          } else {
            // we finally compare the desired area delta, then prefer the larger area.
            int absArea1Diff = Math.abs(mDesiredArea - getArea(imageInfo1));
            int absArea2Diff = Math.abs(mDesiredArea - getArea(imageInfo2));
            // Equal scaled areas fall back to the smaller distance from the desired area, then to
            // the larger image.
            result = absArea1Diff != absArea2Diff ? Longs.compare(absArea1Diff, absArea2Diff)
                : -Longs.compare(area1, area2);
          }
        }
      }

      return result;
    }

    // returns width with height if both is available, or null otherwise.
    private static final Integer getArea(ImageInfo imageInfo) {
      return (imageInfo.getWidth() == null || imageInfo.getHeight() == null) ? null :
          imageInfo.getWidth() * imageInfo.getHeight();
    }

    // returns the area of the scaled version of the given image info. note that it is
    // assumed that the image's size and desired size should be both available and valid.
    private double getScaledArea(ImageInfo imageInfo) {
      // Adding 0.0 forces floating-point division; an image width of 0 gives an infinite factor
      // rather than an exception.
      double widthFactor = mDesiredWidth / (0.0 + imageInfo.getWidth());
      double heightFactor = mDesiredHeight / (0.0 + imageInfo.getHeight());
      // Using the smaller factor fits the whole image inside the desired box, keeping its aspect
      // ratio. For a 1600x900 box and a 3200x900 image the factors are 0.5 and 1.0, so the scaled
      // area is 3200*900*0.25 = 720000.
      double scale = Math.min(widthFactor, heightFactor);
      // The int product is taken before widening to double, so very large images can overflow
      // here.
      return (imageInfo.getWidth() * imageInfo.getHeight() * scale * scale);
    }
  }

  private static final Function<ImageInfo, String> GET_CATEGORY =
      new Function<ImageInfo, String>() {
        @Override
        public String apply(ImageInfo imageInfo) {
          return imageInfo.getCategory();
        }
      };

  private static final Function<ImageInfo, String> GET_BACKGROUND =
      new Function<ImageInfo, String>() {
        @Override
        public String apply(ImageInfo imageInfo) {
          return imageInfo.getBackground();
        }
      };
}
