/*
 * Lets the user pick which Google account on the device becomes the active one, or no account when
 * opting out is allowed. onCreate reads the opt-out extra, wires the list and the add-account
 * button, then calls refreshAccountList. That method builds an AccountAdapter and preselects the
 * account saved in preferences. Tapping a row hands its Account (null for the opt-out row) to
 * useAccount, which asks AccountUtil to make it active. On success the activity returns RESULT_OK;
 * on failure it shows an error dialog and stays open. Back returns RESULT_CANCELED.
 */
package com.google.tv.alf.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.tv.alf.R;
import com.google.tv.alf.config.Preferences;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.ui.util.AccountUtil;

/**
 * Activity to let the user choose which account ALF should query for programs.
 */
public class ChooseAccountActivity extends Activity {

  // Intent extras.

  /**
   * Whether or not it is OK for the user to choose not to have any account. By default this is
   * true.
   */
  public static final String ALLOW_OPT_OUT_EXTRA = "allow_opt_out";

  private Preferences mPreferences;
  private ErrorDialogBuilder mErrorDialogBuilder;
  private boolean mAllowOptOut;

  private ListView mAccountlist;
  private AccountUtil mAccountUtil;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.choose_account_title);

    setContentView(R.layout.choose_account_view);
    // A missing extra counts as true, so the opt-out row is shown unless the caller passes false.
    mAllowOptOut = getIntent().getBooleanExtra(ALLOW_OPT_OUT_EXTRA, true);

    mAccountlist = (ListView) findViewById(R.id.account_list);
    mAccountUtil = new AccountUtil(this);

    mAccountlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view,
          int position, long rowid) {
        // The adapter's getItem returns null for the opt-out row, so that null is what reaches
        // useAccount here.
        useAccount((Account) adapterView.getItemAtPosition(position));
      }
    });
    final Button button = (Button) findViewById(R.id.add_account_button);
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Once the new account has been added, the list is rebuilt so it appears among the
        // choices.
        mAccountUtil.addNewAccount(new Runnable() {
          @Override
          public void run() {
            refreshAccountList();
          }});
      }
    });
    // mPreferences must be assigned before refreshAccountList runs, because that method reads the
    // saved account from it.
    mPreferences = SimplePreferences.instance(this);
    mErrorDialogBuilder = new SimpleErrorDialogBuilder(this);
    refreshAccountList();
  }

  void refreshAccountList() {
    final Account[] accounts = mAccountUtil.getGoogleAccounts();
    // A fresh adapter is built on every refresh, so the row count tracks the current set of
    // accounts.
    mAccountlist.setAdapter(new AccountAdapter(this, accounts,
        mAccountUtil.getGoogleAccountDrawable(), mAllowOptOut));

    // Default to the currently selected account:
    final String defaultAccount = mPreferences.getAccount();
    if (defaultAccount != null) {
      // Account rows come first in the adapter, so index i here is also the list position. The
      // opt-out row is never preselected, and if the saved name is not found, no selection is
      // made.
      for (int i = 0; i < accounts.length; i++) {
        Account account = accounts[i];
        if (Objects.equal(account.name, defaultAccount)) {
          mAccountlist.setSelection(i);
          break;
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    setResult(RESULT_CANCELED);
    finish();
  }

  void useAccount(Account account) {
    AccountUtil.SetAccountCallback callback = new AccountUtil.SetAccountCallback() {
      @Override
      public void onSuccess() {
        // The result is set before finish so the caller receives RESULT_OK;
        // RatingHelper.clearRatings runs before the activity closes.
        setResult(RESULT_OK);
        RatingHelper.clearRatings(ChooseAccountActivity.this);
        finish();
      }

      @Override
      public void onFailure(FailureCode reason) {
        switch (reason) {
          case IO:
            mErrorDialogBuilder.build(
                R.string.choose_account_error_title,
                R.string.choose_account_io_error_message,
                R.string.choose_account_error_ok_button).show();
            break;
          case AUTHENTICATION:
            mErrorDialogBuilder.build(
                R.string.choose_account_error_title,
                R.string.choose_account_authenticator_error_message,
                R.string.choose_account_error_ok_button).show();
            break;
        }
      }
    };

    // The outcome arrives only through the callback, so this method itself neither finishes the
    // activity nor sets a result.
    mAccountUtil.setActiveAccount(account, callback);
  }

  /**
   * Shows the list of accounts on the device.
   */
  static class AccountAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final Account[] mAccounts;
    private final Drawable mAccountIcon;
    private final boolean mAllowOptOut;

    public AccountAdapter(Context context, Account[] accounts, Drawable accountIcon,
        boolean allowOptOut) {
      this.mInflater = LayoutInflater.from(context);
      this.mAccounts = accounts;
      this.mAccountIcon = accountIcon;
      this.mAllowOptOut = allowOptOut;
    }

    @Override
    public int getCount() {
      // The opt-out entry adds one trailing row; for example, 2 accounts with opt-out allowed give
      // a count of 3, and position 2 is the opt-out row.
      return mAccounts.length + (mAllowOptOut ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
      // The position after the last account is the opt-out entry, represented by null.
      return (position == mAccounts.length) ? null : mAccounts[position];
    }

    @Override
    public long getItemId(int position) {
      // Every row has id 0, so the click listener works from the position, not the row id.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row view is reused instead of being inflated again.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.choose_account_item_view, parent, false);
      }
      Account account = (Account) getItem(position);
      TextView textView = (TextView) convertView.findViewById(R.id.account_name);
      // The null item marks the opt-out row, which shows fixed text and leaves the icon untouched.
      if (account == null) {
        textView.setText(R.string.no_account_option);
      } else {
        textView.setText(account.name);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.account_icon);
        iconView.setImageDrawable(mAccountIcon);
      }
      return convertView;
    }
  }
}
