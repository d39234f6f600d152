/*
 * Base fragment for the main content area. It routes its requests through the host activity, cast
 * to AbstractMainActivity. Creating the view hides and empties the filter bar, and each resume
 * reports the fragment to the activity. The protected helpers forward loading state, the Leonardo
 * context, the current element and the canvas size to the activity, and return null or 0 when no
 * activity is attached.
 */
package com.google.tv.mediabrowser.leonardo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.tv.alf.ui.MainActivity;
import com.google.tv.alf.ui.widget.filterbar.AlfFilterBar;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.LeonardoContext;

/**
 * A fragment that fills the content area of the Alf main activity.
 *
 * A fragment can get paused / resumed multiple times in its life cycle.
 */
public abstract class ContentFragment extends Fragment {

  /**
   * When the fragment is open the filter bar should be hidden.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The bar is hidden before its options are cleared. getFilterBar yields null unless the host
    // is a MainActivity, hence the null check.
    setFilterBarVisible(false);
    if (getFilterBar() != null) {
      getFilterBar().removeAllOptions();
    }
    // Returning null means this class adds no view of its own.
    return null;
  }

  @Override
  public void onResume() {
    // onResume runs on every resume, not only the first, so the activity hears about this fragment
    // each time it returns to the front.
    super.onResume();
    AbstractMainActivity activity = getMainActivity();
    if (activity != null) {
      activity.contentFragmentStarted(this);
    }
  }

  /**
   * Only a MainActivity host exposes a filter bar. Any other AbstractMainActivity, or a detached
   * fragment, gets null.
   */
  protected final AlfFilterBar getFilterBar() {
    AbstractMainActivity activity = getMainActivity();
    if (activity == null) {
      return null;
    } else if (activity instanceof MainActivity) {
      return ((MainActivity) activity).getFilterBar();
    } else {
      return null;
    }
  }

  protected final void setFilterBarVisible(boolean visible) {
    AbstractMainActivity activity = getMainActivity();
    if (activity != null && activity instanceof MainActivity) ((MainActivity) activity).setFilterBarVisible(visible);
  }

  protected final void setLoading(boolean loading) {
    AbstractMainActivity activity = getMainActivity();
    if (activity != null) activity.setLoading(loading);
  }

  protected final LeonardoContext leonardoContext() {
    AbstractMainActivity activity = getMainActivity();
    return (activity == null) ? null : activity.leonardoContext();
  }

  protected final void setLeonardoElement(Element element) {
    AbstractMainActivity activity = getMainActivity();
    if (activity != null) activity.setLeonardoElement(element);
  }

  /**
   * Gives 0 while detached, so size math done by callers yields zero instead of throwing.
   */
  protected final int leonardoWidth() {
    AbstractMainActivity activity = getMainActivity();
    return (activity == null) ? 0 : activity.leonardoWidth();
  }

  protected final int leonardoHeight() {
    AbstractMainActivity activity = getMainActivity();
    return (activity == null) ? 0 : activity.leonardoHeight();
  }

  /**
   * Called when the Leonardo canvas has resized. Does nothing by default;
   * subclasses may override it.
   */
  protected void onLeonardoResize() {}

  protected final void onMediaElementSelect(
      MediaElement mediaElement,
      MediaFolder parentMediaFolder,
      boolean openFromShelf,
      String sortOrder,
      boolean startPlay,
      int keyCode) {
    // Forwards all six arguments unchanged to the host activity.
    getMainActivity().onMediaElementSelect(
        mediaElement, parentMediaFolder, openFromShelf, sortOrder, startPlay, keyCode);
  }

  /**
   * getActivity() is null before attach and after detach. The cast throws ClassCastException if
   * the host is not an AbstractMainActivity.
   */
  protected AbstractMainActivity getMainActivity() {
    return (AbstractMainActivity) getActivity();
  }
}
