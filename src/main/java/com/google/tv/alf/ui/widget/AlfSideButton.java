package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.tv.alf.R;
import com.google.tv.raffaello.util.TextUtil;

/**
 * Represents a button on the side panel of AlfSideBar.
 *
 */
public class AlfSideButton extends FrameLayout {

  /** Progress bar shown while loading. */
  final View mLoadingBar;

  /** The contained button. */
  public final Button mButton;

  /** Alpha (transparency) when button is unavailable. */
  protected final float mUnavailableAlpha;

  public AlfSideButton(Context context) {
    this(context, null);
  }

  public AlfSideButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AlfSideButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Set up attribute defaults.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftMenuButton);
    // Styleable indices are positional: 3 is the custom layout, 2 the unavailable alpha, 4 the
    // custom-font switch, 5 the typeface style. -1 means the attribute is absent.
    int layoutResource = a.getResourceId(3, -1);
    View contentView;
    if (layoutResource != -1) {
      // Use custom layout.
      contentView = LayoutInflater.from(context).inflate(layoutResource, null);
    } else {
      // Use default layout.
      contentView = LayoutInflater.from(context).inflate(R.layout.watch_button, null);
    }

    // Initialize the View component references and add content view.
    mLoadingBar = contentView.findViewById(R.id.progress_bar);
    // Both layouts must contain R.id.watch_button and R.id.progress_bar, since mButton is used
    // unconditionally below.
    mButton = (Button) contentView.findViewById(R.id.watch_button);
    addView(contentView);

    // Initialize the button's unavailable alpha.
    mUnavailableAlpha = a.getFloat(2, 0.5f);

    // Apply Alf-specific button styling.
    boolean allowCustomFont = a.getBoolean(4, false);
    // The default Alf font and gradient are skipped when custom fonts are allowed; the typeface
    // style below can still override the font either way.
    if (!allowCustomFont) {
      applyStyling();
    }

    // Apply custom font if available.
    int typefaceTextStyle =
        a.getResourceId(5, -1);
    if (typefaceTextStyle != -1) {
      TextUtil.setTextViewFont(getContext(), typefaceTextStyle, mButton);
    }
  }

  /**
   * Must run after mButton is assigned.
   */
  private void applyStyling() {
    // Configures Alf's specific button text font and gradient.
    String customTypefaceFile = getResources().getString(R.string.alf_custom_font_medium_weight);
    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), customTypefaceFile);

    Resources res = getResources();
    mButton.setTypeface(typeface);
    // The gradient spans exactly the first text line, from the top padding to one line height
    // below it; CLAMP repeats the edge colours beyond that, so extra lines get the end colour.
    Shader gradient = new LinearGradient(0, mButton.getPaddingTop(), 0, mButton.getLineHeight()
        + mButton.getPaddingTop(), res.getColor(R.color.entity_title_gradient_start) , res.getColor(
        R.color.entity_title_gradient_end), Shader.TileMode.CLAMP);
    mButton.getPaint().setShader(gradient);
  }

  /**
   * Returns the text assigned to this view.
   */
  public String getText() {
    return mButton.getText().toString();
  }

  /**
   * Assigns the on-click listener to directly listen to the containing button.
   * @param listener new listener.
   */
  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    // Clicks reach the inner button, not this frame, so the listener is forwarded there.
    mButton.setOnClickListener(listener);
  }
}
