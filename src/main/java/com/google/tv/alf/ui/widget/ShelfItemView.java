package com.google.tv.alf.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.google.tv.alf.R;
import com.google.tv.alf.data.Availability;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityType;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.ShelfListContentFragment;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.ForLogging;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.raffaello.util.Clock;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * An item view within a shelf.
 */
public abstract class ShelfItemView extends LinearLayout {

  private static final String TAG = LogUtil.logTagFor(ShelfItemView.class);

  private final AttributeSet mAttrs;

  /**
   * The item id of the navigation item, if any, on which this ShelfView has
   * been loaded.
   */
  protected ShelfListContentFragment.ShelfListType mNavItemId;

  /**
   * The metadata view for this ShelfItemView.
   */
  protected MetadataView mMetadata;

  /**
   * A {@code ContentObserver} for registering to listen for updates to
   * the content of this item.
   */
  protected ContentObserver mContentObserver;

  private boolean mLayoutComplete;
  private int mShelfItemIndex;
  private float mDefaultAlpha;
  private float mFocusedAlpha;
  private Intent mLaunchIntent;

  private Availability mTopAvailability;

  /**
   * A listener to listen for when we click on the item.
   */
  private static class OnShelfItemClickListener implements View.OnClickListener {
    private final ShelfItemView mShelfItemView;

    OnShelfItemClickListener(ShelfItemView shelfItemView) {
      mShelfItemView = shelfItemView;
    }

    @Override
    public void onClick(View view) {
      mShelfItemView.onItemClick();
    }
  }

  /**
   * A listener to listen for when we focus the item.
   */
  private static class OnShelfItemFocusChangeListener implements View.OnFocusChangeListener {
    private final ShelfItemView mShelfItemView;

    OnShelfItemFocusChangeListener(ShelfItemView shelfItemView) {
      mShelfItemView = shelfItemView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      if (mShelfItemView.mMetadata != null) {
        mShelfItemView.mMetadata.dispatchSetSelected(hasFocus);
      }
      view.setSelected(hasFocus);
    }
  }

  public ShelfItemView(Context context, AttributeSet attrs) {
    this(context, attrs, Clock.SYSTEM);
  }

  /**
   * Constructor with a {@link Clock}.
   */
  ShelfItemView(Context context, AttributeSet attrs, Clock clock) {
    super(context, attrs);
    mAttrs = attrs;
    mClock = clock;
  }

  /**
   * Laying out only once keeps item positions fixed after the first pass. initialize resets the
   * flag to allow one new layout.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Only the first layout call is passed to the super class.
    if (!mLayoutComplete) {
      mLayoutComplete = true;
      super.onLayout(changed, left, top, right, bottom);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // After the first layout, keep the previously measured size.
    if (mLayoutComplete) {
      setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /** This method MUST be called immediately after inflating this {@code ShelfView}. */
  public void initialize(ShelfListContentFragment.ShelfListType navItemId) {
    mNavItemId = navItemId;
    mShelfItemIndex = -1;
    mLayoutComplete = false;
    mMetadata = (MetadataView) findViewById(R.id.shelf_item_metadata);
    Preconditions.checkNotNull(mMetadata, "Metadata");
    TypedArray a = getContext().obtainStyledAttributes(
        mAttrs, R.styleable.FocusableContentItemAlphaSwitch);
    // Index 0 is the resting alpha and index 1 the focused alpha, defaulting to 0.7 and 1.0.
    mDefaultAlpha = a.getFloat(0, 0.7f);
    mFocusedAlpha = a.getFloat(1, 1.0f);
    setAlpha(mDefaultAlpha);
    setOnFocusChangeListener(new OnShelfItemFocusChangeListener(this));
    setOnClickListener(new OnShelfItemClickListener(this));

    // There is no registered entity Uri yet for this entity.
    mRegisteredEntityUri = null;
  }

  /**
   * The launch intent is parsed before updateContentView so both reflect the same element.
   * getEntityUri is read afterwards because it depends on the id set there.
   */
  public void setUpViewFromServiceElement(int position, ServiceElement serviceElement) {
    mShelfItemIndex = position;
    setLaunchUriFromServiceElement(serviceElement);
    updateContentView(serviceElement);

    // If we are registered with a content resolver, then we unregister here.
    if (mRegisteredEntityUri != null && mContentObserver != null) {
      // Unregistering needs mContentObserver to be non-null whenever an entity URI is recorded.
      getContext().getContentResolver().unregisterContentObserver(mContentObserver);
    }

    mRegisteredEntityUri = getEntityUri();
  }

  public int getShelfItemIndex() {
    return mShelfItemIndex;
  }

  /** @return The entity Uri indicating the entity corresponding to this ShelfView, if any */
  public abstract DataProviderContract.EntityUri getEntityUri();

  /** Updates the View of this ShelfView to reflect the specified ServiceElement. */
  protected abstract void updateContentView(ServiceElement serviceElement);

  /** Returns the content ID for this shelf item view, if any. */
  protected abstract String getContentId();

  /** Returns the entity type represented by this ShelfItemView */
  public abstract EntityType getEntityType();

  /** Returns the predicted star rating for this shelf item view, if any. */
  public abstract Double getPredictedRating();

  /** Returns the predicted star rating confidence for this shelf item view, if any. */
  public abstract Double getPredictedRatingConfidence();

  /** Returns the ranking score for this shelf item view, if any. */
  public abstract Double getRankingScore();

  /** Sets up the internal {@code mLaunchIntent} member from the given {@code serviceElement}. */
  private void setLaunchUriFromServiceElement(ServiceElement serviceElement) {
    mLaunchIntent = null;
    mTopAvailability = null;

    if (serviceElement != null && serviceElement.getDataItem() != null) {
      // Grab the "alfuri" metadata out of the Service Element, if it's present, and turn it into
      // the launch Intent.
      String launchIntentUriStr =
          serviceElement.getDataItem().getMetadataString("alfuri");
      if (launchIntentUriStr != null) {
        try {
          mLaunchIntent = Intent.parseUri(launchIntentUriStr, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
          // A malformed URI is treated as a data-layer fault and crashes rather than falling back.
          throw new RuntimeException("Failed to parse Intent from data layer; all Intents returned "
              + "from the data layer should have been validated before being returned.", e);
        }
      }
    }
  }

  DataProviderContract.EntityUri mRegisteredEntityUri;

  /**
   * Returns an intent that lands on the entity activity for this shelf item.
   */
  protected Intent getEntityActivityIntent() {
    DataProviderContract.EntityUri entityUri = getEntityUri();
    if (entityUri == null) {
      return null;
    }
    return new Intent(Intent.ACTION_VIEW, UriHelper.toViewUri(entityUri));
  }

  /**
   * Returns an Intent that launches the given rail item, immediately, without going through some
   * meta-data activity.
   *
   * @return an intent that can be used to launch the top-rank property for the given rail item,
   * immediately into on-demand or live, or is null if we couldn't calculate one.
   */
  protected Intent getTopAvailabilityIntent() {
    return mLaunchIntent;
  }

  private void showErrorPlayingContentDialog(int messageId) {
    if (getContext() instanceof Activity) {
      new AlertDialog.Builder(getContext())
          .setMessage(messageId)
          .setPositiveButton(R.string.dialog_already_ended_ok_button, null)
          .show();
    }
  }

  private final Clock mClock;

  /** Called when this {@code ShelfView} is clicked upon. */
  protected void onItemClick() throws ActivityNotFoundException {
    String navItemStr = (mNavItemId != null) ? mNavItemId.toString() : "";

    Intent entityIntent = getEntityActivityIntent();

    Intent live = null;
    if (mNavItemId == ShelfListContentFragment.ShelfListType.LIVE_TV) {
      live = getTopAvailabilityIntent();
      if (live == null) {
        // This should ideally never happen.
        Log.e(TAG, "Could not generate a Live TV intent for a Live TV item.");
      }
    }
    if (live != null) {
      if (getEntityType() == EntityTypes.EPISODE) {
        Log.d(TAG, "Currently no entity page for Episode, so straight to live TV.");
        entityIntent = null;
      }
      // This is a live show; check whether it has already ended.
      long nowTime = mClock.currentTimeMillis();
      // mTopAvailability is set to null in setLaunchUriFromServiceElement and not assigned
      // elsewhere here, so it may be null.
      if (mTopAvailability != null) {
        if (nowTime >= mTopAvailability.getLiveEndTimeMs()) {
          showErrorPlayingContentDialog(R.string.dialog_already_ended_message);
          return;
        }
        logSelectWatchLiveTv(navItemStr, nowTime);
      }

      if (entityIntent == null) {
        Log.d(TAG, "No LiveTv dialog, since entity intent does not exist.");

        // Play it immediately.
        getContext().startActivity(live);
      } else {
        // When both a live intent and an entity intent exist, nothing is launched.
        if (getContext() instanceof Activity) {
          Log.e(TAG, "This code should not happen.");
        }
      }
    } else {
      // It's requesting an EntityScreen, so let's go there.
      if (entityIntent == null) {
        Log.e(TAG, "No intent found for item");
        showErrorPlayingContentDialog(R.string.dialog_unable_to_play_content);
      } else {
        logSelectEntityPage(navItemStr);

        if (entityIntent != null) {
          getContext().startActivity(entityIntent);
        }
      }
    }
  }

  private void logSelectEntityPage(String navItemStr) {
    EventLogger.getInstance().logRelatedContentClicked(getContext(),
        getEntityType().toString(), null, getContentId(),
        getPredictedRating(), getPredictedRatingConfidence(),
        getRankingScore(), getRankingScore(),
        mShelfItemIndex, Collections.emptyList());
  }

  /**
   * Log information when a user selects a show to watch live TV.
   *
   * @param navItemStr the navigation item id.
   * @param nowTime  the current time in milliseconds.
   */
  private void logSelectWatchLiveTv(String navItemStr, long nowTime) {
    // Negative when the show has already started. For example, a start 90,000 ms after now gives 1
    // minute, because toMinutes truncates.
    long startTimeDiffMs = mTopAvailability.getLiveStartTimeMs() - nowTime;

    EventLogger.getInstance().logWatchFromShelf(getContext(),
        getContentId(),
        getEntityType().toString(),
        mShelfItemIndex, mShelfId, -1, navItemStr,
        (int) TimeUnit.MILLISECONDS.toMinutes(startTimeDiffMs),
        getPredictedRating(), getPredictedRatingConfidence());
  }

  /** The id of this shelf. Used in logging. */
  @ForLogging
  private String mShelfId;

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    // Selection, driven by focus changes, switches between the two alphas read in initialize.
    if (selected) {
      setAlpha(mFocusedAlpha);
    } else {
      setAlpha(mDefaultAlpha);
    }
  }

  /** An @{OnKeyListener} to register that will listen for keys being passed down to the item. */
  private View.OnKeyListener mExtraOnKeyListener;

  /** Adds an @{OnKeyListener} that will listen for key events pressed on the item. */
  public void setExtraOnKeyListener(View.OnKeyListener listener) {
    mExtraOnKeyListener = listener;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The super result is ignored. The extra listener alone decides whether the key is consumed,
    // and without one the key is reported as not handled.
    super.onKeyDown(keyCode, event);
    if (mExtraOnKeyListener != null) {
      return mExtraOnKeyListener.onKey(this, keyCode, event);
    }
    return false;
  }
}
