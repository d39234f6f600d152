package com.google.tv.raffaello.list;

import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.Animation;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.basics.SelectableElement;

/**
 * Row element for list views.
 * 
 */
public abstract class ListRow extends SelectableElement {

    private final AlphaElement mAlphaElement;

    private int mTop;

    private int mRowIndex;

    private boolean mIsSelected;

    public ListRow(LeonardoContext context) {
        super(context);

        // Every child goes through this alpha wrapper, so setAlpha fades all of the row's content
        // together.
        mAlphaElement = new AlphaElement(context);
        // Uses super here because this class's addChildLast forwards to the wrapper, which would
        // add the wrapper to itself.
        super.addChildLast(mAlphaElement);
    }

    public int getTop() {
        return mTop;
    }

    /* package */void setTop(int top) {
        mTop = top;
    }

    public int getRowIndex() {
        return mRowIndex;
    }

    /* package */void setRowIndex(int rowIndex) {
        mRowIndex = rowIndex;
    }

    /**
     * This should be called on rows to set their selected state. When a row becomes selected,
     * this will trigger {@link #onSelectionChanged()} to be called on them, which is where logic
     * changing the element based upon the select state should live.
     * 
     * @param isSelected Whether or not the ListRow is selected
     */
    /* package */void setSelected(boolean isSelected) {


        // onSelectionChanged fires only on an actual change, so repeated calls with the same state
        // are ignored.
        if (mIsSelected != isSelected) {

            mIsSelected = isSelected;

            onSelectionChanged();
        }
    }

    protected boolean isSelected() {
        return mIsSelected;
    }

    /**
     * This should contain the anything that should occur on this ListRow's change in select
     * state. It is called whenever this ListRow's selection has been determined to have changed,
     * after {@link #mIsSelected} is set to the new selection state.
     */
    protected void onSelectionChanged() {

    }

    public void setAlpha(float alpha) {
        mAlphaElement.setAlpha(alpha);
    }

    public void setAlphaAnimation(Animation transition) {
        mAlphaElement.setAlphaAnimation(transition);
    }

    /**
     * All child operations forward to the alpha wrapper so added content is faded with the row.
     */
    @Override
    public void addChildFirst(Element element) {
        mAlphaElement.addChildFirst(element);
    }

    @Override
    public void addChildLast(Element element) {
        mAlphaElement.addChildLast(element);
    }

    @Override
    public void addChildAfter(Element element, Element otherElement) {
        mAlphaElement.addChildAfter(element, otherElement);
    }

    @Override
    public void addChildBefore(Element element, Element otherElement) {
        mAlphaElement.addChildBefore(element, otherElement);
    }

    @Override
    public void removeAllChildren() {
        mAlphaElement.removeAllChildren();
    }

    @Override
    public void removeChild(Element element) {
        mAlphaElement.removeChild(element);
    }

    @Override
    public boolean containsChild(Element element) {
        return mAlphaElement.containsChild(element);
    }
}
