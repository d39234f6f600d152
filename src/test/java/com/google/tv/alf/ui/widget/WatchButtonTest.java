/*
 * Checks how WatchButton picks its label from a movie's availabilities at the fixed time NOW, and
 * how ServiceMovieEntity decides that a broadcast is live. Availabilities are built from metadata
 * maps, always priced in USD, and each label call gives the button a new entity. The expected
 * labels show the order: a recording, a free offer or a broadcast airing at NOW gives a watch
 * label, then an upcoming broadcast, then a rental, then a purchase. With no offers the button
 * reads "Unavailable" and cannot take focus.
 */
package com.google.tv.alf.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.net.Uri;
import android.provider.Settings;

import com.google.tv.dataitem.DataItem;
import com.google.tv.dataitem.element.impl.ServiceElement;
import com.google.tv.mediabrowser.data.service.ServiceAvailability;
import com.google.tv.mediabrowser.data.service.ServiceMovieEntity;
import com.google.tv.raffaello.util.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The entity page's watch button: its label from the best availability at the time given. */
@RunWith(RobolectricTestRunner.class)
public class WatchButtonTest {
  /**
   * Start and end times below are offsets from this fixed value, so the results do not depend on
   * the real clock.
   */
  private static final long NOW = 1_800_000_000_000L;
  private final Application mApp = RuntimeEnvironment.getApplication();
  /**
   * One button is reused; each label call replaces its entity before the text is read.
   */
  private final WatchButton mButton = new WatchButton(mApp, null);

  /** An availability with the data layer's metadata (key, value, ...). */
  private static ServiceElement offer(String... keysAndValues) {
    // Reads the arguments two at a time as key then value, so it needs an even count; currency
    // goes in last and overrides any value passed in.
    Map<String, String> metadata = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      metadata.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    metadata.put("currency", "USD");
    return new ServiceAvailability(new DataItem(10, "", Uri.parse("mediabrowser://dexter/data/"
        + "availability"), null, metadata));
  }

  private String label(ServiceElement... offers) {
    mButton.setMediaEntityWithAvailabilities(new ServiceMovieEntity(new DataItem(7, "Movie",
        Uri.parse("mediabrowser://dexter/data/movie_entity/MV1"), null,
        new HashMap<String, String>()), offers), NOW);
    // Reads WatchButton's inner mButton directly, since that view holds the label text.
    return mButton.mButton.getText().toString();
  }

  @Test
  public void bestAvailabilityAtTheTimeNamesTheWay() {
    String rent = "rental_duration_secs";
    // A cost_millis of 2990 shows as $2.99 and 9990 as $9.99; the rental has a
    // rental_duration_secs of 172800 while the purchase has 0.
    ServiceElement rental = offer("cost_millis", "2990", rent, "172800");
    ServiceElement purchase = offer("cost_millis", "9990", rent, "0");
    // This broadcast starts 60000 ms after NOW and ends 99000 ms after it, so it is upcoming, not
    // airing.
    ServiceElement later = offer("start_time", "" + (NOW + 60000), "end_time", "" + (NOW + 99000));
    // A DVR recording wins over both the upcoming broadcast and the rental.
    assertEquals("Watch", label(offer("is_dvr_recording", "true"), later, rental));
    assertEquals("Watch now", label(rental, later,
        offer("start_time", "" + (NOW - 60000), "end_time", "" + (NOW + 60000))));
    // An offer with zero cost and no rental duration counts as watchable now, ahead of the
    // purchase.
    assertEquals("Watch now", label(purchase, later, offer("cost_millis", "0", rent, "0")));
    assertEquals("Watch soon", label(purchase, rental, later));
    assertEquals("Rent from $2.99", label(purchase, rental));
    assertEquals("Buy from $9.99", label(purchase));
    assertEquals("Unavailable", label());
    // The empty case also leaves the button unable to take focus.
    assertFalse(mButton.isButtonFocusable());
    // The host can hide prices.
    Settings.Global.putString(mApp.getContentResolver(), "gtv_alf_feature_hide_price_info", "0");
    // With the setting at "0", the rental label drops its price.
    assertEquals("Rent", label(rental));
  }

  @Test
  public void broadcastThatHasEndedIsNotLiveNow() {
    // Uses the real clock, because isLiveNow is given Clock.SYSTEM; the broadcast ended a minute
    // before now.
    long now = System.currentTimeMillis();
    ServiceMovieEntity entity = new ServiceMovieEntity(new DataItem(7, "Movie",
        Uri.parse("mediabrowser://dexter/data/movie_entity/MV1"), null,
        new HashMap<String, String>()), new ServiceElement[] {
            offer("start_time", "" + (now - 120000), "end_time", "" + (now - 60000))});
    assertFalse(entity.isLiveNow(Clock.SYSTEM));
  }
}
