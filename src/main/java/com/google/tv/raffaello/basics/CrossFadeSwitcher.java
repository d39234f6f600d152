/*
 * Cross-fades between two alternating AlphaElement slots. setElement records the requested
 * element; unless a switch is already running, switchToElement puts it into the spare slot, raises
 * that slot to alpha 1 and drops the other to 0. The switch ends when alphaTransition1 finishes,
 * or at once when transitions are disabled. onAlphaTransitionFinish empties the old slot and
 * starts another switch if the request changed in the meantime, so several requests made during
 * one fade collapse into the latest.
 */
package com.google.tv.raffaello.basics;

import com.google.common.base.Preconditions;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;

/**
 * A switcher element that watches the content object and handles cross-fading
 * transitions.
 */
public class CrossFadeSwitcher extends CustomElement {
    /**
     * True from the start of switchToElement until onAlphaTransitionFinish; while set, setElement
     * only records the request.
     */
    private boolean isTransiting;
    private boolean isTransitionEnabled;

    private Element element;

    private final Transition alphaTransition1;
    private final Transition alphaTransition2;
    private final AlphaElement alphaElement1;
    private final AlphaElement alphaElement2;

    private AlphaElement currentAlphaElement;
    private AlphaElement previousAlphaElement;

    public CrossFadeSwitcher(LeonardoContext context) {
        super(context);

        alphaElement1 = new AlphaElement(context);
        alphaElement2 = new AlphaElement(context);

        alphaTransition1 = newAlphaTransition(true);
        alphaTransition2 = newAlphaTransition(false);

        addCustomChildLast(alphaElement2);
        addCustomChildLast(alphaElement1);

        currentAlphaElement = alphaElement1;
        previousAlphaElement = alphaElement2;
    }

    /**
     * Sets the element to be displayed.
     */
    public final void setElement(Element element) {
        if (element != this.element) {
            this.element = element;
            if (!isTransiting) {
                switchToElement();
            }
        }
    }

    /**
     * Sets whether switching the element should cause a smooth fade in and fade
     * out over a fixed interval.
     */
    public final void setTransitionEnabled(boolean transitionEnabled) {
        if (isTransitionEnabled != transitionEnabled) {
            isTransitionEnabled = transitionEnabled;
            if (isTransitionEnabled) {
                alphaElement1.setAlphaAnimation(alphaTransition1);
                alphaElement2.setAlphaAnimation(alphaTransition2);
            } else {
                alphaElement1.setAlphaAnimation(null);
                alphaElement2.setAlphaAnimation(null);
            }
        }
    }

    /**
     * See {@link #setTransitionEnabled}.
     */
    public final boolean isTransitionEnabled() {
        return isTransitionEnabled;
    }

    /**
     * Both transitions get the same duration, which lets the single master transition stand for
     * both.
     */
    public final void setTransitionDuration(float transitionDuration) {
        alphaTransition1.setDuration(transitionDuration);
        alphaTransition2.setDuration(transitionDuration);
    }

    private void onAlphaTransitionFinish() {
        isTransiting = false;
        previousAlphaElement.setChild(null);
        // Picks up a setElement call made during the fade: with A shown, B requested and then C
        // requested mid-fade, B finishes fading in and this switches on to C.
        if (element != currentAlphaElement.child()) {
            switchToElement();
        }
    }

    private void switchToElement() {
        // Both checks hold for every caller, because setElement and onAlphaTransitionFinish only
        // call here when no switch is running and the requested element differs from the current
        // slot's child.
        Preconditions.checkState(!isTransiting);
        Preconditions.checkState(element != currentAlphaElement.child());

        isTransiting = true;

        // Swap the current alpha element with the previous one.

        AlphaElement tmp;

        tmp = previousAlphaElement;
        previousAlphaElement = currentAlphaElement;
        currentAlphaElement = tmp;

        // Swap the content.

        currentAlphaElement.setChild(element);

        // Swap visibility.

        currentAlphaElement.setAlpha(1);
        previousAlphaElement.setAlpha(0);

        // If transitions are not allowed, switch elements immediately.

        if (!isTransitionEnabled) {
            // Without an alpha animation no onFinish will arrive, so the switch must end here or
            // isTransiting would stay true and block every later setElement.
            onAlphaTransitionFinish();
        }
    }

    private Transition newAlphaTransition(final boolean master) {
        Transition transition = new Transition(context()) {
            @Override protected void onFinish() {
                // Each switch animates both slots, so only transition1 reports completion;
                // otherwise onAlphaTransitionFinish would run twice per switch.
                if (master) {
                    CrossFadeSwitcher.this.onAlphaTransitionFinish();
                }
            }
        };
        transition.setDuration(0.3f);
        transition.setTiming(Transition.Timing.EASE_IN_OUT);
        return transition;
    }
}
