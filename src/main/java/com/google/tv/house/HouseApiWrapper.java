package com.google.tv.house;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.util.Log;

import com.google.android.gsf.Gservices;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.services.house.House;
import com.google.api.services.house.HouseRequest;
import com.google.tv.common.Authenticator;
import com.google.tv.logging.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Utility class to generate standard calls to the House API.
 *
 */
public class HouseApiWrapper {
  private static final String TAG = LogUtil.logTagFor(HouseApiWrapper.class);

  /**
   * Twenty seconds, which is 20000 ms.
   */
  public static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(20);

  // minimum time between updating API root and servicePath
  private static final long LAST_REQUEST_TIME_THRESHOLD = TimeUnit.SECONDS.toMillis(10);

  protected final Context mContext;

  private final House.Builder mHouseBuilder;

  /** Initializer set up by the constructor with timeout, logging and backend callback. */
  private final HttpRequestInitializer mBaseInitializer;

  private final String mApplicationGservicesName;

  private final String mAppBackendOverrideSchemeKey;
  private final String mAppBackendOverrideHostKey;
  private final String mAppBackendOverrideServiceKey;

  private String mOverrideHost = null;
  private String mOverrideScheme = null;
  private String mOverrideService = null;

  private final Authenticator mAuthenticator = new Authenticator();

  private House mHouse;

  /** Last time the API root and service path were updated. */
  private long mLastRequestTime;

  /** Handler for before the request goes out to the backend. */
  private OnBackendRequest mOnBackendRequestHandler;

  /**
   * Interface used for setting a callback to be performed while the request is being sent to the
   * backend.
   */
  public interface OnBackendRequest {
    void onBackendRequestCallback(HttpRequest request);
  }

  /**
   * Sets a callback to be performed while the request is being sent to the backend.
   *
   * @param handler The handler to run when request goes to the backend.
   */
  public void setOnBackendRequestHandler(OnBackendRequest handler) {
    mOnBackendRequestHandler = handler;
  }

  /**
   * Initializes House api wrapper.
   *
   * @param ctx The application's android context.
   * @param timeout House request timeout in milliseconds.
   */
  public HouseApiWrapper(Context ctx, long timeout) {
    this(ctx, null, timeout);
  }

  /**
   * Initializes House api wrapper.
   *
   * @param ctx The application's android context.
   * @param applicationGservicesName The name of the application that uses this wrapper.
   *        This can be used to override server host and path for development.
   * @param timeout House request timeout in milliseconds.
   *
   *        If applicationGservicesName is defined, the following override keys are checked
   *        in order to resolve the full URL to use as root:
   *        gtv_apiary_backend_override_<key>_app_<applicationGservicesName>
   *        gtv_apiary_backend_override_<key>
   *        and <key> can be host, service, and scheme.
   *
   *        To override scheme, to change the endpoint to https for an application named "myapp":
   *          <pre>
   *          adb shell am broadcast -a 'com.google.gservices.intent.action.GSERVICES_OVERRIDE' \
   *              -e 'gtv_apiary_backend_override_scheme_app_myapp' 'https'
   *          </pre>
   */
  public HouseApiWrapper(Context ctx, String applicationGservicesName, long timeout) {
    mApplicationGservicesName = applicationGservicesName;

    // Without an application name there are no app-specific keys, and only the global keys and
    // defaults apply.
    if (mApplicationGservicesName == null) {
      mAppBackendOverrideSchemeKey = null;
      mAppBackendOverrideHostKey = null;
      mAppBackendOverrideServiceKey = null;
    } else {
      mAppBackendOverrideSchemeKey = "gtv_apiary_backend_override_scheme_app_" +
          mApplicationGservicesName;

      mAppBackendOverrideHostKey = "gtv_apiary_backend_override_host_app_" +
          mApplicationGservicesName;

      mAppBackendOverrideServiceKey = "gtv_apiary_backend_override_service_app_" +
          mApplicationGservicesName;

      GenericUrl defaultRootUrl = new GenericUrl("https://www.googleapis.com/");

      // These log lines print the exact broadcast command that sets each app-specific key.
      Log.d(TAG, "Set House scheme using:  " +
          "adb shell am broadcast -a 'com.google.gservices.intent.action.GSERVICES_OVERRIDE' -e '" +
              mAppBackendOverrideSchemeKey + "' '" + defaultRootUrl.getScheme() + "'");

      Log.d(TAG, "Set House host using:    " +
          "adb shell am broadcast -a 'com.google.gservices.intent.action.GSERVICES_OVERRIDE' -e '" +
              mAppBackendOverrideHostKey + "' '" + defaultRootUrl.getHost() + "'");

      Log.d(TAG, "Set House service using: " +
          "adb shell am broadcast -a 'com.google.gservices.intent.action.GSERVICES_OVERRIDE' -e '" +
              mAppBackendOverrideServiceKey + "' 'house/v1/'");
    }

    mOnBackendRequestHandler = null;

    // Reads the handler field on each request, so a handler set after construction still applies.
    HttpExecuteInterceptor interceptor = new HttpExecuteInterceptor() {
      public void intercept(HttpRequest request) throws IOException {
        if (mOnBackendRequestHandler != null) {
          mOnBackendRequestHandler.onBackendRequestCallback(request);
        }
      }
    };

    this.mContext = ctx;
    
    HttpRequestInitializer initializer = new HttpRequestInitializer() {
      public void initialize(HttpRequest httpRequest) throws IOException {
        httpRequest.setLoggingEnabled(true);
        // The timeout is cast to int, so values above Integer.MAX_VALUE ms don't survive the
        // conversion.
        httpRequest.setConnectTimeout((int) timeout);
        httpRequest.setReadTimeout((int) timeout);
        httpRequest.setInterceptor(interceptor);
      }
    };

    HttpTransport transport = new ApacheHttpTransport();
    JsonFactory jsonFactory = new JacksonFactory();
    mBaseInitializer = initializer;
    mHouseBuilder = new House.Builder(transport, jsonFactory, initializer);

    mLastRequestTime = 0;
  }

  /**
   * Sets the root of the House URL (including scheme and host, not service).
   * @hide
   */
  @Deprecated
  public void setRootUrl(String url) {
    // Clearing the cached House forces a rebuild with the new root on the next getHouse call.
    mHouse = null;
    GenericUrl gurl = new GenericUrl(url);
    setOverrideHost(gurl.getHost());
    setOverrideScheme(gurl.getScheme());
  }

  /**
   * Sets the hostname of the service backend, e.g. "www.googleapis.com". If set to null the value
   * from Gservices is used.
   */
  public void setOverrideHost(String host) {
    // Each override setter drops the cached House so the next getHouse call rebuilds it with the
    // new value.
    mHouse = null;
    mOverrideHost = host;
    Log.d(TAG, "Override host to: " + host);
  }

  /**
   * Sets the scheme of the service backend, e.g. "https". If set to null the value from
   * Gservices is used.
   */
  public void setOverrideScheme(String scheme) {
    mHouse = null;
    mOverrideScheme = scheme;
    Log.d(TAG, "Override scheme to: " + scheme);
  }

  /** Sets application name and API key without an OAuth token.
   *  To also set an OAuth token call
   * {@link #setApplication(String, String, String)} instead.
   */
  public void setApplication(String applicationName, String apiKey) {
    setApplication(applicationName, apiKey, null);
  }

  /** Sets the OAuth token of the given account on the request. */
  public void addOauthToken(String accountName, HouseRequest<?> request)
      throws OperationCanceledException,
      AuthenticatorException, IOException, Authenticator.ManualInterventionRequiredException {
    request.setOauthToken(mAuthenticator.getAuthToken(mContext, accountName));
  }

  /**
   * Sets application name, API key and OAuth token.
   */
  public void setApplication(String applicationName, final String apiKey,
      String oauthToken) {
    // The builder changes only take effect on the next build, so the cached House is cleared.
    mHouse = null;

    mHouseBuilder.setApplicationName(applicationName);
    // Without a token the initializer is left untouched. Passing null doesn't remove a credential
    // set by an earlier call.
    if (oauthToken != null) {
      final GoogleCredential credential = new GoogleCredential().setAccessToken(oauthToken);
      mHouseBuilder.setHttpRequestInitializer(new HttpRequestInitializer() {
        public void initialize(HttpRequest httpRequest) throws IOException {
          mBaseInitializer.initialize(httpRequest);
          final HttpExecuteInterceptor backend = httpRequest.getInterceptor();
          credential.initialize(httpRequest);
          httpRequest.setInterceptor(new HttpExecuteInterceptor() {
            public void intercept(HttpRequest request) throws IOException {
              credential.intercept(request);
              if (backend != null) {
                backend.intercept(request);
              }
            }
          });
        }
      });
    }
    // Every request built from the House attaches this API key.
    mHouseBuilder.setGoogleClientRequestInitializer(new GoogleClientRequestInitializer() {
      public void initialize(AbstractGoogleClientRequest<?> abstractGoogleClientRequest)
          throws IOException {
      ((HouseRequest<?>) abstractGoogleClientRequest).setKey(apiKey);
      }
    });
  }

  /**
   * Returns the Java object allowing access to house data.
   */
  public House getHouse() {
    // Refreshes the root and path first, because that step may clear mHouse and require a rebuild.
    updateRootAndServicePath();
    if (mHouse == null) {
      Log.d(TAG, "Build house object.");
      Log.i(TAG, "Use House root: " + mHouseBuilder.getRootUrl());
      Log.i(TAG, "Use House service: " + mHouseBuilder.getServicePath());
      mHouse = mHouseBuilder.build();
    }
    return mHouse;
  }

  /** Returns the override value if set, otherwise the app specific Gservices value, otherwise
  *  the global Gservices value, or the default string if neither is set.
  */
  protected String getValueFromGservices(String override, String appSpecificGservicesKey,
      String globalGservicesKey, String defaultString) {

    // Precedence is the explicit override, then the app-specific key, then the global key, then
    // the default.
    if (override != null) {
      return override;
    }

    String fromGservices = appSpecificGservicesKey == null ? null :
      getStringFromGservices(appSpecificGservicesKey, null);
    if (fromGservices != null) {
      return fromGservices;
    }

    fromGservices = getStringFromGservices(globalGservicesKey, null);
    return fromGservices != null ? fromGservices : defaultString;
  }

  /** Returns the specified (global) Gservices value. */
  protected String getStringFromGservices (String key, String defValue) {
    return Gservices.getString(mContext.getContentResolver(), key, defValue);
  }

  /**
   * Updates the API root and service path.
   */
  private synchronized void updateRootAndServicePath() {
    long now = System.currentTimeMillis();
    // Throttles the Gservices reads. A missing House forces a refresh even inside the threshold
    // window.
    if ((now - mLastRequestTime < LAST_REQUEST_TIME_THRESHOLD) && mHouse != null) {
      return;
    }

    GenericUrl defaultRootUrl = new GenericUrl("https://www.googleapis.com/");

    // Read the host name from the override, the app specific or the global Gservices value.
    String rootHttpHost = getValueFromGservices(mOverrideHost, mAppBackendOverrideHostKey,
        "gtv_apiary_backend_override_host", defaultRootUrl.getHost());
    // In addition to overriding the host, override the HTTP scheme.
    String scheme = getValueFromGservices(mOverrideScheme, mAppBackendOverrideSchemeKey,
        "gtv_apiary_backend_override_scheme", defaultRootUrl.getScheme());

    String path = getValueFromGservices(mOverrideService, mAppBackendOverrideServiceKey,
        "gtv_apiary_backend_override_service", "house/v1/");

    GenericUrl url = new GenericUrl();
    url.setScheme(scheme);
    url.setHost(rootHttpHost);
    // Root URL must end with /
    String rootUrl = url.toString();
    // The builder joins the root and the service path directly, so the root needs a trailing
    // slash.
    if (!rootUrl.endsWith("/")) {
      rootUrl += "/";
    }
    // The House is rebuilt only when the root actually changed.
    if (!rootUrl.equals(mHouseBuilder.getRootUrl())) {
      mHouseBuilder.setRootUrl(rootUrl);
      mHouse = null;
    }

    // Strips leading slashes so the path doesn't produce "//" when joined to the root, which ends
    // with "/". For example, "/house/v1" becomes "house/v1/".
    while (path.startsWith("/")) {
      path = path.substring(1);
    }
    if (!path.endsWith("/")) {
      path += "/";
    }
    // backend path must end with /
    if (!path.equals(mHouseBuilder.getServicePath())) {
      mHouseBuilder.setServicePath(path);
      mHouse = null;
    }

    // The time is recorded after the update so the throttle window starts from the completed
    // refresh.
    mLastRequestTime = System.currentTimeMillis();
  }
}
