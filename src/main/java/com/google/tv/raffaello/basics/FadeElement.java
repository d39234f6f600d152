package com.google.tv.raffaello.basics;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;

/**
 * An element which fades between different elements.
 */
public class FadeElement extends CustomElement {
    private AlphaElement mAlpha;
    private Transition mTransition;
    private Element mNewElement;
    private Runnable mAction;

    public FadeElement(LeonardoContext context) {
        super(context);
        init();
    }

    /**
     * The initial element is passed to the superclass constructor and also set as the content.
     */
    public FadeElement(Element initialElement) {
        super(initialElement);
        init();
        setElement(initialElement);
    }

    private void init() {
        // An alpha transition, for the old element
        mTransition = new Transition(context()) {
            @Override
            protected void onFinish() {
                // The swap only happens when a new element is pending; mAction runs once before
                // the swap and is then cleared.
                if (mNewElement != null) {
                    if (mAction != null) {
                        mAction.run();
                        mAction = null;
                    }
                    mAlpha.setChild(mNewElement);
                    mAlpha.setAlpha(1);
                    mNewElement = null;
                }
            }
        };
        // The fade lasts one unit of the transition duration, unlike the 0.3 used by the
        // switchers.
        mTransition.setDuration(1);

        mAlpha = new AlphaElement(context());
        mAlpha.setAlphaAnimation(mTransition);
        setCustomChild(mAlpha);
    }

    /**
     * Sets the content of this element.
     */
    public void setElement(Element newElement) {
        // The first element shows at once; a later one is held in mNewElement and swapped in once
        // the old one has faded out.
        if (mAlpha.child() == null) {
            mAlpha.setChild(newElement);
            return;
        }
        mNewElement = newElement;
        mAlpha.setAlpha(0);
    }
}
