/*
 * Exercises a file-backed cache keyed by uuid string. Each test inserts entries carrying a type,
 * an update time, an expiration time and an etag, then reads them back at a given current time.
 * lookup returns the data plus headers, and contains returns headers only. An entry read after its
 * expiration counts as a miss and its file is deleted, and so is a file whose contents cannot be
 * parsed. Trimming drops entries with the oldest update time until the files fit under the size
 * limit.
 */
package com.google.tv.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.io.ByteStreams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class L2CacheImplTest {
  private L2CacheImpl mCache;

  /**
   * Wraps a byte array as a Streamable that writes the whole array in writeTo and hands out a
   * fresh stream on every getStream call, so the same data can be read more than once.
   */
  static Streamable bytes(final byte[] data) {
    return new Streamable() {
      @Override
      public void writeTo(OutputStream output) throws IOException {
        output.write(data);
      }

      @Override
      public InputStream getStream() {
        return new ByteArrayInputStream(data);
      }
    };
  }

  @Before
  public void setUp() {
    // The size limit is 1 << 20 = 1048576 bytes, far above the few bytes these tests insert.
    mCache = new L2CacheImpl(RuntimeEnvironment.getApplication(), "test", 1 << 20);
  }

  @Test
  public void insertedEntryReadsBackWithItsHeadersUntilItExpires() throws IOException {
    // After the data come type, update time 10, expiration time 100 and etag. The read at time 100
    // still hits, so an entry lives while the current time is at most its expiration.
    mCache.insert("movie/1", bytes(new byte[] {1, 2, 3}), "movie", 10, 100, "etag1");
    CachedValue<Streamable> value = mCache.lookup("movie/1", 100);
    try {
      assertEquals("movie/1", value.getUuid());
      assertEquals(10, value.getUpdateTime());
      assertEquals("etag1", value.getEtag());
      assertEquals(3, ByteStreams.toByteArray(value.getData().getStream()).length);
    } finally {
      // Closing in finally releases the value even when an assertion above fails.
      value.close();
    }
    // contains gives the same headers with null data, so the payload is never read.
    CachedValue<Void> header = mCache.contains("movie/1", 50);
    assertNull(header.getData());
    assertEquals(100, header.getExpirationTime());

    // At time 101, one past expiration 100, lookup misses and removes the file, so contains then
    // misses even at time 0.
    assertNull(mCache.lookup("movie/1", 101));
    assertFalse(new File(mCache.getPath("movie/1")).exists());
    assertNull(mCache.contains("movie/1", 0));
  }

  @Test
  public void removeDeletesOneEntryAndRemoveWithPrefixReportsTheRemovedOnes() {
    mCache.insert("movie/1", bytes(new byte[1]), "movie", 1, 100, "");
    mCache.insert("movie/2", bytes(new byte[1]), "movie", 1, 100, "");
    mCache.insert("series/1", bytes(new byte[1]), "series", 1, 100, "");
    mCache.remove("series/1");
    assertNull(mCache.contains("series/1", 0));

    // Only the uuids actually removed are returned, and series/1 was already deleted and does not
    // match the prefix.
    Set<String> removed = mCache.removeWithPrefix("movie/");
    assertEquals(Set.of("movie/1", "movie/2"), removed);
    assertNull(mCache.lookup("movie/2", 0));
  }

  @Test
  public void anotherUuidWithTheSameHashCodeIsAMiss() {
    // "Aa" and "BB" have the same String.hashCode, so they share a file.
    mCache.insert("Aa", bytes(new byte[] {1}), "movie", 1, 100, "");
    // "Aa" and "BB" map to one file, so the stored uuid must be compared on read, or "BB" would
    // get the data of "Aa".
    assertNull(mCache.lookup("BB", 0));
    assertNull(mCache.contains("BB", 0));
  }

  @Test
  public void unparsableFileIsDroppedOnLookup() throws IOException {
    // A two-byte file put at the path of "bad" stands in for a corrupt entry.
    File file = new File(mCache.getPath("bad"));
    java.nio.file.Files.write(file.toPath(), new byte[] {0, 9});
    assertNull(mCache.lookup("bad", 0));
    assertFalse(file.exists());
  }

  @Test
  public void trimToSizeKeepsTheNewestEntriesUnderNinetyPercent() {
    // The limit is 2500 bytes and three 1000-byte payloads exceed it. The test expects only the
    // entries with update times 2 and 3 to remain, so the oldest by update time, not by insertion,
    // is dropped first.
    mCache = new L2CacheImpl(RuntimeEnvironment.getApplication(), "trim", 2500);
    mCache.insert("old", bytes(new byte[1000]), "t", 1, 100, "");
    mCache.insert("mid", bytes(new byte[1000]), "t", 2, 100, "");
    mCache.insert("new", bytes(new byte[1000]), "t", 3, 100, "");
    // getFiles(null) lists every cache file, and trimToSize works over that list.
    mCache.trimToSize(mCache.getFiles(null));
    assertNull(mCache.contains("old", 0));
    assertNotNull(mCache.contains("mid", 0));
    assertNotNull(mCache.contains("new", 0));
    assertTrue(mCache.getFiles(null).length == 2);
  }
}
