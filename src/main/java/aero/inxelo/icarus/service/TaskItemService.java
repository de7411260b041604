package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.TaskPersonal;
import aero.inxelo.icarus.viewmodel.TaskPaginationFilterViewModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls for task items. The token is passed as the access_token query parameter.
 */
public interface TaskItemService {
  /**
   * Uses POST because the pagination and filter settings go in the body.
   */
  @POST("taskItem/getAll") Call<ArrayList<TaskPersonal>> getAll(@Body TaskPaginationFilterViewModel body, @Query("access_token") String accessToken);
  
  @POST("taskItem/update") Call<TaskPersonal> update(@Body TaskPersonal body, @Query("access_token") String accessToken);
}
