package com.google.tv.libraries.leonardo;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.impl.gl.GLElementWithChildren;
import com.google.tv.libraries.leonardo.impl.gl.GLVisibilityElement;

/**
 * Changes the visibility of the wrapped child element.
 *
 * @see Element
 */
public class VisibilityElement extends ElementWithChildren<Element> {
  /**
   * Designates the visibility of this element.
   *
   * @see VisibilityElement
   * @see #setVisibility(VisibilityElement.Visibility)
   */
  public enum Visibility {
    VISIBLE(GLVisibilityElement.Visibility.VISIBLE),
    HIDDEN(GLVisibilityElement.Visibility.HIDDEN);

    private GLVisibilityElement.Visibility glVisibility;

    Visibility(GLVisibilityElement.Visibility glVisibility) {
      this.glVisibility = glVisibility;
    }
  }

  /** Property class for the {@link #setVisibility(Visibility)} property. */
  private static final Property<VisibilityElement, Visibility> visibilityProperty =
      new Property<VisibilityElement, Visibility>() {
        @Override protected void saveValue(VisibilityElement object, Visibility value) {
          object.visibility = value;
        }

        @Override protected Visibility loadValue(VisibilityElement object) {
          return object.visibility;
        }
      };

  /** See {@link #setVisibility(Visibility)}. */
  Visibility visibility = Visibility.VISIBLE;

  /**
   * @param context The context used to service this object.
   */
  public VisibilityElement(LeonardoContext context) {
    super(context);
  }

  /**
   * @param child The child element to hide.
   *
   * @see #setChild(Element)
   */
  public VisibilityElement(Element child) {
    // Uses the child's context, so the child must not be null.
    this(child.context);
    setChild(child);
  }

  /**
   * Convenience method for calling {@code setVisibility(...)} with a boolean parameter.
   *
   * @param visible The new boolean visibility value.
   */
  public final void setVisible(boolean visible) {
    // true maps to VISIBLE and false maps to HIDDEN, both through setVisibility.
    setVisibility(visible ? Visibility.VISIBLE : Visibility.HIDDEN);
  }

  /**
   * Returns whether the visibility is {@link Visibility#VISIBLE}.
   */
  public final boolean isVisible() {
    // Only VISIBLE counts as visible; HIDDEN returns false.
    return visibility == Visibility.VISIBLE;
  }

  /**
   * Sets the new visibility.
   *
   * @param visibility The desired visibility; must not be null.
   */
  public final void setVisibility(Visibility visibility) {
    // A null visibility throws NullPointerException and keeps the current value.
    Preconditions.checkNotNull(visibility);

    // Stores through the property helper, which saves the value on this element.
    visibilityProperty.setValue(this, visibility);
  }


  //
  // Beginning of package-private ElementWithChildren methods.
  //

  @Override final void glElementWithChildrenSync() {
    GLVisibilityElement glVisibilityElement = glVisibilityElement();
    // Copies the mapped GL visibility on every sync.
    glVisibilityElement.visibility = visibility.glVisibility;
  }

  @Override final GLElementWithChildren createGLElementWithChildren() {
    return new GLVisibilityElement(context.glContext());
  }

  //
  // Beginning of private methods.
  //

  final GLVisibilityElement glVisibilityElement() {
    // Valid only because createGLElementWithChildren always builds a GLVisibilityElement.
    return (GLVisibilityElement) glElement();
  }
}
