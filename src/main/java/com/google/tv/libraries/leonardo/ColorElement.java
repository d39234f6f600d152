/*
 * Tinting filter element whose colour passes through an IntegerProperty, so setColor checks the
 * thread and asks for a sync. At sync, glFilterElementSync copies the field into the
 * GLColorElement peer made by createGLFilterElement.
 */
package com.google.tv.libraries.leonardo;

import android.graphics.Color;

import com.google.tv.libraries.leonardo.impl.gl.GLColorElement;
import com.google.tv.libraries.leonardo.impl.gl.GLFilterElement;

/**
 * Filter element that tints its children: their colours are multiplied by an ARGB colour, white
 * by default.
 */
public class ColorElement extends FilterElement<Element> {
  /**
   * Only saveValue is overridden, and glFilterElementSync reads the color field directly.
   */
  private static final IntegerProperty<ColorElement> colorProperty =
      new IntegerProperty<ColorElement>() {
        @Override protected void saveValue(ColorElement object, int value) {
          object.color = value;
        }
      };

  /**
   * White is the default, so an untouched element leaves its children's colours as they are.
   */
  int color = Color.WHITE;

  public ColorElement(Element child) {
    // The context is taken from the child, so the child must not be null.
    super(child.context);
    setChild(child);
  }

  public ColorElement(Element child, int color) {
    this(child);
    setColor(color);
  }

  public final void setColor(int color) {
    colorProperty.setValue(this, color);
  }

  @Override
  final void glFilterElementSync() {
    ((GLColorElement) glElement()).color.setFrom(color);
  }

  @Override
  final GLFilterElement createGLFilterElement() {
    return new GLColorElement(context.glContext());
  }
}
