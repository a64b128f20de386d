/*
 * WrappingCallback for String that reports an empty string when the request fails.
 */
package com.drarerel.common.infrastructure.response;

public class StringWrappingCallback extends WrappingCallback<String> {

  public StringWrappingCallback(Response<String> inner) {
    super(inner, "");
  }

}
