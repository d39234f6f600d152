package com.google.tv.libraries.leonardo;

import com.google.tv.libraries.leonardo.impl.gl.GLAlignElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;

/**
 * Filter element that causes its child to be aligned within the frame defined by
 * {@code elementWidth} and {@code elementHeight}.
 */
public class AlignElement extends FilterElement<Element> {
  /**
   * Custom animation list that transitions {@code elementWidth} for an {@code AlignElement}.
   */
  private static final AnimatedProperty<AlignElement> elementWidthProperty =
      new AnimatedProperty<AlignElement>() {
        // Each accessor pair gives AnimatedProperty direct access to one field and its animation,
        // so values and animations can be stored per element.
        @Override protected float loadValue(AlignElement element) {
          return element.elementWidth;
        }
        @Override protected void saveValue(AlignElement element, float value) {
          // The animated float is truncated toward zero, so in-between values of an animated frame
          // size are whole pixels.
          element.elementWidth = (int) value;
        }
        @Override protected Animation loadAnimation(AlignElement element) {
          return element.elementWidthAnimation;
        }
        @Override protected void saveAnimation(AlignElement element, Animation animation) {
          element.elementWidthAnimation = animation;
        }
      };

  /**
   * Custom animation list that transitions {@code elementHeight} for an {@code AlignElement}.
   */
  private static final AnimatedProperty<AlignElement> elementHeightProperty =
      new AnimatedProperty<AlignElement>() {
        @Override protected float loadValue(AlignElement element) {
          return element.elementHeight;
        }
        @Override protected void saveValue(AlignElement element, float value) {
          // Truncated toward zero, as for the width.
          element.elementHeight = (int) value;
        }
        @Override protected Animation loadAnimation(AlignElement element) {
          return element.elementHeightAnimation;
        }
        @Override protected void saveAnimation(AlignElement element, Animation animation) {
          element.elementHeightAnimation = animation;
        }
      };

  /**
   * Custom animation list that transitions {@code alignmentX} for an {@code AlignElement}.
   */
  private static final AnimatedProperty<AlignElement> alignmentXProperty =
      new AnimatedProperty<AlignElement>() {
        @Override protected float loadValue(AlignElement element) {
          return element.alignmentX;
        }
        @Override protected void saveValue(AlignElement element, float value) {
          element.alignmentX = value;
        }
        @Override protected Animation loadAnimation(AlignElement element) {
          return element.alignmentXAnimation;
        }
        @Override protected void saveAnimation(AlignElement element, Animation animation) {
          element.alignmentXAnimation = animation;
        }
      };

  /**
   * Custom animation list that transitions {@code alignmentY} for an {@code AlignElement}.
   */
  private static final AnimatedProperty<AlignElement> alignmentYProperty =
      new AnimatedProperty<AlignElement>() {
        @Override protected float loadValue(AlignElement element) {
          return element.alignmentY;
        }
        @Override protected void saveValue(AlignElement element, float value) {
          element.alignmentY = value;
        }
        @Override protected Animation loadAnimation(AlignElement element) {
          return element.alignmentYAnimation;
        }
        @Override protected void saveAnimation(AlignElement element, Animation animation) {
          element.alignmentYAnimation = animation;
        }
      };

  /**
   * Property holding whether subpixel transform is allowed for this {@code AlignElement}.
   */
  private static final BooleanProperty<AlignElement> areFloatsEnabledProperty =
      new BooleanProperty<AlignElement>() {
        // No public setter here uses this property; the flag is still copied to the GL element on
        // sync.
        @Override protected boolean loadValue(AlignElement element) {
          return element.areFloatsEnabled;
        }
        @Override protected void saveValue(AlignElement element, boolean value) {
          element.areFloatsEnabled = value;
        }
      };

  /**
   * Constructs an {@code AlignElement} with no child.
   */
  public AlignElement(LeonardoContext context) {
    super(context);
  }

  /**
   * Creates an {@code AlignElement} that aligns its given single child within the frame.
   */
  public AlignElement(Element child) {
    // The child supplies the context, so it must be non-null.
    this(child.context);
    setChild(child);
  }

  /**
   * Sets both {@code elementWidth} and {@code elementHeight}.
   */
  public final void setElementWidthHeight(int width, int height) {
    // Two separate property writes; each can start its own animation.
    setElementWidth(width);
    setElementHeight(height);
  }

  /**
   * Sets the width of the frame in which to align the child element.
   */
  public final void setElementWidth(int width) {
    // Goes through the property so any animation set for the width is applied to the change.
    elementWidthProperty.setValue(this, width);
  }

  /**
   * Sets the height of the frame in which to align the child element.
   */
  public final void setElementHeight(int height) {
    elementHeightProperty.setValue(this, height);
  }

  /**
   * Sets both {@code alignmentX} and {@code alignmentY}.
   */
  public final void setAlignmentXY(float alignmentX, float alignmentY) {
    setAlignmentX(alignmentX);
    setAlignmentY(alignmentY);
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
   * Returns the current horizontal alignment of this {@code AlignElement}.
   */
  public final float alignmentX() {
    // Read through the property rather than the field, so any value AnimatedProperty reports is
    // used, not only the raw field.
    return alignmentXProperty.value(this);
  }

  /**
   * Returns the current vertical alignment of this {@code AlignElement}.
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

  @Override
  final void glFilterElementSync() {
    // Copies the stored values and GL-side animations into the GL element; values not copied here
    // never reach rendering.
    GLAlignElement glAlignElement = glAlignElement();
    glAlignElement.elementSize.set(elementWidth, elementHeight);
    glAlignElement.alignment.set(alignmentX, alignmentY);
    glAlignElement.areFloatsEnabled = areFloatsEnabled;
    // Each animation is converted with glAnimation before it is handed to the GL element.
    glAlignElement.elementWidthAnimation = elementWidthProperty.glAnimation(this);
    glAlignElement.elementHeightAnimation = elementHeightProperty.glAnimation(this);
    glAlignElement.alignmentXAnimation = alignmentXProperty.glAnimation(this);
    glAlignElement.alignmentYAnimation = alignmentYProperty.glAnimation(this);
  }

  @Override
  final GLFilterElement createGLFilterElement() {
    // Creates the GL element that glAlignElement() later casts back to GLAlignElement.
    return new GLAlignElement(context.glContext());
  }

  private GLAlignElement glAlignElement() {
    // The cast holds because createGLFilterElement always builds a GLAlignElement.
    return (GLAlignElement) glElement();
  }

  /**
   * Fields stay package-private so the property objects above can read and write them.
   */
  int elementWidth;
  int elementHeight;
  float alignmentX;
  float alignmentY;
  Animation elementWidthAnimation;
  Animation elementHeightAnimation;
  Animation alignmentXAnimation;
  Animation alignmentYAnimation;
  boolean areFloatsEnabled;
}
