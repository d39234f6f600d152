/*
 * Shows one media location in a full-window MediaDeviceView and logs every report the view's
 * delegate receives. onCreate installs the view and its delegate before setting the location, so
 * the delegate is in place before any report that setting the location can cause. Playback starts
 * only when the delegate sees CONNECTED. The location comes from the intent's extra if present.
 * Otherwise it is the url of the first stream of type 0 by _id, and with no such stream a bare
 * channel URI.
 */
package com.google.tv.libraries.leonardo;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.tv.mediadevices.Caption;
import com.google.tv.mediadevices.EventSource;
import com.google.tv.mediadevices.MediaDeviceView;
import com.google.tv.mediadevices.Streams;

import java.util.List;

/**
 * Example caller of {@link MediaDeviceView}: its window is the view, showing the location its
 * intent's extra {@code location} names (a tv://channel/... URI; by default the lineup's first
 * channel among the host's streams). It starts the video once the view reports CONNECTED and logs
 * each report of the view's delegate under the tag {@code MediaDeviceExample}.
 */
public class MediaDeviceExampleActivity extends Activity {
  static final String TAG = "MediaDeviceExample";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before any content is set; Android throws if this comes
    // after setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    final MediaDeviceView view = new MediaDeviceView(this);
    setContentView(view);
    view.setDelegate(new MediaDeviceView.Delegate() {
      @Override
      public void onStateChanged(MediaDeviceView.State state) {
        Log.i(TAG, "onStateChanged " + state);
        // Every other state is only logged, so playback starts only on a CONNECTED report.
        if (state == MediaDeviceView.State.CONNECTED) {
          view.start();
        }
      }

      @Override
      public void onVideoStarted() {
        Log.i(TAG, "onVideoStarted");
      }

      @Override
      public void onLocationChanged(Uri location, EventSource eventSource) {
        Log.i(TAG, "onLocationChanged " + location + " " + eventSource);
      }

      @Override
      public void onLocationUnavailable(Uri location) {
        Log.i(TAG, "onLocationUnavailable " + location);
      }

      @Override
      public void onMultipleLocationsAvailable(Uri query, List<Uri> candidates) {
        Log.i(TAG, "onMultipleLocationsAvailable " + query + " " + candidates);
      }

      @Override
      public void onCaptionStreamStateChanged(boolean connected) {
        Log.i(TAG, "onCaptionStreamStateChanged " + connected);
      }

      @Override
      public void onCaptionData(Caption caption) {
        Log.i(TAG, "onCaptionData");
      }
    });
    String location = getIntent().getStringExtra("location");
    if (location == null) {
      // The projection holds only url, which is why column 0 is read below; sorting by _id makes
      // "first" the lowest id.
      Cursor channels = Streams.getMatchingStreams(getContentResolver(), new String[] {"url"},
          "streamType = 0", null, "_id");
      try {
        // An empty cursor gives the fallback URI instead of failing on getString.
        location = channels.moveToFirst() ? channels.getString(0) : "tv://channel";
      } finally {
        // The cursor is closed even if reading it throws.
        channels.close();
      }
    }
    view.setLocation(Uri.parse(location));
  }
}
