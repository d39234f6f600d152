package com.google.tv.alf.config;

import com.google.tv.alf.user.AccountStatus;

import java.util.Collection;

/**
 * Interface that provides access to preferences, abstracting the storage
 * mechanism for preferences.
 */
public interface Preferences {
  /** Broadcast intent action indicating an account preference change */
  final String NOTIFY_ACCOUNT_PREFERENCES_CHANGED =
      "com.google.tv.alf.config.NOTIFY_ACCOUNT_PREFERENCES_CHANGED";

  /** Enum for each media service */
  enum Subscription {
    /**
     * These constants may be stored by the backing implementation, so renaming or reordering them
     * can affect values already saved.
     */
    AMAZON_PRIME,
    HULU_PLUS,
    NETFLIX
  }

  /** Enum for how the guide button should work: the traditional way or
   * using ALF.
   */
  enum GuideButtonBehavior {
    TRADITIONAL,
    USE_ALF
  }

  /** The positions of the tabs of the home screen, which are persisted so that we can
   * return to the last-viewed one
   */
  enum MainTab {
    /**
     * Stored to restore the last-viewed home tab, so changing these constants may alter what a
     * saved value maps back to.
     */
    NOW_PLAYING,
    TV_SHOWS,
    MOVIES,
    SAVED
  }

  /** Enum type for price filtering options */
  enum PriceFilter {
    ALL,
    FREE
  }

  /** Enum type for quality filtering options */
  enum QualityFilter {
    ALL,
    HD
  }

  /**
   * Returns whether the splash screen image has been shown.
   */
  boolean isSplashScreenShown();

  /**
   * Returns whether the video introduction has been shown.
   */
  boolean isIntroductionShown();

  /**
   * Returns whether the user has made account choice.
   */
  boolean isAccountChoiceMade();

  /**
   * Returns the preferred mini ALF genre for this user.
   */
  int getMiniAlfGenre();

  /**
   * Returns the position within the mini ALF genre for this user.
   */
  int getMiniAlfPosition();

  /**
   * Sets whether the splash screen image has been shown.
   */
  void setSplashScreenShown();

  /**
   * Sets whether the video introduction has been shown.
   */
  void setIntroductionShown();

  /**
   * Sets the preferred mini ALF genre
   */
  void setMiniAlfGenre(int genreId);

  /**
   * Sets the preferred mini ALF genre id
   */
  void setMiniAlfGenreId(int genreId);

  /** Gets the preferred mini ALF genre id.  */
  int getMiniAlfGenreId();

  /**
   * Sets the position within the mini ALF genre
   */
  void setMiniAlfPosition(int position);

  /** Sets whether we should track the recent ALF element. */
  void setMiniAlfTrackRecents(boolean trackRecents);

  /** Gets whether we should track the recent ALF element. */
  boolean getMiniAlfTrackRecents();

  /**
   * Gets whether the given subscription is enabled.
   */
  boolean getSubscription(Subscription subscription);

  /**
   * Get the GuideButtonBehavior that tells whether the guide button opens up
   *  ALF MEDIA or the pulldown EPG
   *
   * @return the preferred guide button behavior.
   */
  GuideButtonBehavior getGuideButtonBehavior();

  /**
   * Set the GuideButtonBehavior option that tells whether the guide button opens up
   *  ALF MEDIA or the pulldown EPG.
   */
  void setGuideButtonBehavior(GuideButtonBehavior guidePreference);

  /**
   * Sets whether the given subscription is enabled.
   * @param subscription the subscription to enable/disable
   * @param enable whether to enable or disable the subscription
   */
  void setSubscription(Subscription subscription, boolean enable);

  /** Returns a collection of subscriptions to media services */
  Collection<Subscription> getSubscriptions();

  /** Gets the account chosen by the user */
  String getAccount();

  /** Returns whether the user has chosen an account */
  boolean hasAccount();

  /**
   * Sets which account to use
   * 
   * @param account the account to use
   */
  void setAccount(String account);

  /** Clears the account preference. */
  void clearAccount();

  /**
   * Returns a cached status of this account, or {@code null} if the
   * status cannot be determined.
   */
  AccountStatus getAccountStatus();

  /** Stores a cached status of this account */
  void setAccountStatus(AccountStatus status);

  /** 
   * Returns the current shelf rating count.
   */
  int getShelfRatingCount();

  /** Increments the value of {@link #getShelfRatingCount()} */
  void incrementShelfRatingCount();

  /** 
   * Gets the time (in {@link System#currentTimeMillis()}) representing the last
   * time the user rated via ALF.
   */
  public long getShelfLastRatingTimeMillis();

  /** Sets the time (in {@link System#currentTimeMillis()}) of the last time the user
   *  has rated via ALF.*/
  void setShelfLastRatingTimeMillis(long utcMillisSinceEpoch);

  /**
   * Gets the last opened tab on the home screen.
   *
   * @return The preferred MainTab
   */
  MainTab getLastOpenedTab();

  /**
   * Sets the last opened tab on the home screen
   */
  void setLastOpenedTab(MainTab lastIndex);

  /**
   * Returns whether the override to forward the guide button has been set.
   *
   * @return whether the override to forward the guide button has been set.
   */
  boolean getShowGuideButtonOverride();

  /**
   * Sets the override option as to whether to forward the guide button.
   *
   * @param override the new value of the override guide button option.
   */
  void setShowGuideButtonOverride(boolean override);

  /**
   * Returns the paired device capabilities if the paired device capabilities
   * have been stored into preferences. If preferences don't hold the paired
   * device capabilities, returns null.
   *
   * @return paired device capabilities or null if it is not stored into
   *         preferences.
   */
  PairedDeviceCapabilities.Data getCapabilitiesData();

  /**
   * Sets the paired device capabilities to preferences.
   *
   * @param data paired device capabilities to be stored.
   */
  void setCapabilitiesData(PairedDeviceCapabilities.Data data);

  /**
   * Retrieves the stored account preferences for a given account
   *
   * @param account the account for which to return the cached results
   * @return a data object that holds the account preferences
   */
  AccountPreferences getAccountPreferences(String account);

  /**
   * Stores account preferences for a given account
   *
   * @param account the account that should be associated with the cached
   *   preferences
   * @param prefs the set of preferences values to associate with the account
   */
  void setAccountPreferences(String account, AccountPreferences prefs);

  /**
   * Removes account preferences for a given account
   *
   * @param account the account whose cached preferences should be removed
   */
  void removeAccountPreferences(String account);

  /**
   * Retrieves the price filter for a given tab
   * @param tab the tab for which to return the price filter
   * @return the price filter for the tab
   */
  PriceFilter getPriceFilter(String tab);

  /**
   * Stores the price filter for a given tab
   *
   * @param tab the tab that should be associated with price filter
   * @param pfilter the price filter associated with the tab
   */
  void setPriceFilter(String tab, PriceFilter pfilter);

  /**
   * Retrieves the quality filter for a given tab
   * @param tab the tab for which to return the quality filter
   * @return the quality filter for the tab
   */
  QualityFilter getQualityFilter(String tab);

  /**
   * Stores the quality filter for a given tab
   *
   * @param tab the tab that should be associated with quality filter
   * @param qfilter the quality filter associated with the tab
   */
  void setQualityFilter(String tab, QualityFilter qfilter);
}
