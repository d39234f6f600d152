/*
 * Draws two horizontal gradient bands, each mShadowSize tall, along the top and bottom of an
 * mWidth by mHeight area. The setters only store values and request an update. update then
 * positions the frames and gives the outer corners the shadow colors, while the inner corners stay
 * 0, which as an Android color int is fully transparent, so each band fades toward the middle.
 */
package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameColorsElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.SolidElement;
import com.google.tv.raffaello.util.UnitConverter;

/**
 * An element that draws gradient shadows along its top and bottom edges.
 */
public class EdgeShadows extends CustomElement {

    private final FrameElement mTopFrame;
    private final FrameColorsElement mTopFrameColors;

    private final FrameElement mBottomFrame;
    private final FrameColorsElement mBottomFrameColors;

    // Dimensions.
    private int mWidth;
    private int mHeight;

    // Configuration properties.
    private int mShadowSize;
    private int mShadowColorTop;
    private int mShadowColorBottom;

    public EdgeShadows(LeonardoContext context) {
        super(context);

        // Shadow size in device pixels
        mShadowSize = UnitConverter.dpi2pix(10, context.androidContext());

        SolidElement topElement = new SolidElement(context);
        mTopFrame = new FrameElement(topElement);
        mTopFrameColors = new FrameColorsElement(mTopFrame);
        // The bottom corners of the top band stay 0 from here on, because update only sets the top
        // corners.
        mTopFrameColors.setBottomLeftColor(0);
        mTopFrameColors.setBottomRightColor(0);

        SolidElement bottomElement = new SolidElement(context);
        mBottomFrame = new FrameElement(bottomElement);
        mBottomFrameColors = new FrameColorsElement(mBottomFrame);
        // Mirror of the top band: the inner (top) corners stay 0, and update sets only the bottom
        // corners.
        mBottomFrameColors.setTopLeftColor(0);
        mBottomFrameColors.setTopRightColor(0);

        addCustomChildLast(mTopFrameColors);
        addCustomChildLast(mBottomFrameColors);

        setNeedsUpdate();
    }

    /**
     * Sets the width property to {@code width}.
     */
    public final void setWidth(int width) {
        mWidth = width;
        setNeedsUpdate();
    }

    public final void setHeight(int height) {
        mHeight = height;
        setNeedsUpdate();
    }

    public final void setShadowSize(int shadowSize) {
        mShadowSize = shadowSize;
        setNeedsUpdate();
    }

    public final int shadowSize() {
        return mShadowSize;
    }

    /**
     * Sets the shadow color property to {@code color} for both the top and
     * bottom edge.
     */
    public final void setShadowColor(int color) {
        mShadowColorTop = color;
        mShadowColorBottom = color;
        setNeedsUpdate();
    }

    /**
     * Sets the top and bottom edge shadow colors separately.
     */
    public final void setShadowColor(int topColor, int bottomColor) {
        mShadowColorTop = topColor;
        mShadowColorBottom = bottomColor;
        setNeedsUpdate();
    }

    @Override
    protected void update() {
        mTopFrame.setFrameRight(mWidth);
        mTopFrame.setFrameBottom(mShadowSize);

        // The bottom band ends at mHeight and starts mShadowSize above it, e.g. height 100 and
        // size 10 give 90 to 100. Width and height start at 0, so both bands have no area until
        // setWidth and setHeight are called.
        mBottomFrame.setFrameTop(mHeight - mShadowSize);
        mBottomFrame.setFrameBottom(mHeight);
        mBottomFrame.setFrameRight(mWidth);

        mTopFrameColors.setTopLeftColor(mShadowColorTop);
        mTopFrameColors.setTopRightColor(mShadowColorTop);

        mBottomFrameColors.setBottomLeftColor(mShadowColorBottom);
        mBottomFrameColors.setBottomRightColor(mShadowColorBottom);
    }
}
