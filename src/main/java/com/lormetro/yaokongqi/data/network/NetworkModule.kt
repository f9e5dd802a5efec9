/*
 * Builds the weather stack eagerly when constructed. Moshi with Kotlin reflection adapters feeds a
 * Retrofit service on the configured host, and WeatherRepository receives that service along with
 * the key.
 */
package com.lormetro.yaokongqi.data.network

import android.app.Application
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.data.api.QWeatherApiService
import com.lormetro.yaokongqi.data.repository.WeatherRepository
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the weather API client. Host and key are the settings qweather_api_host and
 * qweather_api_key (res/values/strings_weather.xml).
 */
class NetworkModule(application: Application) {

    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Retrofit rejects a base URL without a trailing slash, so qweather_api_host must end in "/"
     * before paths like v7/weather/now are appended.
     */
    private val qWeatherApiService: QWeatherApiService = Retrofit.Builder()
        .baseUrl(application.getString(R.string.qweather_api_host))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(QWeatherApiService::class.java)

    val weatherRepository = WeatherRepository(
        qWeatherApiService,
        application.getString(R.string.qweather_api_key)
    )
}
