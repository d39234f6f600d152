/*
 * Tests the source picker and its setup variant against a BackendStub started for each test, with
 * the app signed in to one account. Each test builds the activity through Robolectric and then
 * drains the app's serial background tasks and the main looper with finishTasks, so the adapter
 * holds loaded data before anything is read. A toggle is checked three ways: in the on-screen
 * count, through EnabledSourcesHelper, and by a second start that reads the saved state back. The
 * account flow and the empty case are reached by clearing the stored account or stopping the
 * backend before the activity starts.
 */
package com.google.tv.alf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.tv.alf.R;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.alf.data.EnabledSourcesHelper;
import com.google.tv.alf.util.FileBasedCache;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.FutureTask;

/** The source picker over the stand-in's on-demand providers, as the main screen's filter starts it. */
@RunWith(RobolectricTestRunner.class)
public class SourcePickerActivityTest {
  private final Application mApp = RuntimeEnvironment.getApplication();
  /**
   * The account stored here is what the picker checks on start; the chooser test clears it to
   * force the account flow.
   */
  private final SimplePreferences mPreferences = SimplePreferences.instance(mApp);
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    // The backend is started and wired into the content resolver before the sign-in, and the
    // stored account is set to the same one, so the picker sees a signed-in user.
    mStub = BackendStub.start();
    mStub.pointAppAt(mApp.getContentResolver());
    mStub.signIn(mApp, "ann@example.com");
    mPreferences.setAccount("ann@example.com");
  }

  @After
  public void tearDown() {
    // Stopping the backend and unregistering the FileBasedCache receivers keeps one test's server
    // and broadcast listeners out of the next test.
    mStub.stop();
    FileBasedCache.unregisterReceivers(mApp);
  }

  /** Lets the app's background tasks, run one after another, and their results finish. */
  static void finishTasks() throws Exception {
    // Each round queues an empty marker behind everything already on AsyncTask's serial executor
    // and blocks until it runs, so all earlier tasks are done. It then idles the main looper so
    // their results and anything those post get handled. Four rounds cover tasks whose results
    // queue further tasks.
    for (int i = 0; i < 4; i++) {
      FutureTask<Void> marker = new FutureTask<>(() -> null);
      AsyncTask.SERIAL_EXECUTOR.execute(marker);
      marker.get();
      ShadowLooper.idleMainLooper();
    }
  }

  private <T extends Activity> T start(Class<T> picker) throws Exception {
    // setup() drives create, start and resume, so the picker's loads are already queued when
    // finishTasks drains them.
    T started = Robolectric.buildActivity(picker, new Intent(mApp, picker)).setup().get();
    finishTasks();
    return started;
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  /**
   * Asks the adapter for a new row with no recycled view, so the row reflects the adapter's
   * current data whatever the ListView has laid out.
   */
  private static View row(ListView list, int position) {
    return list.getAdapter().getView(position, null, list);
  }

  @Test
  public void subscriptionProvidersAreListedAndAToggleIsSavedAndReported() throws Exception {
    // Set before the activity starts so the picker sees it; with this value the first row's title
    // count view is expected to be visible.
    Settings.Global.putString(mApp.getContentResolver(),
        "gtv_alf_feature_source_picker_availability_counts", "0");
    SourcePickerActivity picker = start(SourcePickerActivity.class);
    ListView list = (ListView) picker.findViewById(R.id.source_list);

    // The backend offers two subscription providers, all selected at first, so the header count
    // reads selected of total as "2 of 2".
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("HBO GO", ((DisplaySource) list.getAdapter().getItem(0)).getSourceName());
    assertEquals("Netflix", ((DisplaySource) list.getAdapter().getItem(1)).getSourceName());
    assertEquals("2 of 2", text(picker.getWindow().getDecorView(), R.id.source_picker_title_count));
    assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkbox_id)).isChecked());
    assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.source_num_titles).getVisibility());

    // Clicking row 0 turns it off; the save runs as a background task, hence finishTasks before
    // the count drops to "1 of 2" and source "6" reads as disabled.
    list.performItemClick(row(list, 0), 0, 0);
    finishTasks();
    assertEquals("1 of 2", text(picker.getWindow().getDecorView(), R.id.source_picker_title_count));
    assertFalse(new EnabledSourcesHelper(mApp).isSourceEnabled("6", "SUBSCRIPTION"));
    // Leaving with back after a change reports RESULT_SOURCE_CHANGED to the caller.
    picker.onBackPressed();
    assertEquals(SourcePickerActivity.RESULT_SOURCE_CHANGED, shadowOf(picker).getResultCode());

    // Opened again, the picker shows the saved state.
    list = (ListView) start(SourcePickerActivity.class).findViewById(R.id.source_list);
    assertFalse(((CheckBox) row(list, 0).findViewById(R.id.checkbox_id)).isChecked());
  }

  @Test
  public void withoutAnAccountTheChooserComesFirst() throws Exception {
    // With no account stored, the picker first starts ChooseAccountActivity for a result, with
    // opt-out not allowed.
    mPreferences.clearAccount();
    SourcePickerActivity picker = start(SourcePickerActivity.class);
    Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
    assertEquals(ChooseAccountActivity.class.getName(), chooser.getComponent().getClassName());
    assertFalse(chooser.getBooleanExtra("allow_opt_out", true));

    // The account is stored before RESULT_OK is delivered, so the picker finds it when it goes on
    // to load the two providers.
    mPreferences.setAccount("ann@example.com");
    shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, null);
    finishTasks();
    assertEquals(2, ((ListView) picker.findViewById(R.id.source_list)).getAdapter().getCount());

    // A cancelled chooser finishes the picker and passes RESULT_CANCELED on to its caller.
    mPreferences.clearAccount();
    picker = start(SourcePickerActivity.class);
    shadowOf(picker).receiveResult(
        shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertTrue(picker.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
  }

  @Test
  public void anEmptyProviderListShowsNoSources() throws Exception {
    // With the backend stopped before start, the provider load comes back empty, which shows the
    // no-sources view and a "0 of 0" count.
    mStub.stop();
    SourcePickerActivity picker = start(SourcePickerActivity.class);

    assertEquals(0, ((ListView) picker.findViewById(R.id.source_list)).getAdapter().getCount());
    assertEquals(View.VISIBLE, picker.findViewById(R.id.source_picker_no_sources).getVisibility());
    assertEquals("0 of 0", text(picker.getWindow().getDecorView(), R.id.source_picker_title_count));
  }

  @Test
  public void setupPickerListsTheSubscriptionsWithItsNextButton() throws Exception {
    // The setup variant lists the same subscriptions but labels its close button "Next", and
    // clicking it finishes with RESULT_OK.
    SourcePickerSetupActivity picker = start(SourcePickerSetupActivity.class);

    assertEquals(2, ((ListView) picker.findViewById(R.id.source_list)).getAdapter().getCount());
    assertEquals("Next", text(picker.getWindow().getDecorView(), R.id.source_picker_close));
    picker.findViewById(R.id.source_picker_close).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
  }
}
