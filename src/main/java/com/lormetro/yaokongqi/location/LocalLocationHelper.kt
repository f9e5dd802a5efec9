/*
 * Wraps a one-shot device location request in a cold Flow. Each collection rechecks permission and
 * the location switch, then asks for a single current fix and may reverse-geocode it. The platform
 * callback becomes a suspend call, so cancelling the collector cancels the pending request.
 * getInstance binds the helper to the application context.
 */
package com.lormetro.yaokongqi.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume

/**
 * 系统定位 + 逆地理编码（城市名）。每次 locationFlow 给出一个结果后结束。
 */
class LocalLocationHelper private constructor(private val context: Context) {

    private val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Locale.CHINA asks the geocoder for place names in Chinese.
     */
    private val geocoder = Geocoder(context, Locale.CHINA)

    fun requiredPermissions(): Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /** Either permission is enough: a coarse fix still names the city. */
    fun hasLocationPermission(): Boolean = requiredPermissions().any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun locationFlow(resolveAddress: Boolean): Flow<LocationResult> = flow {
        // These checks run on every collection, so a permission granted after a denial works on
        // the next collect.
        if (!hasLocationPermission()) {
            emit(LocationResult.PermissionDenied)
            return@flow
        }
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            emit(LocationResult.LocationDisabled)
            return@flow
        }
        // The permission can be revoked between the check and the request, which shows up as
        // SecurityException. An IllegalArgumentException from the request becomes an Error
        // carrying its message.
        val location = try {
            currentLocation()
        } catch (e: SecurityException) {
            emit(LocationResult.PermissionDenied)
            return@flow
        } catch (e: IllegalArgumentException) {
            emit(LocationResult.Error("定位失败：${e.message}", e))
            return@flow
        }
        // getCurrentLocation delivers null when it cannot obtain a fix.
        if (location == null) {
            emit(LocationResult.Error("定位失败，请稍后重试"))
        } else {
            // With resolveAddress false, only the coordinates are returned and no geocoding
            // happens.
            emit(LocationResult.Success(if (resolveAddress) resolve(location) else LocationInfo(location.latitude, location.longitude)))
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun currentLocation(): Location? = suspendCancellableCoroutine { cont ->
        val provider = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationManager.GPS_PROVIDER
        } else {
            LocationManager.NETWORK_PROVIDER
        }
        val signal = CancellationSignal()
        // Cancelling the collector cancels the platform request through this signal.
        cont.invokeOnCancellation { signal.cancel() }
        // The callback runs on the main executor. The isActive check drops a fix that arrives
        // after cancellation.
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            signal,
            ContextCompat.getMainExecutor(context)
        ) { location -> if (cont.isActive) cont.resume(location) }
    }

    @Suppress("DEPRECATION")
    private fun resolve(location: Location): LocationInfo {
        // Without a geocoder answer the coordinates still give weather, shown as "未知位置".
        val address = if (Geocoder.isPresent()) {
            try {
                // getFromLocation blocks, and flowOn(Dispatchers.IO) keeps it off the main thread.
                // An empty list gives null through firstOrNull.
                geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: IOException) {
                null
            }
        } else {
            null
        }
        // With a null address, the city, district, province and address fields are all null.
        return LocationInfo(
            latitude = location.latitude,
            longitude = location.longitude,
            city = address?.locality,
            district = address?.subLocality,
            province = address?.adminArea,
            address = address?.getAddressLine(0)
        )
    }

    companion object {
        /**
         * Marked volatile so a helper created under the lock is visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var instance: LocalLocationHelper? = null

        /** One helper per application context. */
        fun getInstance(context: Context): LocalLocationHelper {
            val appContext = context.applicationContext
            // Reused only while it is bound to the same application context. Otherwise a new
            // helper replaces it.
            return instance?.takeIf { it.context === appContext }
                ?: synchronized(this) {
                    LocalLocationHelper(appContext).also { instance = it }
                }
        }
    }
}
