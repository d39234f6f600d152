/*
 * Tests FileBasedCache, whose values survive on disk and are read back by a newly built instance
 * with the same name, as after a restart. Each test builds its caches through newCache on the
 * shared TestClock. It calls settle before reopening or checking, because disk writes and the
 * deletions they trigger run on the executor. The tests cover age expiry on disk and in memory,
 * dropping the oldest files past the disk limit, room freed by remove, clearing on a low-storage
 * broadcast, and removeCache for the backend content type. Receivers the caches register are
 * dropped after every test.
 */
package com.google.tv.alf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.tv.raffaello.util.Clock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileBasedCacheTest {
  /**
   * Maximum age in seconds given to every cache built here; the expiry test steps the clock around
   * this bound.
   */
  private static final int AGE_SECONDS = 60;

  private final Context mContext = RuntimeEnvironment.getApplication();
  private final ExpiringLruCacheTest.TestClock mClock = new ExpiringLruCacheTest.TestClock();

  @After
  public void tearDown() {
    FileBasedCache.unregisterReceivers(mContext);
  }

  /**
   * Every cache built here gets the same name, test, so a newly built one reads the files an
   * earlier one wrote.
   */
  private FileBasedCache<String, byte[]> newCache(int maxDiskBytes) {
    return new FileBasedCache<String, byte[]>(mContext, StreamBasedCache.BYTE_TRANSLATOR, "test",
        maxDiskBytes, AGE_SECONDS, 1000, mClock, FileBasedCache.EXECUTOR_FACTORY);
  }

  private static void settle(FileBasedCache<?, ?> cache) throws InterruptedException {
    // Twice: deletions of evicted files are queued while the writes run.
    cache.awaitPendingOperations(5, TimeUnit.SECONDS);
    cache.awaitPendingOperations(5, TimeUnit.SECONDS);
  }

  @Test
  public void aValuePutIsReadBackFromDiskByAnotherCache() throws Exception {
    FileBasedCache<String, byte[]> cache = newCache(1000);
    cache.put("key", new byte[] {1, 2, 3});
    assertArrayEquals(new byte[] {1, 2, 3}, cache.get("key"));
    settle(cache);

    // A new cache starts with an empty memory, so this read can only come from the file written
    // before settle returned.
    assertArrayEquals(new byte[] {1, 2, 3}, newCache(1000).get("key"));
  }

  @Test
  public void valuesExpireByTheClockOnDiskAndInMemory() throws Exception {
    FileBasedCache<String, byte[]> cache = newCache(1000);
    cache.put("key", new byte[] {1});
    settle(cache);

    // One second before the sixty-second limit, both a reopened cache reading the file and the
    // live cache reading memory still return the value.
    mClock.mMillis += TimeUnit.SECONDS.toMillis(AGE_SECONDS) - 1000;
    assertArrayEquals(new byte[] {1}, newCache(1000).get("key"));
    assertArrayEquals(new byte[] {1}, cache.get("key"));

    // 1001 ms more lands one millisecond past the limit, and both the file and the in-memory copy
    // now count as expired.
    mClock.mMillis += 1001;
    assertNull(newCache(1000).get("key"));
    assertNull(cache.get("key"));
  }

  @Test
  public void theOldestFilesGoWhenTheDiskLimitIsPassed() throws Exception {
    FileBasedCache<String, byte[]> cache = newCache(10);
    // Limit 10 bytes: two six-byte values would need 12, so writing the newer one must drop the
    // older file. The one-second step puts the two writes at different clock times.
    cache.put("old", new byte[6]);
    settle(cache);
    mClock.mMillis += 1000;
    cache.put("new", new byte[6]);
    settle(cache);

    FileBasedCache<String, byte[]> reopened = newCache(10);
    assertFalse(reopened.contains("old"));
    assertTrue(reopened.contains("new"));
  }

  @Test
  public void aRemovedValueStillFreesItsRoomForTheNextOne() throws Exception {
    FileBasedCache<String, byte[]> cache = newCache(10);
    cache.put("old", new byte[6]);
    settle(cache);
    // There is no settle between remove and put, so the new six-byte value must fit in the room
    // the removal gave back, without waiting for the file deletion.
    cache.remove("old");
    cache.put("new", new byte[6]);
    settle(cache);

    assertTrue(newCache(10).contains("new"));
  }

  @Test
  public void lowStorageClearsLiveCachesAndEveryCacheDirectory() throws Exception {
    FileBasedCache<String, byte[]> cache = newCache(1000);
    cache.put("key", new byte[] {1});
    settle(cache);
    // This file sits in another directory, imagecache, that no cache here created. The low-storage
    // broadcast is expected to delete it too.
    File imageDir = new File(mContext.getFilesDir(), "imagecache");
    imageDir.mkdirs();
    File image = new File(imageDir, "poster");
    assertTrue(image.createNewFile());

    mContext.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
    // Runs the broadcast receivers on the main looper so the clearing is done before the checks.
    shadowOf(Looper.getMainLooper()).idle();

    assertNull(cache.get("key"));
    assertFalse(image.exists());
  }

  @Test
  public void removingBackendContentAlsoEmptiesItsMemory() throws Exception {
    // Built with the constructor that takes a CacheType and the system clock instead of a name and
    // the TestClock.
    FileBasedCache<String, byte[]> cache = new FileBasedCache<String, byte[]>(mContext,
        StreamBasedCache.BYTE_TRANSLATOR, FileBasedCache.CacheType.BACKEND_CONTENT, 1000,
        AGE_SECONDS, 1000, Clock.SYSTEM);
    cache.put("key", new byte[] {1});
    settle(cache);

    // Removing the cache type must also empty the live instance's memory, not only its files, so
    // the get below returns null.
    FileBasedCache.removeCache(FileBasedCache.CacheType.BACKEND_CONTENT, mContext);

    assertNull(cache.get("key"));
  }
}
