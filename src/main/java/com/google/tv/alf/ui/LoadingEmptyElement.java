package com.google.tv.alf.ui;

import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.raffaello.list.DataSetObserver;
import com.google.tv.raffaello.list.LoadingListAdapter;

/**
 * An empty element that can be assigned a loading message and an empty message.
 * <p>
 * This Element extends StaticTextEmptyElement so that it can be added to a
 * {@link BasicListElement} and will automatically be removed if the list is not empty.
 */
public class LoadingEmptyElement extends StaticTextEmptyElement implements DataSetObserver {

  /**
   * Alpha used for the text when it is shown; 0 hides it during a text swap.
   */
  private static final float VISIBLE_ALPHA = 0.6f;

  private final String mEmptyText;
  private final String mLoadingText;
  private LoadingListAdapter<?> mAdapter;

  public LoadingEmptyElement(LeonardoContext context, String loadingText, String emptyText) {
    super(context, loadingText, VISIBLE_ALPHA);
    setAlphaAnimation(new Transition(context));
    mLoadingText = loadingText;
    mEmptyText = emptyText;
  }

  /**
   * Set the {@link LoadingListAdapter} on this Element.
   * <p>
   * Implementations of {@link #onChanged} will changed displayed text based on the value of
   * {@link LoadingListAdapter#isLoaded} for the given Adapter.
   */
  public void setAdapter(LoadingListAdapter<?> adapter) {
    // Cleanup the old list adapter if necessary.
    removeAdapter();
    // Remember the new list adapter.
    mAdapter = adapter;
    // Registered before onChanged so later adapter changes also update the text.
    mAdapter.registerDataSetObserver(this);
    // Show the text matching the adapter's current state.
    onChanged();
  }

  /**
   * Remove the {@link LoadingListAdapter} on this Element.
   */
  public void removeAdapter() {
    // Safe to call with no adapter set.
    if (mAdapter != null) {
      // If there was an old list adapter, disconnect that first.
      mAdapter.unregisterDataSetObserver(this);
      mAdapter = null;
    }
  }

  /**
   * Requires an adapter to be set; it shows the empty text once loaded and the loading text until
   * then.
   */
  @Override
  public void onChanged() {
    if (mAdapter.isLoaded()) {
      changeText(mEmptyText);
    } else {
      changeText(mLoadingText);
    }
  }

  private void changeText(String text) {
    // Skips the fade when the text is unchanged, so repeated notifications don't flicker.
    if (!text.equals(getText())) {
      /* a little animation to change text quickly. hide it then reveal new text */
      setAlpha(0.0f);
      setText(text);
      setAlpha(VISIBLE_ALPHA);
    }
  }

}
