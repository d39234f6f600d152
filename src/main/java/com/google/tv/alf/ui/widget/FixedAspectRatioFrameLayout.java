package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.tv.alf.R;

/**
 * A frame layout that maintains an aspect ratio for the child view, but is
 * flexible about whether width or height is more important.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; 0 disables the ratio, and the layout then measures as a plain
     * FrameLayout.
     */
    float mAspectRatio;

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    /**
     * This constructor reads no attributes, so the ratio stays 0 until setAspectRatio is called.
     */
    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    private void initialize(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.FixedAspectRatio);
        // Reads the first attribute of the styleable at index 0, with a default of 0 (no ratio).
        mAspectRatio = a.getFloat(0, 0);
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean applied = false;
        if (mAspectRatio != 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            // measure spec of the container view does not influence the
            // aspect ratio.
            if (widthSpecMode != MeasureSpec.UNSPECIFIED
                    && heightSpecMode != MeasureSpec.EXACTLY) {
                int imagePreW = widthSpecSize;
                int imagePreH = Math.round(imagePreW / mAspectRatio);
                // in case best fit is impossible, find close-fit using
                // current spec size.
                if (heightSpecMode == MeasureSpec.UNSPECIFIED
                    || (imagePreH > heightSpecSize && heightSpecMode == MeasureSpec.AT_MOST)) {
                    int fitH = heightSpecSize;
                    int fitW = (int)(fitH * mAspectRatio);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(fitW, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(fitH, MeasureSpec.EXACTLY);
                    applied = true;
                }
                // bestfit would be possible, or even looser. try to get
                // the best fit.
                if (heightSpecMode == MeasureSpec.UNSPECIFIED
                    || (heightSpecMode == MeasureSpec.AT_MOST
                        && (imagePreH < (heightSpecSize - 1)))) {
                    int fixedHeight = imagePreH;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight,
                        MeasureSpec.EXACTLY);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize,
                        MeasureSpec.EXACTLY);
                    applied = true;
                }
            }
            // Height leads only when the width branch applied nothing. For example, height 200
            // with ratio 1.5 gives width 300.
            if (!applied
                && heightSpecMode != MeasureSpec.UNSPECIFIED
                && widthSpecMode != MeasureSpec.EXACTLY) {
                // width can be larger if height is fixed, and there is
                // a modifiable width
                int imagePreH = heightSpecSize;
                int imagePreW = Math.round(imagePreH * mAspectRatio);
                // in case best fit is impossible, find close-fit using
                // current spec size.
                if (widthSpecMode == MeasureSpec.UNSPECIFIED
                    || (widthSpecMode == MeasureSpec.AT_MOST && imagePreW < widthSpecSize)) {
                    int fixedWidth = imagePreW;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth,
                        heightSpecMode);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
