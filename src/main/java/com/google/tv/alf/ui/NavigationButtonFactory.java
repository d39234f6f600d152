package com.google.tv.alf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.list.ElementFactory;
import com.google.tv.raffaello.navigation.NavigationButton;
import com.google.tv.raffaello.navigation.NavigationItem;
import com.google.tv.raffaello.widget.ButtonElement;

/**
 * Element Factory for {@link NavigationButton}s.
 *
 */
public class NavigationButtonFactory implements ElementFactory<NavigationItem, NavigationButton> {
  /** Logging tag */
  private static final String TAG = NavigationButtonFactory.class.getSimpleName();

  /** Android application context */
  private final Context mAndroidContext;

  /** Leonardo context */
  private final LeonardoContext mContext;

  /** Collapsed width of the button */
  private final int mCollapsedWidth;

  /** Expanded width of the button when the navigation bar is expanded */
  private final int mExpandedWidth;

  /** Height of the button */
  private final int mHeight;

  /** Size to use when rendering icons */
  private final int mIconSize;

  /** android resources object */
  private final Resources mResources;

  /** Default color for text labels */
  private final int mDefaultTextColor;

  /** Text color when the button has focus */
  private final int mFocusedTextColor;
  
  /** Text color when the button is selected */
  private final int mSelectedTextColor;
  
  /** Text color when the button is selected and focused */
  private final int mSelectedFocusedTextColor;

  /** Text size when rendering labels */
  private final int mTextSize;
  
  /** Padding between the button and the image of its reticle. */
  private final Padding mReticlePadding;

  /**
   * Constructs a {@link NavigationButtonFactory}
   *
   * @param context Leonardo context to use for retrieving images
   * @param iconSize Size to use when rendering icons
   * @param collapsedWidth Collapsed  width of the button
   * @param expandedWidth Expanded width of the button, used when the navigation bar is expanded
   * @param height Height of the button
   */
  public NavigationButtonFactory(LeonardoContext context, int iconSize, int collapsedWidth,
      int expandedWidth, int height) {
    mContext = context;
    mAndroidContext = context.androidContext();
    mResources = mAndroidContext.getResources();
    mCollapsedWidth = collapsedWidth;
    mExpandedWidth = expandedWidth;
    mHeight = height;
    mIconSize = iconSize;

    // getDimension returns a float in pixels; the cast truncates, so 14.7 becomes 14, and this
    // value is later applied with COMPLEX_UNIT_PX.
    mTextSize = (int) mResources.getDimension(R.dimen.navigation_item_text_size);

    mDefaultTextColor = mResources.getColor(R.color.tab_text_color_dark_normal);
    mFocusedTextColor = mResources.getColor(R.color.tab_text_color_dark_focused);
    mSelectedTextColor = mResources.getColor(R.color.tab_text_color_dark_selected);
    mSelectedFocusedTextColor = mResources.getColor(R.color.tab_text_color_dark_selected_focused);
    
    // The reticle padding uses half of the configured reticle padding dimension.
    int reticlePadding = mResources.getDimensionPixelSize(R.dimen.reticle_padding);
    // Integer division rounds down, so a configured padding of 7 pixels gives 3 on every side.
    mReticlePadding = new Padding(reticlePadding/2);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public NavigationButton createElement(NavigationItem item, NavigationButton parent) {
    // The icon and label elements are built fresh for every call, so each button owns its own
    // images and TextViews.
    ButtonElement iconElement = getIconElement(item);
    ButtonElement labelElement = getLabelElement(item);
    return new NavigationButton(
        mContext, iconElement, labelElement, mCollapsedWidth, mExpandedWidth, mHeight,
        mReticlePadding);
  }

  /**
   * Creates the element that represents the icon for the button
   *
   * @param item Item that requires a button
   * @return Button element showing the item's icon
   */
  protected ButtonElement getIconElement(NavigationItem item) {
    // Create the various states of the button's icon element
    Image defaultIcon = new Images.FromBitmapResource(mContext,
        item.getDefaultIconResource());
    // Each icon state gets the same fill setting, so switching between states does not change how
    // the bitmap is filled.
    defaultIcon.setBitmapPotFillEnabled(true);

    Image focusedIcon = new Images.FromBitmapResource(mContext,
        item.getFocusedIconResource());
    focusedIcon.setBitmapPotFillEnabled(true);

    Image selectedIcon = new Images.FromBitmapResource(mContext,
        item.getSelectedIconResource());
    selectedIcon.setBitmapPotFillEnabled(true);

    // Compute the amount of padding we need between the button and icon
    int padding = (mCollapsedWidth - mIconSize) / 2;
    padding = Math.max(padding, 0);

    Padding imagePadding = new Padding(padding);

    return new ButtonElement(mContext, defaultIcon, focusedIcon, selectedIcon,
        null, null, mCollapsedWidth, mHeight, imagePadding);
  }

  /**
   * Creates the element that represents the label for the button
   *
   * @param item Item that requires a button
   * @return Button element representing the text label of the navigation item
   */
  protected ButtonElement getLabelElement(NavigationItem item) {
    // Create a TextView image for each possible state
    TextView view = getTextView(item.getLabel(), mTextSize, mDefaultTextColor);
    // The default-colour view is kept in a variable because its measured size drives the label
    // padding below; the other states are assumed to measure the same, since only the colour
    // differs.
    Image defaultTextImage = new Images.FromView(mContext, view);
    
    Image focusedTextImage = new Images.FromView(mContext,
        getTextView(item.getLabel(), mTextSize, mFocusedTextColor));

    Image selectedTextImage = new Images.FromView(mContext,
        getTextView(item.getLabel(), mTextSize, mSelectedTextColor));
    
    Image selectedFocusedTextImage = new Images.FromView(mContext,
        getTextView(item.getLabel(), mTextSize, mSelectedFocusedTextColor));
    
    // Compute the padding that should exist between the label text and the edges of the button
    int labelWidth = mExpandedWidth - mCollapsedWidth;
    // Centres the text vertically, e.g. height 60 and text 20 give 20 above and below; text taller
    // than the button makes this negative and it is not clamped.
    int topPadding = (mHeight - view.getMeasuredHeight()) / 2;
    int bottomPadding = topPadding;
    // The whole spare width goes on the right, so the text lines up against the left edge; a label
    // wider than labelWidth makes this negative.
    int rightPadding = labelWidth - view.getMeasuredWidth();

    Padding labelPadding = new Padding(0, topPadding, rightPadding, bottomPadding);

    // The label has a distinct selected-and-focused image, while the icon passes null for that
    // state.
    return new ButtonElement(mContext, defaultTextImage, focusedTextImage, selectedTextImage,
        selectedFocusedTextImage, null, labelWidth, mHeight, labelPadding);
  }

  /**
   * Creates a standard, measured and laid out {@link TextView} for use when generating
   * {@link Image}s
   *
   * @param text Text label to display
   * @param textSize Text size in pixels
   * @param textColor Color to use when rendering the text label
   * @return TextView for the specified button item
   */
  public TextView getTextView(String text, int textSize, int textColor) {
    TextView tv = new TextView(mAndroidContext);
    tv.setText(text);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    tv.setTextColor(textColor);
    // Spec value 0 is UNSPECIFIED with size 0, so the view measures to its natural text size;
    // measure and layout must both run before the view can be drawn into an Image or its measured
    // size read.
    tv.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
    int width = tv.getMeasuredWidth();
    int height = tv.getMeasuredHeight();
    tv.layout(0, 0, width, height);
    return tv;
  }

}
