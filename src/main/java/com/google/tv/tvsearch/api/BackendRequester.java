/*
 * Sends protobuf requests to the TV-search backend over HTTP and parses the replies back into
 * protobuf messages. Each static factory returns an anonymous subclass that fixes the endpoint
 * path, the response handler, and which shared fields `addCommonRequestParamenters` merges into
 * the outgoing request. A call runs that hook first, then serializes the request into a POST body.
 * It then builds a fresh URI from the stored base URI, the current backend host and HMAC
 * parameters, and posts through `IHttpProxy`, whose handler turns the body into the response
 * proto. The backend variants wrap checked failures in `BackendException`, the signed variants add
 * an Authorization header, and several factories make the unsigned `executeRequest` throw.
 */
package com.google.tv.tvsearch.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.protobuf.MessageLite;
import com.google.tv.api.ContentId.ContentIdResponse;
import com.google.tv.frontend.api.SearchProto.LineupResponse;
import com.google.tv.requestutil.AuthenticationIOException;
import com.google.tv.requestutil.IHttpProxy;
import com.google.tv.requestutil.IHttpProxy.HttpEntityHandler;
import com.google.tv.requestutil.UriRewriter;
import com.google.tv.tvsearch.Environment;
import com.google.tv.tvsearch.proto.ApiRequests.QsbRequest;
import com.google.tv.tvsearch.proto.ApiRequests.QueryInfo;
import com.google.tv.tvsearch.proto.ApiRequests.RecommendationRequest;
import com.google.tv.tvsearch.proto.ApiRequests.RelatedContentRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvLookupRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvScheduleRequest;
import com.google.tv.tvsearch.proto.ApiRequests.TvSearchRequest;
import com.google.tv.tvsearch.proto.ApiResponse.ErrorCode;
import com.google.tv.tvsearch.proto.ApiResponse.QsbResponse;
import com.google.tv.tvsearch.proto.ApiResponse.ResponseStatus;
import com.google.tv.tvsearch.proto.ApiResponse.TvApiResponse;
import com.google.tv.tvsearch.proto.Chuck.AddViewRequest;
import com.google.tv.tvsearch.proto.Chuck.GetMoreProgramsToRateRequest;
import com.google.tv.tvsearch.proto.Chuck.HistoryRequest;
import com.google.tv.tvsearch.proto.Chuck.RemoveHistoryRequest;
import com.google.tv.tvsearch.proto.Chuck.SaveItemRequest;
import com.google.tv.tvsearch.proto.Chuck.UpdateRatingRequest;
import com.google.tv.tvsearch.proto.LoggingApi.ClientAppLogBatchRequest;
import com.google.tv.tvsearch.proto.StorageApi.DeleteDeviceInfoRequest;
import com.google.tv.tvsearch.proto.StorageApi.DeviceInfo;
import com.google.tv.tvsearch.proto.StorageApi.RegisterDeviceInfoRequest;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

/**
 * Encapsulates all of the logic needed to query the TV-Search backend and
 * receive the response.
 */
public abstract class BackendRequester<R extends MessageLite, S extends MessageLite>
        implements IBackendRequester<R, S> {

  /**
   * Log tag shared by the constructor and the response handlers below.
   */
  private static final String TAG = BackendRequester.class.getSimpleName();

  /**
   * Header name that `getAuthHeader` uses for the auth token on signed requests.
   */
  public static final String AUTH_HEADER_NAME = "Authorization";

  /**
   * Parses the body straight into a `QsbResponse` and does not inspect any status field.
   */
  static final HttpEntityHandler<QsbResponse> QSB_RESPONSE_HANDLER =
      new ProtobufEntityHandler<QsbResponse>(QsbResponse.getDefaultInstance());

  /**
   * Parses a `TvApiResponse` and then checks its status: with no error code the response is
   * returned as is, `AUTH_FAILED` becomes an `AuthenticationIOException`, and any other error code
   * is logged and yields null. Callers using this handler must therefore be ready for a null
   * result.
   */
  static final HttpEntityHandler<TvApiResponse> TV_API_RESPONSE_HANDLER =
      new ProtobufEntityHandler<TvApiResponse>(TvApiResponse.getDefaultInstance()) {
        @Override
        public TvApiResponse handleEntity(HttpEntity entity) throws IOException {
          TvApiResponse apiResponse = super.handleEntity(entity);
          if (apiResponse.getResponseStatus().hasErrorCode()) {
            ResponseStatus responseStatus = apiResponse.getResponseStatus();
            Log.w(TAG, "Error in response with error code [" + responseStatus.getErrorCode()
                + "] and description [" + responseStatus.getErrorDescription()
                + "].  Returning null.");
            // The status carries the error code as a number, so it is compared against the enum's
            // wire number rather than against the enum itself.
            if (responseStatus.getErrorCode() == ErrorCode.AUTH_FAILED.getNumber()) {
              throw new AuthenticationIOException(
                  String.format("Auth Failed in API response [%s]",
                      responseStatus.getErrorDescription()));
            } else {
              // A non-auth error drops the whole response, including any partial data it carried.
              return null;
            }
          } else {
            return apiResponse;
          }
        }
      };

  /**
   * Plain parse into a `ContentIdResponse` with no status check.
   */
  static final HttpEntityHandler<ContentIdResponse> CONTENT_ID_RESPONSE_HANDLER =
      new ProtobufEntityHandler<ContentIdResponse>(ContentIdResponse.getDefaultInstance());

  /**
   * Same auth handling as `TV_API_RESPONSE_HANDLER`, but the response is kept when a non-auth
   * error code is present.
   */
  static final HttpEntityHandler<TvApiResponse> CHUCK_API_RESPONSE_HANDLER =
      new ProtobufEntityHandler<TvApiResponse>(TvApiResponse.getDefaultInstance()) {
        @Override
        public TvApiResponse handleEntity(HttpEntity entity) throws IOException {
          TvApiResponse apiResponse = super.handleEntity(entity);
          // Unlike TV_API_RESPONSE_HANDLER, non-fatal errors don't discard the response.
          if (apiResponse.getResponseStatus().hasErrorCode()) {
            ResponseStatus responseStatus = apiResponse.getResponseStatus();
            Log.w(TAG, "Error in response with error code [" + responseStatus.getErrorCode()
                    + "] and description [" + responseStatus.getErrorDescription()
                    + "].");
            // Only an auth failure turns into an exception; it is an IOException subtype, so the
            // backend methods wrap it in `BackendException`.
            if (responseStatus.getErrorCode() == ErrorCode.AUTH_FAILED.getNumber()) {
              throw new AuthenticationIOException(
                  String.format("Auth Failed in API response [%s]",
                      responseStatus.getErrorDescription()));
            }
          }
          // Reached both on success and on non-auth errors, so callers must read the response
          // status themselves to tell the two apart.
          return apiResponse;
        }
      };

  /**
   * Plain parse into a `LineupResponse`; only the lineup requester's GET path uses it.
   */
  static final HttpEntityHandler<LineupResponse> LINEUP_RESPONSE_HANDLER =
      new ProtobufEntityHandler<LineupResponse>(LineupResponse.getDefaultInstance());

  /**
   * Used by the write-style endpoints, whose body is just a `ResponseStatus` message.
   */
  static final HttpEntityHandler<ResponseStatus> RESPONSE_STATUS_HANDLER =
      new ProtobufEntityHandler<ResponseStatus>(ResponseStatus.getDefaultInstance());

  // Builds a URI template whose path ends in "/api".
  private static Uri makeUriTemplate(
      String defaultScheme, String schemeOverride, String tvsearchBackendPath) {
    // A non-null override always wins. For example, an override of "http" with a default of
    // "https" gives "http", and a null override keeps "https".
    String scheme = schemeOverride != null ? schemeOverride : defaultScheme;
    // No authority is set here; `getQueryUri` or the lineup requester adds the host on every call.
    // For example, a backend path of "/tvs" becomes "/tvs/api".
    return new Uri.Builder()
        .scheme(scheme)
        .path(tvsearchBackendPath + "/api")
        .build();
  }


  // Builds a URI template without the "/api" suffix, used by the lineup requester.
  private static Uri makeV1UriTemplate(
      String defaultScheme, String schemeOverride, String tvsearchBackendPath) {
    // Same scheme choice as `makeUriTemplate`, but the backend path is used unchanged.
    String scheme = schemeOverride != null ? schemeOverride : defaultScheme;
    return new Uri.Builder()
        .scheme(scheme)
        .path(tvsearchBackendPath)
        .build();
  }

  /** Requester for QSB queries. */
  public static IBackendRequester<QsbRequest, QsbResponse> newQsbRequester(
      final Context context, final Environment environment, IHttpProxy httpProxy) {
    // This is the only factory here whose default scheme is "http"; the others default to "https".
    Uri template = makeUriTemplate("http",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    // The "qsb" context path is appended to the template, giving for example "/tvs/api/qsb".
    return new BackendRequester<QsbRequest, QsbResponse>(
        context, environment, "qsb", httpProxy, QSB_RESPONSE_HANDLER, template) {
      @Override
      QsbRequest addCommonRequestParamenters(QsbRequest request) {
        // Protobuf messages are immutable, so this returns a new request with the `QueryInfo` set
        // and leaves the caller's request unchanged.
        return request.toBuilder().setQueryInfo(getQueryInfo(environment)).build();
      }
    };
  }

  /**
   * Requester for retrieving schedule information.
   */
  public static IBackendRequester<TvScheduleRequest, TvApiResponse> newScheduleRequester(
      final Context context, final Environment environment, IHttpProxy httpProxy) {
    // Template for schedule requests, which go to the "sched" path under "/api".
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    // `TV_API_RESPONSE_HANDLER` means a non-auth backend error returns null instead of a response.
    return new BackendRequester<TvScheduleRequest, TvApiResponse>(
        context, environment, "sched", httpProxy, TV_API_RESPONSE_HANDLER, template) {
      @Override
      TvScheduleRequest addCommonRequestParamenters(TvScheduleRequest request) {
        return request.toBuilder().setQueryInfo(getQueryInfo(environment)).build();
      }
    };
  }

  /**
   * Returns a requester that fetches lineup data with a GET built from the device's lineup id, not
   * a POST of the request proto.
   */
  public static IBackendRequester<TvScheduleRequest, LineupResponse> newLineupInfoRequest(
      final Context context, final Environment environment, IHttpProxy httpProxy) {
    // The lineup endpoint's path does not contain "api".
    Uri template = makeV1UriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    // Because of the V1 template, the base path ends in "/lineup" with no "/api" segment, for
    // example "/tvs/lineup".
    return new BackendRequester<TvScheduleRequest, LineupResponse>(
        context, environment, "lineup", httpProxy, LINEUP_RESPONSE_HANDLER, template) {
      @Override
      TvScheduleRequest addCommonRequestParamenters(TvScheduleRequest request) {
        // Nothing is merged, because the request body is never sent on this path.
        return request;
      }

      @Override
      public LineupResponse executeRequest(TvScheduleRequest request) {
        // The POST-based path does not apply to this endpoint, so callers must use
        // `executeBackendRequest`.
        throw new UnsupportedOperationException("Old API.");
      }

      @Override
      public LineupResponse executeBackendRequest(TvScheduleRequest request) throws BackendException {
        // The lineup id comes from the environment's media device settings, not from the request
        // argument.
        String lineupId = environment.getMediaDeviceSettings().getLineupId();
        // With no lineup id there is nothing to ask for, so the method returns null without any
        // network call.
        if (lineupId == null || lineupId.length() == 0) {
          return null;
        }

        // The host is read on every call, so a changed setting takes effect on the next request.
        String backendHost = getEnvironment().getTvSearchBackendHost(
            getContext().getContentResolver());

        // The base URI already carries the "lineup" path plus the `appid` and `v=2` query
        // parameters; only the authority is added here.
        Uri.Builder uriBuilder = getBaseUri().buildUpon().encodedAuthority(backendHost);
        uriBuilder.appendQueryParameter("l", lineupId);
        uriBuilder.appendQueryParameter("c", "true");
        // These three parameters follow `appid` and `v`, in this order.
        uriBuilder.appendQueryParameter("fmt", "proto-binary");

        // HMAC parameters are added last, after every other query parameter, using the current
        // time.
        getUriRewriter().addHmacParameters(uriBuilder, System.currentTimeMillis());
        Uri requestUri = uriBuilder.build();

        try {
          // Uses a GET with the shared response handler, so the result is whatever
          // `LINEUP_RESPONSE_HANDLER` parses from the body.
          return getHttpProxy().executeGetRequest(requestUri, getResponseHandler());
        } catch (IOException e) {
          // Each checked failure is wrapped together with the request URI, so callers see a single
          // exception type that says which URI failed.
          throw new BackendException(requestUri, e);
        } catch (InterruptedException e) {
          throw new BackendException(requestUri, e);
        } catch (TimeoutException e) {
          throw new BackendException(requestUri, e);
        } catch (ExecutionException e) {
          throw new BackendException(requestUri, e);
        }
      }
    };
  }

  /**
   * Requester for retrieving recommendations.
   */
  public static IBackendRequester<RecommendationRequest, TvApiResponse>
      newRecommendationRequester(
          final Context context, final Environment environment, IHttpProxy httpProxy) {
    // Uses `CHUCK_API_RESPONSE_HANDLER`, so recommendations come back even when the status has a
    // non-auth error code.
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<RecommendationRequest, TvApiResponse>(
        context, environment, "rec", httpProxy, CHUCK_API_RESPONSE_HANDLER, template) {
      @Override
      RecommendationRequest addCommonRequestParamenters(RecommendationRequest request) {
        return request.toBuilder().setQueryInfo(getQueryInfo(environment)).build();
      }
    };
  }

  /**
   * Requester for retrieving related content.
   */
  public static IBackendRequester<RelatedContentRequest, TvApiResponse> newRelatedRequester(
      final Context context, final Environment environment, IHttpProxy httpProxy) {
    // Same setup as recommendations but on the "related" path, again keeping responses that carry
    // non-auth errors.
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<RelatedContentRequest, TvApiResponse>(
        context, environment, "related", httpProxy, CHUCK_API_RESPONSE_HANDLER, template) {
      @Override
      RelatedContentRequest addCommonRequestParamenters(RelatedContentRequest request) {
        return request.toBuilder().setQueryInfo(getQueryInfo(environment)).build();
      }
    };
  }

  /** Requester for content lookups. */
  public static IBackendRequester<TvLookupRequest, TvApiResponse> newLookupRequester(
      final Context context, final Environment environment, IHttpProxy httpProxy) {
    // Lookups use `TV_API_RESPONSE_HANDLER`, so a non-auth error yields null.
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<TvLookupRequest, TvApiResponse>(
        context, environment, "lookup", httpProxy, TV_API_RESPONSE_HANDLER, template) {
      @Override
      TvLookupRequest addCommonRequestParamenters(TvLookupRequest request) {
        return request.toBuilder().setQueryInfo(getQueryInfo(environment)).build();
      }
    };
  }

  /** Requester for search. */
  public static IBackendRequester<TvSearchRequest, TvApiResponse> newSearchRequester(
      final Context context, final Environment environment, IHttpProxy httpProxy) {
    // Search also uses `TV_API_RESPONSE_HANDLER` and attaches `QueryInfo` to each request.
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<TvSearchRequest, TvApiResponse>(
        context, environment, "search", httpProxy, TV_API_RESPONSE_HANDLER, template) {
      @Override
      TvSearchRequest addCommonRequestParamenters(TvSearchRequest request) {
        return request.toBuilder().setQueryInfo(getQueryInfo(environment)).build();
      }
    };
  }

  /**
   * Requester for storing rating information.
   */
  public static IBackendRequester<UpdateRatingRequest, ResponseStatus>
      newChuckUpdateRatingRequester(
          final Context context, final Environment environment, IHttpProxy httpProxy) {
    // The rating update endpoint is under "/api/chuck/UpdateRating"; its reply is parsed as a bare
    // `ResponseStatus`.
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<UpdateRatingRequest, ResponseStatus>(
        context, environment, "chuck/UpdateRating", httpProxy, RESPONSE_STATUS_HANDLER,
            template) {
      @Override
      UpdateRatingRequest addCommonRequestParamenters(UpdateRatingRequest request) {
        // No shared fields are added; the caller's request is sent as given.
        return request;
      }

      @Override
      public ResponseStatus executeRequest(UpdateRatingRequest request) {
        // Only the unsigned `executeRequest` is blocked; the signed variants pass through the base
        // class.
        throw new UnsupportedOperationException("All Update requests must be signed");
      }
    };
  }

  /**
   * Requester for the "chuck/AddView" endpoint; the caller's request is sent unchanged and the
   * reply is parsed as a `ResponseStatus`.
   */
  public static IBackendRequester<AddViewRequest, ResponseStatus>
      newChuckAddViewRequester(
          final Context context, final Environment environment, IHttpProxy httpProxy) {
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<AddViewRequest, ResponseStatus>(
        context, environment, "chuck/AddView", httpProxy, RESPONSE_STATUS_HANDLER, template) {
      @Override
      AddViewRequest addCommonRequestParamenters(AddViewRequest request) {
        return request;
      }

      @Override
      public ResponseStatus executeRequest(AddViewRequest request) {
        // Unsigned use of this requester fails at once with `UnsupportedOperationException`.
        throw new UnsupportedOperationException("All Update requests must be signed");
      }
    };
  }

  /**
   * Requester for "chuck/SaveItem", configured in the same way as the AddView requester.
   */
  public static IBackendRequester<SaveItemRequest, ResponseStatus>
      newChuckSaveItemRequester(
          final Context context, final Environment environment, IHttpProxy httpProxy) {
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<SaveItemRequest, ResponseStatus>(
        context, environment, "chuck/SaveItem", httpProxy, RESPONSE_STATUS_HANDLER, template) {
      @Override
      SaveItemRequest addCommonRequestParamenters(SaveItemRequest request) {
        return request;
      }

      @Override
      public ResponseStatus executeRequest(SaveItemRequest request) {
        throw new UnsupportedOperationException("All Update requests must be signed");
      }
    };
  }

  /**
   * Requester for "chuck/RemoveHistory", configured in the same way as the AddView requester.
   */
  public static IBackendRequester<RemoveHistoryRequest, ResponseStatus>
      newChuckRemoveHistoryRequester(
          final Context context, final Environment environment, IHttpProxy httpProxy) {
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<RemoveHistoryRequest, ResponseStatus>(
        context, environment, "chuck/RemoveHistory", httpProxy, RESPONSE_STATUS_HANDLER, template) {
      @Override
      RemoveHistoryRequest addCommonRequestParamenters(RemoveHistoryRequest request) {
        return request;
      }

      @Override
      public ResponseStatus executeRequest(RemoveHistoryRequest request) {
        throw new UnsupportedOperationException("All Update requests must be signed");
      }
    };
  }

  /** Requester for getting history information. */
  public static IBackendRequester<HistoryRequest, TvApiResponse>
      newChuckHistoryRequester(
        final Context context, final Environment environment, IHttpProxy httpProxy) {
      // History replies go through `TV_API_RESPONSE_HANDLER`, so a non-auth error code yields
      // null.
      Uri template = makeUriTemplate("https",
          environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
          environment.getTvSearchBackendPath(context.getContentResolver()));

      return new BackendRequester<HistoryRequest, TvApiResponse>(
          context, environment, "chuck/GetHistory", httpProxy, TV_API_RESPONSE_HANDLER, template) {
        @Override
          HistoryRequest addCommonRequestParamenters(HistoryRequest request) {
            return request;
          }

          @Override
          public TvApiResponse executeRequest(HistoryRequest request) {
          // The unsigned history call is blocked; callers must pass an auth token.
          throw new UnsupportedOperationException("All History requests must be signed");
        }
      };
    }

  /**
   * Requester for getting more programs to be rated during the rating game.
   */
  public static IBackendRequester<GetMoreProgramsToRateRequest, TvApiResponse>
      newChuckRatingGameRequester(
          final Context context, final Environment environment, IHttpProxy httpProxy) {
    // The rating game is the only requester here that sets `settings` instead of `QueryInfo` on
    // the request.
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<GetMoreProgramsToRateRequest, TvApiResponse>(
        context, environment, "chuck/GetMoreProgramsToRate", httpProxy,
            TV_API_RESPONSE_HANDLER, template) {
      @Override
      GetMoreProgramsToRateRequest addCommonRequestParamenters(GetMoreProgramsToRateRequest request) {
        // Copies the current media device settings into the request; this replaces any settings
        // the caller put there.
        return request.toBuilder().setSettings(environment.getMediaDeviceSettings()).build();
      }

      @Override
      public TvApiResponse executeRequest(GetMoreProgramsToRateRequest request) {
        throw new UnsupportedOperationException("All rating game requests must be signed");
      }
    };
  }

  /** Registers a user's set top box. */
  public static IBackendRequester<RegisterDeviceInfoRequest, ResponseStatus>
      newDeviceInfoRegistrator(final Context context, final Environment environment,
          IHttpProxy httpProxy) {
    // Device registration posts to "user_storage/RegisterDevice" and expects a `ResponseStatus` in
    // reply.
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<RegisterDeviceInfoRequest, ResponseStatus>(
        context, environment, "user_storage/RegisterDevice", httpProxy, RESPONSE_STATUS_HANDLER,
            template) {
      @Override
      RegisterDeviceInfoRequest addCommonRequestParamenters(RegisterDeviceInfoRequest request) {
        // `mergeFrom` follows protobuf merge rules: fields set in the environment's settings
        // overwrite the request's values, unset ones keep them, and repeated fields are appended.
        DeviceInfo deviceInfo = request.getDevice().toBuilder()
            .setDeviceSettings(request.getDevice().getDeviceSettings().toBuilder()
                .mergeFrom(environment.getMediaDeviceSettings()))
            .build();
        // The merged `DeviceInfo` replaces the request's device, and the other request fields are
        // kept.
        return request.toBuilder().setDevice(deviceInfo).build();
      }

      @Override
      public ResponseStatus executeRequest(RegisterDeviceInfoRequest request) {
        // Unsigned registration is rejected; only signed calls reach the network.
        throw new UnsupportedOperationException("All History requests must be signed");
      }
    };
  }

  /** Removes a user's set top box. */
  public static IBackendRequester<DeleteDeviceInfoRequest, ResponseStatus>
      newDeviceInfoDeleter(final Context context, final Environment environment,
          IHttpProxy httpProxy) {
    // Device deletion posts to "user_storage/DeleteDevice" and sends the request unchanged.
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    return new BackendRequester<DeleteDeviceInfoRequest, ResponseStatus>(
        context, environment, "user_storage/DeleteDevice", httpProxy, RESPONSE_STATUS_HANDLER,
            template) {
      @Override
      DeleteDeviceInfoRequest addCommonRequestParamenters(DeleteDeviceInfoRequest request) {
        return request;
      }

      @Override
      public ResponseStatus executeRequest(DeleteDeviceInfoRequest request) {
        // Unsigned deletion is rejected; only signed calls reach the network.
        throw new UnsupportedOperationException("All History requests must be signed");
      }
    };
  }

  /**
   * Requester that posts batches of client log records to "client_log_batch".
   */
  public static IBackendRequester<ClientAppLogBatchRequest, ResponseStatus>
      newClientAppLogBatch(final Context context, final Environment environment,
          IHttpProxy httpProxy) {
    Uri template = makeUriTemplate("https",
        environment.getTvSearchBackendSchemeOverride(context.getContentResolver()),
        environment.getTvSearchBackendPath(context.getContentResolver()));

    // Unlike the write endpoints, unsigned `executeRequest` is allowed here.
    return new BackendRequester<ClientAppLogBatchRequest, ResponseStatus>(
        context, environment, "client_log_batch", httpProxy, RESPONSE_STATUS_HANDLER, template) {
      @Override
      ClientAppLogBatchRequest addCommonRequestParamenters(ClientAppLogBatchRequest request) {
        // Rebuilding yields an equal copy; no shared fields are added to log batches.
        return request.toBuilder().build();
      }
    };
  }

  /**
   * Package name of the calling app; also sent as the `appid` query parameter.
   */
  private final String mRequestingAppName;
  /**
   * Either "versionName-vversionCode" or an empty string when the package lookup fails.
   */
  private final String mRequestingAppVersion;

  private final Context mContext;
  private final Environment mEnvironment;
  /**
   * HMAC signer for query URIs, created once per requester from the context.
   */
  private final UriRewriter mUriRewriter;
  private final IHttpProxy mHttpProxy;
  private final HttpEntityHandler<S> mResponseHandler;
  /**
   * Scheme, path and the fixed query parameters; the host and HMAC parameters are added per call.
   */
  private final Uri mBaseUri;

  /**
   * Constructs a new {@link BackendRequester}.
   *
   * @param context the application's context
   * @param environment the tvsearch environment variables
   * @param contextPath the path segment appended to the template
   * @param httpProxy a proxy for asynchronously querying HTTP entities
   * @param responseHandler a handler for converting the backend response into
   *        the desired proto
   * @param uriTemplate the beginning of the query URI
   */
  private BackendRequester(Context context,
      Environment environment,
      String contextPath,
      IHttpProxy httpProxy,
      HttpEntityHandler<S> responseHandler,
      Uri uriTemplate) {
    // Defaults to an empty string so `QueryInfo` still gets a value if the lookup throws. For
    // example, versionName "1.2" with versionCode 7 gives "1.2-v7".
    String requestingAppVersion = "";
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0);
      requestingAppVersion = packageInfo.versionName + "-v" + packageInfo.versionCode;
    } catch (NameNotFoundException e) {
      // The failure is only logged; construction goes on with the empty version.
      Log.w(TAG, "Problem accessing package information.");
    }

    mRequestingAppName = context.getPackageName();
    mRequestingAppVersion = requestingAppVersion;
    mContext = context;
    mEnvironment = environment;
    mUriRewriter = new UriRewriter(context);
    mHttpProxy = httpProxy;
    mResponseHandler = responseHandler;

    // The template decides whether the path contains "/api".
    mBaseUri = uriTemplate.buildUpon()
        .appendEncodedPath(contextPath)
        .appendQueryParameter("appid", mRequestingAppName)
        .appendQueryParameter("v", "2")
        .build();
  }

  /**
   * Accessors used by subclasses, such as the lineup requester, that build their own URI.
   */
  protected Environment getEnvironment() {
    return mEnvironment;
  }

  protected IHttpProxy getHttpProxy() {
    return mHttpProxy;
  }

  protected Uri getBaseUri() {
    return mBaseUri;
  }

  protected Context getContext() {
    return mContext;
  }

  protected HttpEntityHandler<S> getResponseHandler() {
    return mResponseHandler;
  }

  protected UriRewriter getUriRewriter() {
    return mUriRewriter;
  }

  /**
   * Reads device settings from the argument rather than from `mEnvironment`; every factory here
   * passes the same environment it gave the constructor.
   */
  QueryInfo getQueryInfo(Environment environment) {
    return QueryInfo.newBuilder()
        .setRequestingAppName(mRequestingAppName)
        .setRequestingAppVersion(mRequestingAppVersion)
        .setDeviceSettings(environment.getMediaDeviceSettings())
        .build();
  }

  /**
   * Hook that each execute method runs before serializing; it returns the request that is actually
   * sent.
   */
  abstract R addCommonRequestParamenters(R request);

  /**
   * A null token throws `NullPointerException` here, before any network work. The header value is
   * "GoogleLogin auth=" followed by the token.
   */
  static Header getAuthHeader(String authToken) {
    Preconditions.checkNotNull(authToken, "authToken");
    return new BasicHeader(AUTH_HEADER_NAME, "GoogleLogin auth=" + authToken);
  }

  /** Returns the URI to query depending on the environment. */
  private Uri getQueryUri() {
    // The host is looked up from the environment each time, so host changes apply to the next
    // request without rebuilding the requester.
    String tvsearchBackendHost =
        mEnvironment.getTvSearchBackendHost(mContext.getContentResolver());
    // `encodedAuthority` is set on a copy of the base URI; `mBaseUri` itself never holds a host.
    Uri.Builder uri = mBaseUri.buildUpon().encodedAuthority(tvsearchBackendHost);
    // The HMAC is computed with the current time, which is why the URI is rebuilt for every
    // request instead of being cached.
    mUriRewriter.addHmacParameters(uri, System.currentTimeMillis());
    return uri.build();
  }

  @Override
  public S executeRequest(R request) {
    request = addCommonRequestParamenters(request);
    HttpEntity entity = new ByteArrayEntity(request.toByteArray());
    Uri uri = getQueryUri();
    return mHttpProxy.executePost(uri, entity, IHttpProxy.NO_HEADERS, mResponseHandler);
  }

  /**
   * Same flow as `executeRequest`, but it adds the Authorization header built from the token, so a
   * null token fails before anything is sent.
   */
  @Override
  public S executeSignedRequest(R request, String authToken) {
    Thread.dumpStack();
    request = addCommonRequestParamenters(request);
    HttpEntity entity = new ByteArrayEntity(request.toByteArray());
    Uri uri = getQueryUri();
    return mHttpProxy.executePost(
        uri, entity, new Header[] {getAuthHeader(authToken)}, mResponseHandler);
  }

  /**
   * Uses the proxy's `executePostRequest`, whose checked failures are all wrapped in
   * `BackendException` along with the URI.
   */
  @Override
  public S executeBackendRequest(R request) throws BackendException {
    request = addCommonRequestParamenters(request);
    HttpEntity entity = new ByteArrayEntity(request.toByteArray());
    Uri uri = getQueryUri();

    try {
      // The auth failure raised by the handlers arrives here as an IOException and is wrapped like
      // any other I/O error.
      return mHttpProxy.executePostRequest(uri, entity, IHttpProxy.NO_HEADERS, mResponseHandler);
    } catch (InterruptedException e) {
      throw new BackendException(uri, e);
    } catch (TimeoutException e) {
      throw new BackendException(uri, e);
    } catch (ExecutionException e) {
      throw new BackendException(uri, e);
    } catch (IOException e) {
      throw new BackendException(uri, e);
    }
  }

  /**
   * Signed counterpart of `executeBackendRequest`; the token check in `getAuthHeader` runs after
   * the URI is built.
   */
  @Override
  public S executeSignedBackendRequest(R request, String authToken) throws BackendException {
    request = addCommonRequestParamenters(request);
    HttpEntity entity = new ByteArrayEntity(request.toByteArray());
    Uri uri = getQueryUri();
    // Exactly one header is sent: the Authorization header.
    Header[] headers = {getAuthHeader(authToken)};

    try {
      return mHttpProxy.executePostRequest(uri, entity, headers,
          mResponseHandler);
    } catch (InterruptedException e) {
      throw new BackendException(uri, e);
    } catch (TimeoutException e) {
      throw new BackendException(uri, e);
    } catch (ExecutionException e) {
      throw new BackendException(uri, e);
    } catch (IOException e) {
      throw new BackendException(uri, e);
    }
  }

  /** A protobuf-based entity handler for responses. */
  static class ProtobufEntityHandler<P extends MessageLite>
      implements HttpEntityHandler<P> {

    /**
     * Default instance used only to get a builder of the right message type.
     */
    private final P mMessageTemplate;

    ProtobufEntityHandler(P messageTemplate) {
      mMessageTemplate = messageTemplate;
    }

    /**
     * The whole body is read into memory before parsing; a malformed body surfaces as an
     * IOException from the protobuf parser.
     */
    @Override
    public P handleEntity(HttpEntity entity) throws IOException {
      // Reads the whole entity into memory before parsing it.
      byte[] protoBytes = EntityUtils.toByteArray(entity);
      // The cast is safe in practice, because `newBuilderForType` returns a builder for the
      // template's own type, so `build()` yields a `P`.
      @SuppressWarnings("unchecked")
      P proto = (P) mMessageTemplate.newBuilderForType().mergeFrom(protoBytes).build();
      return proto;
    }
  }
}
