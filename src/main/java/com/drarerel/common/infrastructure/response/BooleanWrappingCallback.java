/*
 * WrappingCallback for Boolean that reports false when the request fails.
 */
package com.drarerel.common.infrastructure.response;

public class BooleanWrappingCallback extends WrappingCallback<Boolean> {
  public BooleanWrappingCallback(Response<Boolean> inner) {
    super(inner, false);
  }
}
