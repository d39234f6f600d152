package com.google.tv.raffaello;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.Animation;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.Images;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.ScaleElement;
import com.google.tv.libraries.leonardo.Transition;

/**
 * An extended leonardo image element that can zoom, move, fade in/out.
 *
 */
public class RichImageElement extends CustomElement {
    private ImageElement mImage;

    private FrameElement mFrame;
    private ScaleElement mScale;
    private AlphaElement mAlpha;
    private OffsetElement mOffset;
    private float mAlphaValue = 1;
    private boolean mIsVisible = true;
    private int mWidth;
    private int mHeight;

    /**
     * Class constructor.
     *
     * @param context a relevant leonardo context.
     */
    public RichImageElement(LeonardoContext context) {
        super(context);
        init();
    }

    /**
     * Class constructor.
     *
     * @param context a relevant leonardo context.
     * @param resourceId the image's resourceId.
     */
    public RichImageElement(LeonardoContext context, int resourceId) {
        super(context);
        init();
        setImage(resourceId);
    }


    // Creates from image, optionally with a vertically centered origin.
    public RichImageElement(Image image, int width, int height, boolean isCentered) {
        // The fixed width and height are kept for getWidth, getHeight and isElementAt.
        super(image.context());
        init();
        mWidth = width;
        mHeight = height;
        mImage.setImage(image);
        if (isCentered) {
            // For odd heights integer division drops the remainder; for example, a height of 41
            // gives a frame from -20 to 20.
            mFrame.setFrameLeftTopRightBottom(0, -height / 2, width, height / 2);
        } else {
            mFrame.setFrameLeftTopRightBottom(0, 0, width, height);
        }
    }

    /**
     * The wrapper chain runs offset → alpha → scale → frame → image, so an offset moves the
     * element after scaling and fading.
     */
    private void init() {
        mImage = new ImageElement(context());
        mFrame = new FrameElement(mImage);
        mScale = new ScaleElement(mFrame);
        mAlpha = new AlphaElement(mScale);
        mOffset = new OffsetElement(mAlpha);

        setCustomChild(mOffset);
        mScale.setScale(1);
    }

    public void setScale(float scale) {
        mScale.setScale(scale);
    }

    public void setImage(int resourceId) {
        // The size is known only once the bitmap loads; until then getWidth and getHeight keep
        // their old values, which are 0 for a new element.
        mImage.setImage(new Images.FromBitmapResource(context(), resourceId) {
            @Override
            protected void onLoad() {
                mWidth = bitmapWidth();
                mHeight = bitmapHeight();
                mFrame.setFrameLeftTopRightBottom(0, 0, bitmapWidth(), bitmapHeight());
            }
        });
    }

    public void setScaleAnimation(Animation scaleAnimation) {
        mScale.setScaleAnimation(scaleAnimation);
    }

    public void setOffsetXAnimation(Animation offsetXAnimation) {
        mOffset.setOffsetXAnimation(offsetXAnimation);
    }

    public void setOffsetYAnimation(Animation offsetYAnimation) {
        mOffset.setOffsetYAnimation(offsetYAnimation);
    }

    public int offsetX() {
        return mOffset.offsetX();
    }

    public int offsetY() {
        return mOffset.offsetY();
    }

    /**
     * Sets the position of the element.
     *
     * @param newOffsetX the new offset x.
     * @param newOffsetY the new offset y.
     */
    public void setOffset(int newOffsetX, int newOffsetY) {
        mOffset.setOffsetXY(newOffsetX, newOffsetY);
    }

    /**
     * Enables alpha animation for the element.
     *
     * @param enabled true if enabled, false if disabled.
     * @param duration the duration in second of the transition.
     * @param onFinishTask a runnable to execute when the animation is finished.
     */
    public void setAlphaAnimation(boolean enabled, float duration, final Runnable onFinishTask) {
        if (enabled) {
            Transition alphaAnimation = new Transition(context()) {
                @Override
                protected void onFinish() {
                    if (onFinishTask != null) {
                        onFinishTask.run();
                    }
                }
            };
            alphaAnimation.setDuration(duration);
            alphaAnimation.setTiming(Transition.Timing.EASE_IN_OUT);
            mAlpha.setAlphaAnimation(alphaAnimation);
        } else {
            mAlpha.setAlphaAnimation(null);
        }
    }

    /**
     * Enables alpha animation for the element.
     *
     * @param enabled true if enabled, false if disabled.
     */
    public void setAlphaAnimation(boolean enabled) {
        setAlphaAnimation(enabled, 0.3f, null);
    }

    public void setMoveAnimation(boolean animated) {
        if (animated) {
            Transition offsetAnimationX = new Transition(context());
            offsetAnimationX.setDuration(0.4f);
            offsetAnimationX.setTiming(Transition.Timing.EASE_IN_OUT);
            mOffset.setOffsetXAnimation(offsetAnimationX);

            Transition offsetAnimationY = new Transition(context());
            offsetAnimationY.setDuration(0.4f);
            offsetAnimationY.setTiming(Transition.Timing.EASE_IN_OUT);
            mOffset.setOffsetYAnimation(offsetAnimationY);

        } else {
            mOffset.setOffsetYAnimation(null);
            mOffset.setOffsetXAnimation(null);
        }
    }

    /**
     * Sets the alpha of the element.
     *
     * @param alpha the alpha of the element.
     */
    public void setAlpha(float alpha) {
        // The value is stored so setVisible(true) can bring it back after a hide.
        mAlphaValue = alpha;
        mAlpha.setAlpha(alpha);
    }

    /**
     * Sets the visibility of the element.
     *
     * @param isVisible true if visible, false else.
     */
    public void setVisible(boolean isVisible) {
        mIsVisible = isVisible;
        // Hiding sets only the rendered alpha to 0, and the stored mAlphaValue is kept.
        mAlpha.setAlpha(isVisible ? mAlphaValue : 0f);
    }

    /**
     * Returns true if the element is visible, false else.
     *
     * @return true if the element is visible, false else.
     */
    public boolean isVisible() {
        return mIsVisible;
    }

    /**
     * Returns the element's width.
     *
     * @return the element's width.
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * Returns the element's height.
     *
     * @return the element's height.
     */
    public int getHeight() {
        return mHeight;
    }

    public boolean isElementAt(int x, int y) {
        // The bounds are strict, so points on the edges miss; the check uses only the offset and
        // the stored size, with no scale or centered origin.
        return x > mOffset.offsetX() && x < (mOffset.offsetX() + mWidth) &&
               y > mOffset.offsetY() && y < (mOffset.offsetY() + mHeight);
    }

    public float alpha() {
        return mAlpha.alpha();
    }
}
