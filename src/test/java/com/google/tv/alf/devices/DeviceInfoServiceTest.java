/*
 * Registers host providers and starts DeviceInfoService through Robolectric, then opens a real TCP
 * socket to port 9555 on loopback. It sends an HTTP GET and reads until the server closes the
 * connection. The reply must be a 200 with a JSON content type, and its body carries the lineup,
 * the channel count, the enabled providers and the time zone. The service is destroyed after each
 * test.
 */
package com.google.tv.alf.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.common.io.CharStreams;
import com.google.tv.HostProviders;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

/** Devices on the local network read this device's settings over HTTP on port 9555. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoServiceTest {
  private final Context mContext = RuntimeEnvironment.getApplication();
  private ServiceController<DeviceInfoService> mService;

  @Before
  public void setUp() {
    HostProviders.register();
    mService = Robolectric.buildService(DeviceInfoService.class).create().startCommand(0, 1);
  }

  @After
  public void tearDown() {
    mService.destroy();
  }

  @Test
  public void answersAnyRequestWithTheDeviceSettingsAsJson() throws Exception {
    String answer;
    // CharStreams.toString reads to the end of the stream, so the test depends on the server
    // closing the connection; the 10-second socket timeout turns a hang into a failure.
    try (Socket socket = new Socket("127.0.0.1", 9555)) {
      socket.setSoTimeout(10000);
      OutputStream out = socket.getOutputStream();
      out.write("GET /anything HTTP/1.1\r\nHost: tv\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
      out.flush();
      answer = CharStreams.toString(
          new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    }

    assertTrue(answer, answer.startsWith("HTTP/1.1 200 OK\n"));
    assertTrue(answer, answer.contains("Content-Type: application/json\n"));
    // Headers end with "\n\n", not "\r\n\r\n", so the body starts two characters after the first
    // blank line.
    JSONObject settings = new JSONObject(answer.substring(answer.indexOf("\n\n") + 2));
    assertEquals("DISH807", settings.getString("lineup"));
    assertEquals(8, settings.getJSONArray("channels").length());
    // No user chosen: every subscription source counts as enabled.
    assertEquals("[1,2,3,4]", settings.getJSONArray("providers").toString());
    assertEquals(TimeZone.getDefault().getID(), settings.getString("timezone"));
  }
}
