/*
 * Drives HouseApiWrapper against a LoopbackJsonServer by pointing its backend settings at the
 * server through Settings.Global. The first test checks that requests carry the application key
 * and the account's OAuth token as query parameters, and that JSON replies parse into the House
 * model classes. The second checks the order in which the base URL is chosen. Both depend on the
 * settings keys written here being the ones the wrapper reads.
 */
package com.google.tv.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.api.services.house.House;
import com.google.api.services.house.model.OnDemandProviders;
import com.google.api.services.house.model.Person;
import com.google.api.services.house.model.Program;
import com.google.api.services.house.model.Programs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HouseApiWrapperTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final ContentResolver resolver = context.getContentResolver();
  private LoopbackJsonServer server;

  @Before
  public void setUp() throws Exception {
    server = new LoopbackJsonServer();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void requestsGoToGservicesBackendWithKeyAndTokenAndParseIntoModels() throws Exception {
    // Scheme, host and service together redirect requests to the loopback server under the /api/v2
    // path, which is why every answered path below starts with that prefix.
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_scheme", "http");
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_host", server.hostAndPort());
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_service", "/api/v2");
    Account account = new Account("user@example.com", "com.google");
    AccountManager accountManager = AccountManager.get(context);
    shadowOf(accountManager).addAccount(account);
    // The token is stored under the OAuth2 scope string shown here. addOauthToken must ask for
    // that same scope to find it, which the oauth_token assertion below checks.
    accountManager.setAuthToken(
        account, "oauth2:https://www.googleapis.com/auth/tv.house", "TOKEN");
    HouseApiWrapper wrapper = new HouseApiWrapper(context, HouseApiWrapper.DEFAULT_TIMEOUT_MILLIS);
    // The first argument is the application name used to build app-specific settings keys. The
    // second is sent as the key query parameter on every request.
    wrapper.setApplication("alf", "KEY");
    House house = wrapper.getHouse();

    server.answer("/api/v2/programs/p1", "{\"id\":\"p1\",\"shortTitle\":\"Up\","
        + "\"castMembers\":[{\"realName\":\"Ed\",\"role\":{\"type\":\"ACTOR\"}}],"
        + "\"userRatingInfo\":{\"score\":4},\"availabilities\":[{\"timeRange\":"
        + "{\"startTimeSec\":100,\"endTimeSec\":200},"
        + "\"contentRatings\":[{\"ratingBody\":\"MPAA\",\"ratingValue\":\"PG\"}]}]}");
    House.Programs.Get getProgram = house.programs().get("p1");
    // Only this request gets the token attached; the later requests in this test are not checked
    // for it.
    wrapper.addOauthToken(account.name, getProgram);
    Program program = getProgram.execute();
    assertEquals("GET", server.method);
    // The raw query is passed as the failure message, so a mismatch shows what was actually sent.
    assertTrue(server.query, server.query.contains("key=KEY"));
    assertTrue(server.query, server.query.contains("oauth_token=TOKEN"));
    assertEquals("Up", program.getShortTitle());
    assertEquals("ACTOR", program.getCastMembers().get(0).getRole().getType());
    assertEquals(Integer.valueOf(4), program.getUserRatingInfo().getScore());
    assertEquals(Integer.valueOf(200),
        program.getAvailabilities().get(0).getTimeRange().getEndTimeSec());
    assertEquals("PG",
        program.getAvailabilities().get(0).getContentRatings().get(0).getRatingValue());

    server.answer("/api/v2/persons/n1", "{\"id\":\"n1\",\"names\":[\"Ed Asner\"]}");
    Person person = house.persons().get("n1").execute();
    assertEquals("Ed Asner", person.getNames().get(0));

    server.answer("/api/v2/onDemandProviders", "{\"onDemandProviders\":[{\"id\":\"netflix\"}]}");
    // A list of countries is sent as a repeated parameter, one per value, in the given order.
    OnDemandProviders providers = house.onDemandProviders().list(Arrays.asList("US", "CA"))
        .setProviderSetId("tv").setDeviceModel("M1").execute();
    assertTrue(server.query, server.query.contains("countries=US&countries=CA"));
    assertTrue(server.query, server.query.contains("providerSetId=tv"));
    assertTrue(server.query, server.query.contains("deviceModel=M1"));
    assertEquals("netflix", providers.getOnDemandProviders().get(0).getId());

    server.answer("/api/v2/programs", "{\"nextPageToken\":\"n2\",\"programs\":[{\"id\":\"p2\"}]}");
    // Numeric and boolean filters are sent in their plain text form, such as startTimeMin=5 and
    // saved=true.
    Programs programs = house.programs().list().setGenreCategory(Collections.singletonList("DRAMA"))
        .setStartTimeMin(5).setMaxResults(10L).setSaved(true).execute();
    assertTrue(server.query, server.query.contains("genreCategory=DRAMA"));
    assertTrue(server.query, server.query.contains("startTimeMin=5"));
    assertTrue(server.query, server.query.contains("maxResults=10"));
    assertTrue(server.query, server.query.contains("saved=true"));
    assertEquals("n2", programs.getNextPageToken());
    assertEquals("p2", programs.getPrograms().get(0).getId());
  }

  @Test
  public void rootComesFromOverrideThenAppKeyThenGlobalKeyThenDefault() {
    // With nothing set, the default root is used.
    assertEquals("https://www.googleapis.com/house/v1/",
        new HouseApiWrapper(context, "alf", 0).getHouse().getBaseUrl());

    // A global host override changes only the host; the scheme stays https.
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_host", "global.example");
    assertEquals("https://global.example/house/v1/",
        new HouseApiWrapper(context, "alf", 0).getHouse().getBaseUrl());

    // App-specific keys, suffixed with _app_ and the application name, take precedence over the
    // global host and can carry their own scheme.
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_host_app_alf", "app.example");
    Settings.Global.putString(resolver, "gtv_apiary_backend_override_scheme_app_alf", "http");
    HouseApiWrapper wrapper = new HouseApiWrapper(context, "alf", 0);
    assertEquals("http://app.example/house/v1/", wrapper.getHouse().getBaseUrl());
    // Without an application name the app-specific keys are not read.
    assertEquals("https://global.example/house/v1/",
        new HouseApiWrapper(context, 0).getHouse().getBaseUrl());

    // setOverrideHost beats every setting, yet the scheme still comes from the app-specific key,
    // so the result is http.
    wrapper.setOverrideHost("override.example");
    assertEquals("http://override.example/house/v1/", wrapper.getHouse().getBaseUrl());
  }
}
