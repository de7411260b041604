/*
 * Requests an OAuth token by a form-encoded POST carrying username, password and grant_type
 * fields, with the given value as the Authorization header.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.OAuthToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OAuthService {
  @POST("oauth/token") @FormUrlEncoded Call<OAuthToken> oauthToken(@Header("Authorization") String xAuthorizationKey,
      @Field("username") String user, @Field("password") String pass, @Field("grant_type") String grantType);
}
