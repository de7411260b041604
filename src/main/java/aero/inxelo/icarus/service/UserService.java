package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.AuthViewModel;
import aero.inxelo.icarus.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls for users. The token goes in the access_token query.
 */
public interface UserService {
  /**
   * Sends the login credentials with the token just issued and receives the token's User.
   */
  @POST("user/auth") Call<User> auth(@Body AuthViewModel body, @Query("access_token") String accessToken);
  
  @GET("user/getAll") Call<ArrayList<User>> getAll(@Query("access_token") String accessToken);
}
