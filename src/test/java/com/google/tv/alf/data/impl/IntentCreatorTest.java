package com.google.tv.alf.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.google.tv.raffaello.util.Clock;
import com.google.tv.tvsearch.proto.ApiResponse;
import com.google.tv.tvsearch.proto.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentCreatorTest {
  private static ApiResponse.TvAvailability showing(String tmsId, int start, int end) {
    return ApiResponse.TvAvailability.newBuilder()
        .setTmsId(tmsId)
        .setChannelInfo(ApiResponse.ChannelInfo.newBuilder().setCallSign("AMC").setChannelId("7"))
        .setTimeRange(Common.TimeRange.newBuilder()
            .setRangeStartTimeUtcSecs(start).setRangeEndTimeUtcSecs(end))
        .build();
  }

  /**
   * Both clock readings come from the same seconds value, so 1000 gives 1000000 milliseconds.
   */
  private static IntentCreator at(final long seconds) {
    return new IntentCreator(new Clock() {
      @Override
      public long currentTimeMillis() {
        return seconds * 1000;
      }

      @Override
      public long nanoTime() {
        return seconds * 1000000000L;
      }
    });
  }

  @Test
  public void theEarliestShowingNotYetOverIsSelected() {
    // Showings are added out of order to show that selection goes by time, not by list position.
    ApiResponse.Availability availability = ApiResponse.Availability.newBuilder()
        .addTvAvailablity(showing("late", 1100, 1300))
        .addTvAvailablity(showing("over", 800, 900))
        .addTvAvailablity(showing("endsNow", 900, 1000))
        .addTvAvailablity(showing("next", 1000, 1200))
        .build();

    // At 1000, "over" ended at 900 and "endsNow" ends exactly at 1000, so both are past. "next"
    // starts at 1000 and beats "late", which starts at 1100. At 1300 every showing has ended, so
    // the result is null.
    assertEquals("next", at(1000).selectTvAvailability(availability).getTmsId());
    assertNull(at(1300).selectTvAvailability(availability));
  }

  @Test
  public void anEpisodeIsTunedByItsSeriesTitleWithItsAirDate() {
    ApiResponse.Content episode = ApiResponse.Content.newBuilder()
        .setTitle("Pilot")
        .setEpisodeDetails(ApiResponse.EpisodeDetails.newBuilder()
            .setSeriesContent(ApiResponse.Content.newBuilder().setTitle("Harbor Lights & Co"))
            .setOriginalAirDateUtcSec(86400))
        .build();

    Uri uri = IntentCreator.createTvIntentForTvAvailability(
        showing("EP1", 1000, 4600), episode, 2000);

    // eventName is the series title, percent-encoded with a space as %20 and & as %26. programId
    // and tid both carry the tms id. toad is the air date: 86400 seconds is one day after the
    // epoch, 1970-01-02.
    assertEquals("tv://program?eventName=Harbor%20Lights%20%26%20Co&programId=EP1&tid=EP1"
        + "&channel=AMC&channelNumber=7&startTime=1000&endTime=4600&toad=1970-01-02",
        uri.toString());
  }

  @Test
  public void aMovieIsTunedByItsTitleWithoutAnAirDate() {
    ApiResponse.Content movie = ApiResponse.Content.newBuilder().setTitle("Night Train").build();

    Uri uri = IntentCreator.createTvIntentForTvAvailability(
        showing("MV1", 1000, 4600), movie, 2000);

    assertEquals("Night Train", uri.getQueryParameter("eventName"));
    // Without episode details there is no air date, so toad is left out.
    assertNull(uri.getQueryParameter("toad"));
  }
}
