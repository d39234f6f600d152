/*
 * Sends and loads the user's star rating for an item through asynchronous data-item tasks on
 * dexter URIs. sendRating queues an update whose outcome is only logged. updateRating reads the
 * user_rating metadata back, shows it in the optional rating bar and passes the star count to the
 * activity if it implements OnRatingUpdated. The two static helpers request cancel_pending and
 * clear on the ratings URI, and only the cancel call waits, for at most five seconds.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.common.collect.Maps;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.ui.widget.DpadRatingBar;
import com.google.tv.alf.util.EntityLoadingAsyncTask;
import com.google.tv.alf.util.EntityUpdatingAsyncTask;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RatingHelper {
  private static final String TAG = LogUtil.logTagFor(RatingHelper.class);

  /**
   * Optional interface for the host activity. It is called on the UI thread with the star count
   * once a rating loads.
   */
  public interface OnRatingUpdated {
    void onRatingUpdated(int numStars);
  }

  private final Activity mActivity;
  private final DpadRatingBar mRatingBar;
  /**
   * Type code passed to the DataItem that carries an update.
   */
  private final int mType;

  public RatingHelper(Activity activity, DpadRatingBar bar, int type) {
    mActivity = activity;
    mRatingBar = bar;
    mType = type;
  }

  /**
   * Send a rating to the server. Doesn't block; a failed rating is only logged.
   * Callers should predisplay anything they need to.
   */
  public void sendRating(final String id, final int newRating) {
    AbstractMainActivity.refresh(mActivity);

    HashMap<String, String> metadata = Maps.newHashMap();
    metadata.put("id", id);
    Uri movieUri = UriHelper.buildDataUri("dexter", "movies", id);
    final DataItem dataItem = new DataItem(mType, "", movieUri, null, metadata);

    Map<String, String> metadataToSet = Maps.newHashMap();
      // The rating is sent as a decimal string under user_rating, the same key updateRating reads
      // back.
      metadataToSet.put("user_rating", Integer.toString(newRating));

    // Both callbacks only log, so callers see no result from this update.
    new EntityUpdatingAsyncTask<MediaElement>(mActivity) {
      @Override
      protected void onException(DataException e) {
        Log.w(TAG, "Unable to rate item " + id);
        // Nothing to do.
      }

      @Override
      protected void onPostExecute(MediaElement value) {
        Log.d(TAG, "Item " + id + " got rated " + newRating);
        // We don't need to do anything on a successful update.
      }
    }.execute(new DataItemUpdateRequest(dataItem, metadataToSet, mActivity));
  }

  /**
   * Update the local rating UI with fresh data. On failure, the UI won't update but the rest of
   * the app won't be impacted.
   */
  public void updateRating(final String id) {
    Uri ratingsUri = UriHelper.buildDataUri("dexter", "ratings", id);
    // The bar is made visible before loading starts, so it shows its current rating until fresh
    // data arrives.
    if (mRatingBar != null) {
      mRatingBar.setVisibility(View.VISIBLE);
    }
    new EntityLoadingAsyncTask<MediaFolder>(mActivity) {
      @Override
      protected void onPostExecute(MediaFolder encapsulatingFolder) {
        // Only the folder's first element is read, and an empty folder leaves the UI unchanged.
        if (encapsulatingFolder.getElementCount() > 0) {
          MediaElement mediaElement = encapsulatingFolder.getElement(0);
          if (mediaElement instanceof MediaCover) {
            final MediaCover mediaCover = (MediaCover) mediaElement;
            String starsString = mediaCover.getMetadata("user_rating");
            // A missing user_rating gives a null ContentRating: the bar is set with null and the
            // callback is skipped.
            final EntityTypes.ContentRating contentRating = starsString == null ? null
                : EntityTypes.ContentRating.fromScore(Integer.parseInt(starsString));

            // Run on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (mRatingBar != null) {
                  mRatingBar.setRating(contentRating, false);
                }
                try {
                  // An activity that does not implement OnRatingUpdated fails this cast and only
                  // logs, and the rating bar has already been set by then.
                  OnRatingUpdated actualActivity = (OnRatingUpdated) mActivity;
                  if (contentRating != null) {
                    actualActivity.onRatingUpdated(contentRating.getStars());
                  }
                } catch (ClassCastException e) {
                  Log.w(TAG, "Class exception: " + e);
                  // Do nothing.
                }
              }
            });
          }
        }
      }

      @Override
      protected void onException(DataException e) {
        Log.e(TAG, "Unable to get rating for " + id);
        // Do nothing.
      }
    }.execute(new DataItemRequest(ratingsUri, CacheStrategy.ALWAYS_QUERY, mActivity));
  }

  /**
   * Cancel pending ratings (blocking).
   */
  public static void cancelPendingRatingsBlocking(Context activity) {
    Uri ratingsUri = UriHelper.buildDataUri("dexter", "ratings", "cancel_pending");
    // A count of one releases the wait once either callback counts down.
    final CountDownLatch promise = new CountDownLatch(1);

    new EntityLoadingAsyncTask<MediaFolder>(activity) {
      @Override
      protected void onPostExecute(MediaFolder encapsulatingFolder) {
        Log.v(TAG, "Ratings cleared");
        promise.countDown();
      }

      @Override
      protected void onException(DataException e) {
        Log.e(TAG, "Ratings clear error", e);
        promise.countDown();
      }
    }.execute(new DataItemRequest(ratingsUri, CacheStrategy.ALWAYS_QUERY, activity));

    // Wait for the cancel...
    try {
      // The wait ends after five seconds even if neither callback has run. The result of await is
      // ignored, so the caller can't tell a timeout from completion.
      promise.await(5, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Log.w(TAG, "Interrupted waiting to cancel pending ratings", e);
    }
  }

  /**
   * Non-blocking counterpart of the cancel call. Success and failure are only logged.
   */
  public static void clearRatings(Context activity) {
    Uri ratingsUri = UriHelper.buildDataUri("dexter", "ratings", "clear");
    new EntityLoadingAsyncTask<MediaFolder>(activity) {
      @Override
      protected void onPostExecute(MediaFolder encapsulatingFolder) {
        Log.v(TAG, "Ratings cleared and repopulated");
      }

      @Override
      protected void onException(DataException e) {
        Log.e(TAG, "Ratings clear and repopulate error", e);
      }
    }.execute(new DataItemRequest(ratingsUri, CacheStrategy.ALWAYS_QUERY, activity));
  }
}
