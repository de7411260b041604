/*
 * Fetches registration data by GET with the code in the path and no access token.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.IcarusRegistration;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RegistrationService {
  @GET("icarus/registration/{code}") Call<IcarusRegistration> register(@Path("code") String code);
}
