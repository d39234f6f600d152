/*
 * Stores four corner colours for a filter element that wraps one child, and copies them onto its
 * GL counterpart. Each public setter goes through a static IntegerProperty whose saveValue
 * override writes the matching package field. glFilterElementSync is reached from FilterElement's
 * sync hook and pushes all four fields into GLFrameColorsElement.frameColors.
 */
package com.google.tv.libraries.leonardo;

import android.graphics.Color;

import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFrameColorsElement;

/**
 * A FrameColorsElement is a {@link FilterElement} that sets the colors of the 4 frame corners.
 */
public class FrameColorsElement extends FilterElement<Element> {
  /**
   * Every corner field is copied on each sync, not only the changed ones, so the GL side always
   * ends up matching what the four fields hold at that moment.
   */
  @Override final void glFilterElementSync() {
    GLFrameColorsElement glFrameColorsElement = glFrameColorsElement();
    glFrameColorsElement.frameColors.topLeftColor.setFrom(topLeftColor);
    glFrameColorsElement.frameColors.topRightColor.setFrom(topRightColor);
    glFrameColorsElement.frameColors.bottomLeftColor.setFrom(bottomLeftColor);
    glFrameColorsElement.frameColors.bottomRightColor.setFrom(bottomRightColor);
  }

  /**
   * Constructs a new FrameColorsElement.
   */
  public FrameColorsElement(LeonardoContext context) {
    super(context);
  }
  /**
   * Takes the child's context so both share it; the child is attached only after the this(...)
   * call has built the element.
   */
  public FrameColorsElement(Element child) {
    this(child.context);
    setChild(child);
  }

  /**
   * Colours are packed ints in the form used by android.graphics.Color; the value goes through the
   * property object instead of being assigned directly.
   */
  public final void setTopLeftColor(int topLeftColor) {
    topLeftColorProperty.setValue(this, topLeftColor);
  }
  public final void setTopRightColor(int topRightColor) {
    topRightColorProperty.setValue(this, topRightColor);
  }
  public final void setBottomLeftColor(int bottomLeftColor) {
    bottomLeftColorProperty.setValue(this, bottomLeftColor);
  }
  public final void setBottomRightColor(int bottomRightColor) {
    bottomRightColorProperty.setValue(this, bottomRightColor);
  }

  /**
   * The cast in glFrameColorsElement() relies on this factory producing a GLFrameColorsElement,
   * and on glElement() returning the object built here.
   */
  @Override final GLFilterElement createGLFilterElement() {
    return new GLFrameColorsElement(context.glContext());
  }

  private GLFrameColorsElement glFrameColorsElement() {
    return (GLFrameColorsElement) glElement();
  }

  /**
   * All four corners start as Color.WHITE, so any corner that is never set syncs as white.
   */
  int topLeftColor = Color.WHITE;
  /**
   * One static instance serves every FrameColorsElement; the target object is passed in on each
   * call, so the property holds no per-instance state.
   */
  private static final IntegerProperty<FrameColorsElement> topLeftColorProperty =
      new IntegerProperty<FrameColorsElement>() {
        @Override protected void saveValue(FrameColorsElement object, int value) {
          object.topLeftColor = value;
        }};

  int topRightColor = Color.WHITE;
  private static final IntegerProperty<FrameColorsElement> topRightColorProperty =
      new IntegerProperty<FrameColorsElement>() {
        @Override protected void saveValue(FrameColorsElement object, int value) {
          object.topRightColor = value;
        }};

  int bottomLeftColor = Color.WHITE;
  private static final IntegerProperty<FrameColorsElement> bottomLeftColorProperty =
      new IntegerProperty<FrameColorsElement>() {
        @Override protected void saveValue(FrameColorsElement object, int value) {
          object.bottomLeftColor = value;
        }};

  int bottomRightColor = Color.WHITE;
   private static final IntegerProperty<FrameColorsElement> bottomRightColorProperty =
      new IntegerProperty<FrameColorsElement>() {
        @Override protected void saveValue(FrameColorsElement object, int value) {
          object.bottomRightColor = value;
        }};
}
