/*
 * Retrofit endpoints for a joined audit item: POST the item body to update it, and GET one by id
 * in the path. Both pass access_token as a query parameter.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.AuditItemJoined;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuditItemJoinedService {
  @POST("auditItemJoined/update") Call<AuditItemJoined> update(@Body AuditItemJoined body, @Query("access_token") String accessToken);
  
  @GET("auditItemJoined/{id}") Call<AuditItemJoined> getAuditItemJoinedById(@Path("id") String id, @Query("access_token") String accessToken);
}
