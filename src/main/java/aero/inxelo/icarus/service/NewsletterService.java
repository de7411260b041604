/*
 * Retrofit endpoints for newsletters. The list is a POST carrying a pagination filter body. Single
 * items are fetched, marked read or accepted by id in the path, and attachments are downloaded as
 * a raw body. Each call adds access_token to the query.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.Newsletter;
import aero.inxelo.icarus.viewmodel.AttachmentDownloadViewModel;
import aero.inxelo.icarus.viewmodel.NewslettersPaginationFilterViewModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface NewsletterService {
  @POST("newsletter/getAll") Call<ArrayList<Newsletter>> getAll(@Body NewslettersPaginationFilterViewModel body,
      @Query("access_token") String accessToken);
  
  @GET("newsletter/{id}") Call<Newsletter> getNews(@Path("id") String id, @Query("access_token") String accessToken);
  
  @GET("newsletter/read/{id}") Call<Newsletter> readMessage(@Path("id") String id, @Query("access_token") String accessToken);
  
  @GET("newsletter/accept/{id}") Call<Newsletter> acceptMessage(@Path("id") String id, @Query("access_token") String accessToken);
  
  @POST("newsletter/downloadAttachmentMobile") @Streaming Call<ResponseBody> downloadAttachment(@Body AttachmentDownloadViewModel body,@Query("access_token") String accessToken);
}
