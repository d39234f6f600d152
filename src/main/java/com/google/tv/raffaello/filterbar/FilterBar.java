package com.google.tv.raffaello.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Parent of a collection of Filters. A Filter represents a collection of
 * FilterOptions.
 *
 * <p>FilterBar just shows the Filters and switches between the collapsed and
 * expanded views; the Filter class implements the Filter behavior itself.
 */
public abstract class FilterBar extends FrameLayout {

  /**
   * The time in milliseconds to wait before expanding/collapsing the filter bar,
   * when the user clicks on the collapsed view or as focus leaves an option.
   */
  public static final int EXPAND_COLLAPSE_DELAY_MILLIS = 100;

  protected ViewGroup mCollapsedContainer;
  protected ViewGroup mExpandedContainer;

  protected View mCollapsedView;

  /**
   * An icon indicating that there are filter options for this view.
   */
  protected View mCollapsedIcon;

  protected View mExpandedView;

  private final List<Filter> mFilterList = Lists.newArrayList();

  /**
   * Whether the view is expanded or not.
   */
  private boolean mIsExpanded = false;

  /**
   * The last delayed task submitted.
   * The last delayed task is ignored if a new task is submitted, or the
   * action is cancelled, before the last task was run.
   * This temporary state is used by the collapseDelayed() and expandDelayed() methods.
   */
  Runnable mPendingRunnable;

  public FilterBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  protected abstract void findViewsById();

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Subclasses must set all five views here; checkViewsNotNull fails fast otherwise.
    findViewsById();
    checkViewsNotNull();

    mCollapsedView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicking the collapsed view expands after a delay, while clicking the icon expands at
        // once.
        FilterBar.this.expandDelayed();
      }
    });

    mCollapsedIcon.setOnClickListener(new OnClickListener() {
          @Override
      public void onClick(View v) {
        FilterBar.this.expand();
      }
    });
  }

  private void checkViewsNotNull() {
    Preconditions.checkNotNull(mCollapsedView, "mCollapsedView");
    Preconditions.checkNotNull(mExpandedView, "mExpandedView");
    Preconditions.checkNotNull(mCollapsedContainer, "mCollapsedContainer");
    Preconditions.checkNotNull(mExpandedContainer, "mExpandedContainer");
    Preconditions.checkNotNull(mCollapsedIcon, "mCollapsedIcon");
  }

  /**
   * Removes all filters from this FilterBar.
   *
   * <p>Call this immediately before adding new filters.
   */
  public void removeAllOptions() {
    // The Filter objects still keep their own views and options.
    mCollapsedContainer.removeAllViews();
    mExpandedContainer.removeAllViews();
    mFilterList.clear();
  }

  public final boolean isExpanded() {
    return mIsExpanded;
  }

  /**
   * Only the latest delayed task runs. An earlier one still fires, but finds it is no longer
   * mPendingRunnable and does nothing.
   */
  final void expandDelayed() {
    mPendingRunnable = new Runnable() {
      @Override
      public void run() {
        if (this == mPendingRunnable) {
          expand();
          mPendingRunnable = null;
        }
      }
    };
    postDelayed(mPendingRunnable, EXPAND_COLLAPSE_DELAY_MILLIS);
  }

  final void collapseDelayed() {
    mPendingRunnable = new Runnable() {
      @Override
      public void run() {
        if (this == mPendingRunnable) {
          collapse();
          mPendingRunnable = null;
        }
      }
    };
    postDelayed(mPendingRunnable, EXPAND_COLLAPSE_DELAY_MILLIS);
  }

  /**
   * Clearing the field is enough: a posted task does nothing once it is no longer the pending one.
   */
  final void cancelDelayedAction() {
    mPendingRunnable = null;
  }

  protected void addFilter(Filter filter) {
    mCollapsedContainer.addView(filter.mCollapsedView);
    mExpandedContainer.addView(filter.mExpandedView);
    mFilterList.add(filter);
  }

  /**
   * Expands the filter bar.
   */
  public final void expand() {
    if (!mIsExpanded) {
      mCollapsedView.setVisibility(View.GONE);
      mExpandedView.setVisibility(View.VISIBLE);
      // Focus is moved before the flag is set. A focus change here can schedule a collapse, but
      // that runs after the delay.
      requestFocusOnFirstFilterOption();
      mIsExpanded = true;
    }
  }

  /**
   * Collapses the filter bar.
   */
  public final void collapse() {
    if (mIsExpanded) {
      mCollapsedView.setVisibility(View.VISIBLE);
      mExpandedView.setVisibility(View.GONE);
      mIsExpanded = false;
    }
  }

  final void requestFocusOnFirstFilterOption() {
    if (!mFilterList.isEmpty()) {
      Filter filter = mFilterList.get(0);
      if (!filter.mFilterOptions.isEmpty()) {
        FilterOption filterOption = filter.mFilterOptions.get(0);
        filterOption.mRadioButton.requestFocus(View.FOCUS_UP);
      }
    }
  }

  public List<Filter> getFilterList() {
    return mFilterList;
  }

  /**
   * @return whether this filter bar is in its default state, that is, all
   * child filters are in their {@link Filter#isInDefaultState()}.
   */
  public boolean isInDefaultState() {
    for (Filter filter : mFilterList) {
      if (!filter.isInDefaultState()) {
        return false;
      }
    }

    return true;
  }

  /**
   * Resets the filters.
   */
  public void resetFilters() {
    // The list is copied, so the loop is not affected if onOptionSelection changes the filters
    // during reset.
    List<Filter> filterList = Lists.newArrayList(mFilterList);
    for (Filter filter : filterList) {
      filter.reset();
    }
  }
}
