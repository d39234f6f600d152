/*
 * Handles key presses on items shown in a folder: the Delete key removes an item from saved items,
 * recent items or favorite channels, and the digit keys 0 to 5 record a user rating. keyPressed
 * filters out keys it should ignore, then dispatches by key code to updateRating,
 * removeChannelIfApplicable or removeWithAnimationElement. Ratings and channel removals are
 * written to the item's metadata locally and sent to the backend through an
 * EntityUpdatingAsyncTask. Layout changes run in Tasks and DelayedTasks on the Leonardo context
 * and remove the item from the shared FolderLayoutElement. The listener also keeps one lazily
 * created RatingToast and the app's SimplePreferences, where it records rating time and count.
 */
package com.google.tv.mediabrowser.dexter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.android.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.ui.MainActivity;
import com.google.tv.alf.ui.SelectAccountConfirmationBuilder;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.util.EntityUpdatingAsyncTask;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.alf.util.StringUtil;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Task;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.mediadevices.TvUriUtils;
import com.google.tv.raffaello.FolderItem;
import com.google.tv.raffaello.FolderLayoutElement;

import java.util.Map;

public class DexterFolderOnKeyListener {

    /**
     * Package-private; the layout element passed here is the one items are removed from after a
     * delete or a low rating.
     */
    DexterFolderOnKeyListener(LeonardoContext context,
            FolderLayoutElement layoutElement) {
        mContext = context;
        mPreferences = SimplePreferences.instance(mContext.androidContext());
        mFolderLayoutElement = layoutElement;
    }

    /**
     * Records a rating for item. Unauthenticated users only see an account dialog and nothing is
     * stored. Otherwise the rating is written locally, sent to the backend, shown in a toast and
     * logged. For movies and series in an ordinary folder, a rating of -1, 1 or 2 also removes the
     * item from the layout.
     */
    private void updateRating(final MediaCover item, final int rating,
            final FolderItem folderElement) {
        // Returning here without touching metadata keeps local and backend ratings in step for
        // signed-out users.
        if (mPreferences.getAccountStatus() != AccountStatus.AUTHENTICATED) {
            Dialog ratingConfirmation = SelectAccountConfirmationBuilder
                    .buildForAddingRatings(mContext.androidContext());
            ratingConfirmation.show();
        } else {
            // Preference updates happen before the backend call, so they are kept even if that
            // call later fails.
            mPreferences.setShelfLastRatingTimeMillis(System.currentTimeMillis());
            mPreferences.incrementShelfRatingCount();

            // Created on the first authenticated rating and reused for every later one; the Task
            // below relies on it being non-null.
            if (mRatingToast == null) {
                mRatingToast = new RatingToast(mContext.androidContext());
            }
            // The same key and value go into the backend request and the local metadata, so
            // DexterListItem.update reads back the new rating at once.
            Map<String, String> data = Maps.newHashMap();
            data.put("user_rating", Integer.toString(rating));

            // Optimistically update the local metadata of the media element.
            item.getDataItem().getMetadata().put("user_rating", Integer.toString(rating));

            // Send the metadata to the backend in the background without holding up updating
            // the local object.
            new EntityUpdatingAsyncTask<MediaElement>(mContext.androidContext()) {
                // Nothing to do on success because the local metadata was already changed.
                @Override protected void onPostExecute(MediaElement result) {}

                // On failure only a toast is shown, and the optimistic local rating is left in
                // place.
                @Override protected void onException(DataException e) {
                    // Show a toast with rating failure.
                    Toast ratingToast = Toast.makeText(mContext.androidContext(),
                            mContext.androidContext().getResources()
                            .getString(R.string.rating_failed, item.getName()),
                            Toast.LENGTH_SHORT);
                    ratingToast.show();
                }
            }.execute(new DataItemUpdateRequest(
                    item.getDataItem(), data, mContext.androidContext()));

            // Precondition: folderElement must be a DexterFolderItem, or this cast throws.
            DexterFolderItem folder = (DexterFolderItem)folderElement;
            folder.focus(true);

            Uri uri = folder.getMediaFolder().getUri();

            Log.e(TAG, " uri " + uri);

            // A folder whose id is the string "99999" counts as volatile. Neither it nor a special
            // shelf gets the refresh, toast, redraw or removal below.
            boolean volatileset = folder.getMediaFolder().getId().equals(
                    Integer.toString(99999));
            boolean shelf = UriHelper.isSpecialShelf(uri);

            if (!volatileset && !shelf) {
                new Task(mContext) {
                    @Override public void execute() {
                        if (mContext.androidContext() instanceof AbstractMainActivity) {
                            AbstractMainActivity mainActivity = (AbstractMainActivity)mContext.androidContext();
                            mainActivity.setNeedsRefresh(true);
                        }
                        mRatingToast.showRatingToast(rating, item.getName());

                        // Redraws the item so the new rating shows before any removal.
                        folderElement.update(item);
                        // Only remove low-rated movies and series from the shelf
                        if (UriHelper.isMovies(item.getUri()) ||
                            UriHelper.isSeries(item.getUri())) {
                            // Worked cases: rating 2 gives (true) && true, so the item is removed;
                            // 0 fails both left tests, and 3 fails "< 3", so those items stay.
                            if ((rating > 0 || rating == -1) && rating < 3) {
                                // Removal waits RAFFAELLO_REMOVE_DELAY so the updated item stays
                                // visible for a moment first.
                                new DelayedTask(mContext, RAFFAELLO_REMOVE_DELAY) {
                                    @Override protected void execute() {
                                        mFolderLayoutElement.removeElement(item);
                                    }
                                };
                            }
                        }
                    }
                };
            }
            // Log local metrics.
            Double predictedRating = StringUtil.parseDouble(
                    item.getMetadata("predrat"), 0.0);
            Double predictedRatingConfidence = StringUtil.parseDouble(
                    item.getMetadata("predratconf"), 0.0);
            // Metrics are logged for every authenticated rating, including volatile folders and
            // special shelves; 0.0 is passed as the fallback when a prediction field is missing.
            EventLogger.getInstance().logContentRatedFromShelf(
                    mContext.androidContext(),
                    item.getMetadata("id"),
                    item.getMetadata("entity_type"),
                    rating, predictedRating, predictedRatingConfidence);
        }
    }

    /**
     * If a channel can be parsed from item metadata, this will show a dialog
     * asking if the user would like to remove this channel from their
     * favorites.
     *
     * @return true if a dialog was displayed.
     */
    private boolean removeChannelIfApplicable(final MediaCover item) {
        // Each early return means no dialog was shown, and the caller then treats Delete as a
        // rating of -1.
        String liveTvUriStr = item.getMetadata("alflivetvuri");
        if (Strings.isNullOrEmpty(liveTvUriStr)) {
            return false;
        }
        Uri liveTvUri = Uri.parse(liveTvUriStr);
        if (!TvUriUtils.isTvUri(liveTvUri)) {
            return false;
        }
        // A TV URI without a channel number is logged and rejected, because the removal request
        // needs the number.
        final String channelNumber = TvUriUtils.getChannelNumber(liveTvUri);
        if (channelNumber == null) {
            Log.e(TAG, "Missing channel number in uri " + liveTvUri);
            return false;
        }
        // For example, channel name "News" and number "5" give "News (5)" in the confirmation
        // message.
        String formattedChannelName = String.format("%s (%s)",
                TvUriUtils.getChannelName(liveTvUri), channelNumber);

        String message = mContext.androidContext().getString(
                R.string.message_disable_channel_confirmation, formattedChannelName);

        // Runs only on the positive button. It sends a remove_channel update, removes the item
        // from the layout and tells the main activity that favorite channels changed.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> data = Maps.newHashMap();
                data.put("remove_channel", channelNumber);
                new EntityUpdatingAsyncTask<MediaElement>(mContext.androidContext()) {
                    @Override
                    protected void onException(DataException e) {
                        Log.e(TAG, "Unable to remove channel " + channelNumber, e);
                    }
                }.execute(new DataItemUpdateRequest(item.getDataItem(), data,
                        mContext.androidContext()));
                // The item is removed right away, whether or not the backend call succeeds; a
                // failure is only logged.
                removeWithAnimationElement(item);
                if (mContext.androidContext() instanceof AbstractMainActivity) {
                    AbstractMainActivity mainActivity =
                            (AbstractMainActivity)mContext.androidContext();
                    mainActivity.broadcastFavoriteChannelsChanged();
                }

            }
        };

        // The negative button has no listener, so choosing it just closes the dialog and leaves
        // the item in place.
        new AlertDialog.Builder(mContext.androidContext())
        .setMessage(message)
        .setPositiveButton(R.string.button_disable_channel_confirm, listener)
        .setNegativeButton(R.string.button_disable_channel_cancel, null)
            .show();

        // True as soon as the dialog is shown, whatever the user picks later.
        return true;
    }

    /**
     * Handles Dexter-specific per item functionalities for interacting with the
     * Folder UI.
     */
    public boolean keyPressed(int keyCode, final MediaElement element,
            final FolderItem folderElement) {

        // Hide the info overlay on any key press.

        if (mContext.androidContext() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity)mContext.androidContext();
            mainActivity.hideInfoOverlay();
        }

        // The info overlay is hidden even when there is no element.
        if (element == null) {
            return false;
        }
        // Precondition: folderElement must be a DexterFolderItem, or this cast throws.
        DexterFolderItem dexterFolderItem = (DexterFolderItem)folderElement;

        if (UriHelper.isRelated(dexterFolderItem.getMediaFolder().getUri())) {
            return false;
        }

        // Elements with this id take no rating or delete handling.
        if ("special command id".equals(element.getId())) {
            return false;
        }

        if (element instanceof MediaCover) {
            final MediaCover item = (MediaCover)element;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    // Delete the item from the saved items of this folder.
                    if (mContext.androidContext() instanceof MainActivity &&
                        folderElement instanceof DexterFolderItem) {
                        if (UriHelper.isDvr(item.getUri())
                                || UriHelper.isFvod(item.getUri())) {
                            return false;
                        }
                        DexterFolderItem folder = (DexterFolderItem)folderElement;
                        MainActivity mainActivity = (MainActivity)mContext.androidContext();
                        // If the saved-items handler refuses, the key falls through to the channel
                        // and rating handling below.
                        if (mainActivity.getSavedItemsHandler().deleteItem(item,
                                folder.getMediaFolder())) {
                            // Volatile folders keep the element on display
                            boolean volatileset =  folder.getMediaFolder().getId().equals(
                                    Integer.toString(99999));
                            if (!volatileset) {
                                removeWithAnimationElement(item);
                            }
                            return true;
                        }
                    } else if (UriHelper.isRecent(dexterFolderItem.getMediaFolder().getUri())) {
                        // Because folderElement was already cast to DexterFolderItem above, this
                        // branch is reached only when the context is not a MainActivity, and the
                        // context must then be an AbstractMainActivity.
                        AbstractMainActivity activity = ((AbstractMainActivity)mContext.androidContext());
                        removeWithAnimationElement(item);
                         activity.deletRecent(item.getDataItem());
                       return true;
                    }

                    // Don't update the rating when a dialog was opened.
                    if (!removeChannelIfApplicable(item)) {
                        // Delete on an item that is not a favorite channel, or when the
                        // saved-items handler refuses the delete, records a rating of -1.
                        updateRating(item, -1, folderElement);
                    }
                    break;
                case KeyEvent.KEYCODE_0:
                    // No rating
                    updateRating(item, 0, folderElement);
                    break;
                case KeyEvent.KEYCODE_1:
                    // Hate it
                    updateRating(item, EntityTypes.ContentRating.HATE_IT.getStars(),
                            folderElement);
                    break;
                case KeyEvent.KEYCODE_2:
                    // Don't like it
                    updateRating(item, EntityTypes.ContentRating.DONT_LIKE_IT.getStars(),
                            folderElement);
                    break;
                case KeyEvent.KEYCODE_3:
                    // Like it
                    updateRating(item, EntityTypes.ContentRating.LIKE_IT.getStars(),
                            folderElement);
                    break;
                case KeyEvent.KEYCODE_4:
                    // Really like it
                    updateRating(item, EntityTypes.ContentRating.REALLY_LIKE_IT.getStars(),
                            folderElement);
                    break;
                case KeyEvent.KEYCODE_5:
                    // Love it
                    updateRating(item, EntityTypes.ContentRating.LOVE_IT.getStars(),
                            folderElement);
                    break;
                default:
                    break;
            }
        }
        // Rating keys and unknown keys report false, so callers see them as not consumed; only the
        // delete branches return true.
        return false;
    }

    /**
     * Marks the main activity as needing a refresh, then removes item from the shared layout
     * element after RAFFAELLO_REMOVE_DELAY.
     */
    private void removeWithAnimationElement(final MediaCover item) {
        // Removes the item from the layout after a short delay.

        new Task(mContext) {
            @Override
            public void execute() {
            if (mContext.androidContext() instanceof AbstractMainActivity) {
                AbstractMainActivity mainActivity = (AbstractMainActivity)mContext.androidContext();
                mainActivity.setNeedsRefresh(true);
            }
                new DelayedTask(mContext, RAFFAELLO_REMOVE_DELAY) {
                    @Override protected void execute() {
                        mFolderLayoutElement.removeElement(item);
                    }
                };
            }
        };
    }

    private static final String TAG =
            LogUtil.logTagFor(DexterFolderOnKeyListener.class);

    private final LeonardoContext mContext;
    private final FolderLayoutElement mFolderLayoutElement;
    /**
     * Null until updateRating first runs for an authenticated user.
     */
    private RatingToast mRatingToast;
    private final SimplePreferences mPreferences;

    /**
     * Delay passed to DelayedTask before a removed item leaves the layout.
     */
    private static final float RAFFAELLO_REMOVE_DELAY = 2.0f;


}
