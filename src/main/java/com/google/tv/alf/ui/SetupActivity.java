/*
 * Splash screen that returns its outcome to the caller through setResult. If no opt-in is needed,
 * OK just finishes with RESULT_OK. Otherwise OK opens ChooseAccountActivity, and that activity's
 * result code becomes this screen's result. When exactly one Google account exists, it is set
 * active at once, and success clears the opt-in need. An "#options" link in the privacy text also
 * opens the chooser, but only changes the button when it returns OK.
 */
package com.google.tv.alf.ui;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.util.AccountUtil;
import com.google.tv.libraries.leonardo.LeonardoActivity;

/**
 * Helps the user to opt in if the privacy opt-in is required.
 */
public class SetupActivity extends LeonardoActivity {
  /**
   * These two request codes let onActivityResult tell a final account choice from an options
   * visit.
   */
  private static final int CHOOSE_ACCOUNT_DIALOG_REQUEST = 0;
  private static final int OPTIONS_DIALOG_REQUEST = CHOOSE_ACCOUNT_DIALOG_REQUEST + 1;

  /**
   * The URL of the link in the privacy-policy text that is replaced with an in-app click handler.
   */
  private static final String OPTIONS_HYPERLINK = "#options";

  private boolean mOptInRequired;
  private Button mOkButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.splash_screen);

    // The opt-in need is read once here. After that it is cleared only by a successful account set
    // or an OK from the options dialog.
    mOptInRequired = SimplePreferences.instance(this).isOptInRequired();

    mOkButton = (Button) findViewById(R.id.ok_button);
    mOkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOptInRequired) {
          showOptInDialog(CHOOSE_ACCOUNT_DIALOG_REQUEST);
        } else {
          setResult(RESULT_OK);
          finish();
        }
      }
    });

    if (mOptInRequired) {
      AccountUtil accountUtil = new AccountUtil(this);
      Account[] accounts = accountUtil.getGoogleAccounts();

      // No account shows create-account text, and several accounts show choose-account text.
      // Exactly one account is set active automatically.
      if (accounts.length == 0) {
        mOkButton.setText(R.string.splash_screen_create_account_button);
      } else if (accounts.length > 1) {
        mOkButton.setText(R.string.splash_screen_choose_account_button);
      } else {
        // We have one account set, so use that one as the active account.
        AccountUtil.SetAccountCallback callback = new AccountUtil.SetAccountCallback () {

          @Override
          public void onSuccess() {
            // Clearing the flag means a later OK press finishes the screen instead of opening the
            // chooser.
            mOptInRequired = false;
          }

          @Override
          public void onFailure(AccountUtil.SetAccountCallback.FailureCode code) {
            // The button text is changed via runOnUiThread, so this callback works from any
            // thread.
            runOnUiThread(new Runnable() {

              @Override
              public void run() {
                mOkButton.setText(R.string.splash_screen_choose_account_button);
              }

            });
          }
        };

        accountUtil.setActiveAccount(accounts[0], callback);
      }
    }

    final TextView privacyPolicyTextView = (TextView) findViewById(R.id.privacy_policy);
    // Focus traversal is set up before the span swap below. The focus handler looks for
    // ClickableSpan, which the replacement provides.
    makeTextViewHyperlinksTraversable(privacyPolicyTextView);

    CharSequence text = privacyPolicyTextView.getText();
    if (text instanceof Spannable) {
      Spannable spannableText = (Spannable) text;
      for (URLSpan span : spannableText.getSpans(0, spannableText.length(), URLSpan.class)) {
        // The span array is taken before any change, so the ClickableSpan added over the same
        // range is not visited again in this loop.
        if (span.getURL().equals(OPTIONS_HYPERLINK)) {
          spannableText.setSpan(
              new ClickableSpan() {
                @Override
                public void onClick(View view) {
                  showOptInDialog(OPTIONS_DIALOG_REQUEST);
                }
              },
              spannableText.getSpanStart(span),
              spannableText.getSpanEnd(span),
              0);
          // The URLSpan is removed so a click runs only the in-app handler, not a URL intent for
          // "#options".
          spannableText.removeSpan(span);
        }
      }
    }
  }

  private void makeTextViewHyperlinksTraversable(final TextView textView) {
    // LinkMovementMethod makes ClickableSpans in the text respond to clicks and key navigation.
    textView.setMovementMethod(LinkMovementMethod.getInstance());

    textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        // When focus arrives, the first link is selected so key navigation starts with a
        // highlighted link.
        if (hasFocus) {
          selectFirstClickableSpan(textView);
        }
      }
    });
  }

  private void showOptInDialog(int requestCode) {
    Intent intent = new Intent(SetupActivity.this, ChooseAccountActivity.class);
    if (requestCode == CHOOSE_ACCOUNT_DIALOG_REQUEST) {
      // Only the required account choice forbids opt-out. The options path leaves the extra unset.
      intent.putExtra("allow_opt_out", false);
    }
    startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The chooser's result code is forwarded as this screen's own result, and the screen closes
    // either way.
    if (requestCode == CHOOSE_ACCOUNT_DIALOG_REQUEST) {
      setResult(resultCode);
      finish();
    } else if (requestCode == OPTIONS_DIALOG_REQUEST) {
      // A cancelled options visit changes nothing, and a successful one lets OK finish directly.
      if (resultCode == RESULT_OK) {
        mOptInRequired = false;
        mOkButton.setText(R.string.splash_screen_get_started_button);
      }
    }
  }

  private static void selectFirstClickableSpan(TextView textView) {
    CharSequence text = textView.getText();
    if (text instanceof Spannable) {
      Spannable spannableText = (Spannable) text;
      // Integer.MAX_VALUE as the end covers the whole text, whatever its length.
      ClickableSpan[] spans = spannableText.getSpans(
          0, Integer.MAX_VALUE, ClickableSpan.class);
      if (spans.length > 0) {
        Selection.setSelection(
            spannableText,
            spannableText.getSpanStart(spans[0]),
            spannableText.getSpanEnd(spans[0]));
      }
    }
  }
}
