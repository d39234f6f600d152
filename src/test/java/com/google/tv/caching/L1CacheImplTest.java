/*
 * Tests L1CacheImpl for DataItems layered over an L2CacheImpl. Inserts write through to L2, so a
 * fresh L1 over the same L2 reads them back with name, URI, metadata and update time intact. The
 * tests also cover expiry removing an entry from both levels, asynchronous L2 writes awaited with
 * waitForL2WriteCompletion, and prefix removal across both levels. A last test checks size-bounded
 * least-recently-used eviction in an L1 with no L2.
 */
package com.google.tv.caching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.google.common.collect.ImmutableMap;
import com.google.tv.dataitem.DataItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class L1CacheImplTest {
  private L2CacheImpl mL2;
  private L1CacheImpl<DataItem> mCache;

  private static DataItem item(String name) {
    return new DataItem(1, name, Uri.parse("content://test/" + name), null,
        ImmutableMap.of("key", "value"));
  }

  @Before
  public void setUp() {
    // Limits of 1 << 20 are far above what these few items need, so only the small cache in the
    // eviction test evicts anything.
    mL2 = new L2CacheImpl(RuntimeEnvironment.getApplication(), "l1test", 1 << 20);
    mCache = L1CacheImpl.newDataItemCache(1 << 20, mL2, false);
  }

  @Test
  public void insertWritesThroughAndAFreshCacheReadsItBackFromL2() {
    // Update time 5 and expiry 100: a lookup at time 100 still hits, and getUpdateTime later
    // reports 5.
    mCache.insert("item/1", item("one"), "item", 5, 100, "e");
    assertEquals("one", mCache.lookup("item/1", 100).getData().getName());

    L1CacheImpl<DataItem> fresh = L1CacheImpl.newDataItemCache(1 << 20, mL2, false);
    // The fresh L1 starts empty, so this read at time 50, before the expiry, is served from L2.
    CachedValue<DataItem> value = fresh.lookup("item/1", 50);
    assertEquals("one", value.getData().getName());
    assertEquals(Uri.parse("content://test/one"), value.getData().getUri());
    assertEquals("value", value.getData().getMetadataString("key"));
    assertEquals(5, value.getUpdateTime());
  }

  @Test
  public void expiredEntryIsRemovedFromBothLevels() {
    mCache.insert("item/1", item("one"), "item", 5, 100, "e");
    assertNotNull(mCache.contains("item/1", 100));
    // Time 101 is past the expiry of 100, so the lookup returns null and drops the entry.
    // Afterward neither L2 nor a lookup at time 0 finds it.
    assertNull(mCache.lookup("item/1", 101));
    assertNull(mL2.contains("item/1", 0));
    assertNull(mCache.lookup("item/1", 0));
  }

  @Test
  public void asynchronousWritesReachL2() throws Exception {
    // true makes L2 writes asynchronous, so the check first waits for them, with 5000 as the
    // bound.
    L1CacheImpl<DataItem> cache = L1CacheImpl.newDataItemCache(1 << 20, mL2, true);
    cache.insert("item/2", item("two"), "item", 5, 100, "e");
    cache.waitForL2WriteCompletion(5000);
    assertNotNull(mL2.contains("item/2", 0));
  }

  @Test
  public void removeWithPrefixMergesBothLevels() {
    mCache.insert("item/1", item("one"), "item", 5, 100, "e");
    mCache.insert("item/2", item("two"), "item", 5, 100, "e");
    mCache.insert("other/1", item("x"), "item", 5, 100, "e");
    // Returns the set of removed keys; other/1 does not match the prefix and stays.
    assertEquals(Set.of("item/1", "item/2"), mCache.removeWithPrefix("item/"));
    assertNull(mCache.lookup("item/2", 0));
    assertNotNull(mCache.lookup("other/1", 0));
  }

  @Test
  public void leastRecentlyUsedItemsAreEvictedBySize() {
    int size = item("one").approximateSizeBytes();
    // Room for exactly two items and no L2. After a and b, reading a leaves b least recently used,
    // so inserting c evicts b and keeps a.
    L1CacheImpl<DataItem> small = L1CacheImpl.newDataItemCache(size * 2, null, false);
    small.insert("a", item("one"), "item", 0, 100, "e");
    small.insert("b", item("one"), "item", 0, 100, "e");
    small.lookup("a", 0);
    small.insert("c", item("one"), "item", 0, 100, "e");
    assertNotNull(small.lookup("a", 0));
    assertNull(small.lookup("b", 0));
  }
}
