package com.google.tv.alf.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.tv.alf.user.AccountStatus;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.libraries.leonardo.annotation.DepreciationInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

/**
 * SimplePreferences is used to store simple data across all ALF applications.
 */
public class SimplePreferences implements Preferences {
  private static final String TAG = LogUtil.logTagFor(SimplePreferences.class);

  static final String SHARED_PREFERENCES_PACKAGE = "com.google.tv.alf";

  // Current Account in use (String)
  static final String ACCOUNT_IN_USE_PROPERTY = "account_in_use";
  // AccountStatus (String) enum value
  static final String ACCOUNT_STATUS = "account_status";

  /**
   * Legacy opt-in flags, removed when upgrading from older versions.
   */
  static final String RECORD_WATCHED_PROPERTY = "record_watched";
  static final String RECORD_RATED_PROPERTY = "record_rated";

  // Version number (int) for ALF when preferences were last started
  static final String PREFERENCES_VERSION_NUMBER = "preferences_version";
  // Splash Screen shown indicator (boolean)
  static final String SPLASH_SCREEN_SHOWN = "splash_screen_shown";
  // Introduction shown indicator (boolean)
  static final String INTRODUCTION_SHOWN = "introduction_shown";
  // Last opened tab
  static final String LAST_OPENED_TAB = "last_opened_tab";
  // The quality filter suffix
  public static final String QUALITY_FILTER = "_quality";
  // The price filter suffix
  public static final String PRICE_FILTER = "_price";
  // The time filter suffix
  static final String TIME_FILTER_VALUE = "_time_filter_value";
  // Last time a shelf rating happened (as Millis).
  static final String SHELF_LAST_RATING_MILLIS = "shelf_last_rating_millis";
  // The number of shelf ratings counted.
  static final String SHELF_RATING_COUNT = "shelf_rating_count";
  // Whether the info overlay is hidden.
  static final String INFO_OVERLAY_HIDDEN = "info_overlay_hidden";
  // Whether the info overlay is hidden for Mini Alf.
  static final String MINI_ALF_INFO_OVERLAY_HIDDEN = "mini_alf_info_overlay_hidden";

  static final String MINI_ALF_PERSONALIZATION_COUNTER = "mini_alf_counter";
  static final String MINI_ALF_PERSONALIZATION_OVERLAY_HIDDEN =
      "mini_alf_personalization_overlay_hidden";
  static final String MINI_ALF_PERSONALIZATION_LAST_SHOWN =
      "mini_alf_personalization_last_shown";

  static final String CAPABILITIES_LIVETV_SUPPORTED = "livetv_supported";

  static final String PRELOAD_TIME_OFFSET_MILLIS = "preload_time_offset_millis";

  static final String LAST_USED_TIME_MILLIS = "last_used_millis";

  static final String MINIALF_LAST_USED_TIME_MILLIS = "minialf_last_used_millis";

  static final String LAST_USER_TIME_INTERACTION_MILLIS = "last_user_time_interaction_millis";

  static final String ACCOUNT_SEEN_SOURCE_PICKER_SUFFIX = "_seen_source_picker";
  static final String ACCOUNT_SEEN_PRIVACY_ACTIVITY_SUFFIX = "_seen_privacy_activity";

  /** The account preferences key prefix (each account has its own preferences) */
  static final String ACCOUNT_PREFIX = "account_";

  /** Controls the behavior of the Guide button. */
  static final String GUIDE_BUTTON_BEHAVIOR = "guide_btn_behavior";

  /** If this is set to true, there will be a guide button behavior override option on the splash
   *  screen.
   */
  static final String SHOW_GUIDE_BUTTON_OVERRIDE = "show_guide_btn_override";

  /** The ID representing the currently selected genre in Mini Alf */
  static final String GENRE_ID = "mini_alf_genre_string";

  /** The genre selected in Mini Alf */
  static final String GENRE = "mini_alf_genre";

  /** The position of the selected genre in the Mini Alf genre list */
  static final String POSITION = "mini_alf_position";

  /** Mini Alf tracks recents if true */
  static final String TRACK_RECENTS = "mini_alf_track_recents";

  /** Prefix of the key to store subscriptions. */
  static final String SUBSCRIPTION_PREFIX = "subscription_";

  private static SimplePreferences mInstance = null;
  private Context mContext;
  private final SharedPreferences mSharedPreferences;

  /**
   * Create an instance of {@link SimplePreferences} and return it.
   *
   * Creates if the instance does not yet exist.
   *
   * Otherwise sets the given context inside the existing instance.
   */
  public static SimplePreferences instance(Context context) {
    // The first caller's context is kept. Later calls only swap the context used for broadcasts.
    // The already loaded SharedPreferences object stays the same.
    if (mInstance == null) {
      mInstance = new SimplePreferences(context);
    } else {
      // Changes the context.
      mInstance.setContext(context);
    }
    return mInstance;
  }

  /**
   * Creates instance that can be synced between multiple processes.
   *
   * This should be used only for data that can edited in multiple places that need to be synched.
   */
  public static SimplePreferences instanceForMultiProcess(Context context) {
    // Unlike instance(), this returns a new object on every call and never touches the shared
    // singleton.
    return new SimplePreferences(context);
  }

  /**
   * Returns the sharedPreferenceStore package (in theory to be deprecated)
   *
   * @return The package name to where the preferences are stored.
   */
  @Deprecated
  @DepreciationInfo
  public static String getPackage(Context context) {
    // Called for its side effect: it makes sure the singleton exists and the version migration has
    // run before callers read the store by package name.
    instance(context);
    return SHARED_PREFERENCES_PACKAGE;
  }

  /**
   * @param context Context to get the shared preferences
   */
  private SimplePreferences(Context context) {
    // MODE_MULTI_PROCESS makes this SharedPreferences object reload from disk, so writes made by
    // other processes become visible.
    this(context, context.getSharedPreferences(
        SHARED_PREFERENCES_PACKAGE, Context.MODE_MULTI_PROCESS));
  }

  /**
   * @param context Context of the app.
   * @param sharedPrefs Shared preferences.
   */
  SimplePreferences(Context context, SharedPreferences sharedPrefs) {
    this(context, sharedPrefs, getNewVersionNumber(context));
  }

  /**
   * @param context Context of the app.
   * @param sharedPrefs Shared preferences.
   */
  public SimplePreferences(Context context, SharedPreferences sharedPrefs, int newVersionNumber) {
    mContext = context;
    mSharedPreferences = sharedPrefs;
    // The migration runs on every construction, including each instanceForMultiProcess call,
    // before any getter is used. It needs mContext to be set first, because it opens the "dexter"
    // preferences through it.
    upgradeToVersion(newVersionNumber);
  }

  // Gets the version number from the context.
  private static int getNewVersionNumber(Context context) {
    try {
      PackageInfo pinfo = context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0);
      // The installed versionCode becomes the preference version. upgradeToVersion compares it
      // against the stored value, and 0 takes the development path there.
      return pinfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Should never happen
      throw new IllegalStateException("Unable to get package info for current package.");
    }
  }

  /**
   * Set the context
   */
  private void setContext(Context context) {
    mContext = context;
  }

  /**
   * Returns true unless the account status is anonymous or authenticated.
   */
  public boolean isOptInRequired() {
    AccountStatus accountStatus = getAccountStatus();
    return accountStatus != AccountStatus.ANONYMOUS
        && accountStatus != AccountStatus.AUTHENTICATED;
  }

  /**
   * Return whether the account choice has been made.
   */
  @Override
  public boolean isAccountChoiceMade() {
    return getAccountStatus() != AccountStatus.NOT_SET;
  }

  /**
   * Returns true if there is an account in use; false otherwise.
   */
  @Override
  public boolean hasAccount() {
    return mSharedPreferences.getString(ACCOUNT_IN_USE_PROPERTY, null) != null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getAccount() {
    return mSharedPreferences.getString(ACCOUNT_IN_USE_PROPERTY, null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setAccount(String accountInUse) {
    // The account and the status are compared separately. Switching between two accounts changes
    // only the name, and moving from a NOT_SET or OPT_IN_REQUIRED status to the same account
    // changes only the status. Either one triggers the write and the broadcast.
    boolean sameAccount = Objects.equal(getAccount(), accountInUse);
    AccountStatus currentType = getAccountStatus();
    // A null account always means ANONYMOUS, and any non-null account means AUTHENTICATED.
    AccountStatus newType =
        (accountInUse == null) ? AccountStatus.ANONYMOUS : AccountStatus.AUTHENTICATED;
    boolean sameAccountStatus = currentType == newType;

    // If the status or account hasn't changed, don't make an update.
    if (!sameAccount || !sameAccountStatus) {
      SharedPreferences.Editor editor = mSharedPreferences.edit();
      editor.putString(ACCOUNT_STATUS, newType.name());

      if (accountInUse != null) {
        editor.putString(ACCOUNT_IN_USE_PROPERTY, accountInUse);
      } else {
        editor.remove(ACCOUNT_IN_USE_PROPERTY);
      }

      editor.apply();
      // The broadcast is sent only when something changed, and after apply() has updated the
      // in-memory values.
      notifyAccountPreferenceChanged();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void clearAccount() {
    // Removing both keys makes getAccountStatus report NOT_SET and hasAccount report false.
    mSharedPreferences.edit()
        .remove(ACCOUNT_IN_USE_PROPERTY)
        .remove(ACCOUNT_STATUS)
        .apply();
    notifyAccountPreferenceChanged();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AccountStatus getAccountStatus() {
    String statusString = mSharedPreferences.getString(
        ACCOUNT_STATUS, AccountStatus.NOT_SET.name());
    AccountStatus status;
    try {
      status = AccountStatus.valueOf(statusString);
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "Problems with parsing account status: " + statusString, e);
      // Something went wrong with finding the type stored. Clear it!
      clearAccount();
      status = AccountStatus.NOT_SET;
    }
    return status;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setAccountStatus(AccountStatus type) {
    Preconditions.checkNotNull(type);
    // Unlike setAccount, this writes the status without touching the account name and sends no
    // broadcast.
    mSharedPreferences.edit().putString(ACCOUNT_STATUS, type.name()).apply();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public QualityFilter getQualityFilter(String tab) {
    // The key is the tab name followed by the suffix, for example "movies" + "_quality" gives
    // "movies_quality". Any unknown or malformed value falls back to ALL.
    String filterString = mSharedPreferences.getString(tab + QUALITY_FILTER,
        QualityFilter.ALL.toString());
    QualityFilter filter;
    try {
      // The value is upper-cased before lookup, so stored values whose toString differs in case
      // from the enum name still parse.
      filter = QualityFilter.valueOf(filterString.toUpperCase());
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "Couldn't get filter value for " + filterString);
      filter = QualityFilter.ALL;
    }
    return filter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setQualityFilter(String tab, QualityFilter filter) {
    mSharedPreferences.edit().putString(tab + QUALITY_FILTER, filter.toString()).apply();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public PriceFilter getPriceFilter(String tab) {
    String filterString = mSharedPreferences.getString(tab + PRICE_FILTER,
        PriceFilter.ALL.toString());
    PriceFilter filter;
    try {
      filter = PriceFilter.valueOf(filterString.toUpperCase());
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "Couldn't get filter value for " + filterString);
      filter = PriceFilter.ALL;
    }
    return filter;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setPriceFilter(String tab, PriceFilter filter) {
    mSharedPreferences.edit().putString(tab + PRICE_FILTER, filter.toString()).apply();
  }

  @Override
  public void setSubscription(Subscription subscription, boolean value) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    String key = SUBSCRIPTION_PREFIX + subscription.name();
    // Only true is ever stored. False removes the key, so an absent key and an unsubscribed state
    // read the same.
    if (value) {
      editor.putBoolean(key, value);
    } else {
      editor.remove(key);
    }
    editor.apply();
  }

  @Override
  public boolean getSubscription(Subscription subscription) {
    String key = SUBSCRIPTION_PREFIX + subscription.name();
    return mSharedPreferences.getBoolean(key, false);
  }

  @Override
  public List<Subscription> getSubscriptions() {
    List<Subscription> result = Lists.newArrayList();
    // The result keeps the enum declaration order, not the order in which subscriptions were set.
    for (Subscription subscription : Subscription.values()) {
      if (getSubscription(subscription)) {
        result.add(subscription);
      }
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public MainTab getLastOpenedTab() {
    String tabString = mSharedPreferences.getString(LAST_OPENED_TAB, null);
    MainTab tab;
    // Null means no tab has been saved yet. An unparseable value is treated the same way.
    if (tabString == null) {
      tab = null;
    } else {
      try {
        tab = MainTab.valueOf(tabString);
      } catch (IllegalArgumentException e) {
        Log.e(TAG, "Couldn't get filter value for " + tabString);
        tab = null;
      }
    }
    return tab;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLastOpenedTab(MainTab tab) {
    // The value is written with toString() but read back with valueOf(). Both must keep producing
    // the enum constant name.
    mSharedPreferences.edit().putString(LAST_OPENED_TAB, tab.toString()).apply();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isSplashScreenShown() {
    return mSharedPreferences.getBoolean(SPLASH_SCREEN_SHOWN, false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setSplashScreenShown() {
    mSharedPreferences.edit().putBoolean(SPLASH_SCREEN_SHOWN, true).apply();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isIntroductionShown() {
    return mSharedPreferences.getBoolean(INTRODUCTION_SHOWN, false);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setIntroductionShown() {
    mSharedPreferences.edit().putBoolean(INTRODUCTION_SHOWN, true).apply();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getShelfLastRatingTimeMillis() {
    return mSharedPreferences.getLong(SHELF_LAST_RATING_MILLIS, 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setShelfLastRatingTimeMillis(long lastRatingTimeMillis) {
    mSharedPreferences.edit().putLong(SHELF_LAST_RATING_MILLIS,
        lastRatingTimeMillis).apply();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getShelfRatingCount() {
    return mSharedPreferences.getInt(SHELF_RATING_COUNT, 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void incrementShelfRatingCount() {
    incrementInt(SHELF_RATING_COUNT, 0);
  }

  private void incrementInt(String key, int defValue) {
    // This is a read-then-write, not an atomic increment. Increments made at the same time from
    // two instances or processes can be lost.
    int count = mSharedPreferences.getInt(key, defValue) + 1;
    mSharedPreferences.edit().putInt(key, count).apply();
  }

  /**
   * Notifies the system that the AccountPreference has been changed.
   */
  private void notifyAccountPreferenceChanged() {
    // Broadcasts are skipped when no context is set.
    if (mContext == null) {
      return;
    }

    Intent i = new Intent(Preferences.NOTIFY_ACCOUNT_PREFERENCES_CHANGED);
    mContext.sendBroadcast(i);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AccountPreferences getAccountPreferences(String accountName) {
    AccountPreferences prefs;
    // Each account's preferences are stored as a Base64 string of a Java-serialized object under
    // "account_" + name.
    String encodedData = mSharedPreferences.getString(ACCOUNT_PREFIX + accountName, null);

    if (encodedData != null) {
      try {
        byte[] data = Base64.decode(encodedData, 0);
        ObjectInputStream objectDeserializer = new ObjectInputStream(
            new ByteArrayInputStream(data));
        prefs = (AccountPreferences) objectDeserializer.readObject();
        objectDeserializer.close();
      } catch (Exception e) {
        // Deserialization can have exceptions (ie serializable object is
        // invalid or has been changed)
        prefs = new AccountPreferences();
      }
    } else {
      prefs = new AccountPreferences();
    }

    return prefs;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setAccountPreferences(String accountName, AccountPreferences accountPrefs) {
    ByteArrayOutputStream outputByteStream = new ByteArrayOutputStream();

    try {
      ObjectOutputStream objectSerializer = new ObjectOutputStream(outputByteStream);
      objectSerializer.writeObject(accountPrefs);
      objectSerializer.close();
      String encodedData = Base64.encodeToString(outputByteStream.toByteArray(), 0);
      // This uses commit() rather than apply(), so the write reaches disk before the method
      // returns.
      mSharedPreferences.edit().putString(ACCOUNT_PREFIX + accountName, encodedData).commit();
    } catch (IOException e) {
      new RuntimeException("Cannot save account preferences");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeAccountPreferences(String accountName) {
    mSharedPreferences.edit().remove(ACCOUNT_PREFIX + accountName).commit();
  }

  /**
   * Tries to upgrade to a new version.
   *
   * Migrates stored data when the version number changes.
   */
  protected void upgradeToVersion(int newVersionNumber) {
    int previousVersionNumber;

    // A missing version reads as 0, so a fresh install runs every migration step below. On a fresh
    // install those steps have little or nothing to move.
    previousVersionNumber = mSharedPreferences.getInt(PREFERENCES_VERSION_NUMBER, 0);
    SharedPreferences dexterPreferences =
        mContext.getSharedPreferences("dexter", Context.MODE_MULTI_PROCESS);

    // Make upgrade also on development version
    boolean developmentUpgrade = false;
    // A version code of 0 is treated as a development build, where the stored version may already
    // be 0. In that case the migration still runs whenever the "dexter" file holds any keys, so
    // leftover data is moved even though the version check alone would skip it.
    if (newVersionNumber == 0 && dexterPreferences.getAll().keySet().size() > 0) {
      Log.d(TAG, "This is development version and there is old data, so upgrading.");
      developmentUpgrade = true;
    }

    // If a different version number or a development upgrade
    if (newVersionNumber != previousVersionNumber || developmentUpgrade) {
      SharedPreferences.Editor editor = mSharedPreferences.edit();

      // Clean up from V15
      if (previousVersionNumber < 16) {
        // The status and both legacy flags are read before the editor removes the flags. The
        // editor only writes on apply, so these reads still see the stored values.
        AccountStatus status = getAccountStatus();
        boolean wasOptInWatched = mSharedPreferences.getBoolean(RECORD_WATCHED_PROPERTY, false);
        boolean wasOptInRated = mSharedPreferences.getBoolean(RECORD_RATED_PROPERTY, false);

        editor.remove(RECORD_WATCHED_PROPERTY).remove(RECORD_RATED_PROPERTY);

        // The account is forced back to OPT_IN_REQUIRED unless it was NOT_SET, or it was
        // AUTHENTICATED and both legacy opt-in flags were true. For example, an authenticated user
        // with only watched opt-in set must opt in again.
        if (status != AccountStatus.NOT_SET && (status != AccountStatus.AUTHENTICATED
            || (!wasOptInWatched || !wasOptInRated))) {
          editor.putString(ACCOUNT_STATUS, AccountStatus.OPT_IN_REQUIRED.name());
        }
      }

      // Clean up dexter preferences.
      if (previousVersionNumber < 30000000 || developmentUpgrade) {
        SharedPreferences.Editor dexterPreferencesEditor = dexterPreferences.edit();
        // Copy preferences
        for (Map.Entry<String, ?> entry : dexterPreferences.getAll().entrySet()) {
          Object v = entry.getValue();
          String key = entry.getKey();

          // Everything else is ignored

          if (v instanceof Boolean) {
            editor.putBoolean(key, (Boolean) v);
          } else if (v instanceof Float) {
            editor.putFloat(key, (Float) v);
          } else if (v instanceof Integer) {
            editor.putInt(key, (Integer) v);
          } else if (v instanceof Long) {
            editor.putLong(key, (Long) v);
          } else if (v instanceof String) {
            editor.putString(key, (String) v);
          }

          // Remove preference from the old dexter preferences
          dexterPreferencesEditor.remove(key);
        }

        // The old file is committed synchronously, but the copied values go through the main
        // editor's apply below. The removals are therefore written before the copies land.
        dexterPreferencesEditor.commit();
      }

      // Finish version upgrade
      editor.putInt(PREFERENCES_VERSION_NUMBER, newVersionNumber).apply();
    }
  }

  public boolean getInfoOverlayHidden() {
    return mSharedPreferences.getBoolean(INFO_OVERLAY_HIDDEN, false);
  }

  public void setInfoOverlayHidden(boolean value) {
    mSharedPreferences.edit().putBoolean(INFO_OVERLAY_HIDDEN, value).apply();
  }

  public boolean getMiniAlfInfoOverlayHidden() {
    return mSharedPreferences.getBoolean(MINI_ALF_INFO_OVERLAY_HIDDEN, false);
  }

  public void setMiniAlfInfoOverlayHidden(boolean value) {
    mSharedPreferences.edit().putBoolean(MINI_ALF_INFO_OVERLAY_HIDDEN, value).apply();
  }

  public int getMiniAlfPersonalizationCounter() {
    return mSharedPreferences.getInt(MINI_ALF_PERSONALIZATION_COUNTER, 0);
  }

  public void incrementMiniAlfPersonalizationCounter() {
    incrementInt(MINI_ALF_PERSONALIZATION_COUNTER, 0);
  }

  public void resetMiniAlfPersonalizationCounter() {
    mSharedPreferences.edit().putInt(MINI_ALF_PERSONALIZATION_COUNTER, 0).apply();
  }

  public void setMiniAlfPersonalizationLastShown(long lastShown) {
    mSharedPreferences.edit().putLong(MINI_ALF_PERSONALIZATION_LAST_SHOWN, lastShown).apply();
  }

  public long getMiniAlfPersonalizationLastShown() {
    // A value of -1 means the value has never been set. The other time and offset getters below
    // use the same default.
    return mSharedPreferences.getLong(MINI_ALF_PERSONALIZATION_LAST_SHOWN, -1);
  }

  @Override
  public PairedDeviceCapabilities.Data getCapabilitiesData() {
    // Capability data counts as present only if its key was ever written. A missing key yields
    // null, not a default with live TV off.
    boolean dataSaved = mSharedPreferences.contains(CAPABILITIES_LIVETV_SUPPORTED);
    if (!dataSaved) {
      return null;
    }
    boolean liveTvSupported = mSharedPreferences.getBoolean(CAPABILITIES_LIVETV_SUPPORTED, false);
    return new PairedDeviceCapabilities.Data(liveTvSupported);
  }

  @Override
  public void setCapabilitiesData(PairedDeviceCapabilities.Data data) {
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    editor.putBoolean(CAPABILITIES_LIVETV_SUPPORTED, data.mIsLiveTvSupported);
    editor.apply();
  }

  public int getPreloadOffsetTimeMillis() {
    return mSharedPreferences.getInt(PRELOAD_TIME_OFFSET_MILLIS, -1);
  }

  public void setPreloadOffsetTimeMillis(int offset) {
    mSharedPreferences.edit().putInt(PRELOAD_TIME_OFFSET_MILLIS, offset).apply();
  }

  public long getLastUsedTimeMillis() {
    return mSharedPreferences.getLong(LAST_USED_TIME_MILLIS, -1);
  }

  public void setLastUsedTimeMillis(long lastUsed) {
    mSharedPreferences.edit().putLong(LAST_USED_TIME_MILLIS, lastUsed).apply();
  }

  public long getMiniAlfLastUsedTimeMillis() {
    return mSharedPreferences.getLong(MINIALF_LAST_USED_TIME_MILLIS, -1);
  }

  public void setMiniAlfLastUsedTimeMillis(long lastUsed) {
    mSharedPreferences.edit().putLong(MINIALF_LAST_USED_TIME_MILLIS, lastUsed).apply();
  }

  public long getLastUserTimeInteractionMillis() {
    return mSharedPreferences.getLong(LAST_USER_TIME_INTERACTION_MILLIS, -1);
  }

  public void setLastUserTimeInteractionMillis(long timeInMilis) {
    mSharedPreferences.edit().putLong(LAST_USER_TIME_INTERACTION_MILLIS, timeInMilis).apply();
  }

  public void setSourcePickerShown(boolean shown) {
    String account = getAccount();
    // The per-account flags are keyed by the current account name. Calling these with no account
    // set throws a NullPointerException.
    Preconditions.checkNotNull(account);
    mSharedPreferences.edit().putBoolean(account + ACCOUNT_SEEN_SOURCE_PICKER_SUFFIX, shown)
      .apply();
  }

  public boolean getSourcePickerShown() {
    String account = getAccount();
    Preconditions.checkNotNull(account);
    return mSharedPreferences.getBoolean(account + ACCOUNT_SEEN_SOURCE_PICKER_SUFFIX, false);
  }

  public void setPrivacyActivityShown(boolean shown) {
    String account = getAccount();
    Preconditions.checkNotNull(account);
    mSharedPreferences.edit().putBoolean(account + ACCOUNT_SEEN_PRIVACY_ACTIVITY_SUFFIX, shown)
      .apply();
  }

  public boolean getPrivacyActivityShown() {
    String account = getAccount();
    Preconditions.checkNotNull(account);
    return mSharedPreferences.getBoolean(account + ACCOUNT_SEEN_PRIVACY_ACTIVITY_SUFFIX, false);
  }

  @Override
  public GuideButtonBehavior getGuideButtonBehavior() {
    String behaviorStr = mSharedPreferences.getString(
        GUIDE_BUTTON_BEHAVIOR, GuideButtonBehavior.USE_ALF.name());
    GuideButtonBehavior behavior;
    try {
      behavior = GuideButtonBehavior.valueOf(behaviorStr);
    } catch (IllegalArgumentException e) {
      // In case of problems, default to USE_ALF
      behavior = GuideButtonBehavior.USE_ALF;
    }

    return behavior;
  }

  @Override
  public void setGuideButtonBehavior(GuideButtonBehavior behavior) {
    // Passing null removes the stored choice, so the getter falls back to USE_ALF.
    if (behavior == null) {
      mSharedPreferences.edit().remove(GUIDE_BUTTON_BEHAVIOR).apply();
    } else {
      mSharedPreferences.edit().putString(GUIDE_BUTTON_BEHAVIOR, behavior.name()).apply();
    }
  }

  @Override
  public boolean getShowGuideButtonOverride() {
    return mSharedPreferences.getBoolean(SHOW_GUIDE_BUTTON_OVERRIDE, false);
  }

  @Override
  public void setShowGuideButtonOverride(boolean shouldShowOverrideOption) {
    mSharedPreferences.edit().putBoolean(SHOW_GUIDE_BUTTON_OVERRIDE, shouldShowOverrideOption)
      .apply();
  }

  @Override
  public void setMiniAlfGenre(int genre) {
    mSharedPreferences.edit().putInt(GENRE, genre).apply();
  }

  @Override
  public int getMiniAlfGenre() {
    return mSharedPreferences.getInt(GENRE, 0);
  }

  @Override
  public void setMiniAlfGenreId(int genreId) {
    mSharedPreferences.edit().putInt(GENRE_ID, genreId).apply();
  }

  @Override
  public int getMiniAlfGenreId() {
    return mSharedPreferences.getInt(GENRE_ID, 0);
  }

  @Override
  public void setMiniAlfPosition(int position) {
    mSharedPreferences.edit().putInt(POSITION, position).apply();
  }

  @Override
  public int getMiniAlfPosition() {
    return mSharedPreferences.getInt(POSITION, 0);
  }

  @Override
  public void setMiniAlfTrackRecents(boolean trackRecents) {
    mSharedPreferences.edit().putBoolean(TRACK_RECENTS, trackRecents).apply();
  }

  @Override
  public boolean getMiniAlfTrackRecents() {
    // Recents are tracked by default until this is explicitly set to false.
    return mSharedPreferences.getBoolean(TRACK_RECENTS, true);
  }
}
