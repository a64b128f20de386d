/*
 * Receives a result together with a success flag from an asynchronous request.
 */
package com.drarerel.common.infrastructure.response;

public interface Response<T> {
  void response(T response, boolean success);
}
