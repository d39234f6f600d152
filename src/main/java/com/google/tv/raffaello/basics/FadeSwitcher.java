/*
 * Shows one element at a time inside a single AlphaElement, driven by a four-state machine.
 * setElement records the request and starts a fade only from HIDDEN or SHOWN; in SHOWING or HIDING
 * it only stores the element. onAlphaTransitionFinish advances the state when a fade ends and then
 * follows the latest request, hiding the old child before the new one is attached. With
 * transitions disabled the finish step is called directly, so a whole hide-then-show sequence runs
 * within one call.
 */
package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;

/**
 * A switcher element that animates transitions.
 */
public class FadeSwitcher extends CustomElement {
    /**
     * The transition states of the switcher.
     */
    public static enum State {
        /** The element is fading in */
        SHOWING,

        /** The element is fully visible */
        SHOWN,

        /** The element is fading out */
        HIDING,

        /** The element is not visible */
        HIDDEN
    }

    /**
     * Starts HIDDEN to match the alpha of 0 set in the constructor.
     */
    private State state = State.HIDDEN;
    private boolean isTransitionEnabled;

    private Element element;

    private final Transition alphaTransition;
    private final AlphaElement alphaElement;

    public FadeSwitcher(LeonardoContext context) {
        super(context);

        alphaElement = new AlphaElement(context);
        alphaElement.setAlpha(0);
        alphaTransition = newAlphaTransition();
        addCustomChildLast(alphaElement);
    }

    /**
     * Sets the element to be displayed.
     */
    public final void setElement(Element element) {
        if (element == this.element) {
            return;
        }

        this.element = element;

        // During SHOWING or HIDING the new element is only stored; onAlphaTransitionFinish
        // compares it with the child when the fade ends.
        switch (state) {
            case HIDDEN:
                if (element != null) {
                    willAttach(element);

                    alphaElement.setChild(element);
                    setState(State.SHOWING);
                    alphaElement.setAlpha(1);

                    if (!isTransitionEnabled) {
                        onAlphaTransitionFinish();
                    }
                }
                break;

            // Leaving SHOWN always hides first, even when the new element is null. The replacement
            // is attached only after the old child has been detached.
            case SHOWN:
                setState(State.HIDING);
                alphaElement.setAlpha(0);

                if (!isTransitionEnabled) {
                    onAlphaTransitionFinish();
                }
                break;

            default:
        }
    }

    public final Element element() {
        return element;
    }

    /**
     * Sets whether switching the element should cause a smooth fade in and fade
     * out over a fixed interval.
     */
    public final void setTransitionEnabled(boolean enabled) {
        if (isTransitionEnabled != enabled) {
            isTransitionEnabled = enabled;
            if (enabled) {
                alphaElement.setAlphaAnimation(alphaTransition);
            } else {
                alphaElement.setAlphaAnimation(null);
            }
        }
    }

    /**
     * See {@link #setTransitionEnabled(boolean)}.
     */
    public final boolean isTransitionEnabled() {
        return isTransitionEnabled;
    }

    public final void setTransitionDuration(float duration) {
        alphaTransition.setDuration(duration);
    }

    protected void onStateChange() {
    }

    /**
     * Called when the element inside this element is about to be attached and
     * begin displaying.
     */
    protected void willAttach(Element element) {
    }

    /**
     * Called after the element inside this element has been detached and
     * ceased displaying.
     */
    protected void didDetach(Element element) {
    }

    /**
     * Every change is reported, including the short-lived states passed through within one call
     * when transitions are disabled.
     */
    private final void setState(State state) {
        this.state = state;
        onStateChange();
    }

    private void onAlphaTransitionFinish() {
        switch (state) {
            case HIDING:
                // Trace from SHOWN with A when B is set: A fades out, is detached and passed to
                // didDetach, then B goes through willAttach and fades in. If A is requested again
                // during the fade-out, it is detached and then attached again.
                Element hidingElement = alphaElement.child();
                if (hidingElement != null) {
                    alphaElement.setChild(null);
                    didDetach(hidingElement);
                }
                setState(State.HIDDEN);

                if (element != null) {
                    willAttach(element);
                    alphaElement.setChild(element);
                    setState(State.SHOWING);
                    alphaElement.setAlpha(1);

                    if (!isTransitionEnabled) {
                        onAlphaTransitionFinish();
                    }
                }
                break;

            case SHOWING:
                setState(State.SHOWN);
                // A request that arrived during the fade-in starts the fade-out now, so
                // onStateChange sees SHOWN and then HIDING within the same call.
                if (element != alphaElement.child()) {
                    setState(State.HIDING);
                    alphaElement.setAlpha(0);

                    if (!isTransitionEnabled) {
                        onAlphaTransitionFinish();
                    }
                }
                break;

            default:
        }
    }

    private Transition newAlphaTransition() {
        Transition transition = new Transition(context()) {
            @Override protected void onFinish() {
                FadeSwitcher.this.onAlphaTransitionFinish();
            }
        };
        transition.setDuration(0.3f);
        transition.setTiming(Transition.Timing.EASE_IN_OUT);
        return transition;
    }
}
