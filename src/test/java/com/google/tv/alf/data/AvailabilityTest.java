/*
 * Tests how an Availability offer is classified, ordered and written to and read from a cursor.
 * The offer helper builds offers that differ only in label, content id, cost, rental period, live
 * start, quality and saved flag, so each test varies just the field under check. Classification
 * and ordering both take the current time as an argument, which lets every case be judged against
 * the fixed time NOW.
 */
package com.google.tv.alf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.tv.alf.api.ApiProviderContract.Quality;
import com.google.tv.alf.data.Availability.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityTest {
  /**
   * The fixed current time passed to getType and orderingAtTime. Live starts in the tests are set
   * relative to it.
   */
  private static final long NOW = 1000;

  /**
   * A null liveStart makes an on-demand offer. Otherwise the showing ends 100 after its start, so
   * with NOW at 1000 a start of 1000 is already airing.
   */
  private static Availability offer(String label, String id, Integer cost, Integer rental,
      Long liveStart, Quality quality, boolean saved) {
    return new Availability(label, "desc", id, null, null,
        new Intent(Intent.ACTION_VIEW, Uri.parse("http://play/" + label)), cost, "USD", null,
        liveStart, liveStart == null ? null : liveStart + 100, 60, rental, quality, saved);
  }

  @Test
  public void typeFollowsSavedThenLiveThenCost() {
    // Saved wins over everything else: this offer has a live start of 0, which is before NOW, yet
    // it is still SAVED.
    assertEquals(Type.SAVED, offer("a", "1", 0, null, 0L, null, true).getType(NOW));
    // A start equal to NOW counts as live now, while a start one unit later counts as live soon.
    assertEquals(Type.LIVE_NOW, offer("a", "1", 0, null, NOW, null, false).getType(NOW));
    assertEquals(Type.LIVE_SOON, offer("a", "1", 0, null, NOW + 1, null, false).getType(NOW));
    // Cost 0 is free. A cost with rental 0 is a purchase. A cost with a positive rental, here
    // 3600, is a rent.
    assertEquals(Type.ON_DEMAND_FREE, offer("a", "1", 0, 0, null, null, false).getType(NOW));
    assertEquals(Type.ON_DEMAND_BUY, offer("a", "1", 990, 0, null, null, false).getType(NOW));
    assertEquals(Type.ON_DEMAND_RENT, offer("a", "1", 990, 3600, null, null, false)
        .getType(NOW));
    assertTrue(Type.ON_DEMAND_BUY.isOnDemand());
  }

  @Test
  public void orderingGroupsByContentIdThenTypeThenTheTypesOwnOrder() {
    Availability rentExpensive = offer("b", "1", 3990, 3600, null, null, false);
    Availability rentCheap = offer("z", "1", 990, 3600, null, null, false);
    Availability freeSd = offer("a", "1", 0, null, null, Quality.SD_480P, false);
    Availability freeHd = offer("b", "1", 0, null, null, Quality.HD_720P, false);
    Availability otherId = offer("a", "0", 990, 3600, null, null, false);
    Availability liveSoon = offer("c", "1", 0, null, NOW + 50, null, false);
    // Content id 0 sorts before 1 regardless of type. Within id 1, free on-demand offers come
    // first with HD before SD, then the live-soon offer, then rentals by ascending cost. Labels do
    // not decide the order: rentCheap, labelled z, comes before rentExpensive, labelled b.
    List<Availability> sorted = Availability.orderingAtTime(NOW).sortedCopy(
        List.of(rentExpensive, freeSd, liveSoon, rentCheap, otherId, freeHd));
    assertEquals(List.of(otherId, freeHd, freeSd, liveSoon, rentCheap, rentExpensive), sorted);
  }

  @Test
  public void contentValuesReadBackFromACursor() {
    Availability original = offer("Store", "MV1", 2990, 86400, null, Quality.HD_1080P, true);
    ContentValues values = original.toContentValues();
    // Columns are taken from the values' own keys, so the cursor has exactly the columns that
    // toContentValues writes.
    String[] columns = values.keySet().toArray(new String[0]);
    MatrixCursor cursor = new MatrixCursor(columns);
    Object[] row = new Object[columns.length];
    for (int i = 0; i < columns.length; i++) {
      row[i] = values.get(columns[i]);
    }
    cursor.addRow(row);
    cursor.moveToFirst();
    // fromCursor must rebuild an object equal to the original from the current row.
    assertEquals(original, Availability.fromCursor(cursor));

    // An unparseable quality string makes fromCursor return null rather than throw.
    row[java.util.Arrays.asList(columns).indexOf("quality")] = "8k";
    MatrixCursor bad = new MatrixCursor(columns);
    bad.addRow(row);
    bad.moveToFirst();
    assertNull(Availability.fromCursor(bad));
  }
}
