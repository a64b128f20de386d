/*
 * Adapts a Retrofit Callback to Response. An HTTP reply passes its body and isSuccessful through,
 * so a non-2xx reply gives Retrofit's null body with false. A transport failure passes the fixed
 * fallback value with false.
 */
package com.drarerel.common.infrastructure.response;

import retrofit2.Call;
import retrofit2.Callback;

public class WrappingCallback<T> implements Callback<T> {

  private final Response<T> callback;

  /**
   * Fallback given on failure; the one-argument constructor makes it null.
   */
  private final T onFailure;

  public WrappingCallback(Response<T> inner) {
    this(inner, null);
  }

  public WrappingCallback(Response<T> inner, T onFailure) {
    callback = inner;
    this.onFailure = onFailure;
  }

  @Override
  public void onResponse(Call<T> call, retrofit2.Response<T> response) {
    callback.response(response.body(), response.isSuccessful());
  }

  @Override
  public void onFailure(Call<T> call, Throwable t) {
    callback.response(onFailure, false);
  }
}
