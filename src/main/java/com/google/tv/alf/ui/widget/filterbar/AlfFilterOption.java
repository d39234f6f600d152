/*
 * Inflates an option's radio button from Alf's layout and routes its clicks to the owning
 * AlfFilter's onOptionClicked.
 */
package com.google.tv.alf.ui.widget.filterbar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.google.tv.alf.R;
import com.google.tv.raffaello.filterbar.FilterOption;

/**
 * An option of an {@link AlfFilter}, shown as a radio button of the leonardo_filter_option layout.
 */
public class AlfFilterOption extends FilterOption {

  private final AlfFilter mFilter;

  /**
   * Adds the option to the filter.
   *
   * @param tag A tag identifying this option.
   */
  public AlfFilterOption(AlfFilter parentFilter, String tag) {
    super(parentFilter, tag);
    mFilter = parentFilter;
    // A View holds one click listener, so this replaces any the base class set. The filter then
    // reacts to every click, even one on the option already selected.
    getRadioButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mFilter.onOptionClicked();
      }
    });
  }

  @Override
  protected RadioButton inflateRadioButton(LayoutInflater inflater) {
    return (RadioButton) inflater.inflate(R.layout.leonardo_filter_option, null);
  }
}
