/*
 * Shows one media folder, loaded asynchronously from a URI, and keeps a filter bar of time,
 * quality, price, layout and source filters in step with it. Filter values are kept per tab in
 * shared preferences under keys prefixed with the URI's second path segment: loadFilters reads
 * them, storeFilters writes them, and getFilters turns them into request parameters. Lifecycle
 * callbacks drive loading: onStart begins a load when no folder is held, onResume reloads when the
 * filters changed or the host asks for a refresh, and onStop cancels. For Live TV URIs a time
 * broadcast receiver, registered in onResume and removed in onPause, rebases the half-hour time
 * filter and reloads as time passes. A non-null pending request is the only loading flag, so a new
 * load requires any earlier one to be cancelled or finished first.
 */
package com.google.tv.mediabrowser.leonardo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gsf.Gservices;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Feature;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemRequest;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.HttpAuthException;
import com.google.tv.alf.ui.AccountProblemResolverActivity;
import com.google.tv.alf.ui.MainActivity;
import com.google.tv.alf.ui.SourcePickerActivity;
import com.google.tv.alf.ui.widget.filterbar.AlfFilter;
import com.google.tv.alf.ui.widget.filterbar.AlfFilterBar;
import com.google.tv.alf.ui.widget.filterbar.AlfFilterOption;
import com.google.tv.alf.util.EntityLoadingAsyncTask;
import com.google.tv.alf.util.FilterHelper;
import com.google.tv.alf.util.TimeUtil;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.mediabrowser.MyLog;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.service.ServiceMediaCover;
import com.google.tv.mediabrowser.data.service.ServiceTvFolder;
import com.google.tv.mediabrowser.dexter.SurfUiActivity;
import com.google.tv.mediabrowser.dexter.service.DexterConstants;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.filterbar.FilterBar;

import java.text.DateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses can override reloadIfNeeded and needsInfiniteShelfRefresh to react to each newly
 * loaded folder; the rest is driven by lifecycle callbacks and filter bar callbacks.
 */
public class FolderViewFragment extends ContentFragment {

    private static final String TAG = FolderViewFragment.class.getSimpleName();

    // A user idle for longer than this counts as inactive when deciding on a
    // time-based content refresh.
    private static final long CONTENT_REFRESH_USER_ACTIVITY_TIMEOUT_MILLIS =
        TimeUnit.SECONDS.toMillis(30);

    /**
     * Shared immutable map used for DVR and rated URIs, which send no filters at all.
     */
    private static final Map<String, String> EMPTY_FILTERS = ImmutableMap.of();

    // must be set before onActivityCreated is called
    Uri mMediaFolderUri;
    /**
     * Folder currently shown; null before the first successful load and after reload(true, ...).
     * updateFilterBar hides the filter bar while it is null, and onStart only starts a load when
     * it is null.
     */
    ServiceFolder mLoadedMediaFolder;
    /**
     * Created in onCreateView and set to null in onDestroyView, so code that can run outside the
     * view's lifetime checks it for null first.
     */
    FolderPage mFolderPage;
    View mFolderPageView;

    /**
     * Saved under "sid" in onSaveInstanceState and restored in onCreate.
     */
    String sourceId = null;

    /**
     * Restored from "vt" as an enum ordinal, so reordering FolderLayout constants would change
     * what stored ordinals map to.
     */
    FolderLayout mLayout = FolderLayout.GRID;

    /**
     * Doubles as the loading flag: non-null means a request is outstanding, see
     * isLoadingMediaFolder.
     */
    private EntityLoadingAsyncTask<MediaFolder> mPendingMediaFolderRequest;
    /**
     * True between onStart and onStop; reload only starts a request while this is set.
     */
    private boolean mStarted;
    private BroadcastReceiver mTimeChangedReceiver;

    // state of time and filters
    private long mLastBaseHalfHourMillis;
    /**
     * Null until loadFilters runs; loadFilters falls back to NOW when nothing valid is stored. The
     * three string defaults below match the fallbacks loadFilters uses.
     */
    private DexterConstants.TimeFilterValue mTimeFilterValue;
    private String mQualityFilter = "all";
    private String mPriceFilter = "all";
    private String mLayoutFilter = "genre";
    /**
     * Page state captured in onPause, written out under "fps" in onSaveInstanceState, and
     * reapplied in onCreateView once a new page exists.
     */
    private Bundle mSavedFolderPageState;

    /**
     * Time since epoch in milliseconds, used as the current time when
     * filtering Live TV content to what is on now.
     */
    private long mRefreshCurrentTimeToUseMillis;

    /**
     * The framework recreates fragments through the public no-argument constructor, so all
     * configuration travels in the arguments bundle set by the other constructor.
     */
    public FolderViewFragment() {
    }

    /**
     * Stores the URI as a string, the top-level flag and the layout ordinal as arguments, which
     * onCreate and isTopLevel read back.
     */
    public FolderViewFragment(Uri mediaFolderUri, FolderLayout layout, boolean topLevel) {
      Bundle args = new Bundle();
      args.putString("uri", mediaFolderUri.toString());
      args.putBoolean("top_level", topLevel);
      args.putInt("vt", layout.ordinal());
      setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments give the initial URI and layout; restored state below can override the layout.
        Bundle args = getArguments();
        if (args != null) {
          mMediaFolderUri = Uri.parse(args.getString("uri"));
          int layoutOrdinal = args.getInt("vt");
          mLayout = FolderLayout.values()[layoutOrdinal];
        }

        // On recreation the saved "vt" layout and "sid" win over the arguments.
        if (savedInstanceState != null) {
          sourceId = savedInstanceState.getString("sid");
          int layoutOrdinal = savedInstanceState.getInt("vt");
          mLayout = FolderLayout.values()[layoutOrdinal];
          // Page state captured by onPause on this same instance is kept in preference to the one
          // in the bundle.
          if (mSavedFolderPageState == null) {
              mSavedFolderPageState = savedInstanceState.getBundle("fps");
          }
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent; the fragment framework attaches the returned view.
        mFolderPageView = inflater.inflate(R.layout.leonardo_folder_page, null);

        // Anonymous FolderPage that forwards selection, Leonardo element and size queries to this
        // fragment, and builds advice actions when a load fails.
        mFolderPage = new FolderPage(
            (AbstractMainActivity) getActivity(), leonardoContext(), mFolderPageView, mMediaFolderUri) {
            @Override
            protected void onMediaElementSelect(MediaElement mediaElement,
                MediaFolder parentFolder, boolean openFromShelf, boolean play, int keyCode) {
                // The current price filter tag is passed along with every selection.
                FolderViewFragment.this.onMediaElementSelect(
                    mediaElement,
                    parentFolder,
                    openFromShelf,
                    mPriceFilter,
                    play,
                    keyCode);
            }

            @Override
            protected void setLeonardoElement(Element element) {
                FolderViewFragment.this.setLeonardoElement(element);
            }

            @Override
            protected int leonardoWidth() {
                return FolderViewFragment.this.leonardoWidth();
            }

            @Override
            protected int leonardoHeight() {
                return FolderViewFragment.this.leonardoHeight();
            }

            // Rereads stored filters and rebuilds the filter bar, then adds advice in a fixed
            // order: Live TV setup and pairing help when Live TV is unsupported on a Live TV or
            // mini shelf URI, a filter reset when the bar is not in its default state, date and
            // time settings on an HTTP auth failure, and network settings for every error.
            @Override
            public void displayError(Uri requestedUri, Exception reason) {
                // Reload filters to try to display the right content
                loadFilters();
                setDexterFilters();
                // Built up front but only offered as advice when the host's filter bar has left
                // its default state.
                final Runnable resetFilterBar = new Runnable() {

                    @Override
                    public void run() {
                        // The host type is checked when the advice runs, not when it is created.
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).getFilterBar().resetFilters();
                        }
                    }
                };

                if (UriHelper.isLiveTv(requestedUri) || UriHelper.isLiveMiniAlfShelf(requestedUri)) {
                    if (!mActivity.isLiveTvSupported()) {
                        // Offer Live TV setup when Live TV isn't supported
                        addAdvice(R.string.live_tv_settings_button, new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent("com.google.tv.mediadevices.CONFIGURE_DEVICES");
                                startActivityForResult(intent,
                                        AbstractMainActivity.CONFIGURE_DEVICES_REQUEST);
                            }
                        });

                        addAdvice(R.string.live_tv_unpaired_message, new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), AccountProblemResolverActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }

                // If Filterbar is no longer in default state, offer this as advice
                if (getActivity() instanceof MainActivity
                        && ((MainActivity) getActivity()).getFilterBar() != null
                        && !((MainActivity) getActivity()).getFilterBar().isInDefaultState()) {
                    addAdvice(R.string.advice_reset_filter_bar, resetFilterBar);
                }

                // An auth failure adds advice to check the device date and time.
                if (reason instanceof HttpAuthException) {
                    addAdvice(R.string.advice_date_time_setup, new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                            startActivity(intent);
                        }
                    });
                }

                // Network advice is added last, for every error.
                addAdvice(R.string.advice_network_setup, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intent);
                    }
                });
            }
        };
        // Applies the stored layout before any folder is attached; setLoadedMediaFolder later
        // switches it to LIST when the channel layout filter is chosen.
        mFolderPage.setLayout(mLayout);

        // A folder kept across a view rebuild is shown again at once instead of waiting for a new
        // load.
        if (mLoadedMediaFolder != null) {
            mFolderPage.setMediaFolder(mLoadedMediaFolder, true);
        }

        mFolderPageView.requestFocus();

        // Page state is restored after the folder is set so it applies to the shown content.
        if (mSavedFolderPageState != null) {
            mFolderPage.loadState(mSavedFolderPageState);
        }

        return mFolderPageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set filter states as soon as the activity is created
        super.onActivityCreated(savedInstanceState);

        // Hides the filter bar when no folder is loaded yet, otherwise rebuilds its options from
        // the current filter fields.
        updateFilterBar();
    }

    @Override public void onResume() {
        super.onResume();

        // Filters are snapshot before and after rereading preferences. loadFilters also rebases
        // the time filter to the current half hour, which can change the Live TV map: stored base
        // 10:00 with IN_30_MINUTES targets 10:30, and if the current half hour is now 10:30 the
        // value becomes NOW with a new base.
        Map<String, String> oldFilters = getFilters();
        loadFilters();
        setDexterFilters();

        // Paired with unregisterTimeIntentReceiver in onPause; it only registers for Live TV and
        // mini shelf URIs.
        registerTimeIntentReceiver();
        Map<String, String> newFilters = getFilters();

        // Maps.difference compares keys and values, so any added, removed or changed filter
        // triggers a reload that keeps the shown folder until new data arrives.
        if (!Maps.difference(oldFilters, newFilters).areEqual()) {
            // filters changed; do a refresh
            reload(false, CacheStrategy.QUERY_IF_NOT_FRESH);
        } else if (getActivity() instanceof AbstractMainActivity &&
                ((AbstractMainActivity) getActivity()).needsRefresh() &&
                mLoadedMediaFolder != null) {

            // Only a top-level fragment clears the host's refresh flag; other fragments reload
            // without clearing it.
            if (isTopLevel()) {
                ((AbstractMainActivity) getActivity()).setNeedsRefresh(false);
            }

            // Always query data.
            reload(true, CacheStrategy.ALWAYS_QUERY);
        }
    }

    protected boolean isTopLevel() {
        // Reads the argument set by the three-argument constructor; Bundle.getBoolean gives false
        // when the key is absent.
        return getArguments().getBoolean("top_level");
    }

    @Override public void onPause() {
        // Unregistered here so time broadcasts are not handled while paused; onResume registers
        // again.
        unregisterTimeIntentReceiver();
        // A fresh bundle on each pause replaces any earlier saved page state.
        mSavedFolderPageState = new Bundle();
        mFolderPage.saveState(mSavedFolderPageState);
        super.onPause();
    }

    @Override public void onStop() {
        // Cleared first so reload calls arriving while stopped only clear the folder and start
        // nothing.
        mStarted = false;
        // Cancelling also clears the loading flag, so onStart can begin a new load later.
        if (isLoadingMediaFolder()) {
            cancelLoadingMediaFolder();
        }
        super.onStop();
    }

    @Override public void onStart() {
        super.onStart();
        // onCreateView must have run before start; the page is used below.
        Preconditions.checkState(mFolderPage != null);
        // A folder kept from before a stop is shown without a new request here; onResume decides
        // whether to refresh it.
        if (mLoadedMediaFolder == null) {
            // Filters must already be in place before onStart if
            // they have not already been loaded
            loadFilters();
            startLoadingMediaFolder(CacheStrategy.QUERY_IF_NOT_FRESH);
        }

        mFolderPage.requestFocus();
        // From here on reload may start requests.
        mStarted = true;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sid", sourceId);
        outState.putInt("vt", mLayout.ordinal());
        // Null when the fragment was never paused, which onCreate then reads back as null.
        outState.putBundle("fps", mSavedFolderPageState);
    }

    @Override public void onDestroyView() {
        // Detaches the folder from the page before the view references are dropped.
        mFolderPage.setMediaFolder(null, true);
        mFolderPage = null;
        mFolderPageView = null;
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        // The pending request is cancelled with interruption; its reference is left in place as
        // the fragment is going away.
        mLoadedMediaFolder = null;
        if (mPendingMediaFolderRequest != null) {
            mPendingMediaFolderRequest.cancel(true);
        }
        super.onDestroy();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 1, whatever the result code, forces a fresh query that keeps
        // the current folder on screen until it returns.
        if (requestCode == 1) {
            reload(false, CacheStrategy.ALWAYS_QUERY);
        }
    }

    /**
     * Clearing the folder first hides the filter bar and empties the page even while stopped. The
     * new request is only made while started, after cancelling any outstanding one, since
     * startLoadingMediaFolder requires that nothing is loading.
     */
    public void reload(boolean setFolderToNull, CacheStrategy cacheStrategy) {
        if (setFolderToNull) {
            setLoadedMediaFolder(null, false);
        }
        // Do not attempt to reload if we have not been started; in that case
        // calling this method has no effect.
        if (mStarted) {
            if (isLoadingMediaFolder()) {
                cancelLoadingMediaFolder();
            }
            startLoadingMediaFolder(cacheStrategy);
        }
    }

    /**
     * Each of these setters ignores a value equal to the current one; otherwise it stores all
     * filters for the tab and reloads with the shown folder cleared.
     */
    public void setAndReloadTimeFilter(DexterConstants.TimeFilterValue newFilter) {
        if (!mTimeFilterValue.equals(newFilter)) {
            mTimeFilterValue = newFilter;
            storeFiltersAndReload();
        }
    }

    public void setAndReloadQualityFilter(String newFilter) {
        if (!mQualityFilter.equals(newFilter)) {
            mQualityFilter = newFilter;
            storeFiltersAndReload();
        }
    }

    public void setAndReloadPriceFilter(String newFilter) {
        if (!mPriceFilter.equals(newFilter)) {
            mPriceFilter = newFilter;
            storeFiltersAndReload();
        }
    }

    public void setAndReloadLayoutFilter(String newFilter) {
        if (!mLayoutFilter.equals(newFilter)) {
            mLayoutFilter = newFilter;
            storeFiltersAndReload();
        }
    }

    /**
     * Persisting before reloading means the next onResume reads back the same values, so its
     * before and after comparison does not see this change again.
     */
    private void storeFiltersAndReload() {
        storeFilters();
        reload(true, CacheStrategy.QUERY_IF_NOT_FRESH);
    }

    public Uri getMediaFolderUri() {
        return mMediaFolderUri;
    }

    public MediaFolder getLoadedMediaFolder() {
        return mLoadedMediaFolder;
    }

    /**
     * The channel layout filter shows the page as LIST without changing mLayout, so the saved "vt"
     * value keeps the layout chosen at creation. Without a view the page update is skipped, but
     * the filter bar is refreshed in every case.
     */
    private void setLoadedMediaFolder(ServiceFolder mediaFolder, boolean showErrors) {
        mLoadedMediaFolder = mediaFolder;

        if (mFolderPage != null) {
            FolderLayout layout = mLayout;

            if ("channel".equals(mLayoutFilter)) {
              layout = FolderLayout.LIST;
            }

            mFolderPage.setLayout(layout);
            mFolderPage.setMediaFolder(mediaFolder, showErrors);
        }

        updateFilterBar();
    }

    /**
     * When this App runs Live TV we need to refresh content every half hour in sync with the UI
     * hiding present/future items in that same time frame. This receiver will be registered when
     * Live TV is running and unregistered otherwise; this receiver presumes it is already running
     * in Live TV mode.
     */
    private void registerTimeIntentReceiver() {
        final Activity activity = getActivity();
        // Registers at most one receiver, and only for Live TV or mini shelf URIs hosted by an
        // AbstractMainActivity.
        if (mTimeChangedReceiver == null
                && (UriHelper.isLiveTv(mMediaFolderUri) || UriHelper.isLiveMiniAlfShelf(mMediaFolderUri))
                && activity instanceof AbstractMainActivity) {
            final AbstractMainActivity dexterActivity = (AbstractMainActivity) activity;
            mTimeChangedReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    // ACTION_TIME_TICK arrives each minute and refreshes only near or past a
                    // half-hour boundary; a clock or time zone change refreshes at once.
                    if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                        refreshTimeIfNecessary(dexterActivity.getLastUserInteractionMillis());
                    } else {
                        refreshTimeImmediately();
                    }

                    // Update Live TV views immediately regardless of how the time changed.
                    if (mFolderPage != null) {
                        mFolderPage.refreshLiveTv();
                    }
                }
            };

            // ACTION_TIME_TICK is only delivered to receivers registered in code, which is why
            // this receiver is registered on the activity here rather than declared.
            IntentFilter timeIntentFilter = new IntentFilter();
            timeIntentFilter.addAction(Intent.ACTION_TIME_TICK);
            timeIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            activity.registerReceiver(mTimeChangedReceiver, timeIntentFilter);
        }
    }

    private void unregisterTimeIntentReceiver() {
        if (mTimeChangedReceiver != null) {
            // The activity that registered the receiver unregisters it; the field is cleared so
            // onResume can register a new one.
            getActivity().unregisterReceiver(mTimeChangedReceiver);
            mTimeChangedReceiver = null;
        }
    }

    /**
     * Builds a new folder over the same DataItem whose covers are limited to programs airing at
     * currentTimeMillis, recursing into TV subfolders. Times are read as seconds from "start_time"
     * and "end_time" and both ends are inclusive: with start 1000 and end 2800, a cover is kept
     * for any time from 1,000,000 to 2,800,000 ms. Covers lacking either value are kept, other
     * service elements are copied as they are, and elements that are not ServiceElements are not
     * carried over. Subfolders stay even when filtering empties them.
     */
    private static ServiceTvFolder filterToCurrentTimeOnly(ServiceTvFolder mediaFolder,
                                                          long currentTimeMillis) {
        List<ServiceElement> newChildren = Lists.newArrayList();
        for (int i = 0; i < mediaFolder.getElementCount(); i++) {
            MediaElement originalElement = mediaFolder.getElement(i);
            if (originalElement instanceof ServiceMediaCover) {
                ServiceMediaCover cover = (ServiceMediaCover) originalElement;
                String startSecondsString = cover.getMetadata("start_time");
                String endSecondsString = cover.getMetadata("end_time");
                // Covers without start/end times are always kept.
                if (startSecondsString == null  || endSecondsString == null) {
                    newChildren.add(cover);
                } else {
                    long startMillis = TimeUnit.SECONDS.toMillis(Long.parseLong(startSecondsString));
                    long endMillis = TimeUnit.SECONDS.toMillis(Long.parseLong(endSecondsString));
                    if (startMillis <= currentTimeMillis && endMillis >= currentTimeMillis) {
                        newChildren.add(cover);
                    }
                }
            } else if (originalElement instanceof ServiceTvFolder) {
                // Filter subfolders recursively.
                ServiceTvFolder oldTvFolderChild = (ServiceTvFolder) originalElement;
                ServiceTvFolder newTvFolderChild =
                        filterToCurrentTimeOnly(oldTvFolderChild, currentTimeMillis);
                newChildren.add(newTvFolderChild);
            } else if (originalElement instanceof ServiceElement) {
                // Other service elements are included as they are.
                newChildren.add((ServiceElement) originalElement);
            }
        }
        // The folder passed in is not modified; the caller receives a new ServiceTvFolder.
        ServiceTvFolder transformedFolder = new ServiceTvFolder(
                mediaFolder.getDataItem(),
                newChildren.toArray(new ServiceElement[newChildren.size()]));
        return transformedFolder;
    }

    /**
     * Hook to allow subclasses to reload if they desire to refresh content
     * because of changes happening in the page, ie. content has changed to
     * leave the currently visible folders in an odd state.
     */
    protected void reloadIfNeeded(ServiceFolder newFolder) {
    }

    /**
     * Returning true makes every loaded folder replace the shown one even when its DataItem is the
     * same object.
     */
    protected boolean needsInfiniteShelfRefresh(ServiceFolder newFolder) {
        return false;
    }

    /**
     * Issues the asynchronous load for the current URI, filters and cache strategy; nothing is
     * requested while the fragment has no activity.
     */
    private void newRequest(CacheStrategy cacheStrategy) {
        final Activity activity = getActivity();
        if (activity != null) {
            // Cancels an earlier request that is not already cancelled before the field is
            // replaced, so only the newest request is referenced.
            if (mPendingMediaFolderRequest != null
                    && !mPendingMediaFolderRequest.isCancelled()) {
                mPendingMediaFolderRequest.cancel(true);
            }

            mPendingMediaFolderRequest = new EntityLoadingAsyncTask<MediaFolder>(activity) {
                @Override protected void onPostExecute(MediaFolder mediaFolder) {
                    // A null result is handled as an error with no cause.
                    if (mediaFolder == null) {
                        onError(null);
                    } else {
                        ServiceFolder newFolder = (ServiceFolder) mediaFolder;

                        // Live TV folders under the NOW filter are cut down to programs airing at
                        // the stored refresh time rather than the wall clock.
                        if ((newFolder instanceof ServiceTvFolder)
                                && (mTimeFilterValue == DexterConstants.TimeFilterValue.NOW)) {
                            newFolder = filterToCurrentTimeOnly(
                                (ServiceTvFolder) newFolder,
                                mRefreshCurrentTimeToUseMillis);
                        }

                        // Compare based on DataItem so that items from the same data source
                        // but with different content are updated.
                        if (mLoadedMediaFolder == null
                            || mLoadedMediaFolder.getDataItem() != newFolder.getDataItem()
                            || needsInfiniteShelfRefresh(newFolder)) {
                            // DataItem is compared by reference, so a reload returning the same
                            // DataItem object leaves the page untouched unless the subclass hook
                            // asks for a refresh.
                            setLoadedMediaFolder(newFolder, true);
                        }

                        // The flag may already be cleared if the load was cancelled; loading time
                        // is only logged for a request that is still current.
                        if (isLoadingMediaFolder()) {
                            finishLoadingMediaFolder();
                            getMainActivity().logLoadingTime();
                        }

                        // Called for every non-null result, whether or not the page was updated.
                        reloadIfNeeded(newFolder);
                    }
                }

                @Override protected void onException(DataException e) {
                    MyLog.d(TAG, "Error loading media folder", e);
                    onError(e);
                }

                // Clears the loading state before switching the page to its error view; a null
                // cause comes from an empty result.
                private void onError(Exception causeOfError) {
                    if (isLoadingMediaFolder()) {
                        cancelLoadingMediaFolder();
                    }
                    if (mFolderPage != null) {
                        mFolderPage.switchToError(true, causeOfError);
                    }
                }
            };
            mPendingMediaFolderRequest.execute(new DataItemRequest(mMediaFolderUri,
                    getFilters(), cacheStrategy, getActivity()));
        }
    }

    /**
     * Retrieve map of filters for the currently selected Dexter Tab.
     * @return map to filter content by
     */
    private Map<String, String> getFilters() {
        Map<String, String> filters;

        // DVR and rated URIs take no filters; Live TV and mini shelf URIs get Live TV filters
        // built from quality, layout, base time and time filter; anything else is treated as VOD
        // with quality and price.
        if (UriHelper.isDvr(mMediaFolderUri) || UriHelper.isRated(mMediaFolderUri)) {
            filters = EMPTY_FILTERS;
        } else if (UriHelper.isLiveTv(mMediaFolderUri)) {
            filters = FilterHelper.getLiveTvFilters(mMediaFolderUri, mQualityFilter, mLayoutFilter,
                                                    mLastBaseHalfHourMillis, mTimeFilterValue);
        } else if (UriHelper.isLiveMiniAlfShelf(mMediaFolderUri)) {
            // The time filter comes from the hosting activity
            SurfUiActivity activity = (SurfUiActivity)getActivity();
            this.mTimeFilterValue = activity.getTimeFilter();
            filters = FilterHelper.getLiveTvFilters(mMediaFolderUri, mQualityFilter, mLayoutFilter,
                                                    mLastBaseHalfHourMillis, mTimeFilterValue);
        } else {
            // Do not know how to get filters for this URI;
            // assume URI points to VOD and pass on what filters we have
            filters = FilterHelper.getVodFilters(mMediaFolderUri, mQualityFilter,
                                                 mPriceFilter);
        }

        return filters;
    }

    private void startLoadingMediaFolder(CacheStrategy cacheStrategy) {
        // Callers must cancel or finish any current load first, as reload does.
        Preconditions.checkState(!isLoadingMediaFolder());
        setLoading(true);
        newRequest(cacheStrategy);
    }

    private void cancelLoadingMediaFolder() {
        // Requires a pending request; callers check isLoadingMediaFolder first.
        Preconditions.checkState(mPendingMediaFolderRequest != null);
        MyLog.v(TAG, "Canceling pending request for " + mMediaFolderUri);
        // Cancels with interruption, then clears the loading state through
        // finishLoadingMediaFolder.
        mPendingMediaFolderRequest.cancel(true);
        finishLoadingMediaFolder();
    }

    private void finishLoadingMediaFolder() {
        Preconditions.checkState(mPendingMediaFolderRequest != null);
        setLoading(false);
        // Dropping the reference is what ends the loading state.
        mPendingMediaFolderRequest = null;
    }

    private boolean isLoadingMediaFolder() {
        return mPendingMediaFolderRequest != null;
    }

    private void updateFilterBar() {
        // Options are cleared first; setDexterFilters clears and rebuilds them again when a folder
        // is present.
        AlfFilterBar filterBar = getFilterBar();
        if (filterBar != null) {
            filterBar.removeAllOptions();
        }
        if (mLoadedMediaFolder == null) {
            setFilterBarVisible(false);
        } else {
            setFilterBarVisible(true);
            setDexterFilters();
        }
    }

    @Override protected void onLeonardoResize() {
        if (mFolderPage != null) {
            mFolderPage.onLeonardoResize();
        }
    }

    /**
     * Reads the tab's six stored values, using the URI's second path segment as key prefix, so the
     * URI needs at least two path segments; for tab id "x" the price lives under "x_price".
     * Missing values fall back to "all", "all", "genre", 0, 0 and NOW, and an unrecognised time
     * filter name also becomes NOW. The last step rebases the time filter, replacing the loaded
     * base and refresh times with values for the current half hour.
     */
    private void loadFilters() {
      SharedPreferences prefs = getActivity().getSharedPreferences(SimplePreferences.getPackage(getActivity()),
                                                                   Context.MODE_PRIVATE);
      String tabId = mMediaFolderUri.getPathSegments().get(1);
      mPriceFilter = prefs.getString(tabId + "_price", "all");
      mQualityFilter = prefs.getString(tabId + "_quality", "all");
      mLayoutFilter = prefs.getString(tabId + "_layout", "genre");
      mLastBaseHalfHourMillis = prefs.getLong(tabId + "_last_base_time_refresh", 0);
      mRefreshCurrentTimeToUseMillis = prefs.getLong(tabId + "_last_current_time_to_use", 0);
      String timeFilterValue = prefs.getString(
              tabId + "_time_filter", DexterConstants.TimeFilterValue.NOW.toString());
      try {
          mTimeFilterValue = DexterConstants.TimeFilterValue.valueOf(timeFilterValue);
      } catch(IllegalArgumentException e) {
          MyLog.e(TAG, "Couldn't get filter value for " + timeFilterValue);
          // Could not load filter value, set to defaults.
          mTimeFilterValue = DexterConstants.TimeFilterValue.NOW;
      }
      updateTimeFilterValuesIfNecessary();
    }

    /**
     * Writes the same keys loadFilters reads, synchronously through commit, so a following
     * loadFilters sees them.
     */
    private void storeFilters() {
      SharedPreferences prefs = getActivity().getSharedPreferences(SimplePreferences.getPackage(getActivity()),
                                                                   Context.MODE_PRIVATE);
      String tabId = mMediaFolderUri.getPathSegments().get(1);
      SharedPreferences.Editor prefsEditor = prefs.edit();
      prefsEditor.putString(tabId + "_price", mPriceFilter);
      prefsEditor.putString(tabId + "_quality", mQualityFilter);
      prefsEditor.putString(tabId + "_layout", mLayoutFilter);
      prefsEditor.putLong(tabId + "_last_base_time_refresh", mLastBaseHalfHourMillis);
      prefsEditor.putLong(tabId + "_last_current_time_to_use", mRefreshCurrentTimeToUseMillis);
      prefsEditor.putString(tabId + "_time_filter", mTimeFilterValue.toString());
      prefsEditor.commit();
    }

    /**
     * Rebuilds the host's filter bar from the current fields. DVR and rated URIs hide the bar.
     * Live TV gets time and quality filters, plus layout only when the Gservices flag is set,
     * which defaults to false. Other URIs get price unless HIDE_PRICE_FILTER is enabled, then
     * quality, then the source picker when SOURCE_PICKER is enabled.
     */
    private void setDexterFilters() {
        AlfFilterBar filterBar = getFilterBar();
        if (filterBar != null) {
            filterBar.removeAllOptions();
            if (UriHelper.isDvr(mMediaFolderUri) || UriHelper.isRated(mMediaFolderUri)) {
                filterBar.setVisibility(View.GONE);
            } else {
                filterBar.setVisibility(View.VISIBLE);

                if (UriHelper.isLiveTv(mMediaFolderUri)) {

                    // Time Filter
                    addTimeFilter(filterBar);

                    // Quality Filter
                    addQualityFilter(filterBar);

                    if (Gservices.getBoolean(getActivity().getContentResolver(),
                            "gtv_alf_enable_channel_browse",
                            false)) {

                      addLayoutFilter(filterBar);
                    }
                } else {
                    if (!Feature.HIDE_PRICE_FILTER.isEnabled(getActivity())) {

                      // Price Filter
                      addPriceFilter(filterBar);
                    }

                    // Quality Filter
                    addQualityFilter(filterBar);

                    // Source picker filter
                    if (Feature.SOURCE_PICKER.isEnabled(getActivity())) {
                        addSubscriptionsFilter(filterBar);
                    }
                }
            }
        }
    }

    /**
     * Option tags are the exact strings stored in mPriceFilter; any stored value other than "free"
     * shows "all" as selected.
     */
    private void addPriceFilter(AlfFilterBar filterBar) {
        AlfFilter priceFilter = new AlfFilter(filterBar) {
            @Override
            public void onOptionSelection() {
                // Selecting an option stores it and reloads, unless the tag equals the current
                // value.
                setAndReloadPriceFilter(getSelectedOption().getTag());
            }
        };
        priceFilter.setLabel(getResources().getString(R.string.filter_price));
        // By default, select All

        AlfFilterOption allPrice = new AlfFilterOption(priceFilter, "all");
        allPrice.setLabel(getResources().getString(R.string.filter_price_all));

        AlfFilterOption free = new AlfFilterOption(priceFilter, "free");
        free.setLabel(getResources().getString(R.string.filter_price_free));

        if ("free".equals(mPriceFilter)) {
          priceFilter.setSelectedOption(free);
        } else {
          priceFilter.setSelectedOption(allPrice);
        }
    }

    /**
     * Same pattern as the price filter with tags "all" and "hd"; any other stored value shows
     * "all" as selected.
     */
    private void addQualityFilter(AlfFilterBar filterBar) {
        AlfFilter qualityFilter = new AlfFilter(filterBar) {
            @Override
            public void onOptionSelection() {
                setAndReloadQualityFilter(getSelectedOption().getTag());
            }
        };
        qualityFilter.setLabel(getResources().getString(R.string.filter_quality));

        AlfFilterOption allQuality = new AlfFilterOption(qualityFilter, "all");
        allQuality.setLabel(getResources().getString(R.string.filter_quality_all));

        AlfFilterOption hd = new AlfFilterOption(qualityFilter, "hd");
        hd.setLabel(getResources().getString(R.string.filter_quality_hd));

        if ("hd".equals(mQualityFilter)) {
            qualityFilter.setSelectedOption(hd);
        } else {
            qualityFilter.setSelectedOption(allQuality);
        }
    }

    /**
     * Option tags are enum names, so the selection callback turns them back into TimeFilterValue
     * with valueOf. The later options are labelled with the short time of the base plus 30 and 60
     * minutes: with a base of 10:00 they read 10:30 and 11:00.
     */
    private void addTimeFilter(AlfFilterBar filterBar) {
        AlfFilter timeFilter = new AlfFilter(filterBar) {
            @Override
            public void onOptionSelection() {
                setAndReloadTimeFilter(DexterConstants.TimeFilterValue.valueOf(
                                getSelectedOption().getTag()));
            }
        };
        timeFilter.setLabel(getResources().getString(R.string.filter_time));
        long plus30MinutesTimeMillis = mLastBaseHalfHourMillis + DexterConstants.HALF_HOUR_MILLIS;
        long plus60MinutesTimeMillis = mLastBaseHalfHourMillis + DexterConstants.ONE_HOUR_MILLIS;

        // Labels use the default locale and time zone.
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        AlfFilterOption now = new AlfFilterOption(timeFilter, DexterConstants.TimeFilterValue.NOW.toString());
        now.setLabel(getResources().getString(R.string.filter_time_on_now));

        AlfFilterOption plus30Minutes = new AlfFilterOption(timeFilter, DexterConstants.TimeFilterValue.IN_30_MINUTES.toString());
        plus30Minutes.setLabel(dateFormat.format(plus30MinutesTimeMillis));

        AlfFilterOption plus60Minutes = new AlfFilterOption(timeFilter, DexterConstants.TimeFilterValue.IN_60_MINUTES.toString());
        plus60Minutes.setLabel(dateFormat.format(plus60MinutesTimeMillis));

        // A value outside the three handled cases leaves no option selected.
        switch(mTimeFilterValue) {
        case NOW:
            timeFilter.setSelectedOption(now);
            break;
        case IN_30_MINUTES:
            timeFilter.setSelectedOption(plus30Minutes);
            break;
        case IN_60_MINUTES:
            timeFilter.setSelectedOption(plus60Minutes);
            break;
        default:
            break;
        }
    }

    /**
     * Choosing "channel" also makes setLoadedMediaFolder show the page as a list; any stored value
     * other than "channel" shows "genre" as selected.
     */
    private void addLayoutFilter(AlfFilterBar filterBar) {
        AlfFilter layoutFilter = new AlfFilter(filterBar) {
            @Override
            public void onOptionSelection() {
                setAndReloadLayoutFilter(getSelectedOption().getTag());
            }
        };
        layoutFilter.setLabel(getResources().getString(R.string.filter_layout));

        AlfFilterOption genre = new AlfFilterOption(layoutFilter,
                "genre");
        genre.setLabel(getResources().getString(R.string.filter_layout_genre));

        AlfFilterOption channel = new AlfFilterOption(layoutFilter,
                "channel");
        channel.setLabel(getResources().getString(R.string.filter_layout_channel));

        if ("channel".equals(mLayoutFilter)) {
            layoutFilter.setSelectedOption(channel);
        } else {
            layoutFilter.setSelectedOption(genre);
        }
    }

    /**
     * Given an intent for SourcePickerActivity and request code 103; it has no selection callback
     * here and a single "subscriptions" option that is set as selected.
     */
    private void addSubscriptionsFilter(AlfFilterBar bar) {
        final Activity activity = getActivity();
        AlfFilter filter = new AlfFilter(
            bar, new Intent(activity, SourcePickerActivity.class),
            103);
        filter.setLabel(activity.getString(R.string.source_picker_filter_label));

        AlfFilterOption macro = new AlfFilterOption(
            filter, "subscriptions");
        filter.setSelectedOption(macro);
    }

    /**
     * Moves the time filter onto the current half hour while keeping the absolute time it points
     * at where possible. Example: base 10:00 with IN_60_MINUTES targets 11:00; if the current half
     * hour is 10:30, 11:00 is not below 11:00 but is below 11:30, so the value becomes
     * IN_30_MINUTES with base 10:30. A target already past becomes NOW.
     */
    private void updateTimeFilterValuesIfNecessary() {
        // Update filter values if current time has increased to the point where our existing
        // filters are out of date
        long currentHalfHourMillis = TimeUtil.getCurrentHalfHourMillis();
        // With the default base of 0 from loadFilters the target lies decades in the past, so the
        // value becomes NOW.
        long filterTimeMillis =
            getTimeMillisForFilterValue(mLastBaseHalfHourMillis, mTimeFilterValue);

        // Store new value for when the current time filter value is out of date
        mLastBaseHalfHourMillis = currentHalfHourMillis;
        mTimeFilterValue = getFilterValueForTimeMillis(currentHalfHourMillis,
                                                       filterTimeMillis);
        // The refresh time is now plus one padding interval, passed through
        // TimeUtil.truncateMillis with that interval, then raised to at least the current half
        // hour plus one padding interval; the NOW filter in newRequest uses it as the airing time.
        long now = System.currentTimeMillis();

        // Track half hour blocks of the future.
        mRefreshCurrentTimeToUseMillis =
            TimeUtil.truncateMillis(now +
                                    DexterConstants.HALF_HOUR_PADDING_MILLIS,
                                    DexterConstants.HALF_HOUR_PADDING_MILLIS);

        // The time to use must be at least one padding interval after the
        // current half hour.
        mRefreshCurrentTimeToUseMillis = Math.max(
                mRefreshCurrentTimeToUseMillis,
                currentHalfHourMillis + DexterConstants.HALF_HOUR_PADDING_MILLIS);
    }

    /**
     * Converts a filter value to an absolute time relative to baseMillis: NOW adds nothing, the
     * others add half an hour or one hour.
     */
    private static long getTimeMillisForFilterValue(long baseMillis, DexterConstants.TimeFilterValue timeFilterValue) {
        switch(timeFilterValue) {
        case NOW:
            break;
        case IN_30_MINUTES:
            baseMillis += DexterConstants.HALF_HOUR_MILLIS;
            break;
        case IN_60_MINUTES:
            baseMillis += DexterConstants.ONE_HOUR_MILLIS;
            break;
        default:
            throw new IllegalArgumentException("Unknown TimeFilterValue " + timeFilterValue);
        }

        return baseMillis;
    }

    /**
     * Inverse of getTimeMillisForFilterValue with half-open bands: below base plus 30 minutes is
     * NOW, below base plus 60 is IN_30_MINUTES, and anything later, however far, is IN_60_MINUTES.
     */
    private static DexterConstants.TimeFilterValue getFilterValueForTimeMillis(long currentHalfHourMillis,
                                                                               long timeMillis) {
        long plus30MinutesTimeMillis = currentHalfHourMillis + DexterConstants.HALF_HOUR_MILLIS;
        long plus60MinutesTimeMillis = currentHalfHourMillis + DexterConstants.ONE_HOUR_MILLIS;

        if (timeMillis < plus30MinutesTimeMillis) {
            return DexterConstants.TimeFilterValue.NOW;
        } else if (timeMillis < plus60MinutesTimeMillis) {
            return DexterConstants.TimeFilterValue.IN_30_MINUTES;
        } else {
            return DexterConstants.TimeFilterValue.IN_60_MINUTES;
        }
    }

    /**
     * Checks to see if we should refresh our time. A refresh happens once the next half hour
     * block is reached, or earlier when that boundary is within the padding interval and the
     * user has been inactive for more than
     * {@link #CONTENT_REFRESH_USER_ACTIVITY_TIMEOUT_MILLIS} milliseconds.
     * @return true if refreshed */
    public boolean refreshTimeIfNecessary(long lastUserActivityMillis) {
        long now = System.currentTimeMillis();
        // The boundary is the stored base plus half an hour. With base 10:00, from 10:30 on a
        // refresh happens on every call; within the padding interval before 10:30 it happens only
        // if the last interaction was more than 30 seconds ago.
        long futureTimeMillis = mLastBaseHalfHourMillis + DexterConstants.HALF_HOUR_MILLIS;

        boolean userInactive = ((now - lastUserActivityMillis)
            > CONTENT_REFRESH_USER_ACTIVITY_TIMEOUT_MILLIS);
        boolean approachingTime =
                (now >= (futureTimeMillis - DexterConstants.HALF_HOUR_PADDING_MILLIS));
        boolean pastFutureTime = now >= futureTimeMillis;

        // A refresh moves the base to TimeUtil's current half hour, so later ticks return false
        // until the next boundary approaches.
        boolean triggered = ((userInactive && approachingTime) || pastFutureTime);

        if (triggered) {
            refreshTimeImmediately();
        }
        return triggered;
    }

    /** Refreshes time and collapses the filter bar if necessary. */
    public void refreshTimeImmediately() {
        // Collapse the filter bar if it is expanded.
        FilterBar filterBar = getFilterBar();
        if (filterBar != null && filterBar.isExpanded()) {
            filterBar.collapse();
        }
        // Rebases the time filter without storing it, then reloads keeping the current folder on
        // screen; reload starts nothing while stopped.
        updateTimeFilterValuesIfNecessary();
        reload(false, CacheStrategy.QUERY_IF_NOT_FRESH);
    }

    public FolderLayout getLayout() {
        return mLayout;
    }

    /**
     * Null outside the view's lifetime.
     */
    public FolderPage getFolderPage() {
        return mFolderPage;
    }

    /**
     * Current price tag, the same value passed with each media selection.
     */
    public String getPriceFilter() {
        return mPriceFilter;
    }
}
