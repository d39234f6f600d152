/*
 * Builds and animates a personalization intro screen: initLayout inflates the layout, labels the
 * OK button with the account name when exactly one Google account exists, and sets fonts, while
 * onCreate wires focus handling and starts a background timer task. The task sleeps on a worker
 * thread and publishes five numbered stages, and each stage fades in a group of views on the UI
 * thread. The privacy-policy view cannot take focus while the stages run; once the task finishes,
 * focus goes to the OK button.
 */
package com.google.tv.alf.ui;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.ui.util.AccountUtil;
import com.google.tv.logging.LogUtil;
import com.google.tv.mediabrowser.dexter.SurfUiActivity;
import com.google.tv.raffaello.util.TextUtil;

/**
 * <p>
 * Personalization initial user intercept for MiniALF.
 * </p>
 */
public class PersonalizationMiniAlfActivity extends PersonalizationActivity {
  private static final String TAG = LogUtil.logTagFor(SurfUiActivity.class);
  private Button mOkButton;
  private TextView mPrivacy;
  /**
   * Root of the splash layout; fadeInView searches it by id, so every animated view must sit
   * inside it or be the root itself.
   */
  private View mPersonalization;

  @Override
  protected void initLayout() {
    setContentView(R.layout.mini_alf_personalization_intercept);
    // Get Google accounts
    AccountUtil accountUtil = new AccountUtil(this);
    Account[] accounts = accountUtil.getGoogleAccounts();
    mPersonalization = findViewById(R.id.splash_screen_layout);
    mOkButton = (Button) findViewById(R.id.ok_button);

    // Button is different based on number of gmail accounts available
    if (accounts.length == 1) {
      // With exactly one account the button text is formatted with that account's name; with zero
      // or several accounts the layout's own text is kept.
      mOkButton
          .setText(String.format(getResources().getString(R.string.mini_alf_get_started_button),
              accounts[0].name));
    }
    mPrivacy = (TextView) findViewById(R.id.privacy_policy);

    TextView explanation = (TextView) findViewById(R.id.splash_screen_explanation);
    TextView improve = (TextView) findViewById(R.id.splash_screen_title);
    TextUtil.setTextViewFont(this, R.string.alf_spacious_font_medium_condensed, mPrivacy,
        explanation, improve);
    TextUtil.setTextViewFont(this, R.string.alf_spacious_font_medium_weight, mOkButton);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mPrivacy is dereferenced here, so it must already be set once super.onCreate returns.
    // Pressing D-pad down on the privacy text moves focus to the OK button and consumes the key;
    // every other key is passed on.
    mPrivacy.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
          mOkButton.requestFocus();
          result = true;
        }
        return result;
      }
    });
    // kick off animation thread
    new PersonalizationAnimation().execute();
  }

  /**
   * Handles animating splash screen
   */
  private class PersonalizationAnimation extends AsyncTask<Void, Integer, Void> {

    @Override
    protected void onProgressUpdate(Integer... state) {
      if (!isCancelled()) {
        // Each stage number maps to the views that fade in together: 0 the whole layout, 1 the
        // title and arrows, 2 the explanation and background, 3 the privacy text, 4 the OK button.
        switch (state[0]) {
          case 0:
            fadeInView(R.id.splash_screen_layout);
            break;
          case 1:
            fadeInView(R.id.splash_screen_title);
            fadeInView(R.id.arrow_left);
            fadeInView(R.id.arrow_right);
            break;
          case 2:
            fadeInView(R.id.splash_screen_explanation);
            fadeInView(R.id.splash_personalization_bg);
            break;
          case 3:
            fadeInView(R.id.privacy_policy);
            break;
          case 4:
            fadeInView(R.id.ok_button);
            break;
          default:
            Log.w(TAG, "Trying to animate non-existent state");
            break;
        }
      }
    }

    @Override
    protected Void doInBackground(Void... params) {
      // default duration for fade in animation is 500ms, so increment by 600ms to provide consistent
      // gap between transitions
      for (int state = 0; state < 5; state++) {
        // Stage 0 fires after about 1200 ms and each later stage 600 ms after the one before, so
        // stages land at roughly 1200, 1800, 2400, 3000 and 3600 ms, leaving a 100 ms gap after
        // each 500 ms fade.
        try {
          // initial delay
          if (state == 0) {
            Thread.sleep(1200);
          } else {
            Thread.sleep(600);
          }
        } catch (InterruptedException e) {
          // An interrupted sleep is only logged; the stage is still published straight away.
          Log.e(TAG, "Exception while sleeping animation thread", e);
        }
        publishProgress(state);
        // The check runs after publishing, so a cancelled task still sends the current stage, but
        // onProgressUpdate then ignores it.
        if (isCancelled()) {
          break;
        }
      }
      return null;
    }

    @Override
    protected void onPreExecute() {
      // Stops the privacy text from taking focus while the views are still fading in.
      mPrivacy.setFocusable(false);
    }

    @Override
    protected void onPostExecute(Void result) {
      // Per AsyncTask, this runs only when the task is not cancelled, so focus is restored and
      // moved to the OK button only after a full run.
      mPrivacy.setFocusable(true);
      mOkButton.requestFocus();
    }

    private Animation createFadeIn() {
      Animation fadeIn = AnimationUtils.loadAnimation(PersonalizationMiniAlfActivity.this,
          android.R.anim.fade_in);
      // Forces a start with no delay and a 500 ms length whatever the platform fade resource
      // defines; the 600 ms step in doInBackground relies on this length.
      fadeIn.setStartOffset(0);
      fadeIn.setDuration(500);
      return fadeIn;
    }

    private void fadeInView(int id) {
      // A view's findViewById also matches the view itself, so stage 0 can fade in the root layout
      // by its own id.
      View v = mPersonalization.findViewById(id);
      v.startAnimation(createFadeIn());
      v.setVisibility(View.VISIBLE);
    }
  }
}
