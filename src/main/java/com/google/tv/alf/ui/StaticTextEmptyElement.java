/*
 * Shows a fixed text string inside a resizable element, with the text view wrapped in an
 * AlphaElement that is the element's only child. Alpha values and transitions go to that wrapper,
 * and each text change replaces what the ViewElement shows.
 */
package com.google.tv.alf.ui;

import android.widget.TextView;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.ViewElement;
import com.google.tv.raffaello.basics.ResizingElement;

/**
 * An element that shows a static text with an adjustable alpha.
 */
public class StaticTextEmptyElement extends ResizingElement {
  private final ViewElement mViewElement = new ViewElement(context());
  private final AlphaElement mAlphaElement;
  private String mText;

  public StaticTextEmptyElement(LeonardoContext context, String text, float alpha) {
    super(context);

    mAlphaElement = new AlphaElement(mViewElement, alpha);
    addChildLast(mAlphaElement);
    setText(text);
  }

  public StaticTextEmptyElement(LeonardoContext context, String text) {
    // An alpha of 1.0 makes the text fully opaque.
    this(context, text, 1.0f);
  }

  public void setAlpha(float alpha) {
    mAlphaElement.setAlpha(alpha);
  }

  public void setAlphaAnimation(Transition transition) {
    mAlphaElement.setAlphaAnimation(transition);
  }

  public void setText(String text) {
    mText = text;
    // A new TextView is built on each call and its content is copied into mViewElement through
    // updateFromView, so the element keeps no live link to an Android view.
    TextView v = new TextView(context().androidContext());
    v.setText(mText);
    mViewElement.updateFromView(v);
  }

  public String getText() {
    return mText;
  }
}
