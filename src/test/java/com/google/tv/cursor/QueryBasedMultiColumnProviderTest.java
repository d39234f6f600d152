/*
 * Tests a query-based multi-column provider through a decorated cursor over a two-row "person"
 * source, with one row "ann" and one null. The anonymous provider records each identifier it
 * sub-queries in a list and answers with a one-row "role" cursor. The test reads the mock cache it
 * shares with the provider. The tests check synchronous and asynchronous lookup, cache reuse, and
 * rejection of reads from a plain cursor.
 */
package com.google.tv.cursor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;

import com.google.tv.cursor.testing.MockCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryBasedMultiColumnProviderTest {
  private final List<String> mSubQueries = new ArrayList<String>();
  private final MockCache<String, Cursor> mCache = new MockCache<String, Cursor>();

  /** Looks up a person's "role" by the row's "person" column. */
  private QueryBasedMultiColumnProvider<String> provider(boolean async) {
    return new QueryBasedMultiColumnProvider<String>(mCache, 0, async) {
      @Override
      public String[] getColumnNames(Cursor source) {
        return new String[] {"role"};
      }

      @Override
      protected Cursor doSubQuery(String person) {
        // In async mode the sub-query may run on another thread while the test reads the list, so
        // additions take the list's lock.
        synchronized (mSubQueries) {
          mSubQueries.add(person);
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"role"});
        cursor.addRow(new Object[] {"role of " + person});
        return cursor;
      }

      @Override
      protected String getRowIdentifier(Cursor cursor) {
        // The identifier is also the cache key the async test polls for, and the second row yields
        // null.
        return cursor.getString(cursor.getColumnIndex("person"));
      }
    };
  }

  private static Cursor people() {
    return StaticMatrixCursor.forContents(new String[] {"person"},
        new Object[][] {{"ann"}, {null}}, Bundle.EMPTY);
  }

  @Test
  public void synchronousSubqueryRunsOnceForTheCurrentRow() {
    Cursor decorated = new CursorDecorator.Builder(people())
        .addMultiColumnProvider(provider(false)).build();
    decorated.moveToFirst();
    assertEquals("role of ann", decorated.getString(1));
    // A second read of the row is served from the cache.
    assertEquals("role of ann", decorated.getString(1));
    decorated.moveToNext();
    // The null-person row reads as null in the role column, and the final check shows it never
    // reached doSubQuery.
    assertTrue(decorated.isNull(1));
    assertEquals(List.of("ann"), mSubQueries);
  }

  @Test
  public void asynchronousSubqueryIsCachedForTheNextRead() throws InterruptedException {
    Cursor decorated = new CursorDecorator.Builder(people())
        .addMultiColumnProvider(provider(true)).build();
    decorated.moveToFirst();
    // Async mode returns null before the sub-query has filled the cache.
    assertNull(decorated.getString(1));
    // Polls at most 100 times at 20 ms, about two seconds, until the cache holds "ann".
    for (int i = 0; i < 100 && !mCache.contains("ann"); i++) {
      Thread.sleep(20);
    }
    assertEquals("role of ann", decorated.getString(1));
    // The cached read does not trigger another sub-query.
    assertEquals(List.of("ann"), mSubQueries);
  }

  @Test(expected = IllegalArgumentException.class)
  public void ownerCursorMustAcceptNotifications() {
    MatrixCursor plain = new MatrixCursor(new String[] {"person"});
    plain.addRow(new Object[] {"ann"});
    plain.moveToFirst();
    // Reading from an undecorated MatrixCursor, instead of one built by CursorDecorator, is
    // expected to throw IllegalArgumentException.
    provider(false).getString(plain, "role");
  }
}
