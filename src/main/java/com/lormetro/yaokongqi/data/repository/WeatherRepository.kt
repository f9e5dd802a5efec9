/*
 * Loads current conditions, a 24-hour forecast and air quality for one coordinate through the
 * QWeather service and shapes them into screen models, keeping the last successful bundle in
 * memory. loadWeather is the entry point: it serves the cached bundle when the request is near the
 * cached point, otherwise it drops the cache, calls fetchWeather and stores only successful
 * results. fetchWeather requires the current conditions and treats the hourly and air responses as
 * optional. buildOverview, mapHourlyForecast and mapAirCurrent then convert the raw responses into
 * display strings.
 */
package com.lormetro.yaokongqi.data.repository

import com.lormetro.yaokongqi.data.api.QWeatherApiService
import com.lormetro.yaokongqi.data.model.QWeatherAirCurrentResponse
import com.lormetro.yaokongqi.data.model.QWeatherHourly
import com.lormetro.yaokongqi.data.model.QWeatherNow
import com.lormetro.yaokongqi.data.network.ApiResult
import com.lormetro.yaokongqi.data.network.safeApiCall
import com.lormetro.yaokongqi.ui.screen.weather.AirQualityItem
import com.lormetro.yaokongqi.ui.screen.weather.HourlyForecastItem
import com.lormetro.yaokongqi.ui.screen.weather.WeatherOverview
import java.util.Calendar
import java.util.Locale

/**
 * 内存缓存的天气数据仓库。
 */
class WeatherRepository(
    private val apiService: QWeatherApiService,
    private val apiKey: String
) {

    /**
     * Holds a single entry for one location; null means nothing was fetched yet or clearCache was
     * called.
     */
    private var cache: WeatherCacheEntry? = null

    fun cachedBundle(): WeatherBundle? = cache?.bundle

    fun hasCachedWeather(): Boolean = cache != null

    fun clearCache() {
        cache = null
    }

    suspend fun loadWeather(
        latitude: Double,
        longitude: Double,
        city: String
    ): ApiResult<WeatherBundle> {
        // Copied into a local val so the null check smart-casts; the mutable property itself could
        // not be smart-cast.
        val cachedEntry = cache
        if (cachedEntry != null) {
            if (isSameLocation(cachedEntry.latitude, cachedEntry.longitude, latitude, longitude)) {
                return ApiResult.Success(cachedEntry.bundle)
            }
            // Cleared before fetching, so a failed fetch for a new location leaves no cache
            // instead of the previous location's weather.
            cache = null
        }

        val result = fetchWeather(latitude, longitude, city)
        // Failures are returned but not cached, so the next call for the same point tries the
        // network again.
        if (result is ApiResult.Success) {
            cache = WeatherCacheEntry(
                bundle = result.data,
                latitude = latitude,
                longitude = longitude
            )
        }
        return result
    }

    private fun isSameLocation(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double
    ): Boolean {
        // Both axes must differ by less than this, e.g. 31.230 vs 31.239 counts as the same place,
        // while 31.23 vs 31.25 forces a refetch.
        val delta = 0.01
        return kotlin.math.abs(lat1 - lat2) < delta && kotlin.math.abs(lon1 - lon2) < delta
    }

    private data class WeatherCacheEntry(
        val bundle: WeatherBundle,
        val latitude: Double,
        val longitude: Double
    )

    companion object {
        /**
         * Only pollutant codes listed here reach the UI; mapAirCurrent drops any other code.
         */
        private val pollutantLabels = mapOf(
            "pm2p5" to "微颗粒物",
            "pm10" to "粗颗粒物",
            "so2" to "二氧化硫",
            "no2" to "二氧化氮",
            "o3" to "臭氧",
            "co" to "一氧化碳"
        )
    }

    private suspend fun fetchWeather(
        latitude: Double,
        longitude: Double,
        city: String
    ): ApiResult<WeatherBundle> {
        return safeApiCall {
            // Longitude comes first, with four decimals, e.g. "121.4737,31.2304".
            val location = formatLocation(longitude, latitude)
            val nowResponse = apiService.getWeatherNow(location, apiKey)
            // Throwing here ends the whole block, so the hourly and air requests are never made
            // when current conditions are missing.
            if (nowResponse.code != "200" || nowResponse.now == null) {
                throw IllegalArgumentException("实时天气获取失败(${nowResponse.code})")
            }

            // 逐小时预报与空气质量为可选数据，失败时按空处理
            val hourlyResponse = runCatching {
                apiService.getWeather24h(location, apiKey)
            }.getOrNull()

            // Air quality takes latitude and longitude as separate two-decimal strings, e.g.
            // 31.2304 becomes "31.23".
            val airResponse = runCatching {
                apiService.getAirCurrent(
                    formatCoordinate(latitude),
                    formatCoordinate(longitude),
                    apiKey
                )
            }.getOrNull()

            // Cannot fail, because a null now was rejected by the check above.
            val now = nowResponse.now!!
            // A null response, a failed call or a non-"200" code all give an empty list, which
            // later shows "--" as the range and no hourly items.
            val hourlyList = if (hourlyResponse?.code == "200") {
                hourlyResponse.hourly.orEmpty()
            } else {
                emptyList()
            }
            val airQuality = mapAirCurrent(airResponse)

            WeatherBundle(
                overview = buildOverview(city, now, hourlyList, airQuality),
                hourlyForecast = mapHourlyForecast(hourlyList),
                airQualityItems = airQuality?.items.orEmpty()
            )
        }
    }

    private fun buildOverview(
        city: String,
        now: QWeatherNow,
        hourly: List<QWeatherHourly>,
        airQuality: AirQualitySnapshot?
    ): WeatherOverview {
        // Missing or non-integer temperatures are skipped, e.g. "18", "23", "x" gives "18~23°".
        val temps = hourly.mapNotNull { it.temp?.toIntOrNull() }
        val tempRange = if (temps.isNotEmpty()) {
            "${temps.minOrNull()}~${temps.maxOrNull()}°"
        } else {
            "--"
        }
        return WeatherOverview(
            city = city,
            temperature = now.temp?.let { "$it°" } ?: "--",
            condition = now.text?.takeIf { it.isNotBlank() } ?: "--",
            tempRange = tempRange,
            humidity = now.humidity?.toFloatOrNull() ?: 0f,
            aqiValue = airQuality?.aqiValue ?: "--",
            aqiLevel = airQuality?.aqiLevel ?: "--"
        )
    }

    private fun mapAirCurrent(response: QWeatherAirCurrentResponse?): AirQualitySnapshot? {
        if (response == null) return null
        // Prefers "cn-mee", then "cn-mee-1h", then any first index; with no index at all the
        // snapshot is null and the pollutant items are discarded too.
        val indexItem = response.indexes?.firstOrNull { it.code == "cn-mee" }
            ?: response.indexes?.firstOrNull { it.code == "cn-mee-1h" }
            ?: response.indexes?.firstOrNull()
            ?: return null

        val pollutants = response.pollutants.orEmpty().mapNotNull { pollutant ->
            val label = pollutant.code?.let { pollutantLabels[it] } ?: return@mapNotNull null
            val value = pollutant.concentration?.value ?: return@mapNotNull null
            AirQualityItem(formatPollutantValue(value), label)
        }

        return AirQualitySnapshot(
            aqiValue = indexItem.aqiDisplay?.takeIf { it.isNotBlank() } ?: "--",
            aqiLevel = indexItem.category?.takeIf { it.isNotBlank() } ?: "--",
            items = pollutants
        )
    }

    private fun mapHourlyForecast(hourly: List<QWeatherHourly>): List<HourlyForecastItem> {
        if (hourly.isEmpty()) return emptyList()
        // Uses the device's local hour, while parseHour reads the hour written in fxTime; if the
        // two zones differ, no item may be marked as now.
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return buildList(hourly.size) {
            hourly.forEach { item ->
                val hourValue = parseHour(item.fxTime)
                // A null hour from parseHour never equals currentHour, so unparseable times are
                // never marked as now.
                val isNow = hourValue == currentHour
                // 时间标签：当前小时显示"现在"，其他显示 "HH:mm"。
                val timeLabel = if (isNow) {
                    "现在"
                } else {
                    formatHourLabel(item.fxTime)
                }
                // 温度展示：直接拼接 °，不做华氏度换算。
                val temp = item.temp?.let { "$it°" }
                // 天气描述：直接使用返回的 text。
                val condition = item.text
                add(
                    HourlyForecastItem(
                        time = timeLabel,
                        temperature = temp,
                        condition = condition,
                        isNow = isNow
                    )
                )
            }
        }
    }

    private fun formatLocation(longitude: Double, latitude: Double): String {
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.US, "%.4f,%.4f", longitude, latitude)
    }

    private fun formatCoordinate(value: Double): String {
        return String.format(Locale.US, "%.2f", value)
    }

    private fun formatPollutantValue(value: Double): String {
        // Whole numbers drop the fraction and others keep one decimal, e.g. 35.0 gives "35" and
        // 12.34 gives "12.3".
        return if (value % 1.0 == 0.0) {
            value.toLong().toString()
        } else {
            String.format(Locale.US, "%.1f", value)
        }
    }

    private fun formatHourLabel(fxTime: String?): String {
        // 提取时间部分（格式：2024-01-01T14:00+08:00 -> 14:00）
        return if (fxTime.isNullOrBlank() || fxTime.length < 16) {
            "--:--"
        } else {
            // Characters 11 to 15 hold the "HH:mm" part after the 'T'.
            fxTime.substring(11, 16)
        }
    }

    private fun parseHour(fxTime: String?): Int? {
        // The length check keeps substring(11, 13) within bounds; non-digit characters there give
        // null through toIntOrNull.
        if (fxTime.isNullOrBlank() || fxTime.length < 13) return null
        // 提取小时部分（例如 "2024-01-01T14:00+08:00" -> 14）
        return fxTime.substring(11, 13).toIntOrNull()
    }

}
