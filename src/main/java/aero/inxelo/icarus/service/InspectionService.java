/*
 * Retrofit endpoints for inspections: create one, list all, get one by id, upload an inspection
 * from mobile, and get a mobile inspection by id. Every method adds access_token as a query
 * parameter and returns a Call that must be executed or enqueued.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.Inspection;
import aero.inxelo.icarus.viewmodel.QMSUploadMobile;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InspectionService {
  @POST("inspection/create") Call<Inspection> create(@Body Inspection body, @Query("access_token") String accessToken);
  
  @GET("inspection/getAll") Call<ArrayList<Inspection>> getAll(@Query("access_token") String accessToken);
  
  @GET("inspection/{id}") Call<Inspection> getInspectionById(@Path("id") String id, @Query("access_token") String accessToken);
  
  /**
   * The server answers with a QMSUploadMobile rather than the inspection that was sent.
   */
  @POST("inspection/uploadMobileInspection") Call<QMSUploadMobile> uploadMobileInspection(@Body Inspection body, @Query("access_token") String accessToken);
  
  @GET("inspection/mobileInspection/{id}") Call<Inspection> getMobileInspectionById(@Path("id") String id, @Query("access_token") String accessToken);
}
