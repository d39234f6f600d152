/*
 * Connects an Android View to a FolderElement that a subclass builds and hosts as its Leonardo
 * root. The constructor installs focus, touch, generic-motion, click and key listeners that turn
 * input into selection moves, clicks and key presses on that element. setMediaFolder creates or
 * updates the element, applies the stored layout, focus and subclass-supplied size, then hands it
 * to setLeonardoElement. Each listener does nothing while no element exists, so input before a
 * folder is set or after it is cleared is ignored. The touch and generic-motion listeners record
 * the pointer position and drag state that the click listener later reads.
 */
package com.google.tv.raffaello;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.util.KeyEvents;

/**
 * Helper class to visualize a MediaFolder in the Leonardo renderer context.
 *
 */
public abstract class LeonardoFolder {
    /**
     * Stored so the layout can be applied to an element that setMediaFolder builds later.
     */
    private FolderLayout mLayout;
    private MediaFolder mMediaFolder;
    private FolderElement mFolderElement;
    private final LeonardoContext mLeonardoContext;
    /**
     * Last pointer position from a touch or generic-motion event; the click listener uses it as
     * the click point.
     */
    private int mPointerLeft;
    private int mPointerTop;
    /**
     * Drag anchor: the ACTION_DOWN position, moved forward after each row step.
     */
    private int mScrollingPointerLeft;
    private int mScrollingPointerTop;
    /**
     * Starts true, so a click with no preceding ACTION_DOWN is ignored.
     */
    private boolean mScrolling;
    /**
     * Running sum of vertical scroll-axis values; the change in its rounded value gives the whole
     * row steps.
     */
    private float mMotionScroll;
    private final int mRowScrollingThreshold;
    private final View mView;

    public LeonardoFolder(LeonardoContext leonardoContext, View view) {
        mLeonardoContext = leonardoContext;
        mView = view;
        mScrolling = true;
        // 80 dp converted to pixels using the display density, e.g. 160 px at density 2.0.
        mRowScrollingThreshold = (int)TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 80, view.getResources().getDisplayMetrics());
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFolderElement != null) {
                    mFolderElement.setFocusVisible(hasFocus);
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mFolderElement != null) {
                    mPointerLeft = (int)event.getX();
                    mPointerTop = (int)event.getY();
                    // A new press sets the anchor and clears the drag flag, so the click that
                    // follows can go through.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mScrollingPointerLeft = mPointerLeft;
                        mScrollingPointerTop = mPointerTop;
                        mScrolling = false;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int deltaX = mPointerLeft - mScrollingPointerLeft;
                        int deltaY = mPointerTop - mScrollingPointerTop;
                        // Moving more than 5 px on either axis counts as a drag and suppresses the
                        // click; a row step needs the larger vertical threshold.
                        if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {
                            mScrolling = true;
                            boolean scrolled = false;
                            // A finger moving down past the threshold moves the selection UP, and
                            // moving up moves it DOWN.
                            if (deltaY > mRowScrollingThreshold) {
                                mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.UP);
                                scrolled = true;
                            } else if (deltaY < -mRowScrollingThreshold) {
                                mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.DOWN);
                                scrolled = true;
                            }
                            // Resetting the anchor makes each further threshold of travel give one
                            // more step; with a 160 px threshold, a 350 px drag down yields two UP
                            // moves.
                            if (scrolled) {
                                // Update to avoid double scrolling
                                mScrollingPointerLeft = mPointerLeft;
                                mScrollingPointerTop = mPointerTop;
                            }
                        }
                    }
                }
                // Returning false lets the view's own touch handling run, which is what produces
                // the onClick used below.
                return false;
            }
        });
        view.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                if (mFolderElement != null) {
                    mPointerLeft = (int)event.getX();
                    mPointerTop = (int)event.getY();
                    if ((event.getAction() & MotionEvent.ACTION_SCROLL) != 0) {
                        // Fractions carry over: a sum of 0.4 plus 0.3 becomes 0.7, and round(0.7)
                        // minus round(0.4) is one UP step. A further 0.3 makes 1.0, which rounds
                        // to 1 like 0.7 and gives no step.
                        float newMotionScroll =
                            mMotionScroll + event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                        int integralMotionScrollDelta =
                            Math.round(newMotionScroll) - Math.round(mMotionScroll);
                        // One selection move per whole unit of change: positive scroll moves UP
                        // and negative scroll moves DOWN.
                        while (integralMotionScrollDelta > 0) {
                            mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.UP);
                            --integralMotionScrollDelta;
                        }
                        while (integralMotionScrollDelta < 0) {
                            mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.DOWN);
                            ++integralMotionScrollDelta;
                        }
                        mMotionScroll = newMotionScroll;
                    }
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to the last recorded pointer position and is skipped when the
                // gesture was a drag.
                if (mFolderElement != null && ! mScrolling) {
                    mFolderElement.onClick(mPointerLeft, mPointerTop);
                }
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (mFolderElement == null) {
                    return false;
                }
                // Only key-down events are handled; key-up events and events with no element
                // return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    boolean retval;
                    if (event.getRepeatCount() > 0) {
                    }
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Keys that shouldSkipNavigationEvent flags are consumed without moving.
                        // Otherwise the key is consumed if the move succeeds, or if it is a
                        // repeat, so a held key does not fall through to the view's default
                        // handling when a move fails.
                        retval = KeyEvents.shouldSkipNavigationEvent(event) ?
                                true :
                                mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.DOWN) ||
                                event.getRepeatCount() != 0;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        retval = KeyEvents.shouldSkipNavigationEvent(event) ?
                                true :
                                mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.UP) ||
                                event.getRepeatCount() != 0;
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        retval = KeyEvents.shouldSkipNavigationEvent(event) ?
                                true :
                                mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.LEFT) ||
                                event.getRepeatCount() != 0;
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        retval = KeyEvents.shouldSkipNavigationEvent(event) ?
                                true :
                                mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.RIGHT) ||
                                event.getRepeatCount() != 0;
                        break;
                    // Rewind and previous map to PREV, and fast forward and next map to NEXT, with
                    // the same consume rules as the arrow keys.
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        retval = KeyEvents.shouldSkipNavigationEvent(event) ? true :
                                mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.PREV)
                                        || event.getRepeatCount() != 0;
                        break;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        retval = KeyEvents.shouldSkipNavigationEvent(event) ? true :
                                mFolderElement.moveSelectedMediaElement(FolderLayoutElement.MoveDir.NEXT)
                                        || event.getRepeatCount() != 0;
                        break;
                    default:
                        // Other keys go to the selected element only on the first press and
                        // without Alt, Meta or Function held.
                        if (event.getRepeatCount() == 0 &&
                                !event.isAltPressed() &&
                                !event.isMetaPressed() &&
                                !event.isMetaPressed() &&
                                !event.isFunctionPressed() &&
                                pressSelectedMediaElement(keyCode)) {
                            retval = true;
                        } else {
                            // DPAD_CENTER is still reported as handled when the element does not
                            // take it; any other key falls through.
                            retval = keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
                        }
                        break;
                    }
                    return retval;
                }
                return false;
            }
        });
    }

    /**
     * Looks up the current selection and forwards the key code to the folder element. It is only
     * reached from the key listener after its null check.
     */
    private boolean pressSelectedMediaElement(final int keyCode) {
        MediaElement mediaElement = mFolderElement.selectedMediaElement();
        return mFolderElement.pressMediaElement(mediaElement, keyCode);
    }

    /**
     * Set the folder layout on the folder element.
     * @param layout the layout object.
     */
    public final void setLayout(FolderLayout layout) {
        // The layout is kept even when no element exists yet, and setMediaFolder applies it later.
        mLayout = layout;
        if (mFolderElement != null) {
            mFolderElement.setLayout(mLayout);
        }
    }

    /**
     * Set the media folder on this helper.
     * @param mediaFolder the media folder.
     */
    public final void setMediaFolder(MediaFolder mediaFolder) {
        mMediaFolder = mediaFolder;
        // Passing null drops the element, and setLeonardoElement below then receives null.
        if (mediaFolder == null) {
            mFolderElement = null;
        } else {
            // An existing element is reused and given the new folder. Otherwise the subclass
            // builds one, starting at the current height.
            if (mFolderElement != null) {
                mFolderElement.update(mediaFolder);
            } else {
                mFolderElement = buildFolderElement(mLeonardoContext,
                        mediaFolder, leonardoHeight());
            }
            // Focus, layout and size are applied again on every call, so a reused element and a
            // newly built one end up in the same state.
            mFolderElement.setFocusVisible(mView.isFocused());
            mFolderElement.setLayout(mLayout);
            mFolderElement.setWidth(leonardoWidth());
            mFolderElement.setHeight(leonardoHeight());
        }
        setLeonardoElement(mFolderElement);
    }

    /**
     * Get the media folder set on the helper.
     * @return the MediaFolder instance.
     */
    public final MediaFolder mediaFolder() {
        return mMediaFolder;
    }

    /**
     * Ignored when there is no element; the value is not stored, so brightness set before
     * setMediaFolder has no effect.
     */
    public void setBrightness(float brighness) {
        if (mFolderElement != null) {
            mFolderElement.setBrighness(brighness);
        }
    }

    /**
     * Reads the subclass dimensions again; it should be called whenever they change, because
     * nothing else updates the element's size.
     */
    public final void onLeonardoResize() {
        if (mFolderElement != null) {
            mFolderElement.setWidth(leonardoWidth());
            mFolderElement.setHeight(leonardoHeight());
        }
    }

    /**
     * Return the current row index in the underlying layout.
     * This can be used later on for saving a view state.
     */
    public int getRow() {
        // Returns 0 when there is no element, the same as the first row.
        return mFolderElement != null ?  mFolderElement.getRow() : 0;
    }

    /**
     * Return the current column index in the underlying layout.
     * This can be used later on for saving a view state.
     */
    public int getColumn(){
        return mFolderElement != null ?  mFolderElement.getColumn() : 0;
    }

    /**
     * Sets a row and a column index in the underlying media folder layout.
     */
    public void setRowAndColumn(int row, int column) {
        // Ignored when there is no element, and the position is not stored for a later
        // setMediaFolder.
        if (mFolderElement != null) {
            mFolderElement.setRowAndColumn(row, column);
        }
    }

    /**
     * Utility external method to combine some specific focus navigation on a folder.
     * User can set focus on a specific element within a folder.
     */
    public void setFocusOnElement(String id) {
        // Ignored when there is no element; the id is passed through unchanged.
        if (mFolderElement != null) {
            mFolderElement.setFocusOnElement(id);
        }
    }

    /**
     * Utility external method to reload all elements.
     */
    public void updateAllElements(){
        if (mFolderElement != null) {
            mFolderElement.updateAll();
        }
    }

    /**
     * This method must be implemented by the underlying class and
     * must create a valid FolderElement.
     * @param leonardoContext the LeonardoContext to use to create the element.
     * @param mediaFolder the MediaFolder to display.
     * @param height the initial height to use.
     * @return the created FolderElement.
     */
    protected abstract FolderElement buildFolderElement(final LeonardoContext leonardoContext,
            MediaFolder mediaFolder, int height);

    /**
     * This method is called with the element that the implementing LeonardoFolder
     * must set as the root of its leonardo content.
     * @param elt the Elt to set.
     */
    protected abstract void setLeonardoElement(Element elt);

    /**
     * Return the computed leonardo width.
     * @return the root frame width.
     */
    protected abstract int leonardoWidth();

    /**
     * Return the computed leonardo height.
     * @return the root frame height.
     */
    protected abstract int leonardoHeight();
}
