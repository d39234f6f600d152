/*
 * Shows a dialog of actions for one movie or series cover: more info, save or unsave, save or
 * remove a live channel, rate, and not interested. The full constructor copies the cover's
 * metadata, its folder URI and a price filter into the arguments Bundle, and starts impression
 * timing. onCreateView then builds ItemInfoListAdapter, whose row positions drive the click
 * dispatch, and asks SaveHelper for the saved states. The answers come back through onUpdateSaved
 * and onUpdateSavedChannel, which relabel rows and re-enable them. Actions that must wait for the
 * server set mReloadAndDismissOnUpdate and hide the dialog, and those callbacks then reload the
 * folder and dismiss.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Maps;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemUpdateRequest;
import com.google.tv.alf.data.EntityTypes;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.ui.widget.DpadRatingBar;
import com.google.tv.alf.ui.widget.HovercardElement;
import com.google.tv.alf.ui.widget.SaveHelper;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.util.EntityUpdatingAsyncTask;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.libraries.leonardo.DelayedTask;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.Task;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MediaCover;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.data.service.ServiceChannel;
import com.google.tv.mediabrowser.data.service.ServiceMediaCover;
import com.google.tv.mediabrowser.dexter.ChuckLogging;
import com.google.tv.mediabrowser.dexter.ChuckLogging.ImpressionTimeTracker;
import com.google.tv.mediabrowser.dexter.DexterFolderItem;
import com.google.tv.mediabrowser.dexter.SurfUiActivity;
import com.google.tv.mediabrowser.dexter.service.ContentIdUtils;
import com.google.tv.mediabrowser.leonardo.AbstractMainActivity;
import com.google.tv.mediabrowser.leonardo.FolderViewFragment;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.FolderLayoutElement;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.NavigationActionType;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.ScreenBuildingBlockType;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.ScreenType;

import java.util.List;
import java.util.Map;

/**
 * Fragment for showing ALF options via a dialog.
 */
public class ItemInfoDialogFragment extends DialogFragment
        implements RatingHelper.OnRatingUpdated, DpadRatingBar.OnRatingBarChangeListener,
        SaveHelper.OnUpdateSavedListener {
  private static final String TAG = LogUtil.logTagFor(ItemInfoDialogFragment.class);

  /**
   * Keys into the arguments Bundle that the constructor fills and that lifecycle methods and the
   * static label helpers read back. KEY_TYPE holds 8 for a SeriesCover and 7 for a MovieCover, and
   * getSavedStringResource branches on 8.
   */
  private static final String KEY_TYPE = "KEY_TYPE";
  private static final String KEY_TITLE = "KEY_TITLE";
  private static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
  private static final String KEY_SHELF_ID = "KEY_SHELF_ID";
  private static final String KEY_MORE_INFO = "KEY_MORE_INFO";
  private static final String KEY_LIVE_TV_CHANNEL = "KEY_LIVE_TV_CHANNEL";
  private static final String KEY_LIVE_TV_CALLSIGN = "KEY_LIVE_TV_CALLSIGN";
  private static final String KEY_LIVE_TV_NETWORK_NAME = "KEY_LIVE_TV_NETWORK_NAME";
  private static final String KEY_IS_DVR = "KEY_IS_DVR";
  private static final String KEY_PRICE_FILTER = "KEY_PRICE_FILTER";
  private static final String KEY_ALF_FOLDER_URI = "KEY_FOLDER_ALF_URI";
  private static final String KEY_ALF_URI = "KEY_ALF_URI";

  /**
   * Only the full constructor sets these final references; the no-arg constructor leaves them
   * null.
   */
  private final MediaElement mMediaElement;
  private final HovercardElement mHovercard;
  private final MediaFolder mMediaFolder;

  private final FolderLayoutElement mFolderLayoutElement;
  /**
   * Built in onCreateView; onClick, onSelected and the save callbacks compare positions with its
   * fields or reach into its cached row views.
   */
  private ItemInfoListAdapter mAdapter;
  /**
   * Points at the bar in the rate row, set by registerRatingBar and refreshed by onSelected;
   * onNotInterested marks it.
   */
  private DpadRatingBar mRatingBar;
  private RatingHelper mRatingHelper;
  private Preferences mPreferences;

  /**
   * Kept from onCreateDialog so reloadAndDismissLater can hide the window while the fragment stays
   * alive to receive callbacks.
   */
  private Dialog mDialog;
  /**
   * Result of requestWindowFeature; onActivityCreated sets the left icon only when the feature was
   * granted.
   */
  private boolean mHasLeftIconFeature;
  private final LeonardoContext mContext;

  /**
   * Set by reloadAndDismissLater and cleared by reloadAndDismiss; the two save callbacks test it
   * to finish a pending action once the server has answered.
   */
  private boolean mReloadAndDismissOnUpdate = false;
  /**
   * Starts from the cover's "saved_state" metadata and is replaced by onUpdateSaved; onClick
   * passes its negation to onSave, so each click asks for the opposite of the last known state.
   */
  private boolean mSavedState;
  private SaveHelper mSaveHelper;
  private SaveHelper mSaveChannelHelper;
  private boolean mSavedChannelState;
  /**
   * True from onCreateView until onDestroyView; the save callbacks check it before touching
   * adapter views.
   */
  private boolean mCreated = false;
  /**
   * The two loaded flags block repeat toggles: onSave and onSaveChannel clear them and disable the
   * row, and only the matching callback sets them back to true.
   */
  private boolean mIsSavedLoaded;
  private boolean mIsSavedChannelLoaded;
  /**
   * Records that this fragment turned on the activity loading indicator, so hideProgressBar turns
   * it off only once per showing.
   */
  private boolean mLoadingProgressDisplayed;

  /**
   * Started in the full constructor and ended in onDetach; the no-arg constructor leaves it null.
   */
  private ImpressionTimeTracker mImpressionTimeTracker;

  /**
   * Sets no arguments, so code reading getArguments() relies on an instance built by the full
   * constructor.
   */
  public ItemInfoDialogFragment() {
    mContext = null;
    mMediaElement = null;
    mHovercard = null;
    mMediaFolder = null;
    mFolderLayoutElement = null;
  }

  /**
   * Accepts only SeriesCover or MovieCover and throws IllegalArgumentException for anything else,
   * before any metadata is read. The layout and element coordinates are used only for impression
   * timing.
   */
  public ItemInfoDialogFragment(MediaElement element, MediaFolder folder,
      HovercardElement hovercard, String shelfId, FolderLayoutElement folderLayoutElement,
      LeonardoContext context, FolderLayout layout, int elementX, int elementY) {
    Bundle args = new Bundle();
    args.putString(KEY_SHELF_ID, shelfId);
    mFolderLayoutElement = folderLayoutElement;
    mContext = context;
    if (element instanceof SeriesCover) {
      args.putInt(KEY_TYPE, 8);
    } else if (element instanceof MovieCover) {
      args.putInt(KEY_TYPE, 7);
    } else {
      throw new IllegalArgumentException("MediaElement had an unknown type: " + element);
    }

    // The cast relies on both accepted classes being MediaCover subclasses.
    MediaCover cover = (MediaCover) element;
    args.putString(KEY_TITLE, cover.getName());
    args.putString(KEY_CONTENT_ID, cover.getId());
    args.putString(KEY_ALF_URI, cover.getMetadata("alfuri"));
    args.putString(KEY_ALF_FOLDER_URI, folder.getUri().toString());

    // Channel details are stored only for live TV and live mini-ALF folders; their presence later
    // decides whether channel rows and the channel SaveHelper exist. For example a networkname of
    // "abc" is stored as "ABC", while a null or empty one falls back to
    // DexterFolderItem.getNetworkName.
    if (UriHelper.isLiveTv(folder.getUri()) || UriHelper.isLiveMiniAlfShelf(folder.getUri())) {
      args.putString(KEY_LIVE_TV_CHANNEL, cover.getMetadata("channelnumber"));
      args.putString(KEY_LIVE_TV_CALLSIGN, cover.getMetadata("callsign"));
      // Network names from the metadata are shown in all caps.
      String networkName = cover.getMetadata("networkname");
      if (networkName == null || networkName.isEmpty()) {
        networkName = DexterFolderItem.getNetworkName(cover.getDataItem());
      } else {
        networkName = networkName.toUpperCase();
      }
      args.putString(KEY_LIVE_TV_NETWORK_NAME, networkName);
    }

    // Boolean.parseBoolean gives false for a missing value or anything other than "true" in any
    // letter case.
    mSavedState = Boolean.parseBoolean(cover.getMetadata("saved_state"));
    // Only a live series can turn this off. A live SeriesCover with no episodevariantid gets
    // false; one whose id parses to type 3, or that also has seriesvariantid metadata, gets true;
    // movies always keep true.
    boolean moreInfo = true;
    if (UriHelper.isLiveTv(folder.getUri()) || UriHelper.isLiveMiniAlfShelf(folder.getUri())) {
      if (element instanceof SeriesCover) {
        // For live series, more info is offered only with a series variant id
        // or an episode id of content type 3.
        String episodeVariantId = cover.getMetadata("episodevariantid");
        if (episodeVariantId != null) {
          int contentType = ContentIdUtils.parseType(episodeVariantId);
          boolean hasSeriesVariantId = null != ((SeriesCover) element).getMetadata(
              "seriesvariantid");
          moreInfo = hasSeriesVariantId || contentType == 3;
        } else {
          moreInfo = false;
        }
      }
    }
    args.putBoolean(KEY_MORE_INFO, moreInfo);

    // Later puts still go into the same args object passed here, so KEY_IS_DVR and
    // KEY_PRICE_FILTER end up in it.
    setArguments(args);
    mMediaElement = element;
    mMediaFolder = folder;
    mHovercard = hovercard;

    // Timing starts when the fragment is constructed, not when the dialog is shown, and ends in
    // onDetach.
    mImpressionTimeTracker = new ImpressionTimeTracker(context.androidContext(),
        GoogletvClientLoggingEnums.BrowseActionType.ALF_SHOW_ITEM_MENU);

    mImpressionTimeTracker.update(element, layout, elementX, elementY, folder,
        ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST);
    mImpressionTimeTracker.onStartImpression();

    // The first path segment stands in for the authority when the path has any segments. For
    // example a data item URI with path /data/saved/x gives segments [data, saved, x], so
    // KEY_IS_DVR is true; a path of only /data gives false.
    List<String> pathSegments = ((ServiceElement) element).getDataItem().getUri().getPathSegments();
    String authority;
    if (pathSegments.size() > 0) {
      authority = pathSegments.get(0);
    } else {
      authority = ((ServiceElement) element).getDataItem().getUri().getAuthority();
    }
    // A URI whose first segment is "data" with no second segment is not treated as DVR.
    args.putBoolean(KEY_IS_DVR, authority.equals("data") && pathSegments.size() > 1
        && pathSegments.get(1).equals("saved"));

    // The price filter is copied only when the context is an Activity whose content_fragment is a
    // FolderViewFragment with a non-null filter; otherwise the key is absent.
    Context androidContext = context.androidContext();
    if (androidContext instanceof Activity) {
      Activity rootActivity = (Activity) androidContext;
      FragmentManager fragmentManager = rootActivity.getFragmentManager();
      Fragment fragment = fragmentManager.findFragmentById(R.id.content_fragment);
      if (fragment instanceof FolderViewFragment) {
        FolderViewFragment folderViewFragment = (FolderViewFragment) fragment;
        String priceFilter = folderViewFragment.getPriceFilter();
        if (priceFilter != null) {
          args.putString(KEY_PRICE_FILTER, priceFilter);
        }
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // onRatingChanged reads the account status from these preferences, so it must run after
    // attach.
    mPreferences = SimplePreferences.instance(activity);
  }

  @Override
  public void onDetach() {
    // The null check covers instances made by the no-arg constructor.
    if (mImpressionTimeTracker != null) {
      mImpressionTimeTracker.onEndImpression();
    }
    super.onDetach();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    mDialog =  super.onCreateDialog(savedInstanceState);
    // Need to call this before setContentView
    mHasLeftIconFeature = mDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
    return mDialog;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Dialog dialog = getDialog();
    // Skipped when the fragment has no dialog. Otherwise the title comes from the cover name,
    // touching outside cancels, and the width is fixed from a dimension resource while the height
    // wraps the rows.
    if (null != dialog) {
      if (mHasLeftIconFeature) {
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.app_icon);
      }
      dialog.setTitle(getArguments().getString(KEY_TITLE));
      dialog.setCanceledOnTouchOutside(true);

      // override some dialog defaults
      Window window = dialog.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      LayoutParams params = window.getAttributes();
      params.width = (int) getResources().getDimension(R.dimen.item_info_options_window_width);
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(params);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Resets the flags each time the view is made. The item save row is usable at once, but the
    // channel save row stays blocked until the first onUpdateSavedChannel.
    mCreated = true;
    mIsSavedLoaded = true;
    mIsSavedChannelLoaded = false;
    // Inflated without a root and cast, so the layout's root must be a ListView.
    ListView view = (ListView) inflater.inflate(R.layout.item_info, null/* root */);
    // Lets focusable children inside rows, such as the rating bar, receive focus.
    view.setItemsCanFocus(true);

    String channelNumberString = getArguments().getString(KEY_LIVE_TV_CHANNEL);
    Uri contentUri = Uri.parse(getArguments().getString(KEY_ALF_FOLDER_URI));
    mAdapter = new ItemInfoListAdapter(getArguments(), inflater, this,
        getArguments().getBoolean(KEY_MORE_INFO), contentUri, mSavedState);

    // The item's saved state is requested for every item, with the answer arriving in
    // onUpdateSaved.
    mSaveHelper = new SaveHelper(getActivity(), getArguments().getInt(KEY_TYPE), this);
    mSaveHelper.requestSavedState(getArguments().getString(KEY_CONTENT_ID));

    // A channel number exists only for live folders, so only they get a second SaveHelper, created
    // with type 14 and answering through onUpdateSavedChannel.
    if (null != channelNumberString) {
      mSaveChannelHelper = new SaveHelper(getActivity(), 14,
          this);
      mSaveChannelHelper.requestSavedState(channelNumberString);
    }

    view.setAdapter(mAdapter);
    // Clicks go to onClick by position; selection goes to onSelected so mRatingBar follows the
    // rate row's view.
    view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onClick(position);
      }
    });
    view.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
          long id) {
        onSelected(view, position);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    // Logged on each view creation, so a recreated view logs the menu key press again.
    EventLogger.getInstance().logMenuKeyPress(getActivity(),
        getArguments().getString(KEY_SHELF_ID),
        getArguments().getString(KEY_CONTENT_ID));

    return view;
  }

  @Override
  public void onDestroyView() {
    mCreated = false;
    super.onDestroyView();
  }

  /**
   * Absent options hold -1, which never equals a list position, so only rows present in the
   * adapter match. The rate row has no case here: for a plain movie shelf with rows moreInfo 0,
   * save 1, rate 2 and notInterested 3, clicking 2 logs "other: 2", and rating goes through
   * onRatingChanged.
   */
  private void onClick(int position) {
    String action;
    if (position == mAdapter.positionMoreInfo) {
      onMoreInfo();
      action = "more_info";
    } else if (position == mAdapter.positionSave) {
      onSave(!mSavedState);
      action = "save";
    } else if (position == mAdapter.positionRemoveChannel) {
      onRemoveChannel();
      action = "channel remove";
    } else if (position == mAdapter.positionSaveChannel) {
      onSaveChannel(!mSavedChannelState);
      action = "save_channel";
    } else if (position == mAdapter.positionNotInterested) {
      onNotInterested();
      action = "not_interested";
    } else {
      action = "other: " + position;
    }
    EventLogger.getInstance().logMenuKeyAction(getActivity(),
        getArguments().getString(KEY_SHELF_ID),
        getArguments().getString(KEY_CONTENT_ID), action);
  }

  private void onSelected(View view, int position) {
    // Rows are fetched by position, so this keeps mRatingBar on the bar inside whatever view the
    // rate row currently uses.
    if (position == mAdapter.positionRate) {
      DpadRatingBar bar = (DpadRatingBar) view.findViewById(R.id.rating_bar);
      if (bar != mRatingBar) {
        mRatingBar = bar;
      }
    }
  }

  /**
   * Called by the adapter when it first inflates the rate row; it wires this fragment as the
   * change listener and loads the current rating through a new RatingHelper.
   */
  public void registerRatingBar(View view) {
    DpadRatingBar bar = (DpadRatingBar) view.findViewById(R.id.rating_bar);
    if (null != bar) {
      bar.setOnRatingBarChangeListener(this);
      RatingHelper helper = new RatingHelper(getActivity(), bar, getArguments()
          .getInt(KEY_TYPE));
      helper.updateRating(getArguments().getString(KEY_CONTENT_ID));
      mRatingHelper = helper;
      mRatingBar = bar;
    }
  }

  /**
   * The target screen type follows the element class, and other classes only log an error and
   * report GOOGLE_TV_UNKNOWN. Navigation is logged before leaving, then the folder is reloaded and
   * the dialog dismissed.
   */
  private void onMoreInfo() {
    Uri alfUri = Uri.parse(getArguments().getString(KEY_ALF_URI));
    Uri folderUri = Uri.parse(getArguments().getString(KEY_ALF_FOLDER_URI));
    ScreenType fromScreenType = ChuckLogging.getScreenType(folderUri, false);
    ScreenType screenType = ScreenType.GOOGLE_TV_UNKNOWN;
    if (mMediaElement instanceof MovieCover) {
      screenType = ScreenType.ALF_MOVIE_ENTITY_PAGE;
    } else if (mMediaElement instanceof SeriesCover) {
      screenType = ScreenType.ALF_SERIES_ENTITY_PAGE_EPISODES;
    } else {
      Log.e(TAG, "Cannot handle type: " + mMediaElement.getClass());
    }

    ChuckLogging.instance(getActivity()).postNavigationAction(mMediaElement,
        NavigationActionType.ALF_SHOW_ENTITY_PAGE, fromScreenType, folderUri,
        screenType, alfUri, ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST);

    // Inside MainActivity the entity page is shown in place; elsewhere an ACTION_VIEW intent is
    // started with a "source" extra naming the caller.
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).showEntityView(alfUri, mMediaElement);
    } else {
      Intent intent = new Intent(Intent.ACTION_VIEW, alfUri);
      if (getActivity() instanceof SurfUiActivity) {
        intent.putExtra("source", "mini_alf_more_details");
      } else {
        intent.putExtra("source", getActivity().getClass().getSimpleName());
      }
      startActivity(intent);
    }
    // reloadAndDismiss casts the activity to AbstractMainActivity, so the hosting activity must be
    // one.
    reloadAndDismiss();
  }

  /**
   * Does nothing while a save request is pending. A false return from setSavedState dismisses at
   * once. Unsaving from a favorites folder removes the cover and dismisses without waiting; every
   * other case hides the dialog until onUpdateSaved arrives.
   */
  private void onSave(boolean saved) {
    if (mIsSavedLoaded) {
      mIsSavedLoaded = false;
      mAdapter.saveView.setEnabled(mIsSavedLoaded);
      boolean result = mSaveHelper.setSavedState(getArguments().getString(KEY_CONTENT_ID), saved,
          false, this);
      if (!result) {
        dismiss();
      } else {
        Uri folderUri = Uri.parse(getArguments().getString(KEY_ALF_FOLDER_URI));
        if (!saved && UriHelper.isFavorite(folderUri)) {
            // remove from shelf.
            removeElement();
            dismiss();
        } else {
            reloadAndDismissLater();
        }
      }
    }
  }

  private void onRemoveChannel() {
    // removeChannel only shows a confirmation dialog, so the broadcast and dismiss below run right
    // after it appears, not after the user answers.
    removeChannel();
    {
      // Notify the activity that the favorite channels changed.
      LeonardoContext ctx = mContext;
      if (ctx.androidContext() instanceof AbstractMainActivity) {
        AbstractMainActivity activity = (AbstractMainActivity) ctx.androidContext();
        activity.broadcastFavoriteChannelsChanged();
      }
    }
    dismiss();
  }

  /**
   * Does nothing when no channel number was stored. The message names the channel as "callsign
   * (number)", so callsign C and number 12 give "C (12)".
   */
  private void removeChannel() {
    String channelNumberString = getArguments().getString(KEY_LIVE_TV_CHANNEL);
    String callsign = getArguments().getString(KEY_LIVE_TV_CALLSIGN);

    if (null != channelNumberString) {
      String formattedChannelString = String.format("%s (%s)", callsign, channelNumberString);

      // Final copy so the anonymous listener and task can capture it.
      final String channelNumber = channelNumberString;
      String alertText = mContext.androidContext().getString(
          R.string.message_disable_channel_confirmation, formattedChannelString);
      new AlertDialog.Builder(mContext.androidContext())
          .setMessage(alertText)
          .setPositiveButton(R.string.button_disable_channel_confirm,
              new DialogInterface.OnClickListener() { @Override
                public void onClick(DialogInterface dialog, int which) {
                  // On confirm the channel number is sent under "remove_channel" by a background
                  // update that only logs failures, and the cover is removed from the layout
                  // without waiting for that update.
                  Map<String, String> updates = Maps.newHashMap();
                  updates.put("remove_channel", channelNumber);
                  new EntityUpdatingAsyncTask<MediaElement>(mContext.androidContext()) {
                    @Override
                    protected void onException(DataException exception) {
                      Log.e(TAG, "Unable to remove channel " + channelNumber, exception);
                    }
                  }.execute(
                      new DataItemUpdateRequest(mMediaElement.getDataItem(),
                          updates, mContext.androidContext()));
                  removeElement();
                }
              })
          .setNegativeButton(R.string.button_disable_channel_cancel, null).show();
    }
  }

  /**
   * Like onSave, ignored while a request is pending; the result of setSavedState is not checked.
   * The favorite-channels broadcast goes out before the server answers, then the dialog hides
   * until onUpdateSavedChannel.
   */
  private void onSaveChannel(boolean saved) {
    if (mIsSavedChannelLoaded) {
      mIsSavedChannelLoaded = false;
      mAdapter.saveChannelView.setEnabled(mIsSavedChannelLoaded);
      mSaveChannelHelper.setSavedState(getArguments().getString(KEY_LIVE_TV_CHANNEL), saved, false,
          this);

      // Notify the activity that the favorite channels changed.
      LeonardoContext ctx = mContext;
      if (ctx.androidContext() instanceof AbstractMainActivity) {
        AbstractMainActivity activity = (AbstractMainActivity) ctx.androidContext();
        activity.broadcastFavoriteChannelsChanged();
      }

      reloadAndDismissLater();
    }
  }

  private void onNotInterested() {
    // The bar is marked before the null check, so the rate row must have been created by this
    // point.
    mRatingBar.notInterestedRanking(true);
    if (mMediaElement == null) {
      Log.w(TAG, "Skipping onNotInterested callback since media element is gone");
      return;
    }

    // On live, favorite and special shelves the item is kept; show a toast instead.
    Uri folderUri = Uri.parse(getArguments().getString(KEY_ALF_FOLDER_URI));
    if (UriHelper.isLiveTv(mMediaElement.getUri()) ||
        UriHelper.isLiveMiniAlfShelf(mMediaElement.getUri()) ||
        UriHelper.isFavorite(folderUri) || UriHelper.isSpecialShelf(folderUri)) {
      Activity a = getActivity();
      CharSequence text = a.getString(R.string.not_interested_live,
          getArguments().getString(KEY_TITLE));
      Toast.makeText(a, text, Toast.LENGTH_SHORT).show();
    } else {
      removeElement();
    }
  }

  /**
   * The outer Task, built on mContext, flags the activity for refresh when it is an
   * AbstractMainActivity, then builds a DelayedTask with 0.1f whose body removes the cover from
   * mFolderLayoutElement.
   */
  private void removeElement() {
    new Task(mContext) {
      @Override
      public void execute() {
        if (mContext.androidContext() instanceof AbstractMainActivity) {
          AbstractMainActivity activity = (AbstractMainActivity) mContext.androidContext();
          activity.setNeedsRefresh(true);
        }
        new DelayedTask(mContext, 0.1f) {
          @Override
          protected void execute() {
            mFolderLayoutElement.removeElement(mMediaElement);
          }
        };
      }
    };
  }

  @Override
  public void onRatingUpdated(int rating) {
    // Nothing to do here.
  }

  /**
   * Acts only on user changes, and a null rating counts as 0. The backend gets the rating only for
   * authenticated accounts, but local metadata and the data item update are written either way.
   * For example 2 stars on a regular shelf removes the cover, 3 keeps it, and 0 keeps it.
   */
  @Override
  public void onRatingChanged(DpadRatingBar ratingBar, EntityTypes.ContentRating rating,  boolean fromUser) {
    if (fromUser) {
      int ratingValue = rating != null ? rating.getStars() : 0;

      // update rating at backend.
      if (mPreferences.getAccountStatus() == AccountStatus.AUTHENTICATED) {
        mRatingHelper.sendRating(getArguments().getString(KEY_CONTENT_ID), ratingValue);
      }

      // update local data.
      if (mMediaElement != null) {
        // The in-memory metadata is changed at once so views read the new value, while the task
        // carries the same value to the data item; a failure shows a toast only if the activity is
        // still attached.
        Map<String, String> updates = Maps.newHashMap();
        updates.put("user_rating", Integer.toString(ratingValue));
        mMediaElement.getDataItem().getMetadata().put("user_rating",
            Integer.toString(ratingValue));

        new EntityUpdatingAsyncTask<MediaElement>(getActivity()) {
          @Override
          protected void onException(DataException exception) {
            Activity activity = getActivity();
            if (activity != null) {
              CharSequence text = activity.getString(R.string.rating_failed,
                  getArguments().getString(KEY_TITLE));
              Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
          }
        }.execute(new DataItemUpdateRequest(mMediaElement.getDataItem(), updates, getActivity()));

        // The hovercard refreshes its own rating when present; otherwise the activity's focus
        // handler is rerun for the element, which casts the context to AbstractMainActivity.
        if (null != mHovercard) {
          mHovercard.updateRating(true);
        } else {
          AbstractMainActivity activity = (AbstractMainActivity) mContext.androidContext();
          if (null != activity && null != mMediaElement && null != mMediaFolder) {
            activity.onMediaElementFocus(mMediaElement, mMediaFolder, true);
          }
        }

        Uri folderUri = Uri.parse(getArguments().getString(KEY_ALF_FOLDER_URI));

        // Low ratings remove the item, except on live, favorite, special and rated shelves.
        if (!(UriHelper.isLiveTv(mMediaElement.getUri()) ||
              UriHelper.isLiveMiniAlfShelf(mMediaElement.getUri()) ||
              UriHelper.isFavorite(folderUri) || UriHelper.isSpecialShelf(folderUri) ||
              UriHelper.isRated(folderUri)) &&
            ratingValue < 3 && ratingValue > 0) {
          removeElement();
        }
        // This dismisses right away, while a missing media element takes the reload path instead.
        dismiss();
      } else {
        reloadAndDismiss();
      }
    }
  }

  /**
   * Hides rather than dismisses, so the fragment and its SaveHelper callbacks stay live; the save
   * callback later calls reloadAndDismiss because the flag is set. The host must be an
   * AbstractMainActivity.
   */
  private synchronized void reloadAndDismissLater() {
    mReloadAndDismissOnUpdate = true;
    // hide dialog box, and wait for the server to update data.
    // we will reload and dismiss dialog later.
    mDialog.hide();
    ((AbstractMainActivity) getActivity()).setLoading(true);
    mLoadingProgressDisplayed = true;
  }

  /**
   * Clears the flag so a later callback does not reload again, refreshes the folder with
   * QUERY_IF_NOT_FRESH, turns off the loading indicator this fragment started, then dismisses.
   */
  private synchronized void reloadAndDismiss() {
    mReloadAndDismissOnUpdate = false;
    // refresh the current view.
    ((AbstractMainActivity) getActivity()).reloadCurrentFolderView(false,
        CacheStrategy.QUERY_IF_NOT_FRESH);
    hideProgressBar(getActivity());
    dismiss();
  }

  @Override
  /**
   * Called when the remote update for Saved field completes.
   */
  public void onUpdateSaved(ServiceMediaCover cover) {
    // Once the view is gone the adapter rows cannot be updated, so only the loading indicator is
    // cleared, and only if the fragment is still attached.
    if (!mCreated) {
      if (getActivity() != null) {
        hideProgressBar(getActivity());
      }
      return;
    }

    // The server's value replaces the local state; a missing "saved_state" reads as false. The row
    // is relabelled and re-enabled before any pending reload and dismiss.
    mSavedState = cover.getDataItem().getMetadataBoolean("saved_state",
        false);
    int remoteStringId = getSavedStringResource(mSavedState, getArguments());
    ((TextView) mAdapter.saveView.findViewById(R.id.option_text)).setText(remoteStringId);
    mIsSavedLoaded = true;
    mAdapter.saveView.setEnabled(mIsSavedLoaded);
    mAdapter.notifyDataSetChanged();
    if (mReloadAndDismissOnUpdate) {
      reloadAndDismiss();
    }
    hideProgressBar(getActivity());
  }

  /**
   * For type 8 the labels are the series favorites pair, and for any other type the movie queue
   * pair; for example type 7 with savedState true gives the remove-from-queue string.
   */
  static int getSavedStringResource(boolean savedState, Bundle args) {
    int stringId;
    if (args.getInt(KEY_TYPE) == 8) {
      stringId = savedState ? R.string.item_info_option_remove_series_from_favorites :
          R.string.item_info_option_add_series_to_favorites;
    } else {
      stringId = savedState ? R.string.item_info_option_remove_movie_from_queue
        : R.string.item_info_option_save_movie_to_queue;
    }
    return stringId;
  }

  private void hideProgressBar(Activity activity) {
    // Turns the indicator off only if this fragment turned it on, and clears the flag so later
    // calls do nothing.
    if (mLoadingProgressDisplayed) {
      ((AbstractMainActivity) activity).setLoading(false);
      mLoadingProgressDisplayed = false;
    }
  }

  @Override
  public void onUpdateSavedChannel(ServiceChannel channel) {
    // With the view gone, the folder is reloaded here in place of the dialog row update, and the
    // indicator cleared if the fragment is still attached.
    if (!mCreated) {
      // Reload the current folder.
      if (getActivity() != null) {
        ((AbstractMainActivity) getActivity()).reloadCurrentFolderView(false,
            CacheStrategy.QUERY_IF_NOT_FRESH);
        hideProgressBar(getActivity());
      }
      return;
    }

    // Unlike onUpdateSaved this path does not call hideProgressBar itself; the indicator is
    // cleared only through reloadAndDismiss when one is pending.
    mSavedChannelState = channel.getDataItem().getMetadataBoolean("saved_state",
        false);
    String s = getSavedChannelString(getActivity(), mSavedChannelState, getArguments());
    ((TextView) mAdapter.saveChannelView.findViewById(R.id.option_text)).setText(s);
    mIsSavedChannelLoaded = true;
    mAdapter.saveChannelView.setEnabled(mIsSavedChannelLoaded);
    mAdapter.notifyDataSetChanged();
    if (mReloadAndDismissOnUpdate) {
      reloadAndDismiss();
    }
  }

  /**
   * The network name is added only when it is non-empty and differs from the callsign; for example
   * network "NET" with callsign "NET" uses the plain callsign-only string.
   */
  static String getSavedChannelString(Context context, boolean saved, Bundle args) {
    String callsign = args.getString(KEY_LIVE_TV_CALLSIGN);
    String networkName = args.getString(KEY_LIVE_TV_NETWORK_NAME);
    if (networkName != null && !networkName.isEmpty() && !networkName.equals(callsign)) {
      return context.getString(saved ?
          R.string.item_info_option_remove_channel_from_queue_with_network_name :
          R.string.item_info_option_save_channel_to_queue_with_network_name,
          networkName, callsign);
    } else {
      return context.getString(saved ?
          R.string.item_info_option_remove_channel_from_queue :
          R.string.item_info_option_save_channel_to_queue,
          callsign);
    }
  }

  /**
   * Uses the same network-name rule as getSavedChannelString, picking the remove-from-lineup
   * strings.
   */
  static String getRemoveChannelString(Context context, Bundle args) {
    String callsign = args.getString(KEY_LIVE_TV_CALLSIGN);
    String networkName = args.getString(KEY_LIVE_TV_NETWORK_NAME);
    if (networkName != null && !networkName.isEmpty() && !networkName.equals(callsign)) {
      return context.getString(
          R.string.item_info_option_remove_channel_from_lineup_with_network_name,
          networkName, callsign);
    } else {
      return context.getString(R.string.item_info_option_remove_channel_from_lineup, callsign);
    }
  }

  /**
   * The list adapter that contains all options menu items.
   */
  private static class ItemInfoListAdapter extends BaseAdapter {
    public final LayoutInflater layoutInflater;

    /**
     * Positions are handed out in this order: more info, save, save channel, remove channel, rate,
     * not interested. Each absent row gets -1, and mCount is the number actually assigned.
     */
    public final int positionMoreInfo;
    public final int positionSave;
    public final int positionRemoveChannel;
    public final int positionSaveChannel;
    public final int positionNotInterested;
    public final int positionRate;
    private int mCount;

    /**
     * Rows are inflated once and handed back for their position; some are inflated even when their
     * position is -1, and the two channel views are null outside live folders.
     */
    public final View moreInfoView;
    public final View saveView;
    public final View removeChannelView, saveChannelView;
    public final View notInterestedView;
    private final DialogFragment dialogFragment;
    private final Uri contentUri;

    public ItemInfoListAdapter(Bundle args, LayoutInflater layoutInflater,
        DialogFragment dialogFragment, boolean hasMoreInfo, Uri contentUri, boolean isSaved) {
      // For example a live TV folder with more info gives moreInfo 0, save -1, saveChannel 1,
      // removeChannel 2 (unless favorite live or recent), rate 3, and notInterested 4 unless the
      // URI is DVR or FVOD.
      int count = 0;
      if (hasMoreInfo) {
        positionMoreInfo = count++;
        if (UriHelper.isFavoriteLive(contentUri) ||
            UriHelper.isLiveTv(contentUri) ||
            UriHelper.isLiveMiniAlfShelf(contentUri)) {
          positionSave = -1;
        } else {
          positionSave = count++;
        }
      } else {
        positionMoreInfo = -1;
        positionSave = -1;
      }

      this.contentUri = contentUri;

      // Now all the views
      this.layoutInflater = layoutInflater;
      this.dialogFragment = dialogFragment;

      moreInfoView = layoutInflater.inflate(R.layout.item_info_option, null);
      TextView allDetailsText = (TextView) moreInfoView.findViewById(R.id.option_text);
      allDetailsText.setText(R.string.item_info_option_more_info);

      notInterestedView = layoutInflater.inflate(R.layout.item_info_option, null);
      TextView notInterestedText = (TextView) notInterestedView.findViewById(R.id.option_text);
      notInterestedText.setText(R.string.item_info_option_not_interested);

      saveView = layoutInflater.inflate(R.layout.item_info_option, null);
      saveView.setEnabled(true);
      int remoteStringId = getSavedStringResource(isSaved, args);
      ((TextView) saveView.findViewById(R.id.option_text)).setText(remoteStringId);
      if (UriHelper.isLiveTv(contentUri) || UriHelper.isLiveMiniAlfShelf(contentUri)) {
        saveChannelView = layoutInflater.inflate(R.layout.item_info_option, null);
        // Starts disabled and labelled as unsaved, until onUpdateSavedChannel reports the real
        // state and enables it.
        saveChannelView.setEnabled(false);
        String remoteString = getSavedChannelString(layoutInflater.getContext(), false/*initially*/,
            args);
        ((TextView) saveChannelView.findViewById(R.id.option_text)).setText(remoteString);
        positionSaveChannel = count++;

        removeChannelView = layoutInflater.inflate(R.layout.item_info_option, null);
        removeChannelView.setEnabled(true);
        // On favorite live and recent folders the remove row keeps no label and gets no position,
        // so it is never shown.
        if (!UriHelper.isFavoriteLive(contentUri) && !UriHelper.isRecent(contentUri)) {
          String removeChannelString = getRemoveChannelString(layoutInflater.getContext(), args);
          ((TextView)removeChannelView.findViewById(R.id.option_text)).setText(removeChannelString);
          positionRemoveChannel = count++;
        } else {
          positionRemoveChannel = -1;
        }
      } else {
        saveChannelView = null;
        positionSaveChannel = -1;
        removeChannelView = null;
        positionRemoveChannel = -1;
      }
      // The rate row is always present.
      positionRate = count++;

      if (!UriHelper.isDvr(contentUri) && !UriHelper.isFvod(contentUri)) {
        positionNotInterested = count++;
      } else {
        positionNotInterested = -1;
      }

      mCount = count;
    }

    @Override
    public int getCount() {
      return mCount;
    }

    @Override
    public Object getItem(int position) {
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getViewTypeCount() {
      // Each position has its own view type, so a recycled view handed back to a row was made for
      // that same row, and the rate row keeps its registered bar.
      return getCount();
    }

    @Override
    public int getItemViewType(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View retval = null;
      if (position == positionMoreInfo) {
        retval = moreInfoView;
      } else if (position == positionSave) {
        retval = saveView;
      } else if (position == positionSaveChannel) {
        retval = saveChannelView;
      } else if (position == positionRemoveChannel) {
        retval = removeChannelView;
      } else if (position == positionRate) {
        // The rate row is inflated only when no recycled view is given, and it registers its bar
        // with the fragment at that moment.
        if (convertView == null) {
          convertView = layoutInflater.inflate(R.layout.item_info_option_rating, null);
          ((ItemInfoDialogFragment) dialogFragment).registerRatingBar(convertView);
        }
        retval = convertView;
      } else if (position == positionNotInterested) {
        retval = notInterestedView;
      }

      return retval;
    }

  }
}
