/*
 * Checks DataAsyncTask: a subclass supplies doTask, and a DataException thrown there goes to
 * onException and cancels the task instead of posting a result. Tasks run on a direct executor, so
 * doTask runs inline, and idling the main looper then delivers the posted callback. The
 * constructor takes an Activity and throws IllegalArgumentException when given the application
 * context.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.tv.alf.data.exception.DataException;
import com.google.tv.alf.data.exception.DataNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataAsyncTaskTest {
  private final List<String> mEvents = new ArrayList<String>();

  private DataAsyncTask<String, String> task(Activity activity) {
    // Upper-cases its input or throws DataNotFoundException for an empty string, and records each
    // outcome in mEvents in the order they arrive.
    return new DataAsyncTask<String, String>(activity) {
      @Override
      protected String doTask(String input) throws DataException {
        if (input.isEmpty()) {
          throw new DataNotFoundException("nothing");
        }
        return input.toUpperCase();
      }

      @Override
      protected void onPostExecute(String result) {
        mEvents.add("result " + result);
      }

      @Override
      protected void onException(DataException e) {
        mEvents.add("error " + e.getMessage());
      }
    };
  }

  @Test
  public void resultsArePostedAndDataErrorsCancelTheTaskAndAreReported() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // directExecutor runs the background step on the calling thread; the callback still goes
    // through the main looper, hence idle().
    task(activity).executeOnExecutor(MoreExecutors.directExecutor(), "movie");
    shadowOf(Looper.getMainLooper()).idle();
    DataAsyncTask<String, String> failing = task(activity);
    failing.executeOnExecutor(MoreExecutors.directExecutor(), "");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("result MOVIE", "error nothing"), mEvents);
    // The failing task reports itself cancelled, and its error arrives with no result entry.
    assertTrue(failing.isCancelled());
  }

  @Test(expected = IllegalArgumentException.class)
  public void rejectsOtherContexts() {
    // An application context is refused when the task is built, before any work runs.
    new DataAsyncTask<String, String>(RuntimeEnvironment.getApplication()) {
      @Override
      protected String doTask(String input) {
        return input;
      }
    };
  }
}
