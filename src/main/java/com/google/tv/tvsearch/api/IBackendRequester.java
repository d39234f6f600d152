package com.google.tv.tvsearch.api;

import com.google.protobuf.MessageLite;

/**
 * A generic backend request/response API.
 *
 * @param <R> the request type.
 * @param <S> the response type.
 */
public interface IBackendRequester<R extends MessageLite, S extends MessageLite> {

  /**
   * Executes a request.
   *
   * @param request the request to execute.
   * @return the response object.
   */
  S executeRequest(R request);

  /**
   * Executes a signed request.
   *
   * @param request the request to execute.
   * @param signature the signature of the request.
   *
   * @return the response object.
   */
  S executeSignedRequest(R request, String signature);

  /**
   * Executes a request for communicating with TV-Backend.
   *
   * @param request the request to execute.
   * @return the response object.
   * @throws BackendException
   */
  S executeBackendRequest(R request) throws BackendException;

  /**
   * Executes a signed request for communicating with TV-Backend.
   *
   * @param request the request to execute.
   * @param signature the signature of the request.
   * @return the response object.
   * @throws BackendException
   */
  S executeSignedBackendRequest(R request, String signature) throws BackendException;
}
