/*
 * Makes a main-menu radio button that dims when idle and brightens when focused, and paints a
 * vertical gradient on the text of the checked item. The constructor reads the two alpha levels
 * from styled attributes before applyStyling runs, because applyStyling needs the default level.
 * After that, the focus and checked-state callbacks (both registered on the button itself) switch
 * the text and left drawable between the two levels. A checked item keeps its alpha after focus
 * leaves, and only returns to the default level when it is unchecked.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.tv.alf.R;

/**
 * The RadioButton used in the Main Menu which has the custom font and alpha
 * applied by default.
 */
public class LeftMenuButton extends RadioButton
    implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

  private final float mDefaultAlpha;
  private final float mFocusedAlpha;

  /**
   * Stays null when the button has no left compound drawable, and setLeftDrawableAlpha then only
   * changes the view alpha.
   */
  private Drawable mLeftDrawable = null;

  public LeftMenuButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setFocusableInTouchMode(true);
    setOnFocusChangeListener(this);
    setOnCheckedChangeListener(this);

    // Android returns the compound drawables in left, top, right, bottom order, so index 0 is the
    // left one.
    Drawable[] drawables = getCompoundDrawables();
    if (drawables.length > 0) {
      mLeftDrawable = drawables[0];
    }

    TypedArray styleAtributes = getContext().obtainStyledAttributes(
        attrs, R.styleable.LeftMenuButton);
    // Attribute indices 0 and 1 are the default and focused alphas, and they fall back to 0.70 and
    // 1.0 when the layout does not set them.
    mDefaultAlpha = styleAtributes.getFloat(0, 0.70F);
    mFocusedAlpha = styleAtributes.getFloat(1, 1.0F);

    // Must run after both final alphas are assigned, since it applies mDefaultAlpha.
    applyStyling();
  }

  /**
   * Apply the custom font and the default view alphas.
   */
  private void applyStyling() {
    Typeface type = Typeface.createFromAsset(getContext().getAssets(),
        getResources().getString(R.string.alf_custom_font_medium_weight));
    setTypeface(type);
    setAlpha(mDefaultAlpha);
    setLeftDrawableAlpha(mDefaultAlpha);
    // A transparent button drawable hides the radio indicator, so only the text and the left
    // drawable show.
    setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      setAlpha(mFocusedAlpha);
      setLeftDrawableAlpha(mFocusedAlpha);
    } else if (!isChecked()) {
      setAlpha(mDefaultAlpha);
      setLeftDrawableAlpha(mDefaultAlpha);
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
    // Sets the gradient of text color of the checked item
    if (isChecked) {
      Resources resources = getResources();
      // The gradient runs top to bottom over one text line height, and CLAMP extends the end color
      // past that height on wrapped lines.
      Shader shader = new LinearGradient(0, 0, 0, getLineHeight(),
          resources.getColor(R.color.main_menu_active_item_gradient_start),
          resources.getColor(R.color.main_menu_active_item_gradient_end),
          Shader.TileMode.CLAMP);
      getPaint().setShader(shader);
    } else {
      getPaint().setShader(null);
      // Unchecking always restores the default alpha, even if the button still has focus.
      setAlpha(mDefaultAlpha);
      setLeftDrawableAlpha(mDefaultAlpha);
    }
  }

  private void setLeftDrawableAlpha(float alpha) {
    if (mLeftDrawable != null) {
      // Drawable alpha is 0 to 255, so 1.0 becomes 255 and 0.70 becomes about 179.
      mLeftDrawable.setAlpha(Math.round(alpha * 255));
    }
  }
}
