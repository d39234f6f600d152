/*
 * Tests ExpiringLruCache against a TestClock that moves only when a test adds to it. Entries given
 * a lifetime disappear once the clock passes it, while entries put without one stay. Byte arrays
 * are weighed by their length, and the least recently used entry goes first when a put passes the
 * limit. A CursorCache counts every cursor as one entry. The onRemove override appends each
 * removed key to mRemoved, which the expiry test counts.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.tv.raffaello.util.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExpiringLruCacheTest {
  /** A clock that moves only when told to. */
  static final class TestClock implements Clock {
    /**
     * Tests move time forward by adding milliseconds to this field directly; nothing else changes
     * it.
     */
    long mMillis = 1_000_000;

    @Override
    public long currentTimeMillis() {
      return mMillis;
    }

    @Override
    public long nanoTime() {
      // Both readings derive from the same millisecond count, so a step on mMillis moves nanoTime
      // by the same amount.
      return TimeUnit.MILLISECONDS.toNanos(mMillis);
    }
  }

  private final TestClock mClock = new TestClock();
  private final List<String> mRemoved = new ArrayList<String>();

  @Test
  public void itemsExpireByTheClockAndOthersStay() {
    ExpiringLruCache<String, byte[]> cache =
        new ExpiringLruCache<String, byte[]>(mClock, 100, ExpiringLruCache.BYTE_ARRAY_LENGTH) {
          @Override
          protected void onRemove(String key, byte[] oldPayload) {
            mRemoved.add(key);
          }
        };
    cache.put("soon", new byte[] {1}, 5, TimeUnit.SECONDS);
    cache.put("never", new byte[] {2});

    // At exactly five seconds the entry is still returned, and one millisecond later it is gone,
    // so the lifetime bound is inclusive.
    mClock.mMillis += 5000;
    assertArrayEquals(new byte[] {1}, cache.get("soon"));
    mClock.mMillis += 1;
    assertNull(cache.get("soon"));
    // Only the expired entry was removed, so onRemove ran once, for soon.
    assertEquals(1, mRemoved.size());

    // A year later the entry put without a lifetime is still there.
    mClock.mMillis += TimeUnit.DAYS.toMillis(365);
    assertArrayEquals(new byte[] {2}, cache.get("never"));
  }

  @Test
  public void bytesAreWeighedByLengthAndTheLeastRecentlyUsedGoesFirst() {
    ExpiringLruCache.UriToByteArrayCache cache = new ExpiringLruCache.UriToByteArrayCache(mClock, 10);
    Uri a = Uri.parse("http://a");
    Uri b = Uri.parse("http://b");
    Uri c = Uri.parse("http://c");
    // Limit 10: a (6) plus b (4) is exactly 10 and fits. Reading a makes b the least recently used
    // entry. Adding c (3) gives 13, and dropping b brings the total back to 9 with a kept.
    cache.put(a, new byte[6]);
    cache.put(b, new byte[4]);
    cache.get(a);
    cache.put(c, new byte[3]);

    assertTrue(cache.contains(a));
    assertFalse(cache.contains(b));
    assertTrue(cache.contains(c));
  }

  @Test
  public void cursorsCountOneEach() {
    ExpiringLruCache.CursorCache<String> cache =
        new ExpiringLruCache.CursorCache<String>(mClock, 2);
    Cursor big = new MatrixCursor(new String[] {"a", "b", "c"});
    cache.put("first", big);
    cache.put("second", new MatrixCursor(new String[] {"a"}));
    cache.put("third", new MatrixCursor(new String[] {"a"}));

    // With a limit of 2 the third put evicts first as the oldest entry; the three-column cursor
    // counts as one like the others, so two entries remain.
    assertNull(cache.get("first"));
    assertEquals(2, cache.getLruCacheSnapshotForTesting().size());
  }
}
