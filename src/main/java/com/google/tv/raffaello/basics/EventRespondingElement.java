/*
 * Base for elements that route Android view events down a tree of child elements. onTouch picks
 * the first child from getEventRespondingChildren that contains the point or that
 * shouldGetTouchEvents accepts, shifts the event into that child's coordinates and recurses. It
 * remembers that child and the point so a later onClick goes to the same child. Key events go to
 * getSelectedChild. The hooks return null or false here, so a subclass consumes no events until it
 * overrides them.
 */
package com.google.tv.raffaello.basics;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.tv.libraries.leonardo.LeonardoContext;

import java.util.List;

/**
 * Elements that need to directly respond to touch or key events should extend
 * this class. Events are forwarded to the matching child elements.
 */
public abstract class EventRespondingElement extends ResizingElement
        implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnGenericMotionListener, View.OnKeyListener, View.OnTouchListener {

    /**
     * Set by onTouch and read by onClick. The coordinates are in this element's space, before any
     * shift into the child's space.
     */
    private EventRespondingElement mLastTouchEventChild;
    private int mLastTouchEventX;
    private int mLastTouchEventY;

    public EventRespondingElement(LeonardoContext context) {
        super(context);
    }

    protected int getLastTouchEventX() {
        return mLastTouchEventX;
    }

    protected int getLastTouchEventY() {
        return mLastTouchEventY;
    }

    protected EventRespondingElement getLastTouchedChild() {
        return mLastTouchEventChild;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EventRespondingElement child = getSelectedChild();
        return child != null ? child.onKey(v, keyCode, event) : false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mLastTouchEventX = (int) event.getX();
        mLastTouchEventY = (int) event.getY();
        mLastTouchEventChild = null;
        List<EventRespondingElement> children = getEventRespondingChildren();
        if (children != null) {
            for (EventRespondingElement child : children) {
                // List order decides ties: the first child that matches wins, even if later
                // children also contain the point.
                if (child.isAtPoint(mLastTouchEventX, mLastTouchEventY)
                        || shouldGetTouchEvents(child)) {
                    mLastTouchEventChild = child;
                    break;
                }
            }

            if (mLastTouchEventChild != null) {
                // Translate the event into the child's coordinates.
                event.offsetLocation(-mLastTouchEventChild.getOffsetX(),
                        -mLastTouchEventChild.getOffsetY());
                return mLastTouchEventChild.onTouch(v, event);
            }
        }
        return false;
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        return false;
    }

    /**
     * Returns whether the given point is within the element's boundaries.
     */
    public boolean isAtPoint(int x, int y) {
        // Bounds are half-open: with offset 10 and width 20, x from 10 to 29 hits and 30 misses,
        // so two adjacent children never both claim a point.
        return x >= getOffsetX() && x < getOffsetX() + getWidth()
                && y >= getOffsetY() && y < getOffsetY() + getHeight();
    }

    public final boolean isAtPoint(Point point) {
        return isAtPoint(point.x, point.y);
    }

    @Override
    public void onClick(View v) {
        // Forward the click to the last touched child only if it takes all
        // touch events or the last touch was within its bounds.
        if (mLastTouchEventChild != null
                &&
                (shouldGetTouchEvents(mLastTouchEventChild) ||
                        mLastTouchEventChild.isAtPoint(mLastTouchEventX, mLastTouchEventY))) {
            mLastTouchEventChild.onClick(v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        return;
    }

    protected List<EventRespondingElement> getEventRespondingChildren() {
        return null;
    }

    protected EventRespondingElement getSelectedChild() {
        return null;
    }

    protected boolean shouldGetTouchEvents(EventRespondingElement child) {
        return false;
    }
}
