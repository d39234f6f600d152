/*
 * Binds the FilterBar base class's view fields to the ids of Alf's filter bar layout; each id must
 * be in that layout, or its field is left null.
 */
package com.google.tv.alf.ui.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.tv.alf.R;
import com.google.tv.raffaello.filterbar.FilterBar;

/**
 * The filter bar of Alf's folder pages, inflated from the leonardo_filterbar layout: a collapsed
 * row with the filter icon and each filter's selected option, and an expanded row with each
 * filter's options.
 */
public class AlfFilterBar extends FilterBar {

  public AlfFilterBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void findViewsById() {
    mCollapsedView = findViewById(R.id.filterbar_collapsed);
    mCollapsedIcon = findViewById(R.id.filter_icon_collapsed);
    // The two containers are cast to ViewGroup, so these ids must name view groups, or a
    // ClassCastException follows.
    mCollapsedContainer = (ViewGroup) findViewById(R.id.filter_container_collapsed);
    mExpandedView = findViewById(R.id.filterbar_expanded);
    mExpandedContainer = (ViewGroup) findViewById(R.id.filter_container_expanded);
  }
}
