/*
 * Drives the weather screen's state. Cached weather is restored first, then location requests run
 * through a shared flow into the location helper. Each location result either loads weather for
 * that position or shows a status overview. Whether hourlyForecast is empty decides whether a
 * request runs, whether the overview is replaced and whether errors reach a toast. A session reset
 * clears the state and loads the fallback coordinates again.
 */
package com.lormetro.yaokongqi.ui.screen.weather

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.data.network.ApiResult
import com.lormetro.yaokongqi.data.repository.WeatherBundle
import com.lormetro.yaokongqi.data.repository.WeatherRepository
import com.lormetro.yaokongqi.location.LocalLocationHelper
import com.lormetro.yaokongqi.location.LocationResult
import com.lormetro.yaokongqi.weather.WeatherSessionManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Fallback location used when no position is available
private const val DEFAULT_LATITUDE = 39.9042

/**
 * Used only together with DEFAULT_LATITUDE and DEFAULT_CITY, by loadDefaultWeather.
 */
private const val DEFAULT_LONGITUDE = 116.4074

private const val DEFAULT_CITY = "北京"

class WeatherViewModel(
    private val locationHelper: LocalLocationHelper,
    private val weatherRepository: WeatherRepository,
    weatherSessionManager: WeatherSessionManager
) : ViewModel() {

    /**
     * Single source of truth; hasWeatherData reads its current value, so every update here can
     * change which later branches run.
     */
    private val _uiState = MutableStateFlow(WeatherUiState())
    val uiState: StateFlow<WeatherUiState> = _uiState.asStateFlow()

    /**
     * With no replay and a one-slot buffer, tryEmit in requestLocation never suspends; if the slot
     * is already full, the signal is dropped and the false result is ignored.
     */
    private val locationRequest = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Set only by onPermissionGranted. applyBundle consumes it to show one success toast, and
     * every failure path clears it so a later unrelated load stays silent.
     */
    private var pendingUserUpdate = false
    /**
     * Once true, onScreenVisible stops returning ShowRationale; it is never reset, not even by
     * onAppSessionReset.
     */
    private var permissionFlowHandled = false

    /**
     * The cache is restored before anything else, so with cached hourly data the first
     * onScreenVisible or loadDefaultWeather returns without a request.
     */
    init {
        restoreCachedWeather()
        observeLocation()
        viewModelScope.launch {
            weatherSessionManager.sessionReset.collect {
                onAppSessionReset()
            }
        }
    }

    /**
     * Example: no data, no permission and the flow not yet handled gives ShowRationale; the same
     * call after markPermissionFlowHandled gives None and starts nothing.
     */
    fun onScreenVisible(hasPermission: Boolean): WeatherPermissionAction {
        if (hasWeatherData()) {
            return WeatherPermissionAction.None
        }
        return when {
            hasPermission -> {
                requestLocation()
                WeatherPermissionAction.None
            }
            permissionFlowHandled -> WeatherPermissionAction.None
            else -> WeatherPermissionAction.ShowRationale
        }
    }

    fun markPermissionFlowHandled() {
        permissionFlowHandled = true
    }

    /**
     * force bypasses the hasWeatherData guard so cached data is still refreshed. isRefreshing is
     * set here because updateLocating only runs when nothing is shown.
     */
    fun onPermissionGranted() {
        permissionFlowHandled = true
        pendingUserUpdate = true
        _uiState.update { it.copy(isRefreshing = true) }
        requestLocation(force = true)
    }

    /**
     * Weather that is already shown is kept; only an empty screen gets the status overview.
     */
    fun onPermissionDenied() {
        permissionFlowHandled = true
        pendingUserUpdate = false
        if (!hasWeatherData()) {
            _uiState.update {
                it.copy(
                    overview = emptyWeatherOverview("定位未授权"),
                    isRefreshing = false
                )
            }
        }
    }

    /**
     * The UI state is cleared and the default city loaded again, as on entering the screen.
     * permissionFlowHandled and pendingUserUpdate keep their values.
     */
    internal fun onAppSessionReset() {
        _uiState.value = WeatherUiState()
        loadDefaultWeather()
    }

    private fun observeLocation() {
        viewModelScope.launch {
            // Each new request cancels the previous location lookup
            locationRequest
                .flatMapLatest {
                    // Replacing the overview only when empty keeps shown weather visible during a
                    // refresh.
                    if (!hasWeatherData()) {
                        updateLocating()
                    }
                    locationHelper.locationFlow(true)
                }
                .collect { handleLocationResult(it) }
        }
    }

    fun requestLocation(force: Boolean = false) {
        if (!force && hasWeatherData()) return
        locationRequest.tryEmit(Unit)
    }

    fun loadDefaultWeather() {
        if (hasWeatherData()) return
        loadWeather(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, DEFAULT_CITY)
    }

    private fun restoreCachedWeather() {
        weatherRepository.cachedBundle()?.let { applyBundle(it) }
    }

    /**
     * A bundle whose hourlyForecast is empty counts as no data, so the screen keeps requesting and
     * replacing the overview.
     */
    internal fun hasWeatherData(): Boolean = _uiState.value.hourlyForecast.isNotEmpty()

    private fun applyBundle(bundle: WeatherBundle) {
        _uiState.update {
            it.copy(
                overview = bundle.overview,
                hourlyForecast = bundle.hourlyForecast,
                airQualityItems = bundle.airQualityItems,
                isRefreshing = false
            )
        }
        // Reset before the toast so the message appears once per user-triggered update.
        if (pendingUserUpdate) {
            pendingUserUpdate = false
            Toaster.show("更新成功")
        }
    }

    internal fun updateLocating() {
        _uiState.update {
            it.copy(
                overview = emptyWeatherOverview("定位中..."),
                isRefreshing = true
            )
        }
    }

    private fun handleLocationResult(result: LocationResult) {
        // Non-success results end the spinner here; Success leaves it on because loadWeather turns
        // it off when the repository answers.
        if (result !is LocationResult.Success) _uiState.update { it.copy(isRefreshing = false) }
        when (result) {
            is LocationResult.Success -> {
                loadWeather(
                    latitude = result.location.latitude,
                    longitude = result.location.longitude,
                    city = result.location.displayCity
                )
            }
            // Delegates so a denial reported by the location flow also marks the permission flow
            // handled.
            LocationResult.PermissionDenied -> onPermissionDenied()
            LocationResult.LocationDisabled -> {
                pendingUserUpdate = false
                if (!hasWeatherData()) {
                    _uiState.update {
                        it.copy(
                            overview = emptyWeatherOverview("定位未开启"),
                            isRefreshing = false
                        )
                    }
                }
            }
            is LocationResult.Error -> {
                // The error toast is shown only when the screen is empty; with data on screen the
                // failure is silent.
                pendingUserUpdate = false
                if (!hasWeatherData()) {
                    Toaster.show(result.message)
                    _uiState.update {
                        it.copy(
                            overview = emptyWeatherOverview("定位失败"),
                            isRefreshing = false
                        )
                    }
                }
            }
        }
    }

    private fun loadWeather(latitude: Double, longitude: Double, city: String) {
        // Before the repository answers, an empty screen shows the city name as its overview with
        // the spinner on.
        viewModelScope.launch {
            if (!hasWeatherData()) {
                _uiState.update {
                    it.copy(
                        overview = emptyWeatherOverview(city),
                        isRefreshing = true
                    )
                }
            }
            // Loading is ignored; only Success or Error change the state.
            when (val result = weatherRepository.loadWeather(latitude, longitude, city)) {
                is ApiResult.Success -> applyBundle(result.data)
                is ApiResult.Error -> {
                    pendingUserUpdate = false
                    // The spinner stops even when old data stays; an empty screen also gets the
                    // toast and keeps the city as its overview.
                    _uiState.update { it.copy(isRefreshing = false) }
                    if (!hasWeatherData()) {
                        Toaster.show(result.message)
                        _uiState.update {
                            it.copy(
                                overview = emptyWeatherOverview(city),
                                isRefreshing = false
                            )
                        }
                    }
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Every create call returns a new WeatherViewModel whatever modelClass is asked for, so the
     * unchecked cast holds only for this class.
     */
    class Factory(
        private val locationHelper: LocalLocationHelper,
        private val weatherRepository: WeatherRepository,
        private val weatherSessionManager: WeatherSessionManager
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return WeatherViewModel(locationHelper, weatherRepository, weatherSessionManager) as T
        }
    }
}
