/*
 * Draws the activity's filter bar as a row of buttons, each showing a filter's label and its
 * selected option, and renders that row into a pooled bitmap image for the Leonardo scene.
 * updateViews rebuilds the buttons when the filter bar's set of filters changes or when mDirty is
 * set. Enter or DPAD center on a column either starts that filter's intent for a result, or fills
 * a shared popup radio group with wrapped options and shows it beside the focused element. When
 * the user checks an option, the filter's selection is updated and the image is re-rendered. The
 * filter's onOptionSelection is then posted to the UI thread and the choice is logged. Key events
 * count only after setSelectedElementPosition has been called with a non-null layer.
 */
package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.tv.alf.R;
import com.google.tv.alf.ui.MainActivity;
import com.google.tv.alf.ui.widget.filterbar.AlfFilterBar;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.libraries.leonardo.CustomElement;
import com.google.tv.libraries.leonardo.Image;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.mediabrowser.newui.bar.LeftNavBar;
import com.google.tv.raffaello.FolderShelvesElement;
import com.google.tv.raffaello.basics.AsyncImage;
import com.google.tv.raffaello.basics.FocusLayer;
import com.google.tv.raffaello.filterbar.Filter;
import com.google.tv.raffaello.filterbar.FilterOption;
import com.google.tv.raffaello.util.BitmapPool;
import com.google.tv.raffaello.util.BitmapPoolImages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementing FilterInterface lets each wrapped option register through addOption and get checked
 * through setFilterOptionLabel.
 */
public final class FilterBannerElement extends CustomElement implements FilterOption.FilterInterface {

    private static final String TAG = LogUtil.logTagFor(FilterBannerElement.class);

    private static final int MAX_BITMAP_POOL_COUNT = 5;

    /**
     * Root container holding one inflated button per filter; it is what gets laid out at its
     * measured size and drawn into mImage.
     */
    private final LinearLayout mView;
    private final LayoutInflater mLayoutInflater;
    private final MainActivity mParent;

    /**
     * mViews and mFilters stay parallel, so index i of each is the button and the Filter of column
     * i, and pressEvent's column indexes both.
     */
    private final List<View> mViews;
    private final List<Filter> mFilters;

    /**
     * Holds the left, top, width and height of the focused element, in that order; showPopup reads
     * only index 0 and index 3.
     */
    private final int[] mPosition = new int[] { 0, 0, 0, 0 };
    /**
     * The list and the button-to-option map are refilled by addOption each time a popup opens and
     * are cleared together in handleSelect.
     */
    final List<FilterOption> mFilterOptions = Lists.newArrayList();
    private final Map<RadioButton, AlfFilterBannerOption> mRadioButtonToFilterOptionMap =
        Maps.newHashMap();

    protected final RadioGroup mOptionsRadioGroup;

    private Image mImage;
    private int mHeight;
    private int mWidth;
    private View mCurrentView;
    private Filter mCurrentFilter;
    protected FilterOption mSelectedOption;
    private FolderShelvesElement.SpecialShelfFolderWidgets mShelf = null;
    private boolean mSelected = false;
    /**
     * Forces updateViews to rebuild even when the filter set is unchanged, so a newly chosen
     * option's label replaces the old one.
     */
    private boolean mDirty = false;
    /**
     * True only while setFilterOptionLabel checks a button itself, so the checked-change listener
     * skips that programmatic check.
     */
    private boolean mIsOnOptionSelectionDisabled;

    private final BitmapPool mBitmapPool = new BitmapPool(MAX_BITMAP_POOL_COUNT);

    public FilterBannerElement(LeonardoContext leonardoContext, MainActivity mainActivity) {
        super(leonardoContext);

        mParent = mainActivity;

        mFilters = new ArrayList<Filter>();
        mLayoutInflater = LayoutInflater.from(leonardoContext.androidContext());
        mView = (LinearLayout)mLayoutInflater.inflate(R.layout.leonardo_filters_banner, null);
        mViews = new ArrayList<View>();
        // Measuring before updateImage sets mWidth and mHeight; the popup relies on them later.
        measureAndLayout();
        updateImage();

        // The activity's layout must contain filter_selection_popup with a filter_options
        // RadioGroup, or the calls below fail on a null view.
        FrameLayout popupView = (FrameLayout)mParent.findViewById(R.id.filter_selection_popup);

        mIsOnOptionSelectionDisabled = false;
        mOptionsRadioGroup = (RadioGroup)popupView.findViewById(R.id.filter_options);

        mOptionsRadioGroup.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mOptionsRadioGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mOptionsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!mIsOnOptionSelectionDisabled) {
                    RadioButton checked = (RadioButton)group.findViewById(checkedId);
                    // The map is keyed by the RadioButton instances that addOption added, so the
                    // checked view maps back to its wrapper.
                    final AlfFilterBannerOption alfOption = mRadioButtonToFilterOptionMap.get(checked);
                    // This must run before hidePopup, because hidePopup clears mCurrentView and
                    // updateSelectedOption does nothing without it.
                    updateSelectedOption(alfOption);
                    hidePopup();

                    // The filter receives the original option it created, not the wrapper shown in
                    // the popup.
                    mCurrentFilter.setSelectedOption(alfOption.mParentOption);
                    final Filter currentFilter = mCurrentFilter;

                    // Setting mDirty before building a new image means its prepareView, via
                    // updateView and updateViews, rebuilds the buttons with the new label.
                    mDirty = true;
                    updateImage();
                    Log.d(TAG, "Filter: " + mCurrentFilter.getLabel() +
                          " set to: " + alfOption.mParentOption.getLabel());

                    // Call the filter option.
                    mParent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alfOption.mParentFilter.onOptionSelection();
                        }
                    });
                    EventLogger.getInstance().logApplyFilter(mParent, currentFilter.getLabel(),
                        alfOption.getLabel());
                }
            }
        });
    }

    private void updateImage() {
        // Each render first calls prepareView, so the buttons are brought up to date before the
        // view is drawn into a pooled bitmap.
        mImage = new BitmapPoolImages.FromView(context(), getView(), mBitmapPool) {
            @Override
            protected void prepareView() {
                updateView();
            }
        };
        mImage.setFilter(Image.Filter.NEAREST);
        mImage.setName("Filter Banner View");

        AsyncImage asyncImage = new AsyncImage(context());
        asyncImage.setImage(mImage);

        // A fresh AsyncImage replaces the custom child each time, so the new image is what gets
        // shown.
        setCustomChild(asyncImage);
    }

    protected void updateView() {
        updateViews();
    }

    private View getView() {
        updateViews();
        return mView;
    }

    /**
     * Both specs are UNSPECIFIED, so the banner takes its natural size, and the result is cached
     * for height(), width() and popup measuring.
     */
    protected void measureAndLayout() {
        updateViews();
        mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mHeight = mView.getMeasuredHeight();
        mWidth = mView.getMeasuredWidth();
        mView.layout(0, 0, mWidth, mHeight);
    }

    /**
     * Returns null for an index outside the current button count, after refreshing the buttons.
     */
    public View getView(int idx) {
        updateViews();
        if (idx >= 0 && idx < (mViews.size())) {
            return mViews.get(idx);
        }

        return null;
    }

    /**
     * Active state lives on the image, and isEnabled reads the same flag back.
     */
    public void setActive(boolean isEnabled) {
        mImage.setActive(isEnabled);
    }

    public boolean isEnabled() {
        return mImage.isActive();
    }

    public int height() {
        return mHeight;
    }

    public int width() {
        return mWidth;
    }

    public int getCount() {
        updateViews();
        return mViews.size();
    }

    /**
     * Only membership is compared in both directions, so a filter list with the same members in a
     * new order does not rebuild unless mDirty is set.
     */
    private synchronized void updateViews() {
        AlfFilterBar filterBar = mParent.getFilterBar();

        // Check if the current filters and the cached filters are the same.
        boolean needsUpdate = false;
        for (Filter f : filterBar.getFilterList()) {
            if (!mFilters.contains(f)) {
                needsUpdate = true;
            }
        }
        for (Filter f : mFilters) {
            if (!filterBar.getFilterList().contains(f)) {
                needsUpdate = true;
            }
        }

        if (mDirty || needsUpdate) {
            mDirty = false;
            mView.removeAllViews();

            mViews.clear();
            // Copying the bar's list here makes the next comparison run against this snapshot.
            mFilters.clear();

            for (Filter f : filterBar.getFilterList()) {
                mFilters.add(f);
            }

            for (Filter filter : mFilters) {
                View button = mLayoutInflater.inflate(R.layout.leonardo_filter_button, null);
                TextView label = (TextView)button.findViewById(R.id.label);
                TextView value = (TextView)button.findViewById(R.id.current_setting);
                label.setText(filter.getLabel());
                // Every filter must have a selected option at this point, since its label is read
                // without a check.
                value.setText(filter.getSelectedOption().getLabel());

                mView.addView(button);
                mViews.add(button);
            }
            // The nested updateViews call inside measureAndLayout finds mDirty false and matching
            // lists, so it returns without rebuilding again.
            measureAndLayout();
            // Lets the owning shelf refresh its content after the buttons and the banner size
            // change.
            if (mShelf != null && mShelf.mUpdateContentCallback != null) {
                mShelf.mUpdateContentCallback.run();
            }
        }
    }

    /**
     * Only acts while a popup column is current; once hidePopup has cleared mCurrentView, the
     * label update is dropped.
     */
    protected synchronized void updateSelectedOption(FilterOption filterOption) {
        if (mCurrentView != null) {
            TextView value = (TextView)mCurrentView.findViewById(R.id.current_setting);
            value.setText(filterOption.getLabel());
            mSelectedOption = filterOption;
            measureAndLayout();
        }
    }

    public boolean pressEvent(int event, int currentColumn) {
        return pressEvent(event, currentColumn, false);
    }

    /**
     * Key events are ignored unless this element has focus (mSelected); mouse events skip that
     * check. Only Enter and DPAD center are handled, and they return true.
     */
    public boolean pressEvent(int event, int currentColumn, boolean isMouseEvent) {
        boolean eventHandled = false;
        if (!isMouseEvent && !mSelected) {
            return false;
        }
        switch (event) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                eventHandled = true;
                handleSelect(currentColumn);
                break;
        }
        return eventHandled;
    }

    /*
     * The user has selected this option
     */
    private void handleSelect(int currentColumn) {
        // hidePopup runs first and clears mCurrentView, which is then set to the chosen column.
        FrameLayout popupView = (FrameLayout)mParent.findViewById(R.id.filter_selection_popup);
        hidePopup();
        mCurrentView = getView(currentColumn);
        // currentColumn must be a valid column; getView returns null for a bad index, but
        // mFilters.get throws.
        mCurrentFilter = mFilters.get(currentColumn);
        // If an intent is associated, then fire the intent otherwise
        // insert custom options.
        Intent intent = mCurrentFilter.getIntent();
        if (intent != null) {
            // No popup is shown on this path; the activity receives the result under the filter's
            // activity code.
            mParent.startActivityForResult(intent, mCurrentFilter.getActivityCode());
        } else {
            TextView label = (TextView)popupView.findViewById(R.id.filter_expanded_label);
            // The label text is set even though the label stays hidden.
            label.setVisibility(View.GONE);
            label.setText(mCurrentFilter.getLabel());

            // Remove the old options.
            mFilterOptions.clear();
            mOptionsRadioGroup.removeAllViews();
            mRadioButtonToFilterOptionMap.clear();

            // Starts as the filter's own option, and the loop swaps in its wrapper, because only
            // the wrappers' buttons are in the radio group.
            FilterOption currentOption = mCurrentFilter.getSelectedOption();
            for (FilterOption option : mCurrentFilter.getFilterOptions()) {
                // The constructor registers the option through addOption; only the wrapper of
                // the current option is kept here, so its button can be checked.
                AlfFilterBannerOption alfOption =
                    new AlfFilterBannerOption(this, option, mCurrentFilter);
                if (option.equals(mCurrentFilter.getSelectedOption())) {
                    currentOption = alfOption;
                }
            }
            // Checks the current option's button with the listener muted, updates the column's
            // label and gives the group focus.
            setFilterOptionLabel(currentOption, null);
            showPopup(popupView);
        }
    }

    /**
     * Example: option widths of 120 and 150 with a largest left padding of 10 set every option to
     * a width of 160. The raw banner sizes carry no mode bits, so they act as UNSPECIFIED specs
     * and each option measures at its natural width.
     */
    private void showPopup(FrameLayout popupView) {
        int maxWidth = 0;
        int padding = 0;
        for (int i = 0; i < mOptionsRadioGroup.getChildCount(); i++) {
            View view = mOptionsRadioGroup.getChildAt(i);
            view.measure(mWidth, mHeight);
            int childWidth = view.getMeasuredWidth();
            int childPadding = view.getPaddingLeft();
            if (childWidth > maxWidth) {
                maxWidth = childWidth;
            }

            if (childPadding > padding) {
                padding = childPadding;
            }
        }

        //Set the width to exactly the maximum child width + horizontal padding.
        for (int i = 0; i < mOptionsRadioGroup.getChildCount(); i++) {
            View view = mOptionsRadioGroup.getChildAt(i);
            view.getLayoutParams().width = maxWidth + padding;
        }

        int yOffSet = 0;
        int xOffSet = 0;
        // With a left nav bar, the popup shifts right by the bar width plus a padding dimension;
        // otherwise it shifts down by the action bar height.
        if (mParent.getActionBar() instanceof LeftNavBar) {
            int popupLeftPadding =
                context().androidContext().getResources().getDimensionPixelOffset(R.dimen
                    .filter_banner_popup_left_padding);
            LeftNavBar bar = (LeftNavBar)mParent.getActionBar();
            xOffSet = bar.getWidth() + popupLeftPadding;
        } else {
            yOffSet = mParent.getActionBar().getHeight();
        }
        ViewGroup.MarginLayoutParams layoutParams =
            (ViewGroup.MarginLayoutParams)popupView.getLayoutParams();
        layoutParams.leftMargin = mPosition[0] + xOffSet;
        // The top margin adds the stored height (index 3) to the offset; for example, a height of
        // 80 under a 48 px bar gives 128.
        layoutParams.topMargin = mPosition[3] + yOffSet;
        popupView.startAnimation(AnimationUtils.loadAnimation(mParent, android.R.anim.fade_in));

        popupView.setVisibility(View.VISIBLE);
    }

    /**
     * A null layer means focus has left this element; every call hides the popup.
     */
    public void setSelectedElementPosition(FocusLayer layer, int left, int top, int width,
            int height) {
        if (layer == null) {
            mSelected = false;
        } else {
            mSelected = true;
            mPosition[0] = left;
            mPosition[1] = top;
            mPosition[2] = width;
            mPosition[3] = height;
        }
        hidePopup();
    }

    /** Filter option shown in the banner popup. Keeps references to both the original
     * option created by the filter and the filter itself. */
    private class AlfFilterBannerOption extends FilterOption {
        final FilterOption mParentOption;
        final Filter mParentFilter;

        public AlfFilterBannerOption(FilterBannerElement parentFilter, FilterOption parentOption,
            Filter filter) {
            super(parentFilter);
            mParentFilter = filter;
            mParentOption = parentOption;
            setLabel(mParentOption.getLabel());
        }

        @Override
        protected RadioButton inflateRadioButton(LayoutInflater inflater) {
            return (RadioButton)inflater.inflate(R.layout.leonardo_filter_option, null);
        }

    }

    @Override
    public void onFilterOptionFocusChange(View view, boolean gainFocus) {
        // Do nothing right now.
    }

    @Override
    public void addOption(FilterOption filterOption) {
        mFilterOptions.add(filterOption);
        mOptionsRadioGroup.addView(filterOption.getRadioButton());

        mRadioButtonToFilterOptionMap.put(filterOption.getRadioButton(),
            (AlfFilterBannerOption)filterOption);
    }

    @Override
    public void setFilterOptionLabel(FilterOption option, String label) {
        // The label argument is unused; the flag mutes the listener only for the duration of
        // check.
        mIsOnOptionSelectionDisabled = true;
        mOptionsRadioGroup.check(option.getRadioButton().getId());
        mIsOnOptionSelectionDisabled = false;
        updateSelectedOption(option);
        mOptionsRadioGroup.requestFocus();
    }

    @Override
    public Context getContext() {
        return mParent;
    }

    public boolean isPopupVisible() {
        FrameLayout popupView = (FrameLayout)mParent.findViewById(R.id.filter_selection_popup);
        return popupView.getVisibility() == View.VISIBLE;
    }

    /**
     * mCurrentView is cleared even when the popup is already gone; the fade runs only when it was
     * visible or invisible.
     */
    public void hidePopup() {
        mCurrentView = null;
        FrameLayout popupView = (FrameLayout)mParent.findViewById(R.id.filter_selection_popup);
        if (popupView.getVisibility() != View.GONE) {
            popupView.startAnimation(
                AnimationUtils.loadAnimation(mParent, android.R.anim.fade_out));
            popupView.setVisibility(View.GONE);
        }
    }

    /**
     * The shelf's update callback, if set, runs after each rebuild of the buttons.
     */
    public void setShelf(FolderShelvesElement.SpecialShelfFolderWidgets shelf) {
        mShelf = shelf;
    }
}
