/*
 * Checks how DataItemRequest merges a base URI with a parameter map, and that a request survives a
 * Parcel round trip. The constructor without an explicit context name takes the simple class name
 * of the Context it is given.
 */
package com.google.tv.alf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Parcel;

import com.google.common.collect.ImmutableMap;
import com.google.tv.caching.CacheStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataItemRequestTest {
  @Test
  public void paramsAreMergedIntoTheUriInKeyOrderAndOverrideItsQuery() {
    DataItemRequest request = new DataItemRequest(
        Uri.parse("content://alf/movies?z=1&a=2#frag"), ImmutableMap.of("m", "3", "z", "9"),
        CacheStrategy.CACHE_ONLY, RuntimeEnvironment.getApplication());
    // Trace: the existing z=1 and a=2 and the params m=3 and z=9 merge into a=2&m=3&z=9. Keys are
    // sorted, the map's z wins over the URI's, and the fragment is dropped.
    assertEquals("content://alf/movies?a=2&m=3&z=9", request.mUri.toString());
    assertEquals("9", request.getParam("z"));
    assertNull(request.getParam("b"));
    assertEquals(RuntimeEnvironment.getApplication().getClass().getSimpleName(),
        request.mContextString);
  }

  @Test
  public void parcelKeepsUriStrategyAndContextName() {
    // The Context may be null here because the context name is passed explicitly.
    DataItemRequest request = new DataItemRequest(Uri.parse("content://alf/movies"),
        ImmutableMap.of("a", "1"), CacheStrategy.ALWAYS_QUERY, null, "Shelf");
    Parcel parcel = Parcel.obtain();
    request.writeToParcel(parcel, 0);
    // Rewinds the parcel so that CREATOR reads from the start of what writeToParcel wrote.
    parcel.setDataPosition(0);
    DataItemRequest copy = DataItemRequest.CREATOR.createFromParcel(parcel);
    assertEquals(request.mUri, copy.mUri);
    assertEquals(CacheStrategy.ALWAYS_QUERY, copy.mCacheStrategy);
    assertEquals("Shelf", copy.mContextString);
    assertEquals("1", copy.getParam("a"));
  }
}
