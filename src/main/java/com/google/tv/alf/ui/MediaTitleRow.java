/*
 * Shows a list header with a title and a secondary note, using two copies of the same inflated
 * layout: an unselected copy that only ever receives the title, in medium weight, and a selected
 * copy with a bold title and a visible note. Each copy is captured into a ViewElement wrapped in
 * an AlphaElement, and onSelectionChanged swaps which one is visible. The row listens to one
 * ListAdapter at a time through a DataSetObserver and rebuilds its text from the adapter's
 * concrete type whenever the data changes. Height follows from width, so sizing goes through
 * updateWidth; updateSize throws.
 */
package com.google.tv.alf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.libraries.leonardo.AlphaElement;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.raffaello.ViewElement;
import com.google.tv.raffaello.list.DataSetObserver;
import com.google.tv.raffaello.list.ListAdapter;
import com.google.tv.raffaello.list.ListRow;
import com.google.tv.raffaello.util.TextUtil;

/**
 * Media titlebar element for housemovies and house TV shows.
 */
public class MediaTitleRow extends ListRow {

  private final Context mContext;
  private final Resources mResources;
  /**
   * Registered with whichever adapter is current; each change notification re-runs updateData so
   * the text follows the data.
   */
  private final DataSetObserver mObserver;

  private final LinearLayout mRow;
  private final TextView mTitle;
  private final TextView mExtra;
  private final ViewElement mTitleElement;
  private final AlphaElement mAlphaElement;

  private final LinearLayout mRowSelected;
  private final TextView mTitleSelected;
  private final TextView mExtraSelected;
  private final ViewElement mTitleElementSelected;
  private final AlphaElement mAlphaElementSelected;

  /**
   * Null while no adapter is attached; setAdapter and removeAdapter keep the observer registered
   * with at most this one adapter.
   */
  private ListAdapter<?> mAdapter;

  public MediaTitleRow(LeonardoContext context) {
    super(context);
    mContext = context.androidContext();
    mResources = mContext.getResources();

    LayoutInflater inflater = LayoutInflater.from(mContext);

    // Inflated with no parent and never attached to a window, so it is measured and laid out by
    // hand in updateWidth and reaches the screen only through mTitleElement.
    mRow = (LinearLayout) inflater.inflate(R.layout.media_title_row_view, null);
    mTitle = (TextView)mRow.findViewById(R.id.title);
    mExtra = (TextView)mRow.findViewById(R.id.extra);
    // The title is shown at a medium weight when not selected.
    TextUtil.setTextViewFont(mContext, R.string.alf_spacious_font_medium_weight, mTitle);
    TextUtil.setTextViewFont(mContext, R.string.alf_spacious_font_light_weight, mExtra);

    mTitleElement = new ViewElement(context);
    mAlphaElement = new AlphaElement(mTitleElement);
    addChildLast(mAlphaElement);

    mRowSelected = (LinearLayout) inflater.inflate(R.layout.media_title_row_view, null);
    mTitleSelected = (TextView)mRowSelected.findViewById(R.id.title);
    mExtraSelected = (TextView)mRowSelected.findViewById(R.id.extra);
    // The note is made visible only in the selected copy; setContent never writes the note of the
    // unselected copy.
    mExtraSelected.setVisibility(View.VISIBLE);
    // The title is shown bold when selected.
    TextUtil.setTextViewFont(
        context().androidContext(), R.string.alf_spacious_font_full_weight, mTitleSelected);
    mTitleElementSelected = new ViewElement(context);
    // Built with 0, the same alpha onSelectionChanged gives the selected copy when the row is not
    // selected.
    mAlphaElementSelected = new AlphaElement(mTitleElementSelected, 0);
    addChildLast(mAlphaElementSelected);

    mObserver = new DataSetObserver() {
      @Override public void onChanged() {
        updateData();
      }
    };
  }

  /**
   * Picks the text by testing the adapter's runtime type in order, and the first match wins. For
   * example, an EpisodeListAdapter with 12 episodes and 3 free gets the formatted season as title
   * and a note built from the plural "12 episodes" string plus 3. A LabeledListAdapter gets only
   * its label with an empty note, and any other adapter, including null, clears both copies.
   */
  private void updateData() {
    if (mAdapter instanceof EpisodeListAdapter) {
      EpisodeListAdapter adapter = (EpisodeListAdapter)mAdapter;
      String title = adapter.getSeason().formatSeason(mResources);
      int episodes = adapter.getEpisodeCount();
      int free = adapter.getFreeCount();
      String episodeCount =
          mResources.getQuantityString(R.plurals.episode_count, episodes, episodes);
      String extra = mResources.getString(R.string.episode_extra_note, episodeCount, free);
      setContent(title, extra);
    } else if (mAdapter instanceof UngroupedEpisodeListAdapter) {
      UngroupedEpisodeListAdapter adapter = (UngroupedEpisodeListAdapter)mAdapter;
      String title = adapter.getTitle();
      int episodes = adapter.getEpisodeCount();
      String episodeCount =
          mResources.getQuantityString(R.plurals.episode_count, episodes, episodes);
      String extra = mResources.getString(R.string.count_only_extra_note, episodeCount);
      setContent(title, extra);
    } else if (mAdapter instanceof YouTubeFeedListAdapter) {
      YouTubeFeedListAdapter adapter = (YouTubeFeedListAdapter)mAdapter;
      String title = adapter.getPlaylistTitle();
      int videos = adapter.getClipCount();
      String videoCount = mResources.getQuantityString(R.plurals.video_count, videos, videos);
      String extra = mResources.getString(R.string.youtube_extra_note, videoCount);
      setContent(title, extra);
    } else if (mAdapter instanceof LabeledListAdapter) {
      LabeledListAdapter<?> adapter = (LabeledListAdapter<?>)mAdapter;
      setTitle(adapter.getLabel());
    } else {
      clear();
    }
  }

  /**
   * Detaches the previous adapter first so the shared observer is never registered twice. The
   * argument must be non-null, because the observer is registered on it directly. The row is
   * filled immediately instead of waiting for the first change.
   */
  public void setAdapter(ListAdapter<?> adapter) {
    removeAdapter();
    mAdapter = adapter;
    mAdapter.registerDataSetObserver(mObserver);
    updateData();
  }

  /**
   * Does nothing when no adapter is attached; otherwise it unregisters the observer and clears
   * both copies.
   */
  public void removeAdapter() {
    if (mAdapter != null) {
      mAdapter.unregisterDataSetObserver(mObserver);
      mAdapter = null;
      clear();
    }
  }

  /**
   * Reads the unselected copy, which holds the same title as the selected one after every
   * setContent or clear.
   */
  public String getTitle() {
    return mTitle.getText().toString();
  }

  public void setTitle(String title) {
    setContent(title, "");
  }

  /**
   * Each copy is updated and re-captured only when its text differs, which avoids redrawing on
   * repeated notifications. Both arguments must be non-null, since equals is called on them.
   */
  public void setContent(String title, String extra) {
    if (!title.equals(mTitle.getText())) {
      mTitle.setText(title);
      mTitleElement.updateFromView(mRow);
    }
    if (!title.equals(mTitleSelected.getText()) || !extra.equals(mExtraSelected.getText())) {
      mTitleSelected.setText(title);
      mExtraSelected.setText(extra);
      mTitleElementSelected.updateFromView(mRowSelected);
    }
  }

  /**
   * Unlike setContent, this always writes empty text and re-captures both copies.
   */
  public void clear() {
    mTitle.setText("");
    mTitleElement.updateFromView(mRow);
    mTitleSelected.setText("");
    mExtraSelected.setText("");
    mTitleElementSelected.updateFromView(mRowSelected);
  }

  /**
   * Measures each copy at exactly the given width with unbounded height, so text wrapping decides
   * the height. It then lays the copy out at the origin and captures it at that size.
   */
  @Override
  public void updateWidth(int width) {
    mRow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int measuredWidth = mRow.getMeasuredWidth();
    int height = mRow.getMeasuredHeight();
    mRow.layout(0, 0, measuredWidth, height);
    mTitleElement.updateFromView(mRow, measuredWidth, height);

    mRowSelected.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    measuredWidth = mRowSelected.getMeasuredWidth();
    height = mRowSelected.getMeasuredHeight();
    mRowSelected.layout(0, 0, measuredWidth, height);
    mTitleElementSelected.updateFromView(mRowSelected, measuredWidth, height);

    // Calls the parent's updateSize because this class's override throws. The row takes the
    // selected copy's size.
    super.updateSize(mTitleElementSelected.getWidth(), mTitleElementSelected.getHeight());
  }

  @Override
  public void updateSize(int width, int height) {
    throw new UnsupportedOperationException(
        "Height is determined based on width.  Use updateWidth() instead.");
  }

  @Override
  public Rect getReticleRect() {
    return null;
  }

  /**
   * Exactly one copy is fully opaque at a time: the bold title with its note while selected, the
   * plain title otherwise.
   */
  @Override
  protected void onSelectionChanged() {
    if (isSelected()) {
      mAlphaElement.setAlpha(0);
      mAlphaElementSelected.setAlpha(1);
    } else {
      mAlphaElementSelected.setAlpha(0);
      mAlphaElement.setAlpha(1);
    }
  }
}
