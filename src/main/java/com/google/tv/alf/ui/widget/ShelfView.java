package com.google.tv.alf.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.tv.alf.R;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.ShelfListContentFragment;
import com.google.tv.alf.ui.util.FocusUtil;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.element.impl.ServiceFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A shelf row of {@link ShelfItemView}s, filled from a {@link ServiceFolder}.
 */
public class ShelfView extends LinearLayout implements View.OnClickListener {
  /** Log tag string for this class. */
  private static final String TAG = LogUtil.logTagFor(ShelfView.class);

  public interface OnClickShelfListener {
    void onShelfClicked(Uri shelfListContentUri, DataProviderContract.CollectionQuery query,
        boolean isDemandShelfType, String folderId);
  }

  /** Maximum number of items in a shelf per row. */
  public static final int MAX_SHELF_ITEMS_PER_ROW = 5;

  private boolean mBackgroundGlowEnabled = true;

  private OnClickShelfListener mOnClickShelfListener;
  private final List<ShelfItemView> mShelfItemViews =
      new ArrayList<ShelfItemView>(MAX_SHELF_ITEMS_PER_ROW);

  private EntityType mShelfType;
  private FrameLayout mShelfContentsContainer;
  private ViewGroup mShelfContents;
  private View mLastFocusedChild;
  private int mLastRequestedPosition;
  private TextView mShelfTitle;
  private TextView mNoContents;
  private DataProviderContract.CollectionQuery mLastQuery;

  private final float mDefaultAlpha;
  private final float mFocusedAlpha;

  private boolean mDescendantHasFocus;

  /** Shelf list type of this shelf. */
  private ShelfListContentFragment.ShelfListType mNavItemId;

  /**
   * Wraps a child's focus listener and remembers which child view was focused last.
   */
  private class ShelfViewChildFocusListener implements OnFocusChangeListener {
    private final OnFocusChangeListener mWrappedListener;

    public ShelfViewChildFocusListener(OnFocusChangeListener wrappedListener) {
      mWrappedListener = wrappedListener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      if (mWrappedListener != null) {
        mWrappedListener.onFocusChange(view, hasFocus);
      }

      onChildFocusChange(view, hasFocus);
    }
  }

  /**
   * Only focus gains are recorded, so mLastFocusedChild keeps the last child that held focus after
   * focus leaves the shelf.
   */
  private void onChildFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      mLastFocusedChild = view;
    }
  }

  public ShelfView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setFocusable(true);

    TypedArray alphaValues =
        getContext().obtainStyledAttributes(attrs, R.styleable.FocusableContentItemAlphaSwitch);
    mDefaultAlpha = alphaValues.getFloat(0, 0.5f);
    mFocusedAlpha = alphaValues.getFloat(1, 1.0f);
    setAlpha(mDefaultAlpha);

    setPadding(0, 0, 0, 0);
  }

  /** Ignores the selected state; the background is set based on descendant focus. */
  @Override
  public void dispatchSetSelected(boolean pressed) {}

  /**
   * Request focus on the last focused item, if any, otherwise on an item chosen by direction.
   */
  @Override
  public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
    // Entering from the left edge selects the first item; entering from the right edge asks for
    // the last item position.
    if (direction == FOCUS_RIGHT) {
      setSelectedItemPosition(0);
    } else if (direction == FOCUS_LEFT) {
      // The last item position; setSelectedItemPosition walks back to the nearest visible item.
      setSelectedItemPosition(mShelfItemViews.size() - 1);
    } else if (mLastFocusedChild  != null && mLastFocusedChild.getVisibility() == View.VISIBLE) {
      if (!mLastFocusedChild.hasFocus()) {
        mLastFocusedChild.requestFocus();
      }
    } else {
      setSelectedItemPosition(0);
    }

    // Always reports success, even when no child actually took focus.
    return true;
  }

  /**
   * Updates the background and alpha when focus enters or leaves the shelf's descendants.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Focus entering or leaving any descendant drives both the glow background and the switch
    // between default and focused alpha.
    FocusUtil.runOnDescendantFocusChanged(this, new Function<Boolean, Void>() {
      @Override
      public Void apply(Boolean input) {
        mDescendantHasFocus = input;
        updateBackground();

        setAlpha(input ? mFocusedAlpha : mDefaultAlpha);
        return null;
      }
    });
  }

  /**
   * Controls whether we show a glow around the shelf view if a child has focus.
   * If it is false, there will never be shelf glow around any of the contents.
   *
   * @param enabled Should we show a shelf glow?
   */
  public void setBackgroundGlowEnabled(boolean enabled) {
    mBackgroundGlowEnabled = enabled;
    updateBackground();
  }

  private void updateBackground() {
    if (mBackgroundGlowEnabled) {
      setBackgroundResource(mDescendantHasFocus
          ? R.drawable.shelf_background_selected
          : R.drawable.shelf_background);
    } else {
      setBackgroundDrawable(null);
    }
  }

  /**
   * Initialize the shelf view, looking up its child views and setting the empty-shelf text.
   *
   * @param onClickShelfListener Listener for clicks.
   * @param navItemId Controls what is shown.
   */
  public void initialize(OnClickShelfListener onClickShelfListener,
      ShelfListContentFragment.ShelfListType navItemId) {
    // initialize may run only once; the listener being non-null afterwards is what later methods
    // check to know it ran.
    Preconditions.checkState(mOnClickShelfListener == null, "Initialized shelf twice");
    Preconditions.checkNotNull(onClickShelfListener, "onClickShelfListener null");
    mOnClickShelfListener = onClickShelfListener;
    mNavItemId = navItemId;

    mShelfContentsContainer = (FrameLayout) findViewById(R.id.shelf_contents_container);
    Preconditions.checkNotNull(mShelfContentsContainer, "couldn't find shelf_contents_container");

    mShelfTitle = (TextView) findViewById(R.id.shelf_title);
    mNoContents = (TextView) findViewById(R.id.no_contents);

    Resources res = getContext().getResources();
    // Any shelf list type not listed here makes initialize throw.
    switch (mNavItemId) {
      case LIVE_TV:
        mNoContents.setText(res.getString(R.string.no_shelf_contents_live));
        break;
      case ON_DEMAND_MOVIES:
      case ON_DEMAND_TV:
        mNoContents.setText(res.getString(R.string.no_shelf_contents_demand));
        break;
      case SAVED:
        mNoContents.setText(res.getString(R.string.no_shelf_contents_saved));
        break;
      default:
        throw new IllegalStateException("Unknown shelf type: " + mNavItemId);
    }

    setUpShelfStyle();
  }

  private void setUpShelfStyle() {
    Typeface bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
    mShelfTitle.setTypeface(bold);

    // Vertical gradient for the shelf title text.
    Resources resources = getResources();
    Shader textShader = new LinearGradient(0, 0, 0,
        resources.getInteger(R.integer.shelf_title_gradient_height),
        new int[] {
            resources.getColor(R.color.shelf_title_gradient_start),
            resources.getColor(R.color.shelf_title_gradient_end)
        },
        // Positions
        new float[] { 0, 1 },
        // Tiling mode
        Shader.TileMode.CLAMP);
    mShelfTitle.getPaint().setShader(textShader);
  }

  public void setUpShelf(EntityType entityType) {
    Preconditions.checkState(mOnClickShelfListener != null,
        "setUpShelfForQuery called before initialize");

    setUpShelfContents(entityType);
  }

  /**
   * Resets every item to an empty element with index -1 and shows it; requires items to have been
   * inflated first.
   */
  public void clearView() {
    Preconditions.checkState(mShelfItemViews.size() > 0,
        "clearView called before setUpShelfContents");
    for (ShelfItemView shelfItemView : mShelfItemViews) {
      shelfItemView.setUpViewFromServiceElement(-1, null);
      shelfItemView.setVisibility(View.VISIBLE);
    }
    mNoContents.setVisibility(View.GONE);
  }

  /**
   * The focus memory is dropped on every setup because the previously focused child may be reused
   * or discarded.
   */
  public void setUpShelfContents(EntityType entityType) {
    mLastFocusedChild = null;
    // Reusing the current layout when the entity type is unchanged avoids inflating it again.
    if (entityType.equals(mShelfType)) {
      // We already had a shelf item container with the right type, so just clear its contents.
      clearView();
    } else {
      // We need to change shelf types, so throw away the existing shelf container if it exists.
      clearChildViewsIfNecessary();

      final int shelfResource;
      if (EntityTypes.MOVIE.equals(entityType)) {
        shelfResource = R.layout.shelf_view_movies;
      } else if (EntityTypes.SERIES.equals(entityType)) {
        shelfResource = R.layout.shelf_view_series;
      } else if (EntityTypes.EPISODE.equals(entityType)) {
        shelfResource = R.layout.shelf_view_episodes;
      } else {
        throw new IllegalArgumentException("Unknown shelf type " + entityType);
      }

      mShelfContents =
          (ViewGroup) LayoutInflater.from(getContext()).inflate(shelfResource, null);
      Preconditions.checkNotNull(mShelfContents, "mShelfContents did not inflate for " + entityType);

      // Only direct children that are ShelfItemView are collected, in layout order, which defines
      // item positions.
      for (int i = 0; i < mShelfContents.getChildCount(); ++i) {
        View child = mShelfContents.getChildAt(i);
        if (child instanceof ShelfItemView) {
          ShelfItemView shelfItemView = (ShelfItemView) child;
          shelfItemView.initialize(mNavItemId);
          // Any focus listener already on the item is kept and still called before the shelf
          // records focus.
          shelfItemView.setOnFocusChangeListener(new ShelfViewChildFocusListener(
              shelfItemView.getOnFocusChangeListener()));
          mShelfItemViews.add(shelfItemView);
        }
      }

      // A layout without any shelf items is rejected, since clearView and selection rely on at
      // least one.
      Preconditions.checkState(mShelfItemViews.size() > 0,
          "Inflated shelf contents contained no shelf items");
      mShelfContentsContainer.addView(mShelfContents);
      mShelfType = entityType;
    }
  }

  public void setUpViewFromServiceFolder(ServiceFolder mediaFolder) {
    int validResultCount = 0;
    boolean didHaveFocus = hasFocus();

    if (mediaFolder != null) {
      // Stops at whichever runs out first, folder elements or item views; each element fills the
      // next item in order.
      for (int elementIndex = 0;
          elementIndex < mediaFolder.getElementCount() &&
              validResultCount != mShelfItemViews.size();
          elementIndex++, validResultCount++) {

        if (validResultCount > mShelfItemViews.size()) {
          Log.e(TAG, "Got " + mediaFolder.getElementCount() + " results to fit in " +
              mShelfItemViews.size() + " views");
          break;
        }

        ShelfItemView shelfItemView = mShelfItemViews.get(validResultCount);
        shelfItemView.setUpViewFromServiceElement(elementIndex,
            mediaFolder.getElement(elementIndex));
        shelfItemView.setVisibility(View.VISIBLE);
      }
    }

    // An empty or null folder shows the no-contents text instead of the items.
    if (validResultCount == 0) {
      mNoContents.setVisibility(View.VISIBLE);
      mShelfContents.setVisibility(View.GONE);
    } else {
      mNoContents.setVisibility(View.GONE);
      mShelfContents.setVisibility(View.VISIBLE);
    }

    // Unused items become INVISIBLE, not GONE, so the remaining items keep their positions in the
    // row.
    for (int i = validResultCount; i < mShelfItemViews.size(); i++) {
      mShelfItemViews.get(i).setVisibility(View.INVISIBLE);
    }

    // Restores focus to the shelf if it was lost because the focused item was hidden.
    if (didHaveFocus && !hasFocus()) {
      requestFocus();
    }
  }

  public void hideTitle() {
    mShelfTitle.setVisibility(View.GONE);
  }

  /**
   * Hides the release year for each {@link ShelfItemView} in this shelf.
   */
  public void hideYear() {
    for (ShelfItemView shelfItemView : mShelfItemViews) {
      View year = shelfItemView.findViewById(R.id.shelf_item_release_year);
      if (year != null) {
        year.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Returns the index of the focused item, or -1 if none; when the no-contents text has focus, the
   * last requested position is returned instead.
   */
  public int getSelectedItemPosition() {
    int selected = -1;
    if (!mNoContents.hasFocus()) {
      for (int i = 0; i < mShelfItemViews.size(); i++) {
        ShelfItemView view = mShelfItemViews.get(i);
        if (view.hasFocus()) {
          selected = i;
          break;
        }
      }
    } else {
      selected = mLastRequestedPosition;
    }

    return selected;
  }

  /**
   * The requested position is stored even when it cannot be selected, so getSelectedItemPosition
   * can report it while the shelf is empty.
   */
  public void setSelectedItemPosition(int position) {
    mLastRequestedPosition = position;
    if (mNoContents.getVisibility() == View.VISIBLE) {
      mNoContents.requestFocus();
    } else {
      if (position >= 0 && position < mShelfItemViews.size()) {
        // Starting at 'position' and going backwards, attempt to find a visible item view
        ShelfItemView shelfItemView = null;
        // Walks back from the position to the nearest visible item; if none is visible,
        // shelfItemView ends as item 0 even though it is hidden.
        for (int i = position; i >= 0; i--) {
          shelfItemView = mShelfItemViews.get(i);
          if (shelfItemView.getVisibility() == View.VISIBLE) {
            break;
          }
        }
        if (shelfItemView != null) {
          shelfItemView.requestFocus();
        } else {
          Log.e(TAG, "No visible shelf item view found at or below position " + position);
          requestFocus();
        }
      } else {
        Log.e(TAG, "Could not select position " + position);
        requestFocus();
      }
    }
  }

  public DataProviderContract.CollectionQuery getLastQuery() {
    return mLastQuery;
  }

  public void setLastQuery(DataProviderContract.CollectionQuery query) {
    mLastQuery = query;
  }

  public List<ShelfItemView> getShelfItemViews() {
    return mShelfItemViews;
  }

  TextView getShelfTitleTextView() {
    return mShelfTitle;
  }

  /**
   * Ensures that the container view has no views. If there are no views in the container, this
   * method does nothing.
   */
  private void clearChildViewsIfNecessary() {
    // Removing the container's views and clearing the list together keeps mShelfItemViews matching
    // the inflated layout.
    if (mShelfItemViews.size() > 0 || mShelfContentsContainer.getChildCount() > 0) {
      mShelfContentsContainer.removeAllViews();
      mShelfItemViews.clear();
    }
  }

  /**
   * Logs the click and notifies the shelf click listener.
   */
  @Override
  public void onClick(View v) {
    EventLogger.getInstance().logViewAllClicked(getContext(), mNavItemId.toString(),
        "Related", -1);
    mOnClickShelfListener.onShelfClicked(null, null, false, null);
  }
}
