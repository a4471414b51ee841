package jaltaria.api;

import com.fenvilix.healthchecker.lease.webservices.dto.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Api Endpoint to register a user against a device tag code.
 */
interface RegisterUserApi {
    @POST("/api/v5/partnerstore/device/{tag_code}/register/user")
    Call<User> registerUser(@Path("tag_code") String tagCode, @Body User user);

}
