/*
 * Tests EnabledSourcesHelper in two parts. The first is the OnDemandProvidersLoader task that
 * fetches provider descriptions from BackendStub. The second is the per-account record of which
 * provider and offer-type pairs are new, enabled or disabled. The account comes from
 * SimplePreferences, and each account is tested through a helper created after setAccount.
 */
package com.google.tv.alf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.api.services.house.model.OnDemandProvider;
import com.google.api.services.house.model.OnDemandProviderOptions;
import com.google.common.collect.Lists;
import com.google.tv.alf.config.SimplePreferences;

import backendstub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnabledSourcesHelperTest {
  private final Context mContext = RuntimeEnvironment.getApplication();
  private BackendStub mStub;

  @Before
  public void setUp() throws Exception {
    mStub = BackendStub.start();
    mStub.pointAppAt(mContext.getContentResolver());
  }

  @After
  public void tearDown() {
    mStub.stop();
  }

  /**
   * The loader needs an Activity. execute().get() blocks the test until the background task
   * finishes, then returns its result.
   */
  private List<OnDemandProvider> loadProviders() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    return new EnabledSourcesHelper.OnDemandProvidersLoader(activity).execute().get();
  }

  @Test
  public void loaderFetchesSupportedProvidersWithTheirSubscriptionOffersOnly() throws Exception {
    List<OnDemandProvider> providers = loadProviders();

    List<String> ids = Lists.newArrayList();
    for (OnDemandProvider provider : providers) {
      ids.add(provider.getId());
    }
    // Provider ids come back in this order.
    assertEquals(Arrays.asList("1", "2", "6", "12"), ids);
    assertEquals("Netflix", providers.get(0).getDisplayDetails().getDisplayName());
    assertEquals("SUBSCRIPTION", providers.get(0).getOfferTypeDetails().get(0).getOfferType());
    // Amazon offers only rentals and purchases, which are dropped.
    assertTrue(providers.get(1).getOfferTypeDetails().isEmpty());
  }

  @Test
  public void aFailedFetchGivesAnEmptyList() throws Exception {
    // Stopping the stub makes the fetch fail. The loader then gives an empty list instead of
    // throwing from get.
    mStub.stop();

    assertTrue(loadProviders().isEmpty());
  }

  @Test
  public void statesAreKeptPerUserAndRentalFollowsPurchase() {
    // Before any account is set, a source counts as enabled.
    assertTrue("unknown user", new EnabledSourcesHelper(mContext).isSourceEnabled("1", "RENTAL"));
    SimplePreferences.instance(mContext).setAccount("ann@example.com");
    EnabledSourcesHelper ann = new EnabledSourcesHelper(mContext);

    assertTrue(ann.isSourceNew("2", "PURCHASE"));
    // Disabling RENTAL also disables PURCHASE. A disabled pair is not new, so addSourceIfNew
    // returns false for it.
    ann.setSourceEnabled("2", "RENTAL", false);
    assertTrue(ann.isSourceDisabled("2", "PURCHASE"));
    assertFalse(ann.addSourceIfNew("2", "PURCHASE"));
    // A pair never seen before is added, and addSourceIfNew reports this by returning true.
    assertTrue(ann.addSourceIfNew("1", "SUBSCRIPTION"));
    ann.setSourceEnabled("2", "RENTAL", true);

    // Re-enabling RENTAL brings PURCHASE back too, so provider 2 lists both offer types. Provider
    // 2 comes before provider 1, which was added later.
    List<OnDemandProviderOptions> enabled = ann.getEnabledSources();
    assertEquals(2, enabled.size());
    assertEquals("2", enabled.get(0).getProviderId());
    assertEquals(Arrays.asList("RENTAL", "PURCHASE"), enabled.get(0).getOfferTypes());
    assertEquals("1", enabled.get(1).getProviderId());

    SimplePreferences.instance(mContext).setAccount("bob@example.com");
    // A second account starts with no recorded sources.
    assertTrue(new EnabledSourcesHelper(mContext).getAllSources().isEmpty());
  }
}
