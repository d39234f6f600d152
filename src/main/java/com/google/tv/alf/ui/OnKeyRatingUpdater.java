package com.google.tv.alf.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.tv.alf.R;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.PreferencesFactory;
import com.google.tv.alf.data.DataProviderContract;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.ui.widget.ShelfRatingBar;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;

/**
 * OnKeyListener implementation that handles setting the user's preference for
 * a given item based on the {@link KeyEvent}.
 */
public class OnKeyRatingUpdater implements View.OnKeyListener {

  /**
   * Class that listens for changes in value for a {@link OnKeyRatingUpdater}
   */
  public static interface RatingChangeListener {
    /**
     * Called with null when the rating was removed with key 0.
     */
    void ratingChanged(EntityTypes.ContentRating newRating);
  }

  private final Context mContext;
  private final DataProviderContract.EntityUri mEntityUri;
  private final String mItemTitle;
  private final String mRatingFieldName;
  private final String mTimestampFieldName;
  private final Double mPredictedRating;
  private final Double mPredictedRatingConfidence;
  private final int mConfirmTextPlural;
  private final int mRatingRemovedText;
  private RatingChangeListener mChangeListener;

  /** Preferences for the current app. */
  private final Preferences mPreferences;

  /**
   * Package-private and not final so the query handler factory can be replaced in tests.
   */
  ShelfItemRatingAsyncQueryHandlerFactory mRatingAsyncQueryFactory;

  /**
   * Creates an {@link OnKeyRatingUpdater}.
   *
   * @param context current context
   * @param entityUri the DataProvider entity URI of the item whose rating is updated
   * @param itemTitle the title of the item to be rated
   * @param ratingFieldName the name of the rating column in the database
   * @param timestampFieldName the name of the rating timestamp column in the database
   * @param confirmTextPlural the plural-form (using the number of stars to pick an option) format
   *        string to display to confirm the rating
   * @param ratingRemovedText the string to report that the rating of the item was removed
   * @param changeListener a listener to notify when the rating has successfully been saved
   *        in the database
   * @param predictedRating the predicted rating, if one exists, or null otherwise
   * @param predictedRatingConfidence the confidence of the predicted rating, if one exists,
   *        or null otherwise
   */
  public OnKeyRatingUpdater(Context context, DataProviderContract.EntityUri entityUri,
      String itemTitle, String ratingFieldName, String timestampFieldName, int confirmTextPlural,
      int ratingRemovedText, RatingChangeListener changeListener, Double predictedRating,
      Double predictedRatingConfidence) {
    this(context, entityUri, itemTitle, ratingFieldName,
        timestampFieldName, confirmTextPlural, ratingRemovedText, changeListener,
        predictedRating, predictedRatingConfidence, PreferencesFactory.DEFAULT);
  }

  /**
   * Package-private constructor that takes the preferences factory so tests can supply their own
   * Preferences.
   */
  OnKeyRatingUpdater(Context context, DataProviderContract.EntityUri entityUri, String itemTitle,
      String ratingFieldName, String timestampFieldName, int confirmTextPlural,
      int ratingRemovedText, RatingChangeListener changeListener, Double predictedRating,
      Double predictedRatingConfidence, PreferencesFactory preferencesFactory) {
    mContext = context;
    mEntityUri = entityUri;
    mItemTitle = itemTitle;
    mRatingFieldName = ratingFieldName;
    mTimestampFieldName = timestampFieldName;
    mConfirmTextPlural = confirmTextPlural;
    mRatingAsyncQueryFactory = new ShelfItemRatingAsyncQueryHandlerFactory();
    mPreferences = preferencesFactory.createPreferences(mContext);
    mChangeListener = changeListener;
    mRatingRemovedText = ratingRemovedText;
    mPredictedRating = predictedRating;
    mPredictedRatingConfidence = predictedRatingConfidence;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // Only key-down events act, so a press and release rate once; returning false leaves the event
    // unconsumed for other handlers.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (event.getKeyCode()) {
      // remove preferences for the item
      case KeyEvent.KEYCODE_0:
        updateRating(null);
        break;
      // "Hate," "Don't like," "Like," "Really Like," "Love"
      case KeyEvent.KEYCODE_1:
        updateRating(EntityTypes.ContentRating.HATE_IT);
        break;
      case KeyEvent.KEYCODE_2:
        updateRating(EntityTypes.ContentRating.DONT_LIKE_IT);
        break;
      case KeyEvent.KEYCODE_3:
        updateRating(EntityTypes.ContentRating.LIKE_IT);
        break;
      case KeyEvent.KEYCODE_4:
        updateRating(EntityTypes.ContentRating.REALLY_LIKE_IT);
        break;
      case KeyEvent.KEYCODE_5:
        updateRating(EntityTypes.ContentRating.LOVE_IT);
        break;
      // not interested
      case KeyEvent.KEYCODE_DEL:
        updateRating(EntityTypes.ContentRating.NOT_INTERESTED);
        break;
      }
    }
    return false;
  }

  /**
   * A null rating clears the item's rating column; the timestamp is still written with the current
   * time.
   */
  protected void updateRating(EntityTypes.ContentRating rating) {
    if (mEntityUri == null) {
      // Can't rate because the data item is invalid.
      return;
    }

    // Without an authenticated account, nothing is logged or written; the user is asked to choose
    // an account instead.
    if (mPreferences.getAccountStatus() != AccountStatus.AUTHENTICATED) {
      // Can't update preferences unless the user has selected an account.
      SelectAccountConfirmationBuilder.buildForAddingRatings(mContext).show();
      return;
    }

    final EventLogger eventLogger = EventLogger.getInstance();
    // A removed rating is logged as 0 stars.
    eventLogger.logContentRatedFromShelf(mContext, mEntityUri.getContentId(),
        mEntityUri.getEntityType().toString(),
        rating != null ? rating.getStars() : 0, mPredictedRating, mPredictedRatingConfidence);

    final ContentValues values = new ContentValues();
    values.put(mRatingFieldName, rating != null ? rating.toString() : null);
    values.put(mTimestampFieldName, System.currentTimeMillis());

    // Build the rating confirmation toast
    final Toast ratingToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
    Drawable background = ratingToast.getView().getBackground();
    LinearLayout layout =
        (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.rating_toast, null);
    Resources res = mContext.getResources();

    ShelfRatingBar ratingBar = (ShelfRatingBar) layout.findViewById(R.id.toast_rating_bar);
    TextView textView = (TextView) layout.findViewById(R.id.rating_confirmation_text);

    // Removal and not-interested share the removed message and hide the star bar.
    if (rating == null || rating == EntityTypes.ContentRating.NOT_INTERESTED) {
      ratingBar.setVisibility(View.GONE);
      textView.setText(res.getString(mRatingRemovedText, mItemTitle));
    } else {
      ratingBar.setRating(rating);
      ratingBar.setVisibility(View.VISIBLE);
      // The star count both picks the plural form and fills the format arguments, after the title.
      textView.setText(
          res.getQuantityString(mConfirmTextPlural, rating.getStars(),
                                        mItemTitle,
                                        rating.getStars()));

      // Ask the main activity to refresh its content
      if (mContext instanceof AbstractMainActivity) {
        AbstractMainActivity mainActivity = (AbstractMainActivity) mContext;
        mainActivity.setNeedsRefresh(true);
      }
    }

    layout.setBackgroundDrawable(background);

    ratingToast.setView(layout);

    AsyncQueryHandler query = mRatingAsyncQueryFactory.createAsyncQueryHandler(
        mContext.getContentResolver(), ratingToast, mChangeListener, rating);
    // The toast is shown, and the listener told, only after the update reports at least one
    // changed row; a failed or empty update stays silent.
    query.startUpdate(0, null, mEntityUri.toUri(), values, null, null);
  }

  /**
   * Sets the {@link RatingChangeListener} to be used
   *
   * @param changeListener the listener to notify when the database has been updated.
   */
  public void setChangeListener(RatingChangeListener changeListener) {
    mChangeListener = changeListener;
  }

  /** {@link AsyncQueryHandler} that shows a toast on database update. */
  static final class ShelfItemRatingAsyncQueryHandler extends AsyncQueryHandler {
    private final Toast mRatingToast;
    private final RatingChangeListener mChangeListener;
    private final EntityTypes.ContentRating mRating;

    private ShelfItemRatingAsyncQueryHandler(ContentResolver cr, Toast ratingToast,
        RatingChangeListener changeListener, EntityTypes.ContentRating rating) {
      super(cr);
      mRatingToast = ratingToast;
      mChangeListener = changeListener;
      mRating = rating;
    }

    @Override
    protected void onUpdateComplete(int token, Object cookie, int result) {
      // A result of 0 means no row matched the entity URI.
      if (result > 0) {
        mRatingToast.show();
        if (mChangeListener != null) {
          mChangeListener.ratingChanged(mRating);
        }
      }
    }
  }

  /** Factory that allows for dependency injection */
  static class ShelfItemRatingAsyncQueryHandlerFactory {
    public AsyncQueryHandler createAsyncQueryHandler(ContentResolver cr, Toast ratingToast,
        RatingChangeListener changeListener, EntityTypes.ContentRating rating) {
      return new ShelfItemRatingAsyncQueryHandler(cr, ratingToast, changeListener, rating);
    }
  }
}
