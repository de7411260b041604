/*
 * Retrofit endpoints for audits: create one, list all, fetch one by id, upload an audit from
 * mobile, and fetch a mobile audit by id. Each call sends the token as the access_token query
 * parameter. Nothing is requested until the returned Call is executed or enqueued.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.viewmodel.QMSUploadMobile;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AuditService {
  @POST("audit/create") Call<Audit> create(@Body Audit body, @Query("access_token") String accessToken);
  
  @GET("audit/getAll") Call<ArrayList<Audit>> getAll(@Query("access_token") String accessToken);
  
  @GET("audit/{id}") Call<Audit> getAuditById(@Path("id") String id, @Query("access_token") String accessToken);
  
  /**
   * The upload replies with a QMSUploadMobile body, not an Audit.
   */
  @POST("audit/uploadMobileAudit") Call<QMSUploadMobile> uploadMobileAudit(@Body Audit body, @Query("access_token") String accessToken);
  
  @GET("audit/mobileAudit/{id}") Call<Audit> getMobileAuditById(@Path("id") String id, @Query("access_token") String accessToken);
}
