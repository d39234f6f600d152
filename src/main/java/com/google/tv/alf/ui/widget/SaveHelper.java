/*
 * Sends saved-state changes for one content id to the data layer on an EntityUpdatingAsyncTask,
 * then hands the returned element to a listener chosen by its type. setSavedState first checks the
 * account. If it is not authenticated, it shows a sign-in confirmation dialog picked by content
 * type and returns false. If it is authenticated, it refreshes the main activity, starts the
 * update, logs an event based on the caller's class, and returns true. Failures are only logged,
 * so the listener hears nothing about them.
 */
package com.google.tv.alf.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.util.Log;

import com.google.common.collect.Maps;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.ui.ItemInfoDialogFragment;
import com.google.tv.alf.ui.SelectAccountConfirmationBuilder;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.util.EntityUpdatingAsyncTask;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.service.ServiceChannel;
import com.google.tv.mediabrowser.data.service.ServiceMediaCover;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;

import java.util.HashMap;
import java.util.Map;

public class SaveHelper {
  private static final String TAG = LogUtil.logTagFor(SaveHelper.class);

  private final Activity mActivity;
  private final int mContentType;
  private final SimplePreferences mPreferences;
  private final OnUpdateSavedListener mListener;

  public interface OnUpdateSavedListener {
    public void onUpdateSaved(ServiceMediaCover value);
    public void onUpdateSavedChannel(ServiceChannel value);
  }

  public SaveHelper(Activity activity, int contentType, OnUpdateSavedListener listener) {
    mActivity = activity;
    mContentType = contentType;
    mListener = listener;
    mPreferences = SimplePreferences.instance(activity);
  }

  /**
   * Sends the "saved" flag as false with state false, unlike setSavedState, which sends "saved" as
   * true.
   */
  public void requestSavedState(String contentId) {
    requestUpdate(contentId, mContentType, false, false, false);
  }

  public boolean setSavedState(
      String contentId, boolean state, boolean recentChannelState, Object caller) {
    if (mPreferences.getAccountStatus() != AccountStatus.AUTHENTICATED) {
      Dialog savingConfirmation = null;
      // When unauthenticated, any content type other than 7, 8 or 14 throws
      // IllegalArgumentException instead of returning false.
      switch (mContentType) {
        case 7:
          savingConfirmation = SelectAccountConfirmationBuilder.buildForSaveMovie(mActivity);
          break;
        case 8:
          savingConfirmation = SelectAccountConfirmationBuilder.buildForSaveSeries(mActivity);
          break;
        case 14:
          savingConfirmation = SelectAccountConfirmationBuilder.buildForSaveChannel(mActivity);
          break;
        default:
          throw new IllegalArgumentException("Unhandled type: " + mContentType);
      }
      savingConfirmation.show();
      return false;
    } else {
      AbstractMainActivity.refresh(mActivity);
      requestUpdate(contentId, mContentType, true, state, recentChannelState);
      // The caller's class picks the log event, and other callers log nothing. The log entry is
      // written when the request starts, before its result is known.
      if (caller instanceof SaveButton) {
        EventLogger.getInstance().logAddToFavoriteFromEntityPage(mActivity, mContentType,
            contentId);
      } else if (caller instanceof ItemInfoDialogFragment) {
        EventLogger.getInstance().logAddToFavoriteFromMenu(mActivity, mContentType, contentId);
      }
      return true;
    }
  }

  /**
   * Both callers pass mContentType, so the URI path and the DataItem's type agree.
   */
  private void requestUpdate(final String contentId, int contentType, boolean update,
      boolean state, boolean recentState) {
    HashMap<String, String> metadata = Maps.newHashMap();
    metadata.put("id", contentId);
    // Movies use the "movies" path, everything else "series".
    String contentTypeString = "series";
    // Only type 7 gets the "movies" path; 8, 14 and every other value get "series".
    if (contentType == 7) {
      contentTypeString = "movies";
    }
    Uri uri = UriHelper.buildDataUri("dexter", contentTypeString,
        contentId);
    DataItem item = new DataItem(mContentType, "", uri, null, metadata);
    Map<String, String> flags = Maps.newHashMap();
    // Flags travel as strings. For example, setSavedState(id, true, false, caller) sends
    // saved="true", saved_state="true" and recent_channel_state="false".
    flags.put("saved", Boolean.toString(update));
    flags.put("saved_state", Boolean.toString(state));
    flags.put("recent_channel_state", Boolean.toString(recentState));
    new EntityUpdatingAsyncTask<MediaElement>(mActivity) {
      @Override
      protected void onException(DataException error) {
        Log.w(TAG, "Unable to change item " + contentId);
      }

      @Override
      protected void onPostExecute(MediaElement value) {
        // A null result or any other element type reaches no listener.
        if (value instanceof ServiceMediaCover) {
          mListener.onUpdateSaved((ServiceMediaCover) value);
        } else if (value instanceof ServiceChannel) {
          mListener.onUpdateSavedChannel((ServiceChannel) value);
        }
      }
    }.execute(new DataItemUpdateRequest(item, flags, mActivity));
  }
}
