/*
 * Retrofit declaration of a form-encoded POST to rescuer/batchUpdate; the username argument is
 * sent under the field name email.
 */
package com.drarerel.responder.database;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HistoricalLocationsService {
    @POST("rescuer/batchUpdate")
    @FormUrlEncoded
    Call<Boolean> batchUpdate(@Field("email") String username,@Field("password") String password,  @Field("rawUpdates") String rawUpdates);
}
