package com.google.tv.raffaello.basics;

/**
 * Defines the amount to grow or shrink a reticle's bounds in each direction.
 */
public class CustomFocusOffset {
    private final int mLeftOffset;
    private final int mTopOffset;
    private final int mRightOffset;
    private final int mBottomOffset;
    private final Integer mCustomWidth;
    private final Integer mCustomHeight;

    public CustomFocusOffset(int leftOffset, int topOffset, int rightOffset, int bottomOffset,
            Integer width, Integer height) {
        mLeftOffset = leftOffset;
        mTopOffset = topOffset;
        mRightOffset = rightOffset;
        mBottomOffset = bottomOffset;
        mCustomWidth = width;
        mCustomHeight = height;
    }

    /**
     * Applies the offsets to the given bounds and sets the result as the
     * reticle's bounds on the focus layer.
     * @param reticle The FocusLayer to be modified.
     * @param left The left coordinate.
     * @param top The top coordinate.
     * @param right The right coordinate.
     * @param bottom The bottom coordinate.
     */
    public void setReticleLeftTopRightBottom(FocusLayer reticle, int left, int top, int right,
            int bottom) {
        // If specific width or height have been set, then use that
        // otherwise apply the offset to the given bounds.
        int customRight = mCustomWidth != null ? mCustomWidth + left + mRightOffset
                : right + mRightOffset;
        // A custom size replaces the given extent, e.g. top 10, height 50, offset 2 gives bottom
        // 62 whatever bottom was passed.
        int customBottom = mCustomHeight != null ? mCustomHeight + top + mBottomOffset
                : bottom + mBottomOffset;
        // Left and top offsets always apply; positive values move those edges right and down.
        reticle.setReticleLeftTopRightBottom(left + mLeftOffset, top + mTopOffset, customRight,
                customBottom);
    }
}
