/*
 * Sets up a House API client that names this application by package name and version code, and
 * uses an API key read from Gservices. executeAuthenticated adds an OAuth token for the account
 * stored in SimplePreferences and sends the request without it if the authenticator fails. The
 * other calls (on-demand providers, a person or a program by id) send their requests without a
 * token. extractImage picks the first image URI from a list of ImageInfo.
 */
package com.google.tv.mediabrowser.dexter.service;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.api.client.json.GenericJson;
import com.google.api.services.house.House;
import com.google.api.services.house.HouseRequest;
import com.google.api.services.house.model.ImageInfo;
import com.google.api.services.house.model.OnDemandProvider;
import com.google.api.services.house.model.OnDemandProviders;
import com.google.api.services.house.model.Person;
import com.google.api.services.house.model.Program;
import com.google.common.base.Preconditions;
import com.google.tv.alf.config.AlfEnvironment;
import com.google.tv.alf.config.SimplePreferences;
import com.google.tv.common.Authenticator;
import com.google.tv.house.HouseApiWrapper;
import com.google.tv.logging.LogUtil;

import java.io.IOException;
import java.util.List;

/**
 * Helper class for doing House API calls.
 */
public class HouseApiHelper extends HouseApiWrapper {
  private static final String TAG = LogUtil.logTagFor(HouseApiHelper.class);

  private final AlfEnvironment mEnvironment;
  private final SimplePreferences mPreferences;

  public HouseApiHelper(Context context) {
    super(context, 0L);

    // Stays "Alf" if the package lookup fails. Otherwise package "a.b" with versionCode 7 gives
    // "a.b,v7".
    String clientOwner = "Alf";
    try {
      PackageInfo packageInfo =
          mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
      clientOwner = packageInfo.packageName + ",v" + packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "Problem getting the package information.");
    }
    mEnvironment = new AlfEnvironment(context);
    mPreferences = SimplePreferences.instance(context);


    // Runs after both fields are set, once the identity and key are known.
    setApplication(clientOwner, getApiKey());
  }

  private String getApiKey() {
    // The third argument is the value returned when Gservices holds no "alf_google_api_key".
    return Gservices.getString(mContext.getContentResolver(), "alf_google_api_key",
        "YOUR_API_KEY");
  }

  /**
   * Execute the given request and add an oauth header to it.
   * This method will execute the request without an auth header if unable to add the OAuth header.
   *
   * @param request Request you wish to execute.
   * @return Response
   * @throws java.io.IOException
   * @throws OperationCanceledException
   * @throws Authenticator.ManualInterventionRequiredException
   */
  public <R extends GenericJson> R executeAuthenticated(HouseRequest<R> request)
      throws IOException, OperationCanceledException,
      Authenticator.ManualInterventionRequiredException {

    String account = mPreferences.getAccount();
    // With no stored account no token is attempted and the request goes out unauthenticated.
    if (account != null) {
      try {
        // Only AuthenticatorException is caught. OperationCanceledException and
        // ManualInterventionRequiredException from adding the token reach the caller, and the
        // request is not sent.
        addOauthToken(account, request);
      } catch (AuthenticatorException ex) {
        Log.e(TAG, "Unable to make an authenticated request.  Attempting "
            + "unauthenticated request instead.", ex);
      }
    }

    return request.execute();
  }

  public List<OnDemandProvider> getOnDemandProviders(List<String> filterCountries)
      throws IOException {
    // A null list throws NullPointerException and an empty list throws IllegalArgumentException,
    // both before any request is built.
    Preconditions.checkNotNull(filterCountries);
    Preconditions.checkArgument(filterCountries.size() > 0);

    House.OnDemandProviders.List request =
      getHouse().onDemandProviders().list(filterCountries);
    OnDemandProviders onDemandProviders = request.execute();
    return onDemandProviders.getOnDemandProviders();
  }

  /**
   * Returns the URI of the first entry only, or null when the list is null or empty.
   */
  public static String extractImage(List<ImageInfo> imageInfos) {
    String uri = null;
    if (imageInfos != null && imageInfos.size() != 0) {
      ImageInfo imageInfo = imageInfos.get(0);
      uri = imageInfo.getUri();
    }
    return uri;
  }

  /**
   * Sent without an OAuth token; the response is returned as is.
   */
  public Person getPerson(String id) throws IOException {
    Person result;

    com.google.api.services.house.House.Persons.Get request = getHouse().persons().get(id);
    result = request.execute();
    return result;
  }

  public Program getProgram(String id) throws IOException {
    Program result;

    com.google.api.services.house.House.Programs.Get request = getHouse().programs().get(id);
    result = request.execute();
    return result;
  }
}
