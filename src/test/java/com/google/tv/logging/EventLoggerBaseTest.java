/*
 * Checks EventLoggerBase through an anonymous subclass that always allows usage logging and names
 * a Global settings flag. Results are read back from the Android event log under a fixed tag. One
 * test checks how mixed arguments are converted and extended with the app's version code; the
 * other checks that the flag set to "false" suppresses logging.
 */
package com.google.tv.logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;
import android.util.EventLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerBaseTest {
  /**
   * The tag the test writes and reads; events() ignores every other tag.
   */
  private static final int TAG = 4242;
  private final Context mContext = RuntimeEnvironment.getApplication();

  private final EventLoggerBase mLogger = new EventLoggerBase() {
    @Override
    protected boolean isUsageLoggingEnabled(Context context) {
      return true;
    }

    @Override
    protected String getLogEventsGservicesFlag() {
      return "test_log_events";
    }
  };

  private static List<EventLog.Event> events() throws IOException {
    List<EventLog.Event> events = new ArrayList<EventLog.Event>();
    EventLog.readEvents(new int[] {TAG}, events);
    return events;
  }

  @Test
  public void valuesAreMadeLoggableFlattenedAndTaggedWithTheVersion() throws IOException {
    // Expected at 660: the int stays an int, and 1.23456 becomes the string "1.235". Null becomes
    // "", the StringBuilder becomes its string, and the list is flattened into "a" and 3L. The
    // version code is appended last.
    mLogger.asyncLogEvent(mContext, TAG, 7, 1.23456, null, new StringBuilder("sb"),
        List.of("a", 3L));
    List<EventLog.Event> events = events();
    assertEquals(1, events.size());
    assertArrayEquals(new Object[] {7, "1.235", "", "sb", "a", 3L,
        EventLoggerBase.getApplicationVersionCodeLogValue(mContext)},
        (Object[]) events.get(0).getData());
  }

  @Test
  public void gservicesFlagTurnsLoggingOff() throws IOException {
    Settings.Global.putString(mContext.getContentResolver(), "test_log_events", "false");
    // The flag is read from Settings.Global under the key the subclass returns. "false" there
    // prevents the event even though isUsageLoggingEnabled returns true.
    mLogger.asyncLogEvent(mContext, TAG, 1);
    assertEquals(0, events().size());
  }
}
