package com.google.tv.raffaello;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.util.TextUtil;

/**
 * A factory capable of generating RichImageElements from string input.
 */
public class GenericCaptionFactory {
    private final LeonardoContext mContext;
    private TextView mTextView;

    /**
     * Creates an object of the factory.
     *
     * @param leonardoContext the Leonardo context to use.
     */
    public GenericCaptionFactory(LeonardoContext leonardoContext) {
        mContext = leonardoContext;
    }

    /**
     * Returns a newly constructed RichImageElement which renders the passed
     * value in the input text.
     *
     * @param text text to be used to generate Element
     * @param textSize size of text in pixels
     * @param textColor text color
     * @return A new RichImageElement which contains the text
     */
    public RichImageElement getTextElement(
            String text, int textSize, int textColor) {
        // A fresh TextView per call, so each returned image keeps its own view even though
        // mTextView is overwritten by the next call.
        mTextView = new TextView(mContext.androidContext());
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(textColor);
        // Both specs are UNSPECIFIED, so the view reports the natural size of the text on a single
        // line with no wrap limit; that size becomes the element size.
        mTextView.measure(View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        int width = mTextView.getMeasuredWidth();
        int height = mTextView.getMeasuredHeight();
        // The view is never attached to a window, so layout has to be called by hand before it can
        // be drawn into an image.
        mTextView.layout(0, 0, width, height);
        return new RichImageElement(new Images.FromView(mContext, mTextView),
                width, height, false);
    }

    /**
     * Returns a newly constructed RichImageElement which renders the passed
     * value in the input text, with a text-shadow applied.
     *
     * @param text the text to be used to generate an Element.
     * @param textSize the size of text in pixels.
     * @param shadowRadius sets the radius of the shadow.
     * @param shadowDx the horizontal offset of the shadow.
     * @param shadowDy the vertical offset of the shadow.
     * @param padding the padding around the text.
     * @param textColor the text color.
     * @param shadowColor the color of the shadow.
     * @param icon the icon to be displayed.
     * @param hasBorder true if the text has a border, false otherwise.
     * @param borderSize the border passed to the image.
     * @param hasFont true if the text has a custom font, false otherwise.
     * @param fontResourceId the resourceId of the custom font.
     * @return A new RichImageElement which contains the text.
     */
    public RichImageElement getTextElementWithShadow(
            String text, int textSize, float shadowRadius,
            int shadowDx, int shadowDy, Padding padding, int textColor,
            int shadowColor, Drawable icon,
            boolean hasBorder, int borderSize,
            boolean hasFont, int fontResourceId) {
        mTextView = new TextView(mContext.androidContext());
        // The font is set before the text and size, so the measurements below use the custom
        // typeface.
        if (hasFont) {
            TextUtil.setTextViewFont(
                    mContext.androidContext(), fontResourceId, mTextView);
        }
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(textColor);
        // Without font padding the measured height fits the glyphs more tightly, which also sets
        // the icon size below.
        mTextView.setIncludeFontPadding(false);
        mTextView.setPadding(padding.left, padding.top,
                padding.right, padding.bottom);
        mTextView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Calculate pre-icon measurements.
        mTextView.measure(
                View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED));
        int width = mTextView.getMeasuredWidth();
        int height = mTextView.getMeasuredHeight();
        // Add icon and recalculate measurements to account for it.
        if (icon != null) {
            // The icon is a square as tall as the text measured without it; for example, 40 px of
            // text height gives a 40 by 40 icon.
            icon.setBounds(0, 0, height, height);
            mTextView.setCompoundDrawables(icon, null, null, null);
            // Measuring again is needed because the compound drawable widens the view; layout with
            // the first width would clip the text.
            mTextView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(
                            0, View.MeasureSpec.UNSPECIFIED));
            width = mTextView.getMeasuredWidth();
            height = mTextView.getMeasuredHeight();
        }
        mTextView.layout(0, 0, width, height);
        Image image = new Images.FromView(mContext, mTextView);
        image.setBorderEnabled(hasBorder);
        image.setBorder(borderSize);
        // The origin is vertically centered, so the frame spans from -height/2 to height/2.
        return new RichImageElement(image, width, height, true);
    }

    /**
     * Builds a caption that wraps to exactly maxWidth and is centered horizontally; the ellipsis
     * at the middle only shows when the text runs out of room.
     */
    public RichImageElement getMultilineTextElement(
            String text, int textSize, int maxWidth) {
        mTextView = new TextView(mContext.androidContext());
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // The width is EXACTLY maxWidth, so the returned width always equals maxWidth, while the
        // height grows with the number of lines.
        mTextView.measure(
                View.MeasureSpec.makeMeasureSpec(
                        maxWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED));
        int measuredWidth = mTextView.getMeasuredWidth();
        int measuredHeight = mTextView.getMeasuredHeight();
        mTextView.layout(0, 0, measuredWidth, measuredHeight);
        return new RichImageElement(new Images.FromView(mContext, mTextView),
                measuredWidth, measuredHeight, false);
    }
}
