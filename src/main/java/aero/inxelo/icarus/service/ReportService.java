/*
 * Declares report endpoints that Retrofit turns into an implementation. Each method returns an
 * unexecuted Call, which the caller runs with execute or enqueue, and relative paths resolve
 * against the base URL set where the service is built. The plain and multipart calls of a kind
 * share one reply type, so response handling need not know which call was used.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportASR;
import aero.inxelo.icarus.model.ReportISDR;
import aero.inxelo.icarus.model.ReportSimple;
import aero.inxelo.icarus.model.report.azn.ReportISR;
import aero.inxelo.icarus.model.report.azn.ReportOBG;
import aero.inxelo.icarus.model.report.elf.ReportVolELF;
import aero.inxelo.icarus.model.report.esf.ReportIDP;
import aero.inxelo.icarus.model.report.esf.ReportRIA;
import aero.inxelo.icarus.model.report.jsy.ReportTripJSY;
import aero.inxelo.icarus.model.report.jsy.ReportVolJSY;
import aero.inxelo.icarus.model.report.saw.ReportMorSAW;
import aero.inxelo.icarus.model.report.tao.ReportOBGTAO;
import aero.inxelo.icarus.model.report.tao.ReportVOLTAO;
import aero.inxelo.icarus.model.report.tua.ReportVoluntary;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit calls for reports. The token is always sent as the access_token query parameter.
 * Each report kind has a plain call with a JSON body and a multipart call: the file parts (each
 * already named "files") plus the report JSON in a part named "report".
 */
public interface ReportService {
  /**
   * Typed as a list of the base Report, so this signature gives no access to a subtype's form
   * fields.
   */
  @GET("report/getAll") Call<ArrayList<Report>> getAll(@Query("access_token") String accessToken);
  
  /**
   * The only create call with no multipart twin, so a simple report cannot carry files.
   */
  @POST("report/create") Call<ReportSimple> create(@Body ReportSimple body, @Query("access_token") String accessToken);
  
  @POST("report/createASR") Call<ReportASR> createASR(@Body ReportASR body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createASRWithAttachments") Call<ReportASR> createASRWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  /**
   * Replies with a ReportISDR, so the caller gets the server's copy rather than the object it
   * sent.
   */
  @POST("report/createISDR") Call<ReportISDR> createISDR(@Body ReportISDR body, @Query("access_token") String accessToken);
  
  /**
   * With an empty files list, only the report part is sent.
   */
  @Multipart @POST("report/createISDRWithAttachments") Call<ReportISDR> createISDRWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  @POST("report/createISR") Call<ReportISR> createISR(@Body ReportISR body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createISRWithAttachments") Call<ReportISR> createISRWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  /**
   * Named reportOBG, but posts to report/createOBG like the other create calls.
   */
  @POST("report/createOBG") Call<ReportOBG> reportOBG(@Body ReportOBG body, @Query("access_token") String accessToken);
  
  /**
   * Follows the WithAttachments naming, unlike its plain twin reportOBG, so a search by method
   * prefix finds only one of the pair.
   */
  @Multipart @POST("report/createOBGWithAttachments") Call<ReportOBG> createOBGWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  /**
   * Named reportOBGTao, but posts to report/createOBGTao like the other create calls.
   */
  @POST("report/createOBGTao") Call<ReportOBGTAO> reportOBGTao(@Body ReportOBGTAO body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createOBGTaoWithAttachments") Call<ReportOBGTAO> createOBGTaoWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  /**
   * The path says Voluntary, but the body is ReportVOLTAO, not ReportVoluntary. ReportVoluntary
   * posts to createVoluntary below, and mixing the two sends the wrong fields.
   */
  @POST("report/createVoluntaryTao") Call<ReportVOLTAO> createVoluntaryTao(@Body ReportVOLTAO body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createVoluntaryTaoWithAttachments") Call<ReportVOLTAO> createVoluntaryTaoWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  @POST("report/createVoluntary") Call<ReportVoluntary> createVoluntary(@Body ReportVoluntary body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createVoluntaryWithAttachments") Call<ReportVoluntary> createVoluntaryWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  /**
   * Paths keep the server's mixed case; Retrofit sends them as written, so changing the case
   * changes the endpoint.
   */
  @POST("report/createTripJsy") Call<ReportTripJSY> createTripJsy(@Body ReportTripJSY body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createTripJsyWithAttachments") Call<ReportTripJSY> createTripJsyWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  /**
   * The path says Vor while the model is ReportVolJSY; the annotation, not the method name,
   * decides where the request goes.
   */
  @POST("report/createVorJsy") Call<ReportVolJSY> createVorJsy(@Body ReportVolJSY body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createVorJsyWithAttachments") Call<ReportVolJSY> createVorJsyWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  @POST("report/createVorElf") Call<ReportVolELF> createVorElf(@Body ReportVolELF body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createVorElfWithAttachments") Call<ReportVolELF> createVorElfWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  @POST("report/createMorSaw") Call<ReportMorSAW> createMorSaw(@Body ReportMorSAW body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createMorSawWithAttachments") Call<ReportMorSAW> createMorSawWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  /**
   * ReportAttachment holds only metadata and no file content, so the files themselves reach the
   * server only through the multipart call below.
   */
  @POST("report/createEsfIdp") Call<ReportIDP> createEsfIdp(@Body ReportIDP body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createEsfIdpWithAttachments") Call<ReportIDP> createEsfIdpWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
  
  @POST("report/createEsfRia") Call<ReportRIA> createEsfRia(@Body ReportRIA body, @Query("access_token") String accessToken);
  
  @Multipart @POST("report/createEsfRiaWithAttachments") Call<ReportRIA> createEsfRiaWithAttachments(@Part List<MultipartBody.Part> files, @Part("report") RequestBody report, @Query("access_token") String accessToken);
}
