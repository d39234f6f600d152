/*
 * Signs a request URI that is still being built. addHmacParameters appends the time in whole
 * seconds, then builds the URI to read its encoded path and query. It signs that text with the key
 * read from Config through the stored ContentResolver, and appends the signature as the final
 * parameter. The static sign method does the HMAC and the encoding, and can be called on its own.
 */
package com.google.tv.requestutil;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.google.common.base.Charsets;
import com.google.common.io.BaseEncoding;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs TV-search backend request URIs. It adds the request time and then an HMAC-SHA1 of the
 * URI's encoded path and query (time included), keyed with the Gservices signing key of
 * {@link Config#getTvSearchBackendHmacKey}, so the backend can check both the request and its
 * time.
 */
public class UriRewriter {

  /** Query parameter holding the request time, in seconds since the epoch. */
  public static final String PARAM_TIME = "hmac_time";

  /** Query parameter holding the signature, unpadded URL-safe base64; always the last one. */
  public static final String PARAM_SIGNATURE = "hmac";

  private static final String HMAC_ALGORITHM = "HmacSHA1";

  private final ContentResolver mContentResolver;

  public UriRewriter(Context context) {
    // Only the resolver is kept, so the signing key is read again from Config on every
    // addHmacParameters call.
    mContentResolver = context.getContentResolver();
  }

  /**
   * Appends the time and the signature. Call it after every other query parameter is in place:
   * parameters added later are not covered by the signature.
   */
  public void addHmacParameters(Uri.Builder uriBuilder, long nowMillis) {
    // Integer division truncates: a nowMillis of 12,345,999 is sent as 12345.
    uriBuilder.appendQueryParameter(PARAM_TIME, Long.toString(nowMillis / 1000));
    Uri uri = uriBuilder.build();
    // The signed text uses the encoded forms exactly as they will be sent. For path /v1/a and
    // query q=x&hmac_time=12345 it is /v1/a?q=x&hmac_time=12345. The scheme and host are not part
    // of it.
    String dataToSign = uri.getEncodedPath() + "?" + uri.getEncodedQuery();
    // The signature parameter goes onto the same builder after the signed URI was built, so it is
    // never part of its own input.
    uriBuilder.appendQueryParameter(PARAM_SIGNATURE,
        sign(Config.getTvSearchBackendHmacKey(mContentResolver), dataToSign));
  }

  /** Returns the unpadded URL-safe base64 HMAC-SHA1 of {@code data} under {@code key}. */
  public static String sign(String key, String data) {
    try {
      Mac mac = Mac.getInstance(HMAC_ALGORITHM);
      mac.init(new SecretKeySpec(key.getBytes(Charsets.UTF_8), HMAC_ALGORITHM));
      // HMAC-SHA1 gives 20 bytes. These encode to 28 URL-safe base64 characters with one padding
      // character, so 27 are left once padding is omitted.
      return BaseEncoding.base64Url().omitPadding().encode(
          mac.doFinal(data.getBytes(Charsets.UTF_8)));
    } catch (GeneralSecurityException e) {
      // An unavailable algorithm or a key the Mac rejects arrives as a checked
      // GeneralSecurityException and is rethrown unchecked, so callers see no checked exception.
      throw new IllegalStateException(e);
    }
  }
}
