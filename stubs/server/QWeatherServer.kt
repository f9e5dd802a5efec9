/*
 * Replacement for the QWeather API (the weather service can't be had here): a small working server of the three
 * endpoints the app's QWeatherApiService calls (v7/weather/now, v7/weather/24h, airquality/v1/current/{lat}/{lon}).
 * It checks the key and answers for the nearest place in stubs/server/data/qweather.json: current weather, 24 hourly
 * entries starting at the hour of the request (the place's time zone), air indexes and pollutants.
 * Loopback only, on the port of the app's setting qweather_api_host; the key is the setting qweather_api_key.
 */
package server

import android.content.Context
import android.net.Uri
import com.lormetro.yaokongqi.R
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.cos

class QWeatherServer(
    private val port: Int,
    private val key: String,
    dataFile: File = File("stubs/server/data/qweather.json")
) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)

    @Suppress("UNCHECKED_CAST")
    private val places = (json.fromJson(dataFile.readText()) as Map<String, Any?>)["places"] as List<Map<String, Any?>>

    private var server: HttpServer? = null

    fun start(): QWeatherServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val v7 = path.size == 3 && path[0] == "v7" && path[1] == "weather"
        when {
            // v7 reports errors in the body's code; the newer air-quality API with the HTTP status.
            v7 && query["key"] != key -> send(exchange, 200, mapOf("code" to "401"))
            query["key"] != key -> send(exchange, 401, mapOf("error" to mapOf("status" to 401, "title" to "Unauthorized")))
            v7 && path[2] in setOf("now", "24h") -> {
                val location = query["location"]?.split(',')?.mapNotNull { it.toDoubleOrNull() }
                // Only a longitude,latitude pair is read here; the public v7 API also takes a
                // location ID, which this stub answers with code 400.
                if (location?.size != 2) return send(exchange, 200, mapOf("code" to "400"))
                val place = nearest(location[1], location[0])
                if (path[2] == "now") {
                    // Replies carry only the code and the data; the public API also sends
                    // updateTime, fxLink and refer.
                    send(exchange, 200, mapOf("code" to "200", "now" to place["now"]))
                } else {
                    send(exchange, 200, mapOf("code" to "200", "hourly" to hourly(place)))
                }
            }
            path.size == 5 && path.take(3) == listOf("airquality", "v1", "current") -> {
                val lat = path[3].toDoubleOrNull()
                val lon = path[4].toDoubleOrNull()
                if (lat == null || lon == null) return send(exchange, 400, mapOf("error" to mapOf("status" to 400)))
                val place = nearest(lat, lon)
                @Suppress("UNCHECKED_CAST")
                val pollutants = (place["pollutants"] as Map<String, Any?>).map { (code, value) ->
                    mapOf("code" to code, "concentration" to mapOf("value" to value))
                }
                send(exchange, 200, mapOf("indexes" to place["indexes"], "pollutants" to pollutants))
            }
            else -> send(exchange, 404, mapOf("code" to "404"))
        }
    }

    private fun nearest(lat: Double, lon: Double): Map<String, Any?> = places.minBy {
        val dLat = (it["lat"] as Double) - lat
        val dLon = ((it["lon"] as Double) - lon) * cos(Math.toRadians(lat))
        dLat * dLat + dLon * dLon
    }

    /** The place's entries by hour of day, from the current hour on. */
    @Suppress("UNCHECKED_CAST")
    private fun hourly(place: Map<String, Any?>): List<Map<String, Any?>> {
        val byHour = place["hourly"] as List<Map<String, Any?>>
        val start = ZonedDateTime.now(ZoneId.of(place["zone"] as String)).truncatedTo(ChronoUnit.HOURS)
        return (0 until 24).map { i ->
            val time = start.plusHours(i.toLong())
            // The stored day repeats by hour of day, whatever the date, where the public API gives
            // a real forecast.
            mapOf("fxTime" to time.format(FX_TIME)) + byHour[time.hour]
        }
    }

    private fun send(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = json.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        private val FX_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mmxxx")

        /** Starts a server on the port and with the key of the app's settings. */
        fun start(context: Context): QWeatherServer {
            val host = Uri.parse(context.getString(R.string.qweather_api_host))
            return QWeatherServer(host.port, context.getString(R.string.qweather_api_key)).start()
        }
    }
}
