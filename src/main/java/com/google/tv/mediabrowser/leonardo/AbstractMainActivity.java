package com.google.tv.mediabrowser.leonardo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gsf.Gservices;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.google.tv.alf.AlfApplication;
import com.google.tv.alf.R;
import com.google.tv.alf.config.PairedDeviceCapabilities;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.HouseShelvesAdapter;
import com.google.tv.alf.ui.MainActivity;
import com.google.tv.alf.ui.widget.SavedItemsHandler;
import com.google.tv.alf.util.EventLogger;
import com.google.tv.appupdates.UpdateReminder;
import com.google.tv.caching.CacheStrategy;
import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.MediaElement;
import com.google.tv.dataitem.element.MediaFolder;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.dataitem.element.impl.ServiceFolder;
import com.google.tv.libraries.leonardo.BrightnessElement;
import com.google.tv.libraries.leonardo.Element;
import com.google.tv.libraries.leonardo.Leonardo;
import com.google.tv.libraries.leonardo.LeonardoContext;
import com.google.tv.libraries.leonardo.OffsetElement;
import com.google.tv.libraries.leonardo.Transition;
import com.google.tv.libraries.leonardo.VisibilityElement;
import com.google.tv.mediabrowser.UriHelper;
import com.google.tv.mediabrowser.data.MovieCover;
import com.google.tv.mediabrowser.data.SeriesCover;
import com.google.tv.mediabrowser.dexter.ChuckLogging;
import com.google.tv.mediabrowser.dexter.SurfUiActivity;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;
import com.google.tv.raffaello.FolderLayout;
import com.google.tv.raffaello.basics.Spinner;
import com.google.tv.raffaello.basics.SpinnerFactory;
import com.google.tv.raffaello.util.Clock;
import com.google.tv.raffaello.util.LeonardoUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base main activity. Hosts the Leonardo scene and the content fragment whose contents
 * change with the navigation state.
 */
public abstract class AbstractMainActivity extends Activity implements
    PairedDeviceCapabilities.OnPairedDeviceCapabilitiesChangedListener {

  private static final String TAG = AbstractMainActivity.class.getSimpleName();
  public static final int CONFIGURE_DEVICES_REQUEST = 3;
  private static final int ENTITY_PAGE = 2;
  public static final String REFRESH_SHELVES_ACTION = "com.google.tv.alf.REFRESH_SHELVES";
  public static final String REQUEST_RELOAD = "reload";

  static public AbstractMainActivity sLastCreatedInstance = null;

  private static Thread.UncaughtExceptionHandler sDefaultUncaughtExceptionHandler = null;
  private static boolean sDefaultUncaughtExceptionHandlerCaptured = false;

  public static class IntermediaryFragment extends Fragment {
    /**
     * Holds the id returned by commit() for the transaction that added this fragment. It is set
     * only after that commit returns, and it stays 0 until then.
     */
    public int transactionId;

    @Override
    public void onDestroy() {
      // Called when this fragment is destroyed, whether by a back-stack pop or another path, so
      // that its transaction id no longer counts as an intermediary entry and the back stack
      // listener stops skipping it.
      ((AbstractMainActivity) getActivity()).mIntermediaryBackStackEntries.remove(transactionId);
      super.onDestroy();
    }
  }

  /**
   * Folder view fragment that registers its intermediary back stack entry, so that
   * the back stack listener can skip that entry when navigating back.
   */
  public static class IntermediaryFolderViewFragment extends FolderViewFragment {
    // Entity type of the first item of the infinite shelf, 0 until one has been seen.
    private int mEntityType;

    /**
     * A no-argument constructor lets the framework re-create the fragment. In that case any
     * arguments it had are restored by the framework and not set here.
     */
    public IntermediaryFolderViewFragment() {
      super();
    }


    public IntermediaryFolderViewFragment(Uri mediaFolderUri,
        int intermediaryTransactionId,
        FolderLayout layout,
        boolean isTopLevel) {
      super(mediaFolderUri, layout, isTopLevel);
      // The id is stored in the arguments, not a field, so it survives re-creation. A value of -1
      // means the fragment was not opened through an intermediary transaction.
      getArguments().putInt("transactionid", intermediaryTransactionId);
    }

    public IntermediaryFolderViewFragment(Uri mediaFolderUri,
                                          int intermediaryTransactionId,
                                          FolderLayout layout,
                                          boolean isTopLevel,
                                          String childId) {
      this(mediaFolderUri, intermediaryTransactionId, layout, isTopLevel);
      getArguments().putString("elem_id", childId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Fragments created with the no-argument constructor carry no "transactionid" argument, so
      // getInt returns 0 for them. A 0 passes the check below and is registered as an entry.
      int intermediaryTransactionId = getArguments().getInt("transactionid");
      // Registration happens in onCreate and not in the constructor because the activity is only
      // reachable once the fragment is attached. Negative ids mean no intermediary entry exists.
      if (intermediaryTransactionId >= 0) {
        ((AbstractMainActivity) getActivity()).mIntermediaryBackStackEntries
            .add(intermediaryTransactionId);
      }
    }

    @Override
    protected boolean needsInfiniteShelfRefresh(ServiceFolder folder) {
      // Returns true for the first matching shelf. For example, an infinite shelf holding 12 items
      // returns false and one holding 13 returns true.
      for (DataItem shelf : folder.getDataItem().getChildren()) {
        String id = shelf.getMetadataString("id");
        // The infinite shelf has id 99999; it needs a refresh once it holds 13 or more items.
        if (id != null
              && id.equals(Integer.toString(99999))
              && shelf.getChildren().length >= 13) {
          Log.d(TAG, "Infinite shelf needs refresh");
          return true;
        }
      }
      return false;
    }

    /**
     * Reloads the current folder view when the entity type of the first item of the
     * infinite shelf changes.
     */
    @Override
    protected void reloadIfNeeded(ServiceFolder folder) {
      // Reloading happens only on a change, never the first time a type is seen. mEntityType
      // starts at 0, so the first item to be seen only records its type.
      for (DataItem shelf : folder.getDataItem().getChildren()) {
        String id = shelf.getMetadataString("id");
        if (id != null
              && id.equals(Integer.toString(99999))
              && UriHelper.isFavoriteLive(shelf.getUri())
              && shelf.getChildren().length > 0) {
          DataItem item = shelf.getChildren()[0];
          if (item != null) {
            Integer type = item.getMetadataInt("entity_type");
            // An item with no entity_type counts as type 2. A switch from a recorded type 1 to
            // such an item triggers a reload.
            if (type == null) {
              // Item without entity type metadata.
              if (mEntityType == 1) {
                AbstractMainActivity activity = (AbstractMainActivity) getActivity();
                if (activity != null) {
                  activity.reloadCurrentFolderView(true, CacheStrategy.QUERY_IF_NOT_FRESH);
                  Log.d(TAG, "Reload due shelf size difference");
                }
              }
              mEntityType = 2;
            } else {
              // A first recorded type never reloads because the 0 check guards it. For example, a
              // sequence of types 1, 1, 3 reloads once, on the 3.
              if (mEntityType != 0 && mEntityType != type) {
                // As in the branch above, getActivity() is checked for null here.
                AbstractMainActivity activity = (AbstractMainActivity) getActivity();
                if (activity != null) {
                  activity.reloadCurrentFolderView(true, CacheStrategy.QUERY_IF_NOT_FRESH);
                  Log.d(TAG, "Reload due shelf size difference");
                }
              }
              mEntityType = type;
            }
          }
        }
      }
    }
  }

  /**
   * A set of entries currently on the backstack that belong to
   * the IntermediaryFragmentViewFragment fragments.
   */
  private final Set<Integer> mIntermediaryBackStackEntries = Sets.newHashSet();

  protected SharedPreferences mPreferences;

  private long mLastUserInteractionMillis;
  private Clock mClock;

  private PairedDeviceCapabilities mPairedDeviceCapabilities;

  /**
   * Main view rooted in layout.
   */
  protected View mMainView;

  public boolean mFirstSpinnerIsDone;

  private Leonardo mLeonardo;

  /**
   * Actual spinner itself
   */
  private Spinner mSpinner;


  protected ContentFragment mCurrentFragment;

  /**
   * Root of Leonardo scene graph.
   */
  private BrightnessElement mBrightnessElement;

  /**
   * Brightness for the part of Leonardo displayed when spinner is shown.
   */
  private BrightnessElement mSpinnerBrightnessElement;
  private long mSpinnerStartTime;

  /**
   * Hidden element that holds offscreen Leonardo elements.
   */
  private VisibilityElement mOffscreenElement;

  /**
   * Current Leonardo content element.
   */
  public Element mLeonardoElement;
  private int mLeonardoElementOffset;
  private OffsetElement mLeonardoOffsetElement;

  private boolean mIsLeonardoLoading;
  private boolean mNeedsRefresh;

  // Current size of the Leonardo subscene.
  private int mLeonardoWidth;
  private int mLeonardoHeight;

  private UpdateReminder mUpdateReminder;

  private boolean mOnSaveInstanceStateCalled;

  protected SavedItemsHandler mSavedItemsHandler;

  private Runnable mReloadRunnable;
  private HouseApiHelper mHouseApiHelper= null;

  // Reference count of the loading operations in progress.
  private final AtomicInteger mLoadingProgressReferenceCounter = new AtomicInteger();

  protected int mNewTabIndex;
  // Should we request focus to main content once the loading is completed?
  private boolean mShouldRequestFocusOnLoadingCompleted = true;

  /** Returns action bar tabs to be shown. */
  abstract public ImmutableList<TopLevelFragmentType> getActionBarTabs();

  /**
   * Top-level fragments pass -1 as the transaction id, so they never register an intermediary
   * entry and the back stack listener never skips them.
   */
  protected ContentFragment getTopLevelFragment(
      TopLevelFragmentType topLevelFragmentType) {
    return createFolderViewFragment(topLevelFragmentType.getUri(),
        -1, topLevelFragmentType.getFolderLayout(), true);
  }

  /** Returns home fragment. */
  public ContentFragment getHome() {
    return null;
  }

  /** Returns default tab name for {@code tabItems}. */
  abstract public String getDefaultTabName(List<TopLevelFragmentType> tabItems);

  /**
   * Returns the FolderElementFactory to use when loading Leonardo shelves.
   */
  public abstract FolderElementFactory getFolderElementFactory();


  /**
   * Returns Leonardo UI configurator for empty folder elements.
   */
  abstract public EmptyFolderAdviceConfigurator getEmptyAdviceConfigurator();

  /** Returns the shelves adapter for the given helper. */
  protected abstract HouseShelvesAdapter getHouseShelvesAdapter(HouseApiHelper houseApiHelper);

  /**
   * Returns the current fragment that is in the screen.
   */
  public Fragment getCurrentFragment() {
    return mCurrentFragment;
  }


  protected void onCreate(Bundle savedInstanceState, int layout, int backgroundColor) {
    super.onCreate(savedInstanceState);

    EventLogger.getInstance().startLatencyTimer(this, "launch_activity");
    EventLogger.getInstance().addLatencyTimerMetadata("Context:"  + getClass().getCanonicalName());

    // The original default handler is captured once, before it is first replaced, so uncaught
    // exceptions are logged first and then still reach that original handler.
    if (!sDefaultUncaughtExceptionHandlerCaptured) {
      sDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
      sDefaultUncaughtExceptionHandlerCaptured = true;
    }
    final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler =
        sDefaultUncaughtExceptionHandler;
    Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
        new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread t, Throwable e) {
        EventLogger.getInstance().logOtherException(
            AbstractMainActivity.this, e, "Uncaught exception");
        defaultUncaughtExceptionHandler.uncaughtException(t, e);
      }
    };
    Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);

    // This runnable is posted from updateSavedItems through runOnUiThread. It reloads only when
    // the current fragment is a folder view, and only if the data is not fresh.
    mReloadRunnable = new Runnable() {
      @Override
      public void run() {
        focusOnLeonardo();
        if (mCurrentFragment instanceof FolderViewFragment) {
          ((FolderViewFragment) mCurrentFragment)
              .reload(false, CacheStrategy.QUERY_IF_NOT_FRESH);
        }
      }
    };

    mFirstSpinnerIsDone = false;
    mIsLeonardoLoading = false;
    mLeonardoElement = null;

    mClock = Clock.SYSTEM;
    // Two clocks are used here. The in-memory timestamp comes from mClock, while the persisted one
    // uses System.currentTimeMillis directly.
    mLastUserInteractionMillis = mClock.currentTimeMillis();
    SimplePreferences.instance(this)
        .setLastUserTimeInteractionMillis(System.currentTimeMillis());

    // Obtain shared preference manager.
    mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    mPairedDeviceCapabilities = new PairedDeviceCapabilities(this);
    // If the capabilities are already known, the callback is delivered synchronously before the
    // listener is registered, so the initial state is not missed.
    if (mPairedDeviceCapabilities.areCapabilitiesKnown()) {
      onPairedDeviceCapabilitiesChanged(mPairedDeviceCapabilities);
    }
    // Start detecting paired device capabilities.
    mPairedDeviceCapabilities.registerOnPairedDeviceCapabilitiesChangedListener(this);
    mPairedDeviceCapabilities.detectCapabilities();

    createUpdateReminder();

    // Set up Leonardo.
    mLeonardo = new Leonardo(this) {
      @Override
      protected void onResize() {
        updateLeonardoLayout();
      };
    };

    mLeonardo.setSkipsOffscreenElements(true);

    // A backgroundColor of -1 means the caller passed no color, and the theme's main window
    // background is used instead.
    if (backgroundColor != -1) {
      mLeonardo.setBackgroundColor(backgroundColor);
    } else {
      mLeonardo.setBackgroundColor(getResources().getColor(R.color.main_window_bg));
    }

    // Create tree of brightness and offset elements.
    mBrightnessElement = new BrightnessElement(mLeonardo.context());

    // Brightness for the part of Leonardo displayed when spinner is shown.
    mSpinnerBrightnessElement = new BrightnessElement(mLeonardo.context());
    mSpinnerBrightnessElement.setBrightnessAnimation((new Transition(mLeonardo.context()) {
      {
        setDuration(0.3f);
        setTiming(Timing.EASE_IN_OUT);
      }
    }));

    mOffscreenElement = new VisibilityElement(mLeonardo.context());

    // Initialize offscreen element to be hidden.
    mOffscreenElement.setVisibility(VisibilityElement.Visibility.HIDDEN);

    mLeonardoOffsetElement = new OffsetElement(mLeonardo.context());

    // The scene tree is mBrightnessElement, then mSpinnerBrightnessElement, then
    // mLeonardoOffsetElement, then the content and mOffscreenElement. The spinner is later added
    // as the last child of the root, so dimming the spinner brightness element leaves the spinner
    // itself at full brightness.
    mLeonardoOffsetElement.addChildLast(mOffscreenElement);
    mSpinnerBrightnessElement.addChildLast(mLeonardoOffsetElement);

    SpinnerFactory spinnerFactory =
        new SpinnerFactory(leonardoContext(),
                           R.drawable.spinner_48_inner_holo,
                           R.drawable.spinner_48_outer_holo);

    mSpinner = new Spinner(spinnerFactory);
    mSpinner.setActive(true);

    // addChildFirst keeps the dimmable subtree below the spinner in stacking order whenever the
    // spinner is present.
    mBrightnessElement.addChildFirst(mSpinnerBrightnessElement);

    mLeonardo.setContentElement(mBrightnessElement);
    mMainView = getLayoutInflater().inflate(layout, null);
    FrameLayout leonardoLayer = (FrameLayout) mMainView.findViewById(R.id.leonardo_layer);
    leonardoLayer.addView(mLeonardo.view());

    setContentView(new RootView(this, mMainView));
    // Layout changes and Leonardo resizes both route to updateLeonardoLayout. The content fragment
    // is told about a resize only when the size actually changed.
    mMainView.addOnLayoutChangeListener(
        new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
            updateLeonardoLayout();
          }
        });

    // Pop intermediary entries as soon as they reach the top of the back stack.
    getFragmentManager().addOnBackStackChangedListener(
        new FragmentManager.OnBackStackChangedListener() {
          public void onBackStackChanged() {
            FragmentManager fragmentManager = getFragmentManager();
            // Popping here changes the back stack again and re-enters this listener. As a result,
            // consecutive intermediary entries at the top are all popped, one per callback.
            int stackCount = fragmentManager.getBackStackEntryCount();
            if (stackCount > 0) {
              FragmentManager.BackStackEntry currentBackStackEntry =
                  fragmentManager.getBackStackEntryAt(stackCount - 1);
              if (mIntermediaryBackStackEntries.contains(currentBackStackEntry.getId())) {
                fragmentManager.popBackStack();
              }
            }
          }
        });

    updateLeonardoLayout();
    // This static reference is overwritten on every creation and never cleared, so it may still
    // point to a destroyed instance.
    sLastCreatedInstance = this;
    SimplePreferences.instance(this).setLastUsedTimeMillis(System.currentTimeMillis());
  }

  @Override
  protected void onResume() {
    super.onResume();

    FrameLayout layout = (FrameLayout) mMainView.findViewById(R.id.leonardo_layer);

    EventLogger.getInstance().startLatencyTimer(this, "resume_activity");
    EventLogger.getInstance().addLatencyTimerMetadata("Context:"  + getClass().getCanonicalName());

    // Check if there are upgrades for the app
    mUpdateReminder.run();
    // The flag is cleared here so that onPairedDeviceCapabilitiesChanged may touch the action bar
    // again once the activity is resumed.
    mOnSaveInstanceStateCalled = false;
    SimplePreferences.instance(this).setLastUsedTimeMillis(System.currentTimeMillis());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The flag is set before the state is saved, which blocks UI state changes (tab selection)
    // that must not happen after this point.
    mOnSaveInstanceStateCalled = true;
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  protected final LeonardoContext leonardoContext() {
    return mLeonardo.context();
  }

  protected final View leonardoView() {
    return mLeonardo.view();
  }

  protected final void setLeonardoElement(Element element) {
    // Only one content element is attached at a time. The old one is removed before the new one is
    // added.
    if (mLeonardoElement != null) {
      mLeonardoOffsetElement.removeChild(mLeonardoElement);
    }

    if (element != null) {
      // Add element before offscreenElement in order to keep stackingOrder
      mLeonardoOffsetElement.addChildFirst(element);
    }

    mLeonardoElement = element;
  }

  protected final void updateLeonardoLayout() {
    updateLeonardoSize();
  }

  protected final void setLeonardoLoading(boolean loading) {
    // Repeated calls with the same value do nothing, so the spinner is never added or removed
    // twice.
    if (loading != mIsLeonardoLoading) {
      mIsLeonardoLoading = loading;
      if (mIsLeonardoLoading) {
        if (this instanceof SurfUiActivity) {
          ((SurfUiActivity) this).addInfoOverlay();
        }
        mBrightnessElement.addChildLast(mSpinner);
        int percentage = getResources().
            getInteger(R.integer.reload_spinner_background_brightness_percentage);
        // The resource holds a percentage. For example, a value of 40 dims the scene to a
        // brightness of 0.4 while the spinner shows.
        mSpinnerBrightnessElement.setBrightness(percentage / 100f);
        mSpinnerStartTime = System.currentTimeMillis();
      } else {
        mBrightnessElement.removeChild(mSpinner);
        mSpinnerBrightnessElement.setBrightness(1.0f);
        mFirstSpinnerIsDone = true;
      }
    }
  }

  public void logLoadingTime() {
    // This measures the time from when the spinner was last shown. It is only meaningful after
    // setLeonardoLoading(true) has run.
    long loadingTime = System.currentTimeMillis() - mSpinnerStartTime;
    logLoadingTime(loadingTime);
  }

  protected void logLoadingTime(long loadingTime) {
    Log.d(TAG, "Time to load : " + loadingTime + " ms");
  }

  private void updateLeonardoSize() {
    // The offset is always 0 here, so the reported height equals the view's height.
    mLeonardoElementOffset = 0;
    mLeonardoOffsetElement.setOffsetY(mLeonardoElementOffset);

    int oldWidth = mLeonardoWidth;
    int oldHeight = mLeonardoHeight;
    mLeonardoWidth = mLeonardo.view().getWidth();
    mLeonardoHeight = mLeonardo.view().getHeight() - mLeonardoElementOffset;

    // Comparing the sizes avoids notifying the fragment again when the layout pass did not change
    // the size.
    if (mLeonardoWidth != oldWidth || mLeonardoHeight != oldHeight) {
      onLeonardoResize();
    }
  }

  protected final int leonardoWidth() {
    return mLeonardo.view().getWidth();
  }

  protected final int leonardoHeight() {
    return mLeonardo.view().getHeight() - mLeonardoElementOffset;
  }

  /**
   * Notify the current content fragment about the resize, if it is resumed.
   */
  private void onLeonardoResize() {
    // A fragment that is not resumed is skipped. It receives the size from contentFragmentStarted
    // instead.
    if (mCurrentFragment != null && mCurrentFragment.isResumed()) {
      mCurrentFragment.onLeonardoResize();
    }
  }

  protected boolean hasPipSupport() {
    return Gservices.getBoolean(
        getContentResolver(), "gtv_alf_pip_config", false);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stop the loading state when paused.
    if (isLeonardoLoading()) {
      setLoading(false);
    }
  }

  @Override
  protected void onDestroy() {
    mPairedDeviceCapabilities.unregisterOnPairedDeviceCapabilitiesChangedListener(this);
    super.onDestroy();
  }

  /**
   * Create the fragment for display of a folder.
   *
   * @param uri folder URI.
   * @return folder view fragment.
   */
  protected ContentFragment createFolderViewFragment(
      Uri uri, int transactionId, FolderLayout layout, boolean isTopLevel) {
    return new IntermediaryFolderViewFragment(uri, transactionId, layout, isTopLevel);
  }

  protected HouseApiHelper getHouseApiHelper(){
    if(mHouseApiHelper == null){
      mHouseApiHelper = new HouseApiHelper(this);
    }
    return mHouseApiHelper;
  }

  /**
   * Create the fragment for display of a folder, focusing the given child.
   *
   * @param uri folder URI.
   * @param transactionId of the intermediary transaction.
   * @param layout Should Folder view be initialized as linear or grid.
   * @param isTopLevel Is this a top level folder view.
   * @param childId Child id to focus.
   * @return folder view fragment.
   */
  private ContentFragment createFolderViewFragment(
      Uri uri,
      int transactionId,
      FolderLayout layout,
      boolean isTopLevel,
      String childId) {
    return new IntermediaryFolderViewFragment(uri, transactionId, layout, isTopLevel, childId);
  }

  public void openMediaFolder(MediaFolder folder,
                              MediaFolder parent,
                              boolean openFromShelf) {
    // The value -1 marks a folder with no intermediary entry, and the fragment then skips
    // registration.
    int transactionId = -1;

    if (openFromShelf) {
      // Create an IntermediaryFragment - needs to be added to the backstack
      // before the FolderViewFragment.
      IntermediaryFragment iFragment = new IntermediaryFragment();

      // Start the transaction and record the transaction id so it can later be
      // detected in the backstack changes.
      transactionId = getFragmentManager().beginTransaction()
          .add(iFragment, null)
          .addToBackStack(null)
          .setBreadCrumbTitle(parent.getName())
          .commit();

      // This id is assigned after commit(). Commits run asynchronously, so the assignment happens
      // before the fragment can be destroyed.
      iFragment.transactionId = transactionId;
    }

    // Create new fragment and transaction - the new fragment replaces the fragment currently
    // shown in fragment_container.
    ContentFragment newFragment = createFolderViewFragment(
        folder.getUri(), transactionId, FolderLayout.GRID, false);

    // Commit the actual FolderViewFragment.
    getFragmentManager().beginTransaction()
        .replace(R.id.content_fragment, newFragment)
        .addToBackStack(null)
        .setBreadCrumbTitle(folder.getName())
        .commit();
  }

  public void openMediaFolder(MediaFolder folder, MediaElement child) {
    int transactionId = -1;

    // Create new fragment and transaction - the new fragment replaces the fragment currently
    // shown in fragment_container.
    ContentFragment newFragment = createFolderViewFragment(
        folder.getUri(), transactionId, FolderLayout.GRID, false, child.getId());

    FragmentManager fmgr = getFragmentManager();

    fmgr.beginTransaction()
        .replace(R.id.content_fragment, newFragment)
        .addToBackStack(null)
        .setBreadCrumbTitle(folder.getName())
        .commit();

  }

  /**
   * Called by a content fragment when it is started.
   */
  protected final void contentFragmentStarted(final ContentFragment contentFragment) {
    mCurrentFragment = contentFragment;
    // A newly started fragment is given the current size at once, because resizes that happened
    // while it was not resumed were not sent to it.
    mCurrentFragment.onLeonardoResize();
  }

  public void setLoading(boolean loading) {
    boolean toggle = false;
    // The counter is checked and updated under this lock so that the 0 and 1 transitions and the
    // spinner toggle happen atomically across threads.
    synchronized (mLoadingProgressReferenceCounter) {
      if (loading) {
        // Only the transition from 0 to 1 shows the spinner.
        int newValue = mLoadingProgressReferenceCounter.incrementAndGet();
        toggle = newValue == 1;
      } else {
        // Never let the reference count go below zero.
        if (mLoadingProgressReferenceCounter.get() == 0) {
          Log.w(TAG, "Looks like a bug in reference counting. Somebody is calling " +
              "setLoading(false) too many times.");
          Thread.dumpStack();
          return;
        }
        int newValue = mLoadingProgressReferenceCounter.decrementAndGet();
        // Only the last release hides the spinner and runs onLoaded. For example, after two loads,
        // the first release leaves the count at 1 and the spinner showing.
        toggle = newValue == 0;
      }
      if (toggle) {
        setLeonardoLoading(loading);
        if (!loading) {
          onLoaded();
        }
      }
    }
  }

  protected void onLoaded() {
    View contentView = findViewById(R.id.content_fragment);
    // Focus is not taken from an open popup, and it is not taken when a subclass has turned off
    // the request.
    if (mShouldRequestFocusOnLoadingCompleted && !hasPopupFocus()) {
      contentView.requestFocus();
    }
  }

  /**
   * Be default, after loading is complete we do focus on the main content
   * This method allows to override default setting.
   *
   * @param shouldRequestFocus Should we request focus on the main content once loading
   *     is completed?
   */
  protected void setShouldRequestFocusOnLoadingCompleted(boolean shouldRequestFocus) {
    mShouldRequestFocusOnLoadingCompleted = shouldRequestFocus;
  }

  /**
   * Broadcasts that the favorite channels have changed.
   */
  public void broadcastFavoriteChannelsChanged() {
    sendBroadcast(new Intent("com.google.tv.alf.FAV_CHANNELS_REFRESH"));
  }

  protected boolean hasPopupFocus() {
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = true;

    switch (keyCode) {
      /*
       * Leonardo draw log key.
       */
      case KeyEvent.KEYCODE_L:
        // Only the first press acts, so a held key does not print the status repeatedly.
        if (event.getRepeatCount() == 0) {
          LeonardoUtils.printLeonardoStatus(mLeonardo);
          // Draw logging is switched on only with Ctrl and Shift, and it stays on until the L key
          // is released.
          if (event.isShiftPressed() && event.isCtrlPressed()) {
            mLeonardo.setDrawLogEnabled(true);
          }
        }
        break;

      case KeyEvent.KEYCODE_MENU:

        // Not consumed only with Alt and Shift pressed.
        if (event.isAltPressed() && event.isShiftPressed()) {
          consumed = false;
        }

        break;

      default:
        consumed = super.onKeyDown(keyCode, event);
    }

    return consumed;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean consumed = true;

    switch (keyCode) {
      /*
       * Leonardo draw log key.
       */
      case KeyEvent.KEYCODE_L:
        mLeonardo.setDrawLogEnabled(false);
        break;

      case KeyEvent.KEYCODE_MENU:

        // Not consumed only with Alt and Shift pressed.
        if (event.isAltPressed() && event.isShiftPressed()) {
          consumed = false;
        }

        break;

      default:
        consumed = super.onKeyUp(keyCode, event);
    }

    return consumed;
  }

  protected void onMediaElementSelect(MediaElement mediaElement,
      MediaFolder parentMediaFolder, boolean openFromShelf, String sortOrder,
      boolean play, int keyCode) {
    if (mediaElement instanceof MovieCover || mediaElement instanceof SeriesCover) {
      ServiceElement serviceElement = (ServiceElement) mediaElement;
      String entityPageUriString = serviceElement.getDataItem().getMetadata()
          .get("alfuri");
      // The "alfuri" metadata is assumed to be present. If it is missing, the value is null, and
      // Uri.parse then throws.
      final Uri entityUri = Uri.parse(entityPageUriString);
      final Intent entityPageIntent = new Intent(Intent.ACTION_VIEW, entityUri);
      Runnable entityPageRunnable = new Runnable() {
        @Override
        public void run() {
          startActivityForResult(entityPageIntent, ENTITY_PAGE);
        }
      };

      List<String> pathSegments =
          ((ServiceElement) mediaElement).getDataItem().getUri().getPathSegments();
      String packageName;

      // The packageName value is computed but not used further in this method.
      if (pathSegments.size() > 0) {
        packageName = pathSegments.get(0);
      } else {
        // Fallback - If no package name from th Uri, get the one from the authority
        packageName = ((ServiceElement) mediaElement).getDataItem().getUri().getAuthority();
      }

      ChuckLogging.instance(this).postNavigationActionForJumpToEntityPage(
          mCurrentFragment,
          mediaElement,
          parentMediaFolder,
          entityUri);

      entityPageRunnable.run();
    } else if (mediaElement instanceof MediaFolder) {
      openMediaFolder((MediaFolder) mediaElement, parentMediaFolder, openFromShelf);
    } else {
      Log.d(TAG, "Unhandled media element: " + mediaElement);
    }
  }

  public void onMediaElementFocus(MediaElement mediaElement,
      MediaFolder parentMediaFolder, boolean isFocusIn) {
  }

  public void onSelectCategory(int keyCode){
  }


  PairedDeviceCapabilities getPairedDeviceCapabilities() {
    return mPairedDeviceCapabilities;
  }

  /**
   * Called whenever the capabilities of the paired device are
   * initialized/changed.
   *
   * @param pairedDeviceCapabilities the paired device capabilities
   */
  @Override
  public void onPairedDeviceCapabilitiesChanged(
      PairedDeviceCapabilities pairedDeviceCapabilities) {
    Log.d(TAG, "PairedDeviceCapabilities changed");
    // Action bar changes are skipped when the activity is finishing or after its state has been
    // saved.
    if (!isFinishing() && !mOnSaveInstanceStateCalled) {
      // This branch runs only when a tab index is pending (greater than 0) and live TV is
      // unsupported. The pending index is then reset to -1, so it is applied once.
      if (mNewTabIndex > 0 && !isLiveTvSupported()) {
        ActionBar actionBar = getActionBar();
        actionBar.setSelectedNavigationItem(mNewTabIndex);
        mNewTabIndex = -1;
      }
    }
  }

  public void reloadCurrentFolderView(boolean force,
      CacheStrategy cacheStrategy) {
    if (mCurrentFragment instanceof FolderViewFragment) {
      FolderViewFragment fragment = (FolderViewFragment) mCurrentFragment;
      fragment.reload(force, cacheStrategy);
    }
  }

  @Override
  public void onUserInteraction() {
    mLastUserInteractionMillis = mClock.currentTimeMillis();
    SimplePreferences.instance(this)
        .setLastUserTimeInteractionMillis(System.currentTimeMillis());
    EventLogger.getInstance().abortLatencyTimer();
  }

  public long getLastUserInteractionMillis() {
    return mLastUserInteractionMillis;
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // When the configure devices activity returns, redetect the capabilities.
      case CONFIGURE_DEVICES_REQUEST:
        mPairedDeviceCapabilities.detectCapabilities();
        break;
      default:
        // Do nothing.
    }
  }

  /**
   * Returns whether live tv is supported.
   */
  public boolean isLiveTvSupported() {
    return mPairedDeviceCapabilities.isLiveTvSupported();
  }

  /**
   * Returns whether capabilities are known to the ALF client.
   */
  public boolean areCapabilitiesKnown() {
    return mPairedDeviceCapabilities.areCapabilitiesKnown();
  }

  public boolean needsRefresh() { return mNeedsRefresh; }

  public void setNeedsRefresh(boolean needsRefresh) {
    mNeedsRefresh = needsRefresh;
  }

  public boolean hasFilters(){
    return true;
  }

  public BrightnessElement rootElement() {
    return mBrightnessElement;
  }

  public void setBrightness(float alpha) {
    mBrightnessElement.setBrightness(alpha);
  }

  public boolean isLeonardoLoading() {
    return mIsLeonardoLoading;
  }

  public void focusOnLeonardo() {
  }

  public void focusOnActionBar() {
  }

  public Clock getCurrentClock() {
    return mClock;
  }

  protected void invokeLocalCommand(Uri uri) {
    List<String> pathSegments = uri.getPathSegments();
    // This accepts URIs whose authority is "saved" with a path of the form entityType/command, for
    // example saved/movies/more. Any path with fewer than two segments is rejected.
    if ("saved".equals(uri.getAuthority())) {
      // Received a command targeted for UI.
      if (pathSegments.size() < 2) {
        Log.w(TAG, "Got saved command, but no parameters: " + uri);
        return;
      }

      String entityTypeString = pathSegments.get(0);
      String command = pathSegments.get(1);
      SavedItemsHandler.EntityTypeContainer entityType;
      if ("movies".equals(entityTypeString)) {
        entityType = SavedItemsHandler.EntityTypeContainer.MOVIE;
      } else if ("series".equals(entityTypeString)) {
        entityType = SavedItemsHandler.EntityTypeContainer.SERIES;
      } else if ("live".equals(entityTypeString)) {
        entityType = SavedItemsHandler.EntityTypeContainer.CHANNEL;
      } else {
        Log.w(TAG, "Unknown entity type: " + entityTypeString + " for uri: " + uri);
        return;
      }
      if ("more".equals(command)) {
        // This is a request to display the saved items popup.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
          ft.remove(prev);
        }
        ft.addToBackStack(null);

        // The popup is shown only when a subclass has set mSavedItemsHandler. Otherwise the
        // command is ignored without logging.
        if (mSavedItemsHandler != null) {
          mSavedItemsHandler.displaySavedItemsPopup(entityType);
        }
      } else {
        Log.w(TAG, "Unknown command: " + command + " for uri: " + uri);
        return;
      }
    } else {
      Log.w(TAG, "Unknown URI for local commands: " + uri);
    }
  }

  public void grabFocus() {
  }

  public void updateSavedItems() {
    runOnUiThread(mReloadRunnable);
  }

  /**
   * Creates the reminder that prompts the user to update the app.
   */
  public void createUpdateReminder() {
    String playStoreUri = Gservices.getString(getContentResolver(),
        "gtv_alf_play_store_uri", "market://details?id=com.google.tv.alf");

    mUpdateReminder = new UpdateReminder(this, Uri.parse(playStoreUri)) {
      private Dialog mReccommendedDialog;
      private Dialog mRequiredDialog;

      @Override
      protected void showUpdateRequiredDialog(
          android.content.DialogInterface.OnClickListener onUpdateNow,
          android.content.DialogInterface.OnCancelListener onCancel) {
        // Each dialog is built once per reminder and then reused. A dialog that is already showing
        // is not shown again.
        if (mRequiredDialog == null) {
          mRequiredDialog = (new AlertDialog.Builder(AbstractMainActivity.this).setIcon(
              R.drawable.app_logo)
              .setTitle(R.string.app_update_dialog_title)
              .setMessage(R.string.app_update_required_dialog_body)
              .setPositiveButton(R.string.app_update_dialog_update_button, onUpdateNow)
              .setOnCancelListener(onCancel)
              .create());
        }

        if (!mRequiredDialog.isShowing()) {
          mRequiredDialog.show();
        }
      }

      @Override
      protected void showUpdateRecommendedDialog(
          android.content.DialogInterface.OnClickListener onUpdateNow,
          DialogInterface.OnClickListener onUpdateLater,
          DialogInterface.OnClickListener onUpdateNever,
          DialogInterface.OnCancelListener onCancel) {
        if (mReccommendedDialog == null) {
          mReccommendedDialog =
          (new AlertDialog.Builder(AbstractMainActivity.this).setIcon(R.drawable.app_logo)
            .setTitle(R.string.app_update_dialog_title)
            .setMessage(R.string.app_update_recommended_dialog_body)
            .setPositiveButton(R.string.app_update_dialog_update_button, onUpdateNow)
            .setNeutralButton(R.string.app_update_dialog_later_button, onUpdateLater)
            .setNegativeButton(R.string.app_update_dialog_never_button, onUpdateNever)
            .setOnCancelListener(onCancel)
            .create());
        }

        if (!mReccommendedDialog.isShowing()) {
          mReccommendedDialog.show();
        }
      }

      @Override
      protected int getMinimumRequiredVersionCode() {
        return AbstractMainActivity.this.getMinimumRequiredVersionCode();
      }

      @Override
      protected int getMinimumRecommendedVersionCode() {
        return AbstractMainActivity.this.getMinimumRecommendedVersionCode();
      }
    };
  }

  public int getMinimumRequiredVersionCode() {
    // The minimum version defaults to 0 when the key is absent.
    return Gservices.getInt(getContentResolver(), "gtv_alf_minimum_required_version_code",
        0);
  }

  public int getMinimumRecommendedVersionCode() {
    return Gservices.getInt(getContentResolver(),
        "gtv_alf_minimum_recommended_version_code", 0);
  }

  /** Delete from recent shelf. */
  public void deletRecent(DataItem item) {
    AlfApplication app = AlfApplication.getAlfApplication(this);
    app.getDataFacade().deleteRecent(item);
  }

  /*
  * Set the flag for refreshing the list on the main activity,
  * otherwise set a reload result and broadcast a shelves refresh.
  * */
  public static void refresh(Activity activity) {
    // A MainActivity is flagged so it can refresh itself. Any other activity reports a reload
    // result to its caller and broadcasts a shelves refresh.
    if (activity instanceof MainActivity) {
      ((AbstractMainActivity) activity).setNeedsRefresh(true);
    } else {
      activity.setResult(Activity.RESULT_OK, new Intent().putExtra(REQUEST_RELOAD, true));
      activity.sendBroadcast(new Intent(REFRESH_SHELVES_ACTION));
    }
  }
}
