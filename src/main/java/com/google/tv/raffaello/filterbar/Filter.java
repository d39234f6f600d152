package com.google.tv.raffaello.filterbar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * This class represents a filter in a FilterBar.
 *
 * <p>A Filter adds itself to the FilterBar passed to its constructor.
 * Typically, Filter is extended to create a class that represents a filter on
 * your dataset, and then this class is used to add filter options to the Filter.
 * Each user selection of an option is passed on to
 * {@link #onOptionSelection()}. You can then implement onOptionSelection() to
 * apply changes to your page, such as applying a new filter to the data to be
 * displayed. Subclasses write the inflation logic for the Filter views in
 * {@link #inflateCollapsedView(LayoutInflater)} and
 * {@link #inflateExpandedView(LayoutInflater)}, and find the Filter Views by ID
 * in {@link #findViewsById()}.
 */
public abstract class Filter implements FilterOption.FilterInterface {
  protected String mLabel;

  /**
   * Container of user-visible views that can be expanded. To be set in the
   * inflateExpandedView() method in subclasses.
   */
  protected View mExpandedView;

  /**
   * Container of user-visible views that can be collapsed. To be set in the
   * inflateCollapsedView() method in subclasses.
   */
  protected View mCollapsedView;

  /**
   * A label describing the Collapsed View. To be set in the
   * findViewsById() method in subclasses.
   */
  protected TextView mCollapsedLabelView;

  /**
   * A label describing the Selected Option. To be set in the
   * findViewsById() method in subclasses.
   */
  protected TextView mCollapsedSelectedOptionView;

  /**
   * A label describing the Expanded View. To be set in the
   * findViewsById() method in subclasses.
   */
  protected TextView mExpandedLabelView;

  /**
   * Set while the selection is changed programmatically, so that the
   * check-change listener does not treat it as a user selection.
   */
  boolean mIsOnOptionSelectionDisabled;

  /**
   * The options being shown to user. To be set in the
   * findViewsById() method in subclasses.
   */
  protected RadioGroup mOptionsRadioGroup;

  /**
   * The currently selected option.
   */
  FilterOption mSelectedOption;

  /**
   * Maps a RadioButton in the View Hierarchy to its corresponding FilterOption.
   */
  final Map<RadioButton, FilterOption> mRadioButtonToFilterOptionMap = Maps.newHashMap();

  final FilterBar mParentFilterBar;

  final List<FilterOption> mFilterOptions = Lists.newArrayList();

  private final Intent mIntent;

  private final int mActivityCode;

  /**
   * Without an intent, getIntent returns null and getActivityCode returns -1.
   */
  public Filter(FilterBar parentFilterBar) {
    mParentFilterBar = parentFilterBar;
    mIntent = null;
    mActivityCode = -1;
    createFilter(parentFilterBar);
  }

  public Filter(FilterBar parentFilterBar, Intent intent, int mainActivityCode) {
    mParentFilterBar = parentFilterBar;
    mIntent = intent;
    mActivityCode = mainActivityCode;
    createFilter(parentFilterBar);
  }

  /**
   * The order matters: both views must be inflated before findViewsById runs, and findViewsById
   * must set mOptionsRadioGroup before the listener is attached. The filter is registered with the
   * bar last, once its views exist.
   */
  private void createFilter(FilterBar parentFilterBar) {
    LayoutInflater inflater = LayoutInflater.from(mParentFilterBar.getContext());
    mCollapsedView = inflateCollapsedView(inflater);
    mExpandedView = inflateExpandedView(inflater);
    findViewsById();

    mOptionsRadioGroup.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!mIsOnOptionSelectionDisabled) {
              // The map lookup assumes every button in the group was added through addOption; any
              // other button would give a null option.
              RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
              mSelectedOption = mRadioButtonToFilterOptionMap.get(radioButton);
              mCollapsedSelectedOptionView.setText(mSelectedOption.mLabel);
              // The bar collapses at once, but onOptionSelection is posted so it runs after this
              // check-change callback has returned.
              mParentFilterBar.collapse();
              mCollapsedView.post(new Runnable() {
                @Override
                public void run() {
                  onOptionSelection();
                }
              });
            }
          }
        }
    );

    parentFilterBar.addFilter(this);
  }

  /**
   * Get the activity intent. May be null if the Filter was not constructed
   * with an intent and an activity code.
   */
  public Intent getIntent() {
    return mIntent;
  }

  /**
   * Get the activity code; -1 if the Filter was not constructed with one.
   */
  public int getActivityCode() {
    return mActivityCode;
  }

  /**
   * Sets the label of this filter.
   */
  public final void setLabel(String label) {
    mLabel = label;
    // The collapsed label has a trailing space before the selected option's text; the expanded
    // label does not.
    mCollapsedLabelView.setText(label + ": ");
    mExpandedLabelView.setText(label + ":");
  }

  /**
   * Gets the label of this filter.
   */
  public String getLabel() {
    return mLabel;
  }

  /**
   * Removes all options from this filter.
   */
  public final void removeAllOptions() {
    // This clears the lists and removes the options' radio buttons from mOptionsRadioGroup.
    for (FilterOption option : mFilterOptions) {
      mOptionsRadioGroup.removeView(option.mRadioButton);
    }
    mFilterOptions.clear();
    mRadioButtonToFilterOptionMap.clear();
    mSelectedOption = null;
  }

  /**
   * Gets the currently selected option.
   */
  public final FilterOption getSelectedOption() {
    return mSelectedOption;
  }

  /**
   * Sets the given option as the selected option.
   * Changes the appear of the collapsed view.
   * Calling onOptionSelection is disabled when called by this method; call
   * onOptionSelection if you would like similar functionality.
   */
  public final void setSelectedOption(FilterOption option) {
    // The flag must be cleared again after check, or later user selections would be ignored.
    mIsOnOptionSelectionDisabled = true;
    // The option's button must already be in the group, as done by addOption.
    mOptionsRadioGroup.check(option.mRadioButton.getId());
    mIsOnOptionSelectionDisabled = false;
    mCollapsedSelectedOptionView.setText(option.mLabel);
    mSelectedOption = option;
  }

  /**
   * Adds the given FilterOption to this Filter.
   */
  @Override
  final public void addOption(FilterOption option) {
    mFilterOptions.add(option);
    mOptionsRadioGroup.addView(option.mRadioButton);
    mRadioButtonToFilterOptionMap.put(option.mRadioButton, option);
  }

  @Override
  public final Context getContext() {
    return mParentFilterBar.getContext();
  }

  /**
   * Called after an option is selected.
   */
  public void onOptionSelection() {
  }

  /**
   * @return The options of this Filter.
   */
  public final List<FilterOption> getFilterOptions() {
    return mFilterOptions;
  }

  /**
   * @return whether this filter is in its default state {@link
   *     FilterBar#isInDefaultState()}.
   */
  public boolean isInDefaultState() {
    // An empty filter counts as default. Otherwise the first option must be selected, compared by
    // identity.
    return mFilterOptions.size() == 0 || mSelectedOption == mFilterOptions.get(0);
  }

  /**
   * Resets this filter by selecting the first FilterOption, if it exists.
   */
  public void reset() {
    if (mFilterOptions.size() > 0) {
      setSelectedOption(mFilterOptions.get(0));
      // onOptionSelection is called directly, because setSelectedOption suppresses it.
      onOptionSelection();
    }
  }

  /**
   * Inflates the collapsed view layout XML.
   */
  protected abstract View inflateCollapsedView(LayoutInflater inflater);

  /**
   * Inflates the expanded view layout XML.
   */
  protected abstract View inflateExpandedView(LayoutInflater inflater);

  protected abstract void findViewsById();

  @Override
  public void onFilterOptionFocusChange(View v, boolean hasFocus) {
    // Focus moving onto an option cancels a pending collapse. Focus leaving an option schedules
    // one, so moving between options does not collapse the bar.
    if (hasFocus) {
      mParentFilterBar.cancelDelayedAction();
    } else {
      mParentFilterBar.collapseDelayed();
    }
  }

  @Override
  public void setFilterOptionLabel(FilterOption filterOption, String label) {
    // Only the selected option's label is shown in the collapsed view, so only that change is
    // passed on.
    if (filterOption == mSelectedOption) {
      mCollapsedSelectedOptionView.setText(label);
    }
  }
}
