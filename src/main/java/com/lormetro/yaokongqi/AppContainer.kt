/*
 * Builds the app's shared objects once per Application and exposes them as read-only properties.
 * The weather session manager wraps the repository taken from the network module, so those three
 * must stay in this declaration order.
 */
package com.lormetro.yaokongqi

import android.app.Application

import com.lormetro.yaokongqi.data.network.NetworkModule
import com.lormetro.yaokongqi.data.repository.AcDeviceRepository
import com.lormetro.yaokongqi.data.repository.TvDeviceRepository
import com.lormetro.yaokongqi.location.LocalLocationHelper
import com.lormetro.yaokongqi.weather.WeatherSessionManager

/**
 * 手工依赖注入容器
 */
class AppContainer(application: Application) {
    private val networkModule = NetworkModule(application)

    val weatherRepository = networkModule.weatherRepository
    val weatherSessionManager = WeatherSessionManager(weatherRepository)
    val acDeviceRepository  = AcDeviceRepository(application)
    /**
     * The TV, projector and set-top-box repositories share one class and differ only in the
     * preferences name passed in, so each keeps its own stored devices.
     */
    val tvDeviceRepository        = TvDeviceRepository(application, TvDeviceRepository.PREFS_NAME_TV)
    val projectorDeviceRepository = TvDeviceRepository(application, TvDeviceRepository.PREFS_NAME_PROJECTOR)
    val stbDeviceRepository       = TvDeviceRepository(application, TvDeviceRepository.PREFS_NAME_STB)
    val locationHelper      = LocalLocationHelper.getInstance(application)
}
