package com.google.tv.mediabrowser.leonardo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.tv.alf.R;

/**
 * A ViewGroup which contains the acutal main content view, but also a focus
 * box view drawn around selected focused views.
 */
public final class RootView extends ViewGroup {

  private static final String TAG = RootView.class.getSimpleName();

  /**
   * The last focused view seen by the focus listener; the box is drawn only for ids in
   * showFocusBoxViewIds.
   */
  View mFocusedView;

  private final View mContentView;

  private final ImmutableSet<Integer> showFocusBoxViewIds =
      ImmutableSet.of(
          R.id.saved_item_add_entry,
          R.id.filter_options);

  /**
   * Whether the box is shown; together with mFocusRect it holds the last applied state so
   * updateFocusBox relays out only on change.
   */
  boolean mFocusVisible = false;

  final Rect mFocusRect = new Rect();

  private boolean mHideFocus = false;

  final Drawable mDefaultFocusBoxDrawable;

  final Drawable mAlbumFocusBoxDrawable;

  final Drawable mPhotosFocusBoxDrawable;

  private Drawable mCurrentFocusBoxDrawable;

  final int mDefaultFocusBoxPaddingPx;

  final int mAlbumFocusBoxPaddingPx;

  private int mCurrentFocusBoxPaddingPx;

  private final View mFocusBoxView;

  private final View mLeonardoParentView;
  private final View mActionBarView;

  public RootView(Context context, View leafContent) {
    super(context);
    mContentView = leafContent;

    addView(mContentView);

    mContentView.getViewTreeObserver().addOnGlobalFocusChangeListener(
        new ViewTreeObserver.OnGlobalFocusChangeListener() {
          @Override
          public void onGlobalFocusChanged(View oldFocus,
              View currentFocus) {
            // A redirected focus triggers this listener again for the new view, so the old target
            // is not recorded.
            if (!focusRedirected(oldFocus, currentFocus) && currentFocus != mFocusedView) {
              mFocusedView = currentFocus;
              invalidate();
            }
          }
        });

    mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            boolean needsRedraw = updateFocusBox();
            // Returning false cancels this frame while a changed box is laid out, so the box never
            // lags a frame behind.
            return !needsRedraw;
          }
        });

    mDefaultFocusBoxDrawable = getResources().getDrawable(R.drawable.reticle_sm_focused);

    mAlbumFocusBoxDrawable = getResources().getDrawable(R.drawable.reticle_sm_focused);

    mPhotosFocusBoxDrawable = getResources().getDrawable(R.drawable.reticle_sm_focused);

    mCurrentFocusBoxDrawable = mDefaultFocusBoxDrawable;

    mDefaultFocusBoxPaddingPx = getResources()
        .getDimensionPixelSize(R.dimen.item_glow_padding);
    mAlbumFocusBoxPaddingPx = getResources()
        .getDimensionPixelSize(R.dimen.album_glow_padding);
    mCurrentFocusBoxPaddingPx = mDefaultFocusBoxPaddingPx;

    mFocusBoxView = new View(context) {
      @Override
      protected void onDraw(Canvas canvas) {
        mCurrentFocusBoxDrawable.setBounds(0, 0, getWidth(), getHeight());
        mCurrentFocusBoxDrawable.draw(canvas);
      }
    };
    mFocusBoxView.setVisibility(GONE);

    // Looked up on this view right after its first child is added, so it is null unless the
    // content contains that id; isDescendant then throws on null.
    mLeonardoParentView = findViewById(R.id.content_fragment);
    if (getContext() instanceof AbstractMainActivity) {
      mActionBarView = ((AbstractMainActivity)getContext()).findViewById(
          R.id.action_bar_tab);
    } else {
      mActionBarView = null;
    }

    // Added after the content so the box draws on top of it.
    addView(mFocusBoxView);
  }

  @Override
  protected void onMeasure(int wSpec, int hSpec) {
    mContentView.measure(wSpec, hSpec);
    setMeasuredDimension(mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
  }

  /**
   * Set focus somewhere when these view get focus. Returns whether the focus is redirected if it
   * is redirected then the other code won't should not run because a focus change will be called
   * for the redirected view anyway.
   */
  protected boolean focusRedirected(View oldFocus, View currentFocus) {
    if (currentFocus != null) {
      // Leaves the collapsed filter bar by moving focus into the content while no focus box is
      // showing.
      if (currentFocus.getId() == R.id.filterbar_collapsed && !mFocusVisible) {
        // When the user presses down in the filter bar we should focus on the content.
        View contentView = mContentView.findViewById(R.id.content_view_switcher);
        contentView.requestFocus();
        // If we call requestFocus on any view then this method it will be called again with the
        // new focused view which will not be equals to currentFocus. So we need to return here so
        // processing doesn't happen twice.
        return true;
      } else if (isDescendant(mLeonardoParentView, currentFocus)
          && getContext() instanceof AbstractMainActivity) {
        AbstractMainActivity activity = (AbstractMainActivity) getContext();
        activity.focusOnLeonardo();
      }
      // Views with no id are also handed to the action bar's active item.
      if ((mActionBarView != null && isDescendant(mActionBarView, currentFocus))
          || currentFocus.getId() == View.NO_ID) {
        // If when the action bar gets focus then give it to whichever menu item
        // is currently active.
        if (getContext() instanceof AbstractMainActivity) {
          AbstractMainActivity activity = (AbstractMainActivity) getContext();
          activity.focusOnActionBar();
        }
      }
    }
    return false;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // The content fills the whole view; the box is grown by the padding on each side around the
    // focused rectangle, e.g. a 100x50 rect with 8px padding gives 116x66.
    mContentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    mFocusBoxView.layout(
        mFocusRect.left - mCurrentFocusBoxPaddingPx,
        mFocusRect.top - mCurrentFocusBoxPaddingPx,
        mFocusRect.right + mCurrentFocusBoxPaddingPx,
        mFocusRect.bottom + mCurrentFocusBoxPaddingPx);
  }

  boolean updateFocusBox() {
    boolean focusChanged = false;
    View focusedView = null;
    if (mFocusedView != null) {
      // The drawable and padding are reset to defaults on every pass, so the album and photos
      // variants are never kept.
      mCurrentFocusBoxDrawable = mDefaultFocusBoxDrawable;
      mCurrentFocusBoxPaddingPx = mDefaultFocusBoxPaddingPx;
      if (showFocusBoxViewIds.contains(mFocusedView.getId())) {
        focusedView = mFocusedView;
      }
    }

    boolean newFocusVisible;
    Rect newFocusRect = new Rect();
    if (focusedView != null && isMyDescendant(focusedView)) {
      newFocusVisible = true;
      // Built in the focused view's own coordinates and then moved into this view's, matching what
      // onLayout uses.
      newFocusRect = new Rect(0, 0, focusedView.getWidth(), focusedView.getHeight());
      offsetDescendantRectToMyCoords(focusedView, newFocusRect);
    } else {
      newFocusVisible = false;
    }

    // The add-entry item takes part in change tracking but its box stays hidden.
    boolean hideFocus = focusedView != null && focusedView.getId() == R.id.saved_item_add_entry;

    // Relayout only on a visibility change or a move of a visible box, which avoids a layout on
    // every frame.
    if (newFocusVisible != mFocusVisible || (newFocusVisible && !newFocusRect.equals(mFocusRect))) {
      mFocusVisible = newFocusVisible;
      mFocusRect.set(newFocusRect);
      mFocusBoxView.setVisibility(hideFocus ? GONE : (mFocusVisible ? VISIBLE : GONE));
      requestLayout();
      focusChanged = true;
    }
    return focusChanged;
  }

  /**
   * Find out if a view is a descendant of a given parent.
   * @param parent Parent view to check.
   * @param child descendant of parent.
   * @return whether or not the view is a descendant.
   */
  private static boolean isDescendant(View parent, View child) {
    Preconditions.checkNotNull(parent, "Parent must not be null");
    Preconditions.checkNotNull(child, "Child must not be null");

    // A view counts as its own descendant.
    if (child != parent) {
      ViewParent viewParent = child.getParent();
      while (viewParent != null) {
        if (viewParent == parent) {
          return true;
        }
        viewParent = viewParent.getParent();
      }
      return false;
    }
    return true;
  }
  /**
   * Is a given view a descendant of the  RootView
   * @param view A view
   */
  private boolean isMyDescendant(View view) {
    return isDescendant(this, view);
  }

}
