package com.google.tv.raffaello;

import android.graphics.Point;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.FrameElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.ImageElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.StackElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.basics.Padding;
import com.google.tv.raffaello.basics.ResizingElement;

/**
 * An element that displays a content element on a background image,
 * fading the hovercard in and out.
 */
public class HovercardElement extends ResizingElement
        implements ResizingElement.OnResizeListener {

    /**
     * Enum representing the visibility state of the hovercard.
     */
    public enum Visibility {
        // The hovercard is displayed, component reports visible size.
        VISIBLE(true, true),
        // No hovercards are displayed, component reports visible size.
        INVISIBLE(false, true),
        // No hovercards are displayed; component reports no size.
        GONE(false, false);

        private final boolean mShouldRender;
        private final boolean mHasSize;

        /**
         * Private constructor for enum.
         */
        Visibility(boolean shouldRender, boolean hasSize) {
            mShouldRender = shouldRender;
            mHasSize = hasSize;
        }

        /**
         * Returns true iff the hovercard should be displayed.
         */
        public boolean shouldRender() {
            return mShouldRender;
        }

        /**
         * Returns true iff the component reports its size.
         */
        public boolean hasSize() {
            return mHasSize;
        }
    }

    // Requested visibility.
    private Visibility mDesiredVisibility;
    // Visibility currently applied. If it differs from mDesiredVisibility, the
    // sub-components need to be updated.
    private Visibility mVisibility;

    private final FrameElement mBackgroundFrameElement;
    private final OffsetElement mContentOffsetElement;

    private ResizingElement mContentElement;
    private final Padding mPadding;
    private final int mHovercardDisplayDelayMillis;

    private final AlphaElement mAlphaElement;
    private final Transition mAlphaTransition;

    private DelayedTask mLastDelayedShowTask;

    /**
     * Constructs a HovercardElement.
     *
     * @param context Global Leonardo context.
     * @param hovercardDisplayDelayMillis Delay time (in milliseconds) to wait
     *        before displaying the hovercard.
     * @param backgroundImage The image used for the background of the hovercard.
     * @param padding The padding within the frame to place the contents.
     */
    public HovercardElement(LeonardoContext context,
                            int hovercardDisplayDelayMillis,
                            Image backgroundImage,
                            Padding padding) {
        super(context);

        mHovercardDisplayDelayMillis = hovercardDisplayDelayMillis;
        mPadding = padding;

        ImageElement backgroundImageElement = new ImageElement(backgroundImage);
        mBackgroundFrameElement = new FrameElement(backgroundImageElement);

        mContentOffsetElement = new OffsetElement(context);
        mContentOffsetElement.setOffsetXY(mPadding.left, mPadding.top);
        StackElement stackElement = new StackElement(mBackgroundFrameElement,
                                                     mContentOffsetElement);

        mAlphaElement = new AlphaElement(stackElement);
        mAlphaElement.setAlpha(0.0f);
        mAlphaTransition = new Transition(context);
        mAlphaTransition.setDuration(0.4f);
        mAlphaElement.setAlphaAnimation(mAlphaTransition);

        mVisibility = Visibility.GONE;
        mDesiredVisibility = Visibility.GONE;

        addChildLast(mAlphaElement);
        mContentElement = null;
    }

    /**
     * Internal method which calculates the size of the hovercard and compares the current
     * visibility state with the desired visibility state.  This is used to update the displayed
     * contents of the hovercard when setVisibility, setContents, or onResizeElement are called.
     */
    private void updateSizeAndVisibility() {
        // Content reports a size only when it exists, has non-zero width and height, and the
        // desired state is not GONE; otherwise the hovercard collapses to 0 by 0.
        boolean showChildElement = mDesiredVisibility.hasSize()
                && mContentElement != null
                && mContentElement.getWidth() > 0
                && mContentElement.getHeight() > 0;
        if (showChildElement) {
            // Padding is added on both axes; for example, 100 by 50 content with 10 px padding on
            // each side gives a 120 by 70 background frame.
            int width = mContentElement.getWidth() + mPadding.getTotalHorizontalPadding();
            int height = mContentElement.getHeight() + mPadding.getTotalVerticalPadding();
            mBackgroundFrameElement.setFrameLeftTopRightBottom(0, 0, width, height);
            updateSize(width, height);
        } else {
            updateSize(0, 0);
        }

        // The fade only changes when render state flips, so a move between INVISIBLE and GONE
        // changes the size but leaves alpha as it is.
        if (mVisibility.shouldRender() != mDesiredVisibility.shouldRender()) {
            if (!mDesiredVisibility.shouldRender()) {
                // Hiding fades out in 0.1 s, faster than the 0.4 s fade-in, and the duration must
                // be set before the alpha so the transition uses it.
                mAlphaTransition.setDuration(0.1f);
                mAlphaElement.setAlpha(0.0f);
            } else {
                mAlphaTransition.setDuration(0.4f);
                mAlphaElement.setAlpha(1.0f);
            }
        }

        // Update visibility after hasSize() values are used.
        mVisibility = mDesiredVisibility;
    }

    /**
     * Shows or hides the hovercard.
     *
     * @param visibility The new visibility state.
     */
    public void setVisibility(Visibility visibility) {
        // Cancel the callback if the user specifically says to hide the display.
        if (!visibility.shouldRender() && mLastDelayedShowTask != null) {
            // Only a hiding request cancels the pending show; a VISIBLE request leaves it running.
            mLastDelayedShowTask.cancel();
        }

        mDesiredVisibility = visibility;

        updateSizeAndVisibility();
    }

    /**
     * Sets the hovercard contents.
     *
     * @param contentElement The hovercard will display this element as its contents.
     *                       If the element has a zero size, no hovercard will be visible.
     */
    public void setContents(ResizingElement contentElement) {
        // The old content is detached and its listener cleared, so its later resizes no longer
        // change this hovercard.
        if (mContentElement != null) {
            mContentElement.setOnResizeListener(null);
            mContentOffsetElement.removeChild(mContentElement);
        }

        mContentElement = contentElement;

        // With null content nothing is recomputed here; the size stays as it was until the next
        // visibility change.
        if (mContentElement != null){
            mContentOffsetElement.addChildLast(mContentElement);
            mContentElement.setOnResizeListener(this);
            updateSizeAndVisibility();
        }
    }

    /**
     * Changes the hovercard's location and contents, and says the components should
     * be displayed soon (after a delay).
     *
     * @param contentElement The hovercard will display this element as its contents.
     *                       If the element has a zero size, no hovercard will be visible.
     * @param newPosition The new position for the hovercard.
     * @param delayStartTimeMs The time (in ms) when this request to display the display
     *                         was started.
     */
    public void setContentsAndPositionWithDelay(ResizingElement contentElement,
                                                Point newPosition,
                                                long delayStartTimeMs) {
        // First move the old hovercard (very briefly) into its new position.
        setVisibility(Visibility.INVISIBLE);
        setContents(contentElement);
        // The move happens while the card is INVISIBLE, so it does not show in the new place
        // before the delay ends.
        setElementOffset(newPosition.x, newPosition.y);

        // Cancel any previous callbacks, since this new callback will override the old ones.
        if (mLastDelayedShowTask != null) {
            mLastDelayedShowTask.cancel();
        }

        long now = System.currentTimeMillis();
        // Time already spent since delayStartTimeMs counts toward the delay; for example, a 500 ms
        // delay started 200 ms ago waits 300 ms, and any overrun clamps to 0.
        long timeToFinishDelayMs =
            mHovercardDisplayDelayMillis - (now - delayStartTimeMs);
        if (timeToFinishDelayMs < 0) {
            timeToFinishDelayMs = 0;
        }
        float timeToFinishDelaySec = timeToFinishDelayMs / 1000f;
        // Post the task to display the element at the end of the delay.
        mLastDelayedShowTask = new DelayedTask(context(), timeToFinishDelaySec) {
                @Override
                protected void execute() {
                    // Checked again at run time so that a show cancelled by a later request or by
                    // hiding does nothing.
                    if (!isCancelled()) {
                        HovercardElement.this.setVisibility(Visibility.VISIBLE);
                    }
                }
            };
    }

    @Override
    public void onResizeElement(ResizingElement element) {
        updateSizeAndVisibility();
    }
}
