/*
 * Exercises the setup, personalization, account-chooser and account-problem screens, with accounts
 * signed in through the backend stub. The helpers start activities either as launched or with a
 * given intent, and drain the main looper after every start and click. That way results, started
 * activities and preference writes are in place before the next assertion. Outcomes are read from
 * SimplePreferences (account and status), from each activity's result code and finishing state,
 * and from the chooser intent that a screen starts. tearDown finishes pending tasks before it
 * stops the stub.
 */
package com.google.tv.alf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.user.AccountStatus;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** First run, personalization and the account chooser, with the accounts on the device. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  /**
   * The preferences instance that the activities write to; tests read the chosen account and its
   * status from it.
   */
  private final SimplePreferences mPreferences = SimplePreferences.instance(mApp);
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mApp.getContentResolver());
  }

  @After
  public void tearDown() throws Exception {
    // SourcePickerActivityTest.finishTasks runs while the stub is still up, before it is stopped.
    SourcePickerActivityTest.finishTasks();
    mStub.stop();
  }

  private void signIn(String... names) {
    for (String name : names) {
      mStub.signIn(mApp, name);
    }
  }

  /**
   * setup runs the activity through create, start and resume; the looper is then drained so that
   * posted work is done before the activity is returned.
   */
  private static <T extends Activity> T start(Class<T> activity, Intent intent) {
    T started = Robolectric.buildActivity(activity, intent).setup().get();
    ShadowLooper.idleMainLooper();
    return started;
  }

  /** Starts the activity as the launcher would. */
  private static <T extends Activity> T launch(Class<T> activity) {
    return start(activity, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
  }

  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    ShadowLooper.idleMainLooper();
  }

  /** Follows the privacy text's "#options" link. */
  private static void clickOptions(Activity activity) {
    // Clicks the first ClickableSpan in the privacy text; the cast assumes the text is a
    // Spannable.
    TextView text = (TextView) activity.findViewById(R.id.privacy_policy);
    ((Spannable) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    ShadowLooper.idleMainLooper();
  }

  /**
   * Takes the next activity started for a result and asserts that it is the chooser. The intent is
   * returned so the test can hand a result back through receiveResult.
   */
  private static Intent startedChooser(Activity activity) {
    Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(ChooseAccountActivity.class.getName(), intent.getComponent().getClassName());
    return intent;
  }

  /**
   * Builds the row view from the adapter, with no recycled view, and reads its account-name text.
   */
  private static String row(ListView list, int position) {
    return ((TextView) list.getAdapter().getView(position, null, list)
        .findViewById(R.id.account_name)).getText().toString();
  }

  private static void clickRow(ListView list, int position) {
    // performItemClick needs a view, so one is built from the adapter for the given position.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void setupWithOneAccountUsesItAndOkFinishes() {
    signIn("ann@example.com");
    SetupActivity setup = launch(SetupActivity.class);

    // With a single account, launching setup chooses it straight away, before any click.
    assertEquals("ann@example.com", mPreferences.getAccount());
    click(setup, R.id.ok_button);
    assertTrue(setup.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
  }

  @Test
  public void setupWithTwoAccountsAsksTheChooserAndPassesItsResultOn() {
    signIn("ann@example.com", "bob@example.com");
    SetupActivity setup = launch(SetupActivity.class);
    // With two accounts, the button asks the user to choose instead.
    assertEquals("Choose an account", ((TextView) setup.findViewById(R.id.ok_button)).getText());

    clickOptions(setup);
    Intent chooser = startedChooser(setup);
    // When started from the options link, the chooser gets no opt-out extra. When started from OK,
    // further down, it gets the extra set to false.
    assertFalse("opt-out allowed", chooser.hasExtra("allow_opt_out"));
    shadowOf(setup).receiveResult(chooser, Activity.RESULT_OK, null);
    assertEquals("Get started", ((TextView) setup.findViewById(R.id.ok_button)).getText());
    // RESULT_OK from the chooser relabels the button and leaves setup open.
    assertFalse(setup.isFinishing());

    // A new setup instance: its OK button starts the chooser with opt-out not allowed, and
    // cancelling there cancels setup with RESULT_CANCELED.
    setup = launch(SetupActivity.class);
    click(setup, R.id.ok_button);
    chooser = startedChooser(setup);
    assertFalse(chooser.getBooleanExtra("allow_opt_out", true));
    shadowOf(setup).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    assertTrue(setup.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
  }

  @Test
  public void chooserListsTheAccountsAndNoAccountAndUsesThePickedOne() throws Exception {
    signIn("ann@example.com", "bob@example.com");
    // As SelectAccountConfirmationBuilder starts it: opt-out allowed by default.
    ChooseAccountActivity chooser = start(ChooseAccountActivity.class,
        new Intent(mApp, ChooseAccountActivity.class));
    ListView list = (ListView) chooser.findViewById(R.id.account_list);

    // Three rows: the two accounts, then the "Don't use an account" row last.
    assertEquals(3, list.getAdapter().getCount());
    assertEquals("bob@example.com", row(list, 1));
    assertEquals("Don't use an account", row(list, 2));
    clickRow(list, 1);
    // The choice clears the ratings, which the app fetches again for the account.
    SourcePickerActivityTest.finishTasks();
    assertEquals("bob@example.com", mPreferences.getAccount());
    assertEquals(AccountStatus.AUTHENTICATED, mPreferences.getAccountStatus());
    assertTrue(chooser.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
  }

  @Test
  public void chooserOptsOutAndListsAnAccountAddedThroughTheSystem() {
    signIn("ann@example.com");
    ChooseAccountActivity chooser = start(ChooseAccountActivity.class,
        new Intent(mApp, ChooseAccountActivity.class));
    ListView list = (ListView) chooser.findViewById(R.id.account_list);

    click(chooser, R.id.add_account_button);
    // The user ends the system's add-account flow with a new account.
    shadowOf(AccountManager.get(mApp)).addAccount(new Account("cat@example.com", "com.google"));
    // The shadow's addAccount makes the account appear as the system flow would; idling lets the
    // list refresh to show it.
    ShadowLooper.idleMainLooper();
    assertEquals("cat@example.com", row(list, 1));

    // After the addition there are three rows, so index 2 is the opt-out row; picking it sets the
    // status to ANONYMOUS.
    clickRow(list, 2);
    assertEquals(AccountStatus.ANONYMOUS, mPreferences.getAccountStatus());
    assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
  }

  @Test
  public void aRefusedTokenShowsTheErrorAndKeepsTheChooserOpen() {
    // An account the authenticator gives no token for.
    AccountManager.get(mApp).addAccountExplicitly(
        new Account("eve@example.com", "com.google"), null, null);
    ChooseAccountActivity chooser = start(ChooseAccountActivity.class,
        new Intent(mApp, ChooseAccountActivity.class).putExtra("allow_opt_out", false));
    ListView list = (ListView) chooser.findViewById(R.id.account_list);

    assertEquals(1, list.getAdapter().getCount());
    clickRow(list, 0);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Could not sign in with this account.",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    // A failed sign-in stores no account and leaves the chooser open for another pick.
    assertNull(mPreferences.getAccount());
    assertFalse(chooser.isFinishing());
  }

  @Test
  public void personalizationUsesTheOnlyAccountOrAsksTheChooserAndOptsOutFromOptions() {
    signIn("ann@example.com");
    PersonalizationActivity one = launch(PersonalizationActivity.class);
    click(one, R.id.ok_button);
    assertEquals("ann@example.com", mPreferences.getAccount());
    assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());

    // Clearing the account and signing in a second one leaves two accounts, so OK now starts the
    // chooser.
    mPreferences.clearAccount();
    signIn("bob@example.com");
    PersonalizationActivity two = launch(PersonalizationActivity.class);
    click(two, R.id.ok_button);
    assertFalse(startedChooser(two).getBooleanExtra("allow_opt_out", true));
    // Here the options link opens a confirmation dialog; its positive button opts out and finishes
    // the activity.
    clickOptions(two);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(AccountStatus.ANONYMOUS, mPreferences.getAccountStatus());
    assertTrue(two.isFinishing());
  }

  @Test
  public void accountProblemResolverIsRegisteredAndShowsItsLayout() throws Exception {
    ComponentName name = new ComponentName(mApp, AccountProblemResolverActivity.class);
    // getActivityInfo throws NameNotFoundException when the activity isn't declared in the
    // manifest, which fails the test.
    mApp.getPackageManager().getActivityInfo(name, 0);
    Activity resolver = start(AccountProblemResolverActivity.class, new Intent().setComponent(name));

    // The first child of the content view is expected to be a LinearLayout, inflated from the
    // activity's layout.
    assertTrue(((ViewGroup) resolver.findViewById(android.R.id.content)).getChildAt(0)
        instanceof LinearLayout);
  }
}
