/*
 * Retrofit endpoints for a joined inspection item: update it by POSTing its body, or GET it by the
 * id placed in the path. The access token goes in the access_token query parameter.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.InspectionItemJoined;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InspectionItemJoinedService {
  @POST("inspectionItemJoined/update") Call<InspectionItemJoined> update(@Body InspectionItemJoined body, @Query("access_token") String accessToken);
  
  @GET("inspectionItemJoined/{id}") Call<InspectionItemJoined> getInspectionItemJoinedById(@Path("id") String id, @Query("access_token") String accessToken);
}
