/*
 * Retrofit endpoints for the mobile dashboard. One GET fetches the dashboard data and one POST
 * sends a User body to the fcmToken path. Both take access_token in the query.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.DashboardMobile;
import aero.inxelo.icarus.model.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DashboardMobileService {
  @GET("dashboard-mobile/fetch") Call<DashboardMobile> fetch(@Query("access_token") String accessToken);
  
  @POST("dashboard-mobile/fcmToken") Call<User> fcmToken(@Body User body, @Query("access_token") String accessToken);
}
