/*
 * Retrofit turns each suspend function into one GET against the base URL set up by NetworkModule.
 * The key goes as a query parameter and Moshi decodes the body. A non-2xx status throws
 * HttpException.
 */
package com.lormetro.yaokongqi.data.api

import com.lormetro.yaokongqi.data.model.QWeatherAirCurrentResponse
import com.lormetro.yaokongqi.data.model.QWeatherHourlyResponse
import com.lormetro.yaokongqi.data.model.QWeatherNowResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 和风天气接口；location 为 "经度,纬度"。
 */
interface QWeatherApiService {

    @GET("v7/weather/now")
    suspend fun getWeatherNow(
        @Query("location") location: String,
        @Query("key") key: String
    ): QWeatherNowResponse

    @GET("v7/weather/24h")
    suspend fun getWeather24h(
        @Query("location") location: String,
        @Query("key") key: String
    ): QWeatherHourlyResponse

    /**
     * Coordinates go in two path segments, latitude first. For example, latitude "10" and
     * longitude "20" request airquality/v1/current/10/20.
     */
    @GET("airquality/v1/current/{latitude}/{longitude}")
    suspend fun getAirCurrent(
        @Path("latitude") latitude: String,
        @Path("longitude") longitude: String,
        @Query("key") key: String
    ): QWeatherAirCurrentResponse
}
