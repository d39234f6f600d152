/*
 * Describes a metadata request as a normalized uri plus a CacheStrategy and the name of the
 * requesting context. The constructor merges the uri's own query parameters with extra ones, sorts
 * them by name and rebuilds the uri, so requests with the same parameters in any order end up with
 * equal uris and params maps. Only the uri, strategy name and context name travel through a
 * Parcel; the params come back because the reading constructor parses them out of the uri again.
 */
package com.google.tv.alf.data;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.Maps;
import com.google.tv.caching.CacheStrategy;

import java.util.Map;
import java.util.SortedMap;

/**
 * A request for a specific metadata information in a specific cached location.
 */
public class DataItemRequest implements Parcelable {

  public final Uri mUri;
  public final CacheStrategy mCacheStrategy;
  public final Map<String, String> mParams;
  public final Context mContext;
  public final String mContextString;

  /**
   * Both shorter constructors need a non-null context, because its simple class name becomes
   * mContextString.
   */
  public DataItemRequest(Uri uri, CacheStrategy cacheStrategy,
      Context context) {
    this(uri, null, cacheStrategy, context);
  }

  public DataItemRequest(Uri uri, Map<String, String> params,
      CacheStrategy cacheStrategy, Context context) {
    this(uri, params, cacheStrategy, context, context.getClass().getSimpleName());
  }

  /**
   * context may be null, as it is when read from a parcel; uri and cacheStrategy may not.
   */
  public DataItemRequest(Uri uri, Map<String, String> params,
      CacheStrategy cacheStrategy, Context context, String contextString) {
    mContext = context;
    mContextString = contextString;
    Preconditions.checkNotNull(uri, "Uri is null");
    Preconditions.checkNotNull(cacheStrategy, "CacheStrategy is null");
    SortedMap<String, String> queryParams = Maps.newTreeMap();

    // Append any query parameter if defined in the input URI.
    for (String queryParam : uri.getQueryParameterNames()) {
      // getQueryParameter gives the first value of a repeated name, so ?a=1&a=2 keeps only a=1.
      String queryParamValue = uri.getQueryParameter(queryParam);
      queryParams.put(queryParam, queryParamValue);
    }
    if (params != null) {
      // Explicit params override uri parameters of the same name, e.g. a uri ending in ?b=2&a=1
      // with params {b=3} becomes ?a=1&b=3.
      queryParams.putAll(params);
    }

    // Only the scheme, authority and path carry over, so any fragment of the input uri is dropped.
    Uri.Builder builder = new Uri.Builder();
    builder.scheme(uri.getScheme());
    builder.authority(uri.getAuthority());
    builder.path(uri.getPath());
    for (Map.Entry<String, String> entry : queryParams.entrySet()) {
      builder.appendQueryParameter(entry.getKey(), entry.getValue());
    }
    uri = builder.build();

    mUri = uri;
    mParams = ImmutableSortedMap.copyOfSorted(queryParams);
    mCacheStrategy = cacheStrategy;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("uri", mUri)
        .add("cacheStrategy", mCacheStrategy)
        .add("context", mContextString)
        .toString();
  }

  /**
   * Returns the requested parameter or {@code null} if unspecified.
   *
   * @param param The name of the parameter to look up.
   * @return The current value or {@code null} if unspecified.
   */
  public String getParam(String param) {
    return mParams.get(param);
  }

  /**
   * Parcelable implementation.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(mUri, 0);
    dest.writeString(mCacheStrategy.name());
    // A request read from a parcel has no context, only its name.
    dest.writeString(mContext != null ? mContext.getClass().getSimpleName() : mContextString);
  }

  public static final Parcelable.Creator<DataItemRequest> CREATOR =
      new Parcelable.Creator<DataItemRequest>() {

    @Override
    public DataItemRequest createFromParcel(Parcel in) {
      Uri uri = in.readParcelable(null);
      // Reads must follow the write order; valueOf throws IllegalArgumentException if the name
      // matches no CacheStrategy constant.
      CacheStrategy cacheStrategy = CacheStrategy.valueOf(in.readString());
      String context = in.readString();
      // Passing null params is enough, because the constructor recovers them from the uri's query.
      return new DataItemRequest(uri, null, cacheStrategy, null, context);
    }

    @Override
    public DataItemRequest[] newArray(int size) {
      return new DataItemRequest[size];
    }
  };
}
