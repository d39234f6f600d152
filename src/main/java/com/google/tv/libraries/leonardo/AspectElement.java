package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLAspectElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;

/**
 * Filter element that fits its child within the smallest rectangle that can be
 * resized to the specified aspect ratio.
 *
 * <p>More precisely, the final ratio is:
 * <pre>
 * aspectRatio = width / height
 * </pre>
 *
 * <p>In addition, this class accepts a fill factor (by default 0), an alignment (by default
 * centered) and an optional aspect ratio image.
 */
public class AspectElement extends FilterElement<Element> {
  /**
   * Custom animation list that transitions {@code aspectRatio} for an {@code AspectElement}.
   */
  private static final AnimatedProperty<AspectElement> aspectRatioProperty =
      new AnimatedProperty<AspectElement>() {
        @Override protected void saveValue(AspectElement element, float value) {
          element.aspectRatio = value;
        }
        @Override protected void saveAnimation(AspectElement element, Animation animation) {
          element.aspectRatioAnimation = animation;
        }
        @Override protected float loadValue(AspectElement element) {
          return element.aspectRatio;
        }
        @Override protected Animation loadAnimation(AspectElement element) {
          return element.aspectRatioAnimation;
        }
      };

  /**
   * Custom animation list that transitions {@code fillFactor} for an {@code AspectElement}.
   */
  private static final AnimatedProperty<AspectElement> fillFactorProperty =
      new AnimatedProperty<AspectElement>() {
        @Override protected float loadValue(AspectElement element) {
          return element.fillFactor;
        }
        @Override protected void saveValue(AspectElement element, float value) {
          // Stored as given; no range check is applied here.
          element.fillFactor = value;
        }
        @Override protected Animation loadAnimation(AspectElement element) {
          return element.fillFactorAnimation;
        }
        @Override protected void saveAnimation(AspectElement element, Animation animation) {
          element.fillFactorAnimation = animation;
        }
      };

  /**
   * Custom animation list that transitions {@code alignmentX} for an {@code AspectElement}.
   */
  private static final AnimatedProperty<AspectElement> alignmentXProperty =
      new AnimatedProperty<AspectElement>() {
        @Override protected float loadValue(AspectElement element) {
          return element.alignmentX;
        }
        @Override protected void saveValue(AspectElement element, float value) {
          element.alignmentX = value;
        }
        @Override protected Animation loadAnimation(AspectElement element) {
          return element.alignmentXAnimation;
        }
        @Override protected void saveAnimation(AspectElement element, Animation animation) {
          element.alignmentXAnimation = animation;
        }
      };

  /**
   * Custom animation list that transitions {@code alignmentY} for an {@code AspectElement}.
   */
  private static final AnimatedProperty<AspectElement> alignmentYProperty =
      new AnimatedProperty<AspectElement>() {
        @Override protected float loadValue(AspectElement element) {
          return element.alignmentY;
        }
        @Override protected void saveValue(AspectElement element, float value) {
          element.alignmentY = value;
        }
        @Override protected Animation loadAnimation(AspectElement element) {
          return element.alignmentYAnimation;
        }
        @Override protected void saveAnimation(AspectElement element, Animation animation) {
          element.alignmentYAnimation = animation;
        }
      };

  /**
   * Property holding whether subpixel transform is allowed for this {@code AspectElement}.
   */
  private static final BooleanProperty<AspectElement> areFloatsEnabledProperty =
      new BooleanProperty<AspectElement>() {
        @Override protected boolean loadValue(AspectElement element) {
          return element.areFloatsEnabled;
        }
        @Override protected void saveValue(AspectElement element, boolean value) {
          element.areFloatsEnabled = value;
        }
      };

  /**
   * Property holding {@code aspectRatioImage} for an {@code AspectElement}.
   */
  private static final Property<AspectElement, Image> aspectRatioImageProperty =
      new Property<AspectElement, Image>() {
        @Override protected Image loadValue(AspectElement element) {
          return element.aspectRatioImage;
        }
        // Not animated; an image change is stored directly.
        @Override protected void saveValue(AspectElement compositeElement, Image value) {
          compositeElement.aspectRatioImage = value;
        }
      };

  /**
   * Constructs an {@code AspectElement} with no child and default 1:1 aspect ratio.
   *
   * <p>{@link Element#setChild(Element)} must be called for this element to have any graphical
   * effect.
   */
  public AspectElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Creates an {@code AspectElement} that fits its given single child within the aspect ratio,
   * with default fill and alignment parameters.
   */
  public AspectElement(Element child) {
    // The child supplies the context, so it must be non-null.
    this(child.context);
    setChild(child);
  }

  /**
   * Creates an {@code AspectElement} that fits its given single child within the given aspect
   * ratio.
   */
  public AspectElement(Element child, float aspectRatio) {
    this(child);
    // Applied after the child is attached, replacing the default ratio of 1.
    setAspectRatio(aspectRatio);
  }

  /**
   * Sets the aspect ratio as a single parameter.
   *
   * <p>The aspect ratio is defined as width/height.
   */
  public final void setAspectRatio(float ratio) {
    // A ratio of 2 means twice as wide as tall; no check stops zero or negative values.
    aspectRatioProperty.setValue(this, ratio);
  }

  /**
   * Returns the current aspect ratio of this {@code AspectElement}.
   */
  public final float aspectRatio() {
    return aspectRatioProperty.value(this);
  }

  /**
   * Sets the {@link Animation} that is used to implicitly animate changes to {@code aspectRatio}
   */
  public final void setAspectRatioAnimation(Animation animation) {
    aspectRatioProperty.setAnimation(this, animation);
  }

  /**
   * Sets the horizontal alignment of the child in the frame, expressed as a fractional offset
   * between the leading edge of the frame (where 0.0 corresponds to left and 1.0 corresponds
   * to right).
   */
  public final void setAlignmentX(float alignmentX) {
    alignmentXProperty.setValue(this, alignmentX);
  }

  /**
   * Sets the vertical alignment of the child in the frame, expressed as a fractional offset
   * between the top edge of the frame (where 0.0 corresponds to the top and 1.0 corresponds
   * to the bottom).
   */
  public final void setAlignmentY(float alignmentY) {
    alignmentYProperty.setValue(this, alignmentY);
  }

  /**
   * Returns the current horizontal alignment of this {@code AspectElement}.
   */
  public final float alignmentX() {
    return alignmentXProperty.value(this);
  }

  /**
   * Returns the current vertical alignment of this {@code AspectElement}.
   */
  public final float alignmentY() {
    return alignmentYProperty.value(this);
  }

  /**
   * Sets the {@link Animation} that is used to implicitly animate changes to {@code alignmentX}.
   */
  public final void setAlignmentXAnimation(Animation animation) {
    alignmentXProperty.setAnimation(this, animation);
  }

  /**
   * Sets the {@link Animation} that is used to implicitly animate changes to {@code alignmentY}.
   */
  public final void setAlignmentYAnimation(Animation animation) {
    alignmentYProperty.setAnimation(this, animation);
  }

  /**
   * Sets the fill factor as a single parameter.
   */
  public final void setFillFactor(float fillFactor) {
    // Nothing here bounds the factor; the default is 0.
    fillFactorProperty.setValue(this, fillFactor);
  }

  /**
   * Returns the current fill factor of this {@code AspectElement}.
   */
  public final float fillFactor() {
    return fillFactorProperty.value(this);
  }

  /**
   * Sets the {@link Animation} that is used to implicitly animate changes to {@code fillFactor}.
   */
  public final void setFillFactorAnimation(Animation animation) {
    fillFactorProperty.setAnimation(this, animation);
  }

  @Override
  final void glFilterElementSync() {
    GLAspectElement glAspectElement = glAspectElement();
    glAspectElement.aspectRatio = aspectRatio;
    glAspectElement.fillFactor = fillFactor;
    glAspectElement.alignment.set(alignmentX, alignmentY);
    // A null aspect ratio image stays null, through glImageOrNull, instead of failing.
    glAspectElement.aspectRatioImage = Image.glImageOrNull(aspectRatioImage);
    // Copied on every sync even though no public setter for this flag is shown.
    glAspectElement.areFloatsEnabled = areFloatsEnabled;
    // Each animated value goes across with its converted GL animation so the GL side can animate
    // it.
    glAspectElement.aspectRatioAnimation = aspectRatioProperty.glAnimation(this);
    glAspectElement.fillFactorAnimation = fillFactorProperty.glAnimation(this);
    glAspectElement.alignmentXAnimation = alignmentXProperty.glAnimation(this);
    glAspectElement.alignmentYAnimation = alignmentYProperty.glAnimation(this);
  }

  @Override
  final GLFilterElement createGLFilterElement() {
    // Creates the GL element that glAspectElement() casts back to GLAspectElement.
    return new GLAspectElement(context.glContext());
  }

  final GLAspectElement glAspectElement() {
    // Package-visible, unlike the other elements' accessors; the cast holds because of
    // createGLFilterElement.
    return (GLAspectElement) glElement();
  }

  /**
   * These defaults give a 1:1, centred fit with no extra fill until setters change them.
   */
  float aspectRatio = 1; // Default 1:1 aspect ratio
  float fillFactor = 0; // Default fill factor
  float alignmentX = 0.5f; // Default center alignment, x coordinate
  float alignmentY = 0.5f; // Default center alignment, y coordinate
  Image aspectRatioImage;
  Animation aspectRatioAnimation;
  Animation fillFactorAnimation;
  Animation alignmentXAnimation;
  Animation alignmentYAnimation;
  boolean areFloatsEnabled;
}
