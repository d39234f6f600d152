/*
 * Supplies the Filter base class with Alf's collapsed and expanded layouts and binds the base
 * class's view fields to their ids in them. AlfFilterOption forwards each option click to
 * onOptionClicked. For a filter made with an intent, onOptionClicked collapses the bar and starts
 * the activity for a result, so the choice comes back through the activity's onActivityResult.
 */
package com.google.tv.alf.ui.widget.filterbar;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.raffaello.filterbar.Filter;

/**
 * A filter of an {@link AlfFilterBar}, shown with the leonardo_filter_collapsed and
 * leonardo_filter_expanded layouts. Subclasses apply the selected option in
 * {@link #onOptionSelection()}.
 *
 * <p>A filter made with an intent does not filter by itself: picking it starts the intent's
 * activity for a result with the filter's request code, and the activity makes the choice.
 */
public class AlfFilter extends Filter {

  private final AlfFilterBar mFilterBar;

  public AlfFilter(AlfFilterBar parentFilterBar) {
    super(parentFilterBar);
    mFilterBar = parentFilterBar;
  }

  /**
   * @param intent The intent of the activity that makes this filter's choice.
   * @param requestCode The request code the activity is started with.
   */
  public AlfFilter(AlfFilterBar parentFilterBar, Intent intent, int requestCode) {
    super(parentFilterBar, intent, requestCode);
    mFilterBar = parentFilterBar;
  }

  @Override
  protected View inflateCollapsedView(LayoutInflater inflater) {
    // Inflating with a null root leaves the view unattached and does not apply the layout
    // parameters of its root.
    return inflater.inflate(R.layout.leonardo_filter_collapsed, null);
  }

  @Override
  protected View inflateExpandedView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.leonardo_filter_expanded, null);
  }

  @Override
  protected void findViewsById() {
    // Each id must exist in the matching layout; a missing id leaves its field null.
    mCollapsedLabelView = (TextView) mCollapsedView.findViewById(R.id.filter_collapsed_label);
    mCollapsedSelectedOptionView =
        (TextView) mCollapsedView.findViewById(R.id.filter_collapsed_selected_option);
    mExpandedLabelView = (TextView) mExpandedView.findViewById(R.id.filter_expanded_label);
    mOptionsRadioGroup = (RadioGroup) mExpandedView.findViewById(R.id.filter_options);
  }

  /**
   * Called when one of this filter's options is clicked, whether or not that changes the
   * selection. A filter with an intent starts the intent's activity here; the others are applied
   * when the selection changes.
   */
  void onOptionClicked() {
    Intent intent = getIntent();
    if (intent != null) {
      // The bar collapses before the activity starts, so it is closed when the user returns.
      // getContext() must be an Activity, or the cast throws ClassCastException.
      mFilterBar.collapse();
      ((Activity) getContext()).startActivityForResult(intent, getActivityCode());
    }
  }
}
