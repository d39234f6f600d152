/*
 * Runs the example activity against a backend started by StartActivity.startTv and checks two
 * outputs of MediaDeviceView: the delegate's reports, read back from the "MediaDeviceExample" log
 * tag, and the VideoView shadow's URI and play state. start() launches the activity, waits through
 * Screen, and finds the view as the first child of the content frame. Tests then act on the view
 * and wait again before reading the log. The backend is stopped after every test.
 */
package com.google.tv.mediadevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.google.tv.libraries.leonardo.MediaDeviceExampleActivity;
import com.google.tv.libraries.leonardo.Screen;
import com.google.tv.libraries.leonardo.StartActivity;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaDeviceView in the start command's example activity, on the host's acquisition service
 * stand-in (hoststub.AcquisitionService): what the view reports to its delegate (the example's
 * log) and what it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDeviceViewTest {
  private BackendStub mStub;
  private Screen mScreen;
  private MediaDeviceView mView;

  @Before
  public void setUp() throws Exception {
    // Keeps the backend so tearDown can stop it, and the next test starts a fresh one.
    mStub = StartActivity.startTv();
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  /** Starts the example on a location (null: its default) and returns its delegate's reports. */
  private String start(String location) throws Exception {
    Intent intent = StartActivity.launcherIntent(MediaDeviceExampleActivity.class.getName());
    // With no extra the activity uses its default location.
    if (location != null) {
      intent.putExtra("location", location);
    }
    Activity activity = StartActivity.start(intent).get();
    mScreen = new Screen(activity);
    // Waits before the view is looked up and the log read, giving the service connection time to
    // deliver its callbacks.
    mScreen.send("WAIT 1");
    mView = (MediaDeviceView) ((ViewGroup) activity.findViewById(android.R.id.content))
        .getChildAt(0);
    return reports();
  }

  /** The example's log: the delegate calls it heard, one a line. */
  private static String reports() {
    StringBuilder out = new StringBuilder();
    // The log holds every report since the activity started, so a later call also returns earlier
    // lines; that is why later checks use endsWith.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MediaDeviceExample")) {
      out.append(item.msg).append('\n');
    }
    return out.toString();
  }

  @Test
  public void channelConnectsAndPlaysTheBoxVideo() throws Exception {
    String reports = start("tv://channel/DRAMA?channelNumber=102");

    // contains, not equals, because other reports may come before or after these three lines.
    assertTrue(reports, reports.contains("onStateChanged CONNECTED\nonVideoStarted\n"
        + "onLocationChanged tv://channel/DRAMA?channelNumber=102 USER\n"));
    ShadowVideoView video = shadowOf(mView);
    // What plays is a passthrough URI built from the box's device id and the channel number, not
    // the requested channel location.
    assertEquals("tv://passthrough?deviceId=stb-1&channelNumber=102", video.getVideoURIString());
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
  }

  @Test
  public void unknownChannelIsUnavailable() throws Exception {
    // The whole log is this one line: an unknown channel never reports CONNECTED.
    assertEquals("onLocationUnavailable tv://channel/NONE?channelNumber=999\n",
        start("tv://channel/NONE?channelNumber=999"));
  }

  @Test
  public void stopPlaybackDisconnectsAndUnbinds() throws Exception {
    start(null);
    mView.stopPlayback();
    mScreen.send("WAIT 1");

    assertTrue(reports(), reports().endsWith("onStateChanged DISCONNECTED\n"));
    // After stopPlayback, no service connection is still bound and exactly one has been unbound.
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()
        .isEmpty());
    assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
        .size());
  }

  @Test
  public void playerErrorShowsTheCrossAndADeadServerEndsTheConnection() throws Exception {
    start(null);
    MediaPlayer.OnErrorListener player = shadowOf(mView).getOnErrorListener();

    player.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    final List<Integer> paths = new ArrayList<>();
    // Records the paint color of each path drawn; after an unknown player error the view draws
    // exactly one path, in red.
    mView.draw(new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawPath(Path path, Paint paint) {
        paths.add(paint.getColor());
      }
    });
    assertEquals(List.of(Color.RED), paths);

    // A server-died error, unlike stopPlayback, ends with DISCONNECTED_UNRECOVERABLE.
    player.onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
    mScreen.send("WAIT 1");
    assertTrue(reports(), reports().endsWith("onStateChanged DISCONNECTED_UNRECOVERABLE\n"));
  }
}
