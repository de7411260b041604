/*
 * Retrofit endpoints for the message board: list messages, get the unread counter, and mark one
 * message as read or accepted. Every call includes access_token as a query parameter.
 */
package aero.inxelo.icarus.service;

import aero.inxelo.icarus.model.MessageBoard;
import aero.inxelo.icarus.model.MessageBoardCounter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageBoardService {
  @GET("messageBoard/getAll") Call<ArrayList<MessageBoard>> getAll(@Query("access_token") String accessToken);
  
  /**
   * Marking a message read and accepted uses GET requests with the id in the path, and each
   * returns the MessageBoard.
   */
  @GET("messageBoard/read/{id}") Call<MessageBoard> readMessage(@Path("id") String id, @Query("access_token") String accessToken);
  
  @GET("messageBoard/accept/{id}") Call<MessageBoard> acceptMessage(@Path("id") String id, @Query("access_token") String accessToken);
  
  @GET("messageBoard/getAllCounter") Call<MessageBoardCounter> getAllCounter(@Query("access_token") String accessToken);
}
