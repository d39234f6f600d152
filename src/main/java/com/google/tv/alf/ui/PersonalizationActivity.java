package com.google.tv.alf.ui;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.util.AccountUtil;
import com.google.tv.alf.util.LogUtil;
import com.google.tv.libraries.leonardo.LeonardoActivity;

/**
 * Explicitly requests opt-in for personalization
 */
public class PersonalizationActivity extends LeonardoActivity
    implements AccountUtil.SetAccountCallback {
  private static final String TAG = LogUtil.logTagFor(PersonalizationActivity.class);
  private static final String OPT_OUT_HYPERLINK = "#options";

  private static final int CHOOSE_ACCOUNT_DIALOG_REQUEST = 0;
  private static final int OPTIONS_DIALOG_REQUEST = 1;

  private boolean mOptInRequired;
  private Button mOkButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initLayout();

    // Store the opt-in requirement for this run of the activity
    mOptInRequired = SimplePreferences.instance(this).isOptInRequired();

    final AccountUtil accountUtil = new AccountUtil(this);
    // The accounts are read once here; the click handler captures this array, so accounts added
    // later are not seen.
    final Account[] accounts = accountUtil.getGoogleAccounts();

    mOkButton = (Button) findViewById(R.id.ok_button);
    mOkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOptInRequired) {
          // With zero accounts the chooser is opened too; the button text then asks to create an
          // account.
          if (accounts.length == 1) {
            // Only one account available, so use that one
            accountUtil.setActiveAccount(accounts[0], PersonalizationActivity.this);
          } else {
            // Otherwise show the account chooser
            showOptInDialog(CHOOSE_ACCOUNT_DIALOG_REQUEST);
          }
        } else {
          // If not requiring opt-in, we already have an account, so we're done
          setResult(RESULT_OK);
          finish();
        }
      }
    });

    if (mOptInRequired) {
      // Update the button state based on the number of accounts available
      if (accounts.length == 0) {
        mOkButton.setText(R.string.splash_screen_create_account_button);
      } else if (accounts.length > 1) {
        mOkButton.setText(R.string.splash_screen_choose_account_button);
      }
    }

    // Make the links of the privacy policy text reachable by focus
    TextView text = (TextView) findViewById(R.id.privacy_policy);
    makeTextViewHyperlinksTraversable(text);

    // Replace the link for changing personalization with an event to trigger an opt-out dialog
    CharSequence charSequence = text.getText();
    if (charSequence instanceof Spannable) {
      Spannable spannable = (Spannable) charSequence;
      // Every link whose target equals OPT_OUT_HYPERLINK is replaced at the same range by a span
      // that opens the opt-out dialog; other links keep their normal behaviour.
      URLSpan[] baseSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
      for (URLSpan baseSpan : baseSpans) {
        if (baseSpan.getURL().equals(OPT_OUT_HYPERLINK)) {
          ClickableSpan optOutSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
              showOptInDialog(OPTIONS_DIALOG_REQUEST);
            }
          };
          // The new span is set before the old one is removed, because removing it first would
          // lose its start and end.
          spannable.setSpan(optOutSpan, spannable.getSpanStart(baseSpan),
              spannable.getSpanEnd(baseSpan), 0);
          spannable.removeSpan(baseSpan);
        }
      }
    }
  }

  @Override
  public void onSuccess() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onFailure(AccountUtil.SetAccountCallback.FailureCode failureCode) {
    // Do nothing
  }

  protected void initLayout() {
    setContentView(R.layout.splash_screen);
  }

  /**
   * Makes the hyperlinks of the TextView usable with focus navigation: the links get a movement
   * method, and the first clickable span is selected whenever the view gains focus.
   *
   * @param textView the TextView whose hyperlinks should be traversable
   */
  private void makeTextViewHyperlinksTraversable(final TextView textView) {
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          selectFirstClickableSpan(textView);
        }
      }
    });
  }

  /**
   * Static helper method for {@link #makeTextViewHyperlinksTraversable(TextView)}; selects the
   * first clickable span of the text, if any.
   */
  private static void selectFirstClickableSpan(TextView textView) {
    CharSequence text = textView.getText();
    if (text instanceof Spannable) {
      Spannable choices = (Spannable) text;
      // Integer.MAX_VALUE as the end covers the whole text without reading its length.
      ClickableSpan[] clickableSpans =
          choices.getSpans(0, Integer.MAX_VALUE, ClickableSpan.class);
      if (clickableSpans.length > 0) {
        // Selecting the span's range is what lets the link movement method activate it on a key
        // press.
        Selection.setSelection(choices, choices.getSpanStart(clickableSpans[0]),
            choices.getSpanEnd(clickableSpans[0]));
      }
    }
  }

  /**
   * Either launches a {@link ChooseAccountActivity} for the user to pick an account, or shows a
   * dialog that lets the user opt out of personalization.
   *
   * @param requestCode request code to use in calling a chooser activity
   */
  private void showOptInDialog(int requestCode) {
    if (requestCode == CHOOSE_ACCOUNT_DIALOG_REQUEST) {
      // Launch a ChooseAccountActivity to pick an account
      Intent intent = new Intent(this, ChooseAccountActivity.class);
      // The chooser is told not to offer opt-out, since that path is reached through the separate
      // options dialog.
      intent.putExtra("allow_opt_out", false);
      startActivityForResult(intent, requestCode);
    } else /* OPTIONS_DIALOG_REQUEST */{
      final PersonalizationActivity thisActivity = this;
      // Build a dialog with options for opting out
      DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              AccountUtil accountUtil = new AccountUtil(thisActivity);
              // A null account opts out of personalization; success then finishes this activity
              // through onSuccess.
              accountUtil.setActiveAccount(null, thisActivity);
              break;
            case DialogInterface.BUTTON_NEGATIVE:
              // do nothing
              break;
            default:
              Log.w(TAG, "Unhandled button for opt-out dialog");
              break;
          }
        }
      };
      Resources res = getResources();
      new AlertDialog.Builder(this).setTitle(
          res.getString(R.string.personalization_opt_out_title))
          .setMessage(res.getString(R.string.personalization_opt_out_message))
          .setPositiveButton(
              res.getString(R.string.personalization_opt_out_confirm), clickListener)
          .setNegativeButton(res.getString(R.string.personalization_opt_out_cancel), clickListener)
          .show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled chooser keeps this screen open; any other result is passed on and the activity
    // finishes.
    if (resultCode != RESULT_CANCELED) {
      setResult(resultCode);
      finish();
    }
  }
}
