/*
 * Declares the two GET calls that Retrofit turns into requests relative to the base URL, each
 * sending app_id as a query parameter, for example getAllUser?userid=1002&app_id=1.
 */
package com.obrilia.shreeram1app.Api;

import com.obrilia.shreeram1app.Model.AdminInfoModel;
import com.obrilia.shreeram1app.Model.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("getAdminInfo")
    Call<AdminInfoModel> getAdminInfo(@Query("app_id") String app_id);

    @GET("getAllUser")
    Call<User> getAllUser(@Query("userid") String userid, @Query("app_id") String app_id);
}
