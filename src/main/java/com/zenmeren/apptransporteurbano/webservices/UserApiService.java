/*
 * Declares the Retrofit endpoints for deleting a user and for checking whether a fresh sync is
 * needed; RetrofitClient creates the implementation.
 */
package com.zenmeren.apptransporteurbano.webservices;

import com.zenmeren.apptransporteurbano.webservices.deleteUser.UserDeleteResponse;
import com.zenmeren.apptransporteurbano.webservices.sync.CheckFreshSyncResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApiService {
    /**
     * The path is relative to the base URL, and both the id and the password are sent as query
     * parameters; Retrofit omits a parameter whose value is null.
     */
    @DELETE("user/")
    Call<UserDeleteResponse> deleteUser(@Query("user_id") Long userId, @Query("user_password") String userPassword);

    @POST("check-fresh-sync")
    Call<CheckFreshSyncResponse> checkFreshSync(@Query("lastSync") Long lastSync);

}
