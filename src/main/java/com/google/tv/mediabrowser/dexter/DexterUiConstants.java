package com.google.tv.mediabrowser.dexter;

import android.net.Uri;

import com.google.tv.alf.R;
import com.google.tv.mediabrowser.leonardo.TopLevelFragmentType;
import com.google.tv.raffaello.FolderLayout;

/**
 * Constants used for UI strings and layouts.
 */
public class DexterUiConstants {

  // Top level fragment type for the Movie on Demand.
  public static final TopLevelFragmentType MOVIES_ON_DEMAND = new TopLevelFragmentType("Movies",
      Uri.parse("mediabrowser://dexter/data/movies_on_demand"), R.drawable.movies_tab,
      R.string.button_movies, FolderLayout.SHELVES);

  // Top level fragment type for the series on demand.
  public static final TopLevelFragmentType SERIES = new TopLevelFragmentType("Series",
      Uri.parse("mediabrowser://dexter/data/series"), R.drawable.series_tab, R.string.button_series,
      FolderLayout.SHELVES);

  // Top level fragment type for the Live TV.
  public static final TopLevelFragmentType LIVE_TV = new TopLevelFragmentType("Live",
      Uri.parse("mediabrowser://dexter/data/live"), R.drawable.live_tv_tab,
      R.string.button_live_tv, FolderLayout.SHELVES);

}
