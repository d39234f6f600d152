package com.google.api.services.house;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;

/**
 * HouseRequest
 * 
 * <p>
 * This class implements common HouseRequest fields contained within a variety of API calls.
 * </p>
 */
public abstract class HouseRequest<T> extends
    AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public HouseRequest(House client, String method, String uriTemplate,
      Object content, Class<T> responseClass) {
    // The client is passed up unchanged; getAbstractGoogleClient relies on it being a House when
    // it casts.
    super(client, method, uriTemplate, content, responseClass);
  }

  @Key
  private String fields;

  /**
   * Selector specifying which fields to include in a partial response.
   */
  public HouseRequest<T> setFields(String fields) {
    this.fields = fields;
    
    return this;
  }

  @Key
  private String key;

  /** API key. Your API key identifies your project and provides you with API access, quota, and reports. Required unless you provide an OAuth 2.0 token.*/
  public HouseRequest<T> setKey(String key) {
    this.key = key;
    
    return this;
  }

  /**
   * Sent under the name "oauth_token" rather than the Java field name.
   */
  @Key("oauth_token")
  private String oauthToken;

  /** OAuth 2.0 token for the current user.*/
  public HouseRequest<T> setOauthToken(String oauthToken) {
    this.oauthToken = oauthToken;
    
    return this;
  }

  @Override
  public final House getAbstractGoogleClient() {
    // The cast is safe because the constructor accepts only a House.
    return (House) super.getAbstractGoogleClient();
  }
  
  @Override
  public HouseRequest<T> set(String parameterName, Object value) {
    // Overridden only to narrow the return type so that chained calls keep the HouseRequest type.
    return (HouseRequest<T>) super.set(parameterName, value);
  }
}
