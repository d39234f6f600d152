/*
 * Hosts a preference fragment for Quick Guide settings: guide button behavior, whether recents are
 * tracked, and clearing recents. The fragment writes settings through SimplePreferences and
 * deletes recents through DataItemCacheDB. Only the recents handlers set mDataChanged on the host
 * activity, and finish turns that flag into the result code the caller receives.
 */
package com.google.tv.alf.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.widget.Toast;

import com.google.tv.alf.R;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.DataItemCacheDB;
import com.google.tv.alf.util.LogUtil;

/**
 * An activity that shows the Quick Guide preference fragment.
 */
public class QuickGuidePreferencesActivity extends Activity {

  private static final String TAG = LogUtil.logTagFor(QuickGuidePreferencesActivity.class);

  /**
   * We want the calling activity to know that preference values have been changed.
   */
  private boolean mDataChanged;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The fragment goes into android.R.id.content, so it fills the activity without a layout file.
    PreferencesFragment preferencesFragment = new PreferencesFragment();
    getFragmentManager().beginTransaction().replace(
        android.R.id.content, preferencesFragment).commit();

    setTitle(R.string.options_menu_quick_guide);
  }

  @Override
  public void finish() {
    // RESULT_FIRST_USER is sent only after recents tracking was toggled or recents were deleted.
    // Changing only the guide button still finishes with RESULT_OK.
    if (mDataChanged) {
      setResult(Activity.RESULT_FIRST_USER);
    } else {
      setResult(Activity.RESULT_OK);
    }
    super.finish();
  }

  /**
   * Fragment for Quick Guide preferences.
   */
  public static class PreferencesFragment extends PreferenceFragment {

    /**
     * These keys must match those in quick_guide_preferences, because findPreference looks the
     * items up by key.
     */
    static final String BUTTON_BEHAVIOR_PROPERTY = "button_behavior";
    static final String TRACK_RECENTS_PROPERTY = "track_recents";
    static final String CLEAR_RECENTS_PROPERTY = "clear_recents";

    private SimplePreferences mPreferences;

    private CheckBoxPreference mButtonBehaviorPreference;
    private CheckBoxPreference mTrackRecentsPreference;
    private Preference mClearRecentsPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mPreferences = SimplePreferences.instance(getActivity());

      addPreferencesFromResource(R.xml.quick_guide_preferences);
      Log.d(TAG, "Create quick guide preferences fragment");

      // The cast requires the XML to declare this key as a checkbox.
      mButtonBehaviorPreference =
          (CheckBoxPreference) findPreference(BUTTON_BEHAVIOR_PROPERTY);
      // The initial state is read from SimplePreferences, not from the preference's own stored
      // value.
      mButtonBehaviorPreference.setChecked(getGuideButtonShouldBeChecked());
      mButtonBehaviorPreference.setOnPreferenceChangeListener(
          new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
              // The new checked state arrives as a Boolean: checked selects USE_ALF and unchecked
              // selects TRADITIONAL, and a toast shows the chosen label. Returning true lets the
              // checkbox take the new state.
              if ((Boolean) o) {
                setGuideButtonBehavior(Preferences.GuideButtonBehavior.USE_ALF,
                    getString(R.string.preferences_quick_guide_use_alf));
              } else {
                setGuideButtonBehavior(Preferences.GuideButtonBehavior.TRADITIONAL,
                    getString(R.string.preferences_quick_guide_use_traditional));
              }
              return true;
            }
          });


      mTrackRecentsPreference =
          (CheckBoxPreference) findPreference(TRACK_RECENTS_PROPERTY);
      mTrackRecentsPreference.setChecked(mPreferences.getMiniAlfTrackRecents());
      mTrackRecentsPreference.setOnPreferenceChangeListener(
          new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
              // The flag on the activity is set before the setting is saved, so finish reports a
              // change even when the box is toggled back.
              boolean trackRecents = (Boolean) o;
              ((QuickGuidePreferencesActivity) getActivity()).mDataChanged = true;
              mPreferences.setMiniAlfTrackRecents(trackRecents);

              // Turning tracking off also wipes the stored recents, while turning it on deletes
              // nothing.
              if (!trackRecents) {
                deleteMiniAlfRecents();
              }

              return true;
            }
          });

      mClearRecentsPreference = findPreference(CLEAR_RECENTS_PROPERTY);
      mClearRecentsPreference.setOnPreferenceClickListener(
          new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
              // Recents are deleted only from the positive button. Cancel just dismisses the
              // dialog.
              new AlertDialog.Builder(getActivity())
                  .setTitle(R.string.preferences_quick_guide_clear_recents)
                  .setMessage(getString(R.string.preferences_clear_recents_confirmation))
                  .setNegativeButton(getString(R.string.preferences_clear_recents_cancel),
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                          dialog.dismiss();
                        }
                      })
                  .setPositiveButton(getString(R.string.preferences_clear_recents_yes),
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                          dialog.dismiss();
                          deleteMiniAlfRecents();
                        }
                      })
                  .create()
                  .show();
              // Returning true marks the click as handled.
              return true;
            }
          });
    }

    private boolean getGuideButtonShouldBeChecked() {
      // Every value other than TRADITIONAL shows as checked.
      return mPreferences.getGuideButtonBehavior() !=
          Preferences.GuideButtonBehavior.TRADITIONAL;
    }

    private void setGuideButtonBehavior(Preferences.GuideButtonBehavior behavior,
        String behaviorStr) {
      mPreferences.setGuideButtonBehavior(behavior);
      Toast.makeText(getActivity(), behaviorStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call opens its own DataItemCacheDB, deletes all recents and shuts it down. The cast
     * assumes the fragment is hosted by QuickGuidePreferencesActivity.
     */
    private void deleteMiniAlfRecents() {
      ((QuickGuidePreferencesActivity) getActivity()).mDataChanged = true;
      DataItemCacheDB cacheDb = new DataItemCacheDB(getActivity());
      cacheDb.deleteAllRecents();
      cacheDb.shutdown();
    }
  }
}
