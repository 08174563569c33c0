/*
 * Retrofit service for the app's HTTP endpoints: paged strategy and glossary lists, one strategy's
 * details, a vote submission, and a GET to any absolute URL. Every call returns the raw body as a
 * String, so the Retrofit instance needs a converter that produces String, and callers parse the
 * text themselves.
 */
package com.jaldalia.forexstrategies.code.services;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IClawsHornsRequestService {

    /**
     * Every filter is passed as a string. Retrofit leaves out a query parameter whose value is
     * null, so a caller can drop any filter by passing null.
     */
    @GET("/strategies")
    Call<String> getStrategies(@Query("token") String token,
                               @Query("lang") String lang,
                               @Query("per_page") String limit,
                               @Query("page") String page,
                               @Query("search") String search,
                               @Query("with_image") String image,
                               @Query("with_rating") String vote,
                               @Query("sort_by") String sort,
                               @Query("order_by") String orderBy,
                               @Query("timeframe") String timeframe,
                               @Query("out_type") String outType);

    @GET("/glossary")
    Call<String> getGlossary(@Query("token") String token,
                             @Query("lang") String lang,
                             @Query("per_page") String limit,
                             @Query("page") String page,
                             @Query("out_type") String outType,
                             @Query("search") String search);

    /**
     * The id is put into the path, so id 42 requests /strategies/42/ with the other values as
     * query parameters.
     */
    @GET("/strategies/{id}/")
    Call<String> getStrategyInfo(@Path("id") int id,
                                 @Query("token") String token,
                                 @Query("with_rating") String vote,
                                 @Query("device_id") String deviceId,
                                 @Query("out_type") String outType);

    /**
     * Although it records a vote, this is a GET request, and the float is written as a query
     * value, for example vote=4.5.
     */
    @GET("/vote-for-strategy")
    Call<String> setStrategyVote(@Query("token") String token,
                                 @Query("strategy_id") int strategyId,
                                 @Query("vote") float vote,
                                 @Query("device_id") String deviceId);

    @GET
    Call<String> getRouter(@Url String url);

}
