/*
 * A side button that toggles the saved state of a movie, series or channel and shows that state
 * with a label and an on or off icon. initialize must run first, because it sets the activity and
 * the SaveHelper that every other path uses. A click sends the opposite of the current state
 * through SaveHelper, which calls back onUpdateSaved or onUpdateSavedChannel with the returned
 * element. updateUi then reads that element's saved_state and redraws the button on the UI thread.
 */
package com.google.tv.alf.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.tv.alf.R;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.data.MediaEntity;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.MovieEntity;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.data.SeriesEntity;
import com.google.tv.mediabrowser.data.YouTubeEntity;
import com.google.tv.mediabrowser.data.service.ServiceChannel;
import com.google.tv.mediabrowser.data.service.ServiceMediaCover;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;

/**
 * A button that can save/favorite or unsave/unfavorite an entity based on its current state.
 */
public class SaveButton extends AlfSideButton implements SaveHelper.OnUpdateSavedListener {
  private static final String TAG = LogUtil.logTagFor(SaveButton.class);

  /**
   * Last state drawn by setState; sendSavedRequest asks for its opposite.
   */
  private boolean mSavedState;
  /**
   * Set once a request is accepted and never cleared in this class.
   */
  private boolean mSavedStateSent;

  private SaveHelper mSaveHelper;
  private Activity mActivity;

  /**
   * Categorize which type of entity is represented, mostly for display purposes.
   */
  private enum Type {
    MOVIE,
    SHOW,
    CHANNEL,
    YOUTUBE
  }

  public SaveButton(Context context) {
    super(context);
    // Hidden until the first setState, which then removes the bar from layout with GONE.
    mLoadingBar.setVisibility(View.INVISIBLE);
  }

  public SaveButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    mLoadingBar.setVisibility(View.INVISIBLE);
  }

  public SaveButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mLoadingBar.setVisibility(View.INVISIBLE);
  }

  /**
   * Picks a string pair by type: SHOW and YOUTUBE both fall to the default series strings. For
   * example, saved=true with MOVIE shows button_movie_save_remove and the on icon. This also
   * re-enables the button that sendSavedRequest disabled.
   */
  private void setState(boolean saved, Type type) {
    mLoadingBar.setVisibility(View.GONE);
    mButton.setEnabled(true);
    int saveId;
    int removeId;
    switch (type) {
      case MOVIE:
        saveId = R.string.button_movie_save;
        removeId = R.string.button_movie_save_remove;
        break;
      case CHANNEL:
        saveId = R.string.button_channel_save;
        removeId = R.string.button_channel_save_remove;
        break;
      default:
        saveId = R.string.button_show_save;
        removeId = R.string.button_show_save_remove;
        break;
    }
    int text = saveId;
    if (saved) {
      text = removeId;
      mButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_entity_save_btn_on, 0, 0, 0);
    } else {
      mButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_entity_save_btn_off, 0, 0, 0);
    }
    mSavedState = saved;
    mButton.setText(text);
    mButton.setVisibility(View.VISIBLE);
  }

  public void populateSavedButton(MediaEntity entity) {
    updateUi(entity);
  }

  public void sendSavedRequest(String contentId) {
    // setSavedState returns false when the account is not authenticated, after showing a
    // confirmation dialog. In that case the button stays enabled and the flag is left unchanged.
    if (mSaveHelper.setSavedState(contentId, !mSavedState, false /* recent */, this)) {
      mButton.setEnabled(false);
      mSavedStateSent = true;
      AbstractMainActivity.refresh(mActivity);
    }
  }

  /**
   * @return true if a request to change the saved state has been sent.
   */
  public boolean isSavedStateSent() {
    return mSavedStateSent;
  }

  /**
   * Unknown element types are logged and left alone, so the button keeps whatever it last showed.
   * The data item's saved_state takes priority, and MediaEntity metadata is the fallback. A
   * missing value counts as not saved.
   */
  private void updateUi(MediaElement value) {
    String entityId = value.getId();
    Type type;
    if (value instanceof MovieCover || value instanceof MovieEntity) {
      type = Type.MOVIE;
    } else if (value instanceof SeriesCover || value instanceof SeriesEntity) {
      type = Type.SHOW;
    } else if (value instanceof YouTubeEntity) {
      type = Type.YOUTUBE;
    } else if (value instanceof ServiceChannel) {
      type = Type.CHANNEL;
    } else {
      Log.e(TAG, "Could not handle type: " + value.getClass().getSimpleName()
          + " for entity: " + entityId);
      return;
    }
    String saved = null;
    if (value.getDataItem() != null) {
      saved = value.getDataItem().getMetadataString("saved_state");
    } else if (value instanceof MediaEntity) {
      saved = ((MediaEntity) value).getMetadata("saved_state");
    }
    final boolean isSaved;
    if (saved == null) {
      Log.d(TAG, "Could not get information about the item: " + entityId);
      isSaved = false;
    } else {
      // Only "true", in any letter case, parses as true; any other text such as "yes" gives false.
      isSaved = Boolean.parseBoolean(saved);
    }
    final Type finalType = type;
    // setState touches views, so it is posted to the activity's UI thread, where it runs at once
    // if already on that thread.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        setState(isSaved, finalType);
      }
    });
  }

  /**
   * Sets up the save helper and a click listener that sends the saved-state request.
   */
  public void initialize(Activity activity, int type, final String contentId) {
    mActivity = activity;
    // This button is the listener, so async results come back to onUpdateSaved or
    // onUpdateSavedChannel.
    mSaveHelper = new SaveHelper(activity, type, this);
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sendSavedRequest(contentId);
      }
    });
  }

  /**
   * Both callbacks share updateUi, which classifies the element by its runtime type.
   */
  @Override
  public void onUpdateSaved(ServiceMediaCover value) {
    updateUi(value);
  }

  @Override
  public void onUpdateSavedChannel(ServiceChannel value) {
    updateUi(value);
  }
}
