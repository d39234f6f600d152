/*
 * Reports what the user watches and browses to a logging backend through one process-wide
 * instance. View events go straight to the backend on an AsyncTask, retried through BackendUtil.
 * Browse impressions are timed in BrowseActionContainer objects kept in a multimap until a
 * navigation action is posted. The post folds the pending impressions and collected response ids
 * into one ClientAppInteraction, appends it to a batch request and hands that batch to a
 * single-thread executor to send. instance(context) must be called before anything else, since it
 * supplies the Context and backend helpers the other methods use.
 */
package com.google.tv.mediabrowser.dexter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.google.android.common.base.Preconditions;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.user.Authentication;
import com.google.tv.alf.util.BackendUtil;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.data.service.ServiceEpisodeEntity;
import com.google.tv.mediabrowser.data.service.ServiceMovieEntity;
import com.google.tv.mediabrowser.data.service.ServiceSeriesEntity;
import com.google.tv.mediabrowser.dexter.service.BackendHelper;
import com.google.tv.mediabrowser.leonardo.ContentFragment;
import com.google.tv.mediabrowser.leonardo.FolderViewFragment;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.tvsearch.proto.ApiResponse.ResponseStatus;
import com.google.tv.tvsearch.proto.Chuck;
import com.google.tv.tvsearch.proto.GoogletvClientLogging.BrowseAction;
import com.google.tv.tvsearch.proto.GoogletvClientLogging.ClientAppInteraction;
import com.google.tv.tvsearch.proto.GoogletvClientLogging.ItemBrowseActions;
import com.google.tv.tvsearch.proto.GoogletvClientLogging.NavigationAction;
import com.google.tv.tvsearch.proto.GoogletvClientLogging.Position;
import com.google.tv.tvsearch.proto.GoogletvClientLogging.ScreenBuildingBlock;
import com.google.tv.tvsearch.proto.GoogletvClientLogging.ScreenDescription;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.BrowseActionType;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.ContentType;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.NavigationActionType;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.PositionType;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.ScreenBuildingBlockType;
import com.google.tv.tvsearch.proto.GoogletvClientLoggingEnums.ScreenType;
import com.google.tv.tvsearch.proto.LoggingApi.ClientAppLogBatchRequest;
import com.google.tv.tvsearch.util.BackendDebugger;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Facade to send Search Logging notifications to Chuck.
 */
public class ChuckLogging {

  private final static String TAG = ChuckLogging.class.getSimpleName();

  /**
   * The single shared instance, so every caller's pending impressions, response ids and builders
   * are mixed together.
   */
  private final static ChuckLogging mInstance = new ChuckLogging();
  /**
   * One worker thread, so log batches are sent one at a time in the order they were posted.
   */
  private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

  private BackendHelper mBackendHelper;
  private BackendUtil mBackendUtil;
  private Context mContext;
  private SimplePreferences mSimplePreferences;

  public static ChuckLogging instance(final Context context) {
    return instance(context, SimplePreferences.instance(context));
  }

  /**
   * Context is compared by reference: a different Context replaces the context, preferences and
   * both helpers, while passing the same Context keeps the old ones and ignores the given
   * preferences.
   */
  public static ChuckLogging instance(
      final Context context, final SimplePreferences simplePreferences) {
    if (mInstance.mContext != context) {
      mInstance.mContext = context;
      mInstance.mSimplePreferences = simplePreferences;
      mInstance.mBackendUtil = new BackendUtil(context);
      mInstance.mBackendHelper = new BackendHelper(context);
    }
    return mInstance;
  }

  private ChuckLogging() {
  }

  public void sendAddViewEventToChuck(
      final MediaElement element, final Chuck.AddViewRequest.ClientType clientType) {
    // Checks for missing metadata come first because getRootId and getVariantId read the metadata
    // map directly.
    if (element.getDataItem() == null || element.getDataItem().getMetadata() == null) {
      Log.e(TAG, "sendAddViewEventToChuck with element that is null or has no metadata");
      return;
    }

    final Map<String, String> metadata = element.getDataItem().getMetadata();
    final String constantRootId = getRootId(element);
    final String constantVariantId = getVariantId(element);
    final String constantStationId = metadata.get("stationid");

    if (constantRootId == null) {
      Log.w(TAG, "sendAddViewEventToChuck with object that has no root id");
      Log.d(TAG, "sendAddViewEventToChuck with object that has no root id: " + element);
      return;
    }
    // The time is read here rather than in the background task, so the reported view time is when
    // the event happened, not when the task ran.
    final long currentTime = System.currentTimeMillis();
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(final Void... params) {
        // Throwable is caught so a failure in the background task is only logged and never reaches
        // the AsyncTask machinery.
        try {
          updateContentStatus(
              constantRootId, constantVariantId, currentTime, constantStationId, clientType);
        } catch (final Throwable t) {
          Log.e(TAG, "Error while logging to chuck", t);
        }
        return null;
      }
    }.execute();
  }

  /**
   * Returns false only when no account is configured; otherwise it returns true once the request
   * has been handed to executeWithRetry, whatever the backend answers.
   */
  private boolean updateContentStatus(final String contentRootId, final String watchedId,
      final Long watchTimestamp, final String stationId,
      final Chuck.AddViewRequest.ClientType clientType) {
    Log.d(TAG, "Update content status of: " + contentRootId + "(" + watchedId + ") / " + watchTimestamp);
    Preconditions.checkNotNull(contentRootId, "ContentId");
    Preconditions.checkNotNull(watchTimestamp, "watchTimestamp");
    if (!mSimplePreferences.hasAccount()) {
      Log.w(TAG, "Update request without configured account.");
      return false; // no account specified, can't update content status
    }
    if (watchTimestamp != null) {
      mBackendUtil.executeWithRetry(new BackendUtil.RequestCallable() {

        @Override
        public ResponseStatus call(final Authentication authentication) {
          // A DataException is logged and turned into a null status for executeWithRetry to
          // handle.
          try {
            return mBackendHelper.updateView(
                authentication.getAuthenticationToken(), contentRootId, watchedId, watchTimestamp,
                stationId, clientType);
          } catch (final DataException e) {
            Log.w(TAG, "Exception when sending a Chuck notification.");
            return null;
          }
        }
      });
    }
    return true;
  }

  /**
   * Turns every pending impression into proto browse actions on the current interaction, then
   * empties both pending collections. Each timer is stopped first so impressions still running are
   * counted up to now.
   */
  private void collectBrowseActions() {
    startClientAppInteraction();

    for (final BrowseActionContainer browseActionContainer : mBrowseActionContainersByElement.values()) {
      browseActionContainer.stopTimer();
      // The response id is recorded even for commands and untyped impressions that are skipped
      // just below.
      populateResponseId(browseActionContainer.mMediaElement, browseActionContainer.getRole());
      final String contentRootId = getRootId(browseActionContainer.mMediaElement);

      if (browseActionContainer.mMediaElement.isCommand() ||
          browseActionContainer.mBrowseActionType == null) {
        continue;
      }

      if (contentRootId == null || contentRootId.isEmpty()) {
        Log.d(TAG, "No root id for item: " + browseActionContainer.mMediaElement.getDataItem());
        continue;
      }
      final BrowseAction browseAction = BrowseAction.newBuilder()
          .setType(browseActionContainer.mBrowseActionType)
          .setDurationMs(browseActionContainer.mTotalTime).build();

      // Impressions are grouped by element id, so one element seen in two places yields a single
      // ItemBrowseActions with two BrowseActions. Its root id, type and position come from
      // whichever container the multimap yields first.
      ItemBrowseActions.Builder actions =
          mBrowseActionsForMediaElement.get(browseActionContainer.mMediaElement.getId());
      if (actions == null) {
        final ContentType contentType = getContentType(browseActionContainer.mMediaElement);
        final String contentVariantId = getVariantId(browseActionContainer.mMediaElement);
        actions = ItemBrowseActions.newBuilder()
            .setContentRootId(contentRootId)
            .setContentType(contentType)
            .setPosition(browseActionContainer.getPosition());
        // A missing variant id is sent as an empty string.
        if (contentVariantId == null || contentVariantId.isEmpty()) {
          actions.setContentVariantId("");
        } else {
          actions.setContentVariantId(contentVariantId);
        }
        mBrowseActionsForMediaElement.put(browseActionContainer.mMediaElement.getId(), actions);
      }
      actions.addBrowseActions(browseAction);
    }

    for (final ItemBrowseActions.Builder itemActions : mBrowseActionsForMediaElement.values()) {
      mClientAppInteractionBuilder.addProgramBrowseActions(itemActions.build());
    }
    // Clearing both collections here means each impression is reported in exactly one interaction.
    mBrowseActionsForMediaElement.clear();
    mBrowseActionContainersByElement.clear();
  }

  /**
   * Derives the screen, position type and role from the fragment, then logs an entity-page jump
   * for the element's column in the folder. Anything that is not a FolderViewFragment keeps the
   * live TV shelf defaults with no screen URI.
   */
  public void postNavigationActionForJumpToEntityPage(final ContentFragment fragment,
      final MediaElement element, final MediaFolder folder, final Uri contentEntityUri) {
    ScreenType screenType = ScreenType.ALF_LIVE_TV;
    PositionType positionType = PositionType.ALF_SHELF;
    ScreenBuildingBlockType role = ScreenBuildingBlockType.ALF_GENERIC_PROGRAM_LIST;
    Uri screenUri = null;

    int row = 0;
    int column = 0;

    if (fragment instanceof FolderViewFragment) {
      final FolderViewFragment folderFragment = (FolderViewFragment) fragment;
      screenUri = folderFragment.getMediaFolderUri();
      if (UriHelper.isMovies(screenUri) || UriHelper.isRelatedToMovie(screenUri)) {
        positionType = PositionType.ALF_SHELF;
        screenType = ScreenType.ALF_MOVIE_ENTITY_PAGE;
        role = ScreenBuildingBlockType.ALF_RELATED_LIST;
      } else if (UriHelper.isSeries(screenUri) || UriHelper.isRelatedToSeries(screenUri)) {
        positionType = PositionType.ALF_SHELF;
        screenType = ScreenType.ALF_SERIES_ENTITY_PAGE_DESCRIPTION;
        role = ScreenBuildingBlockType.ALF_RELATED_LIST;
      } else if (folderFragment.getLayout() == FolderLayout.GRID) {
        positionType = PositionType.ALF_GRID;
        screenType = ScreenType.ALF_LIVE_TV_EXPANDED;
      }
    }

    // The target page is the movie entity page unless the source is a series screen, or a live TV
    // screen that is not a live movie shelf. A null screenUri on a live TV screen also selects the
    // series episodes page.
    ScreenType pageType = ScreenType.ALF_MOVIE_ENTITY_PAGE;
    if (screenType == ScreenType.ALF_SERIES
        || screenType == ScreenType.ALF_SERIES_EXPANDED
        || screenType == ScreenType.ALF_SERIES_ENTITY_PAGE_EPISODES
        || screenType == ScreenType.ALF_SERIES_ENTITY_PAGE_DESCRIPTION
        || ((screenType == ScreenType.ALF_LIVE_TV || screenType == ScreenType.ALF_LIVE_TV_EXPANDED)
        && (screenUri == null || !UriHelper.isLiveMovieShelf(screenUri)))) {
      pageType = ScreenType.ALF_SERIES_ENTITY_PAGE_EPISODES;
    }

    // The column is the element's index among the folder's children, compared by identity. For
    // example, the third child gives column 2; if the element is absent, the column equals the
    // child count.
    for (final DataItem dataItem : folder.getDataItem().getChildren()) {
      if (dataItem == element.getDataItem()) {
        break;
      }
      column++;
    }

    final int categoryId = UriHelper.getCategoryId(folder.getUri());
    // The literal 0 selects the overload that takes a time value, which always treats the position
    // as present. The row is always 0 here.
    postNavigationAction(element, NavigationActionType.ALF_SHOW_ENTITY_PAGE,
        screenType, screenUri, pageType, contentEntityUri, role, 0,
        positionType, column, row, categoryId);
  }

  /**
   * The position is borrowed from the first pending impression of this same element object. If
   * there is none, havePosition stays false and no position is attached.
   */
  public synchronized void postNavigationAction(final MediaElement element,
      final NavigationActionType navigationActionType, final ScreenType clientScreen,
      final Uri clientAddress, final ScreenType serverScreen, final Uri serverAddress,
      final ScreenBuildingBlockType role) {
    Log.d(TAG, "postNavigationAction: " + element.getDataItem() + " Action: " + navigationActionType +
        " From: " + clientScreen + " / " + clientAddress +
        " to: " + serverScreen + " / " + serverAddress);
    PositionType positionType = PositionType.ALF_SHELF;
    int positionX = -1;
    int positionY = -1;
    int categoryId = -1;
    boolean havePosition = false;
    for (final BrowseActionContainer container : mBrowseActionContainersByElement.values()) {
      if (!container.compareTo(element)) {
        continue;
      }
      positionType = container.getPositionType();
      positionX = container.mPositionX;
      positionY = container.mPositionY;
      categoryId = container.mCategoryId;
      havePosition = true;
      break;
    }

    postNavigationAction(element, navigationActionType, clientScreen, clientAddress,
        serverScreen, serverAddress, role,
        havePosition, positionType, positionX, positionY, categoryId);
  }

  /**
   * Marks the position as present and forwards to the full overload; timeMs is not passed on.
   */
  public synchronized void postNavigationAction(final MediaElement element,
      final NavigationActionType navigationActionType, final ScreenType clientScreen,
      final Uri clientAddress, final ScreenType serverScreen, final Uri serverAddress,
      final ScreenBuildingBlockType role,
      final long timeMs,
      final PositionType positionType, final int positionX, final int positionY,
      final int categoryId) {
    postNavigationAction(element, navigationActionType, clientScreen, clientAddress,
        serverScreen, serverAddress, role, true, positionType, positionX, positionY, categoryId);
  }

  /**
   * All position values are -1 and the element is null, so the full overload attaches no position
   * and no target content fields.
   */
  public synchronized void postNavigationActionBack(final ScreenType clientScreen,
      final Uri clientAddress) {
    postNavigationAction(null, NavigationActionType.ALF_BACK_PRESSED, clientScreen,
        clientAddress, null, null, null, false, null, -1, -1, -1);
  }

  /**
   * Used for actions with no element: only a non-null position type and non-negative coordinates
   * lead to a position being set.
   */
  public synchronized void postNavigationAction(final NavigationActionType navigationActionType,
      final ScreenType clientScreen, final Uri clientAddress, final ScreenType serverScreen,
      final Uri serverAddress,
      final PositionType positionType, final int positionX, final int positionY,
      final int categoryId) {
    postNavigationAction(null, navigationActionType, clientScreen,
        clientAddress, serverScreen, serverAddress, null, true,
        positionType, positionX, positionY, categoryId);
  }

  /**
   * Builds one NavigationAction and its ScreenDescription, then flushes the pending impressions
   * and the batch through postClientAppInteraction. Every public navigation method ends here while
   * holding the instance lock.
   */
  public synchronized void postNavigationAction(MediaElement element,
      NavigationActionType navigationActionType, ScreenType clientScreen, Uri clientAddress,
      ScreenType serverScreen, Uri serverAddress, ScreenBuildingBlockType role,
      boolean havePosition,
      PositionType positionType, int positionX, int positionY, int categoryId) {
    // A null clientAddress leaves the screen URI unset; the screen type is still required.
    if (clientScreen == null) {
      Log.e(TAG, "Cannot log navigation action if ScreenType is unknown.");
      return;
    }

    // With an element, target content fields come only from its attributes. If its metadata,
    // content type or root id is missing, nothing is logged at all.
    GenericActionAttributes attributes = null;
    if (element != null) {
      attributes = new GenericActionAttributes(element, havePosition,
          positionType, positionX, positionY, categoryId);
      if (attributes.bad()) {
        Log.e(TAG, "Cannot figure things out and no element specified");
        return;
      }
      // Registered before the interaction starts so postClientAppInteraction adds this element's
      // response id as a screen building block.
      populateResponseId(element, role);
    }

    startClientAppInteraction();

    // The show timestamp and the action timestamp are read separately, so they can differ by a few
    // milliseconds.
    final ScreenDescription.Builder screenDescriptionBuilder = ScreenDescription.newBuilder()
        .setScreenType(clientScreen)
        .setShowTimestampMs(System.currentTimeMillis());
    if (clientAddress != null) {
      screenDescriptionBuilder.setScreenUri(clientAddress.toString());
    }
    final NavigationAction.Builder navigationActionBuilder = NavigationAction.newBuilder()
        .setActionType(navigationActionType)
        .setTimestampMs(System.currentTimeMillis());
    if (serverScreen != null) {
      navigationActionBuilder.setTargetScreen(serverScreen);
    }
    if (serverAddress != null) {
      navigationActionBuilder.setTargetAddress(serverAddress.toString());
    }
    if (attributes != null) {
      navigationActionBuilder.setTargetContentType(attributes.mContentType);
      navigationActionBuilder.setTargetVariantId(
          attributes.mVariantId == null ? "" : attributes.mVariantId);
      navigationActionBuilder.setTargetRootId(attributes.mRootId);
      if (attributes.mPosition != null) {
        navigationActionBuilder.setPosition(attributes.mPosition);
      }
    } else {
      // Without an element, the position is attached only when complete. The back action's -1
      // coordinates therefore add none.
      if (positionType != null && positionX >= 0 && positionY >= 0) {
        navigationActionBuilder.setPosition(createPosition(
            positionType, positionX, positionY, categoryId));
      }
    }
    if (Log.isLoggable(TAG, Log.DEBUG)) {
      if (attributes != null) {
        Log.e(TAG, "Navigation action: " + navigationActionType + " " + serverAddress +
            " root: " + attributes.mRootId + " / " + attributes.mVariantId);
      } else {
        Log.e(TAG, "Navigation action: " + navigationActionType + " " + serverAddress +
            " no attributes");
      }
    }

    final NavigationAction navigationAction = navigationActionBuilder.build();
    postClientAppInteraction(navigationAction, screenDescriptionBuilder);
  }

  /**
   * Creates the interaction builder lazily and stamps it with this package's id and version. It
   * stays in place until postClientAppInteraction builds and clears it.
   */
  private synchronized void startClientAppInteraction() {
    if (mClientAppInteractionBuilder == null) {
      mClientAppInteractionBuilder = ClientAppInteraction.newBuilder();
      try {
        final PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
            mContext.getPackageName(), 0);
        mClientAppInteractionBuilder.setApplicationId(packageInfo.packageName);
        mClientAppInteractionBuilder.setApplicationVersionName(
            packageInfo.versionName == null ? "unspecified"
            : packageInfo.versionName);
        mClientAppInteractionBuilder.setApplicationVersionCode(packageInfo.versionCode);
      } catch (final PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The order matters: the navigation action goes in first, then the pending impressions, then the
   * response ids gathered by both steps become building blocks of the screen description.
   */
  private synchronized void postClientAppInteraction(
      final NavigationAction navigationAction,
      final ScreenDescription.Builder screenDescriptionBuilder) {
    if (navigationAction != null) {
      mClientAppInteractionBuilder.addNavigationAction(navigationAction);
    }

    collectBrowseActions();

    for (final Pair<String, GoogletvClientLoggingEnums.ScreenBuildingBlockType> pair : mIds) {
      final ScreenBuildingBlock block = ScreenBuildingBlock.newBuilder()
          .setResponseId(pair.first)
          .setRole(pair.second)
          .build();
      screenDescriptionBuilder.addScreenBuildingBlocks(block);
    }
    // Each response id is reported once; clearing here starts collection afresh for the next
    // screen.
    mIds.clear();
    mClientAppInteractionBuilder.setScreenDescription(screenDescriptionBuilder.build());

    if (mLogRequestBuilder == null) {
      mLogRequestBuilder = ClientAppLogBatchRequest.newBuilder();
    }
    mLogRequestBuilder.addClientAppInteractions(mClientAppInteractionBuilder.build());
    // Nulling the builder makes the next post create a new interaction with fresh app fields.
    mClientAppInteractionBuilder = null;

    sendClientAppLogBatch();
  }

  /**
   * The request is built and the builder cleared under the lock, so later posts start a new batch
   * while this one is sent on the executor thread.
   */
  private synchronized void sendClientAppLogBatch() {
    final ClientAppLogBatchRequest request = mLogRequestBuilder.build();
    mLogRequestBuilder = null;

    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
          BackendDebugger.printRequest(TAG, "ClientAppLogBatch", request);
        }

        mBackendUtil.executeWithRetry(new BackendUtil.RequestCallable() {
          @Override
          public ResponseStatus call(final Authentication authentication) {
            try {
              return mBackendHelper.sendLogging(
                  authentication.getAuthenticationToken(), request);
            } catch (final DataException e) {
              Log.w(TAG, "Exception when sending a Chuck notification.");
              return null;
            }
          }
        });
      }
    });
  }

  /**
   * Movies map to MOVIE, and episode entities to EPISODE. Series covers and entities map to
   * EPISODE when they carry an episode root id, otherwise to SERIES. Any other element yields
   * null, which GenericActionAttributes treats as unusable.
   */
  private ContentType getContentType(final MediaElement element) {
    final Map<String, String> metadata = element.getDataItem().getMetadata();

    ContentType contentType = null;
    if (element instanceof MovieCover || element instanceof ServiceMovieEntity) {
      contentType = ContentType.MOVIE;
    } else if (element instanceof SeriesCover || element instanceof ServiceSeriesEntity) {
      final String episodeRootId = metadata.get("episoderootid");
      contentType = (episodeRootId == null) ? ContentType.SERIES : ContentType.EPISODE;
    } else if (element instanceof ServiceEpisodeEntity) {
      contentType = ContentType.EPISODE;
    } else {
      Log.w(TAG, "getContentType with object that is not handled.");
      Log.d(TAG, "getContentType with object that is not handled: " + element);
    }
    return contentType;
  }

  /**
   * Movies use root_id as is. Series and episode elements prefer seriesrootid when present and
   * fall back to root_id. Any other element type yields null.
   */
  private String getRootId(final MediaElement element) {
    final Map<String, String> metadata = element.getDataItem().getMetadata();
    String contentRootId = metadata.get("root_id");
    if (element instanceof MovieCover || element instanceof ServiceMovieEntity) {
      // no op
    } else if (element instanceof SeriesCover || element instanceof ServiceSeriesEntity
        || element instanceof ServiceEpisodeEntity) {
      final String seriesRootId = metadata.get("seriesrootid");
      if (seriesRootId != null) {
        contentRootId = seriesRootId;
      }
    } else {
      Log.w(TAG, "getRootId with object that is not handled.");
      Log.d(TAG, "getRootId with object that is not handled: " + element);
      contentRootId = null;
    }
    return contentRootId;
  }

  /**
   * Takes the first present of episodevariantid, seriesvariantid and id. For example, metadata
   * with only seriesvariantid and id returns the series variant id.
   */
  private String getVariantId(final MediaElement element) {
    final Map<String, String> metadata = element.getDataItem().getMetadata();
    String contentVariantId = metadata.get("episodevariantid");
    if (contentVariantId == null) {
      final String seriesVariantId = metadata.get("seriesvariantid");
      contentVariantId = seriesVariantId != null ? seriesVariantId : metadata.get("id");
    }
    return contentVariantId;
  }

  /**
   * A null URI returns null, which makes postNavigationAction drop the event. Favorite, DVR and
   * rated URIs all share the saved screen types, and any unmatched URI becomes GOOGLE_TV_UNKNOWN.
   */
  public static ScreenType getScreenType(final Uri uri, final boolean expanded) {
    ScreenType screenType = null;
    if (uri != null) {
      if (UriHelper.isLiveTv(uri)) {
        screenType = expanded ? ScreenType.ALF_LIVE_TV_EXPANDED : ScreenType.ALF_LIVE_TV;
      } else if (UriHelper.isMovies(uri)) {
        screenType = expanded ? ScreenType.ALF_MOVIES_EXPANDED : ScreenType.ALF_MOVIES;
      } else if (UriHelper.isSeries(uri)) {
        screenType = expanded ? ScreenType.ALF_SERIES_EXPANDED : ScreenType.ALF_SERIES;
      } else if (UriHelper.isFavorite(uri)) {
        screenType = expanded ? ScreenType.ALF_SAVED_EXPANDED : ScreenType.ALF_SAVED;
      } else if (UriHelper.isDvr(uri)) {
        screenType = expanded ? ScreenType.ALF_SAVED_EXPANDED : ScreenType.ALF_SAVED;
      } else if (UriHelper.isRated(uri)) {
        screenType = expanded ? ScreenType.ALF_SAVED_EXPANDED : ScreenType.ALF_SAVED;
      } else {
        Log.w(TAG, "Cannot determine the screen type.");
        Log.d(TAG, "Cannot determine the screen type from: " + uri);
        screenType = ScreenType.GOOGLE_TV_UNKNOWN;
      }
    }
    return screenType;
  }

  /**
   * Response id and role pairs waiting to become screen building blocks. Being a set, a repeated
   * pair is reported once.
   */
  private final Set<Pair<String, ScreenBuildingBlockType>> mIds = Sets.newHashSet();
  /**
   * Scratch map used only inside collectBrowseActions, keyed by element id; it is empty between
   * calls.
   */
  private final Map<String, ItemBrowseActions.Builder> mBrowseActionsForMediaElement =
      Maps.newHashMap();
  /**
   * Pending impressions per element; one element can hold several containers that differ in
   * layout, position, category or action type.
   */
  private final Multimap<MediaElement, BrowseActionContainer> mBrowseActionContainersByElement =
      HashMultimap.create();
  /**
   * Null between posts; it is created by startClientAppInteraction and cleared by
   * postClientAppInteraction.
   */
  private ClientAppInteraction.Builder mClientAppInteractionBuilder;
  private ClientAppLogBatchRequest.Builder mLogRequestBuilder;

  /**
   * Resolves the content fields a navigation action reports about its target element. It is usable
   * only when the metadata exists, the content type is known and a root id is found.
   */
  class GenericActionAttributes {
    public final boolean mIsSet;

    public final ContentType mContentType;
    public final String mRootId;
    public final String mVariantId;
    public final Position mPosition;

    public GenericActionAttributes(final MediaElement element,
        final boolean havePosition, final PositionType positionType, final int positionX,
        final int positionY,
        final int categoryId) {
      if (element.getDataItem() == null || element.getDataItem().getMetadata() == null) {
        mIsSet = false;
        mContentType = null;
        mRootId = null;
        mVariantId = null;
        mPosition = null;
        Log.e(TAG, "sendAddViewEventToChuck with element that is null or has no metadata");
        return;
      }
      final Map<String, String> metadata = element.getDataItem().getMetadata();

      mContentType = getContentType(element);
      if (mContentType == null) {
        Log.w(TAG, "sendAddViewEventToChuck with object that is not handled.");
        Log.d(TAG, "sendAddViewEventToChuck with object that is not handled: " + element);
        mIsSet = false;
        mRootId = null;
        mVariantId = null;
        mPosition = null;
      } else {
        // A position is built only when the caller has one; otherwise the action is sent without a
        // position.
        if (havePosition) {
          mPosition = createPosition(positionType, positionX, positionY, categoryId);
        } else {
          mPosition = null;
        }
        mVariantId = getVariantId(element);
        mRootId = getRootId(element);
        if (mRootId == null) {
          mIsSet = false;
        } else {
          mIsSet = true;
        }
      }
    }

    public boolean bad() {
      return !mIsSet;
    }
  }

  /**
   * Remembers the parameters from the last update and replays them to startImpression and
   * endImpression. update must come before onStartImpression, because startImpression throws on a
   * null element.
   */
  public static class ImpressionTimeTracker {

    private final ChuckLogging mChuckLogging;
    private final BrowseActionType mBrowseActionType;

    private MediaElement mMediaElement;
    private FolderLayout mLayout;
    private int mPositionX;
    private int mPositionY;
    private int mCategoryId;
    private ScreenBuildingBlockType mRole;

    public ImpressionTimeTracker(final Context context, final BrowseActionType browseActionType) {
      mChuckLogging = ChuckLogging.instance(context);
      mBrowseActionType = browseActionType;
    }

    public void update(final MediaElement mediaElement, final FolderLayout layout,
        final int positionX,
        final int positionY, final MediaFolder mediaFolder,
        final ScreenBuildingBlockType role) {
      mMediaElement = mediaElement;
      mLayout = layout;
      mPositionX = positionX;
      mPositionY = positionY;
      // The category is taken from the folder URI at update time, not when the impression starts.
      mCategoryId = UriHelper.getCategoryId(mediaFolder.getUri());
      mRole = role;
    }

    public void onStartImpression() {
      mChuckLogging.startImpression(mMediaElement, mLayout, mPositionX, mPositionY, mCategoryId,
          mBrowseActionType, mRole);
    }

    public void onEndImpression() {
      if (mMediaElement != null) {
        mChuckLogging.endImpression(
            mMediaElement, mLayout, mPositionX, mPositionY, mCategoryId, mBrowseActionType);
        // Clearing the element makes a second onEndImpression a no-op. A following
        // onStartImpression without a new update throws.
        mMediaElement = null;
      }
    }
  }

  /**
   * Accumulates the total visible time of one element at one layout, position, category and action
   * type across repeated impressions.
   */
  private class BrowseActionContainer {

    private final MediaElement mMediaElement;
    private final FolderLayout mLayout;
    private final int mPositionX;
    private final int mPositionY;
    private final int mCategoryId;
    private final BrowseActionType mBrowseActionType;
    private final ScreenBuildingBlockType mRole;

    private long mStartTime;
    private long mTotalTime;

    public BrowseActionContainer(final MediaElement mediaElement,
        final FolderLayout layout, final int positionX,
        final int positionY, final int categoryId, final BrowseActionType browseActionType,
        final ScreenBuildingBlockType role) {
      mMediaElement = mediaElement;
      mLayout = layout;
      mPositionX = positionX;
      mPositionY = positionY;
      mCategoryId = categoryId;
      mBrowseActionType = browseActionType;
      mRole = role;
    }

    public ScreenBuildingBlockType getRole() {
      return mRole;
    }

    public Position getPosition() {
      return createPosition(getPositionType(), mPositionX, mPositionY, mCategoryId);
    }

    public void startTimer() {
      mStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the elapsed time and marks the timer stopped with -1, so a repeated stop adds nothing.
     * For example, start at 1000 and stop at 1600 adds 600; a later start at 2000 and stop at 2300
     * brings the total to 900.
     */
    public void stopTimer() {
      if (mStartTime >= 0) {
        mTotalTime += System.currentTimeMillis() - mStartTime;
        mStartTime = -1;
      }
    }

    /**
     * Matches only the same element object, ignoring where it was shown.
     */
    public boolean compareTo(final MediaElement mediaElement) {
      return mMediaElement == mediaElement;
    }

    public PositionType getPositionType() {
      // Only the grid layout counts as a grid; any other layout, including null, is reported as a
      // shelf.
      return mLayout == FolderLayout.GRID ? PositionType.ALF_GRID : PositionType.ALF_SHELF;
    }

    public boolean compareTo(final MediaElement mediaElement, final FolderLayout layout,
        final int positionX,
        final int positionY, final int categoryId, final BrowseActionType browseActionType) {
      return mMediaElement == mediaElement
          && mLayout == layout
          && mPositionX == positionX
          && mPositionY == positionY
          && mCategoryId == categoryId
          && mBrowseActionType == browseActionType;
    }
  }

  /**
   * Searches only the containers registered for this element. The role is not part of the match,
   * so the role from the first registration is kept.
   */
  private BrowseActionContainer findBrowseActionContainer(
      final MediaElement mediaElement, final FolderLayout layout, final int positionX,
      final int positionY, final int categoryId, final BrowseActionType browseActionType) {
    for (final BrowseActionContainer container :
        mBrowseActionContainersByElement.get(mediaElement)) {
      if (container.compareTo(mediaElement, layout, positionX, positionY, categoryId,
          browseActionType)) {
        return container;
      }
    }
    return null;
  }

  /**
   * Reusing an existing container means repeated impressions at the same spot add to one total
   * instead of creating new entries.
   */
  public void startImpression(final MediaElement mediaElement, final FolderLayout layout,
      final int positionX, final int positionY, final int categoryId,
      final BrowseActionType browseActionType, final ScreenBuildingBlockType role) {
    if (mediaElement == null) {
      Log.w(TAG, "Bad media element");
      throw new UnsupportedOperationException();
    }
    BrowseActionContainer browseActionContainer = findBrowseActionContainer(
        mediaElement, layout, positionX, positionY, categoryId, browseActionType);
    if (browseActionContainer == null) {
      browseActionContainer = new BrowseActionContainer(
          mediaElement, layout, positionX, positionY, categoryId, browseActionType, role);
      mBrowseActionContainersByElement.put(mediaElement, browseActionContainer);
    }
    browseActionContainer.startTimer();
  }

  /**
   * An end without a matching start is logged and ignored, so no time is recorded.
   */
  public void endImpression(final MediaElement mediaElement, final FolderLayout layout,
      final int positionX, final int positionY, final int categoryId,
      final BrowseActionType browseActionType) {
    if (mediaElement == null) {
      Log.e(TAG, "Bad media element");
      throw new UnsupportedOperationException();
    }
    BrowseActionContainer browseActionContainer = findBrowseActionContainer(
        mediaElement, layout, positionX, positionY, categoryId, browseActionType);
    if (browseActionContainer == null) {
      Log.w(TAG, "End impression, cannot find item.");
      Log.d(TAG, "End impression, cannot find: " + mediaElement.getDataItem());
      return;
    }
    browseActionContainer.stopTimer();
    Log.d(TAG, "End impression store timer: " + mediaElement + " " + browseActionContainer.mTotalTime);
  }

  /**
   * A negative category id, such as the -1 used when no category is known, leaves the category
   * unset.
   */
  private static Position createPosition(final PositionType positionType,
      final int positionX, final int positionY, final int categoryId) {
    final Position.Builder positionBuilder = Position.newBuilder()
        .setX(positionX)
        .setY(positionY)
        .setPositionType(positionType);
    if (categoryId >= 0) {
      positionBuilder.setCategoryId(categoryId);
    }
    return positionBuilder.build();
  }

  private void populateResponseId(
      final MediaElement element, final ScreenBuildingBlockType role) {
    // Only a non-empty backend_request_id is recorded, paired with the role the element was shown
    // in.
    final String id = element.getDataItem().getMetadataString("backend_request_id");
    if (id != null && !id.isEmpty()) {
      mIds.add(new Pair<String, ScreenBuildingBlockType>(id, role));
    }
  }

  private void populateExperiments(final Set<String> result, final MediaElement element) {
    final String experimentString = element.getDataItem().getMetadataString("backend_experiments");
    if (experimentString != null && !experimentString.isEmpty()) {
      // The value is split on commas without trimming, so "a,b" adds "a" and "b", while "a, b"
      // adds "a" and " b".
      result.addAll(Arrays.asList(experimentString.split(",")));
    }
  }

  /**
   * Reads only pending impressions. Right after a navigation post empties them, this returns an
   * empty set until new impressions start.
   */
  public Set<String> getCurrentExperiments() {
    final Set<String> experiments = Sets.newHashSet();
    for (BrowseActionContainer browseActionContainer : mBrowseActionContainersByElement.values()) {
      populateExperiments(experiments, browseActionContainer.mMediaElement);
    }
    return experiments;
  }
}
