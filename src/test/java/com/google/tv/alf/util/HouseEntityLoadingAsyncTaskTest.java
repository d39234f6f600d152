/*
 * Tests the House entity loading tasks. A program and a person are fetched by id through a
 * HouseApiHelper backed by a BackendStub. An id the backend does not know is reported through
 * onException. Setup builds an activity, starts the stub and points the activity's content
 * resolver at it, and teardown stops the stub.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.api.services.house.model.Person;
import com.google.api.services.house.model.Program;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.mediabrowser.dexter.service.HouseApiHelper;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Entity pages load House programs and persons by id from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HouseEntityLoadingAsyncTaskTest {
  private Activity mActivity;
  private BackendStub mStub;
  private DataException mReported;

  @Before
  public void setUp() throws Exception {
    mActivity = Robolectric.buildActivity(Activity.class).create().get();
    mStub = BackendStub.start();
    mStub.pointAppAt(mActivity.getContentResolver());
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  @Test
  public void programAndPersonAreLoadedById() throws Exception {
    HouseApiHelper house = new HouseApiHelper(mActivity);

    // get() blocks until the background load finishes and returns the loaded entity.
    Program program = new HouseProgramEntityLoadingAsyncTask(mActivity, house)
        .execute("MV000100010000").get();
    Person person = new HousePersonEntityLoadingAsyncTask(mActivity, house)
        .execute("400001").get();

    assertEquals("The Iron Coast", program.getShortTitle());
    assertEquals("Nora Quill", person.getNames().get(0));
  }

  @Test
  public void anUnknownIdIsReportedAsADataExceptionOnTheMainThread() throws Exception {
    // The anonymous subclass only records the exception it is handed, so the test can inspect it
    // afterward.
    HouseProgramEntityLoadingAsyncTask task =
        new HouseProgramEntityLoadingAsyncTask(mActivity, new HouseApiHelper(mActivity)) {
          @Override
          protected void onException(DataException e) {
            mReported = e;
          }
        };
    try {
      // An unknown id makes the task cancel itself, so get() throws CancellationException instead
      // of returning a program.
      task.execute("MV999").get();
    } catch (CancellationException expected) {
      // The failed task cancels itself.
    }
    // The report is posted to the main thread after the task cancels itself.
    for (int i = 0; i < 100 && mReported == null; i++) {
      // Waits up to 100 rounds of 20 ms, idling the main looper each round so the posted
      // onException can run and set mReported.
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }

    // The reported DataException wraps the IOException from the failed lookup.
    assertTrue(mReported.getCause() instanceof IOException);
  }
}
