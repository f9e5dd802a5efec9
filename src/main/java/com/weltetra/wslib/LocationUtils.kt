/*
 * Supplies device location and geocoding. update and start first request fine and coarse location
 * permission through PermissionTools, then read fixes from LocationManager; getAddress turns
 * coordinates or a place name into Address lists through Geocoder. One cached location is shared
 * by update, start and getDefLocation. Two flags gate repeat calls, and denied permission yields
 * getDefLocation instead of an error.
 */
package com.weltetra.wslib

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.hjq.permissions.permission.PermissionLists
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

@SuppressLint("MissingPermission")
object LocationUtils {
    /**
     * Cache written by update, start and getDefLocation; update sets it to null when no provider
     * has a last known fix.
     */
    internal var location: Location? = null
    /**
     * True from the GPS request until the one-shot listener removes itself; while true, update
     * returns without calling its listener.
     */
    internal var isStartUpdate = false
    /**
     * Set only by start once its permission request answers; later start calls skip the request
     * and read the cache.
     */
    private var isLastLocation = false
    internal val manager by lazy { Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    private val geocoder by lazy { Geocoder(Utils.getApp()) }

    /**
     * 会弹窗
     * 要求定位权限
     */
    fun update(mustUpload: Boolean = false, listener: LocationListener) {
        if (isStartUpdate) return
        PermissionTools.get(ActivityUtils.getTopActivity() ?: Utils.getApp())
            .permission(PermissionLists.getAccessFineLocationPermission())
            .permission(PermissionLists.getAccessCoarseLocationPermission())
            .request { _, deniedList ->
                if (deniedList.isEmpty()) {
                    // One-shot listener: after the first fresh fix, or when the GPS provider is
                    // or becomes disabled, it removes itself and clears isStartUpdate, so update
                    // can run again.
                    val gpsListener = object : LocationListener {
                        override fun onLocationChanged(it: Location) {
                            listener.onLocationChanged(it)
                            location = it
                            manager.removeUpdates(this)
                            isStartUpdate = false
                        }

                        override fun onProviderDisabled(provider: String) {
                            listener.onProviderDisabled(provider)
                            manager.removeUpdates(this)
                            isStartUpdate = false
                        }
                    }
                    // Set before any fix arrives, so a second update during the wait stops at the
                    // guard.
                    isStartUpdate = true
                    location = gpsLocation()
                    location?.let { listener.onLocationChanged(it) }
                    // GPS fixes are asked for at most every 1000 ms and 10 m apart, so the
                    // caller's listener can fire twice: once with the cached fix and once with the
                    // first fresh one.
                    manager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        1000,
                        10f,
                        gpsListener
                    )

                } else listener.onLocationChanged(getDefLocation())
            }
    }

    /**
     * 获取最后一次位置
     * 没有返回默认位置，不会为null
     */
    fun start(listener: (Location) -> Unit) {
        if (isLastLocation) {
            listener(location!!)
            return
        }
        PermissionTools.get(ActivityUtils.getTopActivity() ?: Utils.getApp())
            .permission(PermissionLists.getAccessFineLocationPermission())
            .permission(PermissionLists.getAccessCoarseLocationPermission())
            .request { _, deniedList ->
                isLastLocation = true
                // With permission the best last known fix is used, falling back to getDefLocation
                // when none exists; without permission getDefLocation is used directly.
                location =
                    if (deniedList.isEmpty()) gpsLocation() ?: getDefLocation()
                    else getDefLocation()
                listener(location!!)
            }
    }

    fun gpsLocation(): Location? {
        val providers = manager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {
            val last = manager.getLastKnownLocation(provider) ?: continue
            // Keeps the fix with the smallest accuracy radius, e.g. gps at 5 m beats network at 30
            // m.
            if (bestLocation == null || last.accuracy < bestLocation.accuracy) {
                bestLocation = last
            }
        }
        // With no fix from any enabled provider, reads the last fix of the best enabled provider
        // for coarse, low-power criteria, which can still be null.
        if (bestLocation == null) {
            val criteria = Criteria().apply {
                accuracy = Criteria.ACCURACY_COARSE
                isAltitudeRequired = false
                isBearingRequired = false
                isCostAllowed = true
                powerRequirement = Criteria.POWER_LOW
            }
            val providerName = manager.getBestProvider(criteria, true)
            if (!StringUtils.isEmpty(providerName)) {
                bestLocation = manager.getLastKnownLocation(providerName!!)
            }
        }
        return bestLocation
    }

    /**
     * 没有返回默认位置，不会为null
     */
    fun getDefLocation() = location ?: Location("unknown").also {
        // Only reached when nothing is cached, so the 0,0 "unknown" location is created once and
        // then returned by later calls.
        location = it
        it.latitude = 0.0
        it.longitude = 0.0
    }

    /**
     * 获取最后一次位置
     */
    fun lastLocation(): Location? {
        // Same accuracy scan as gpsLocation but without the Criteria fallback, so null when no
        // enabled provider has a fix.
        val providers = manager.getProviders(true)
        var bestLocation: Location? = null
        for (provider in providers) {
            val last = manager.getLastKnownLocation(provider) ?: continue
            if (bestLocation == null || bestLocation.accuracy > last.accuracy) bestLocation = last
        }
        return bestLocation
    }

    /**
     * 通过定位获取对应一个或多个地址信息
     */
    fun getAddress(
        latitude: Double,
        longitude: Double,
        maxResult: Int = 1,
        listener: (List<Address>) -> Unit
    ) {
        // On API 33 and up the asynchronous Geocoder overload calls back directly; older versions
        // run the blocking lookup on the io scheduler and deliver on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) geocoder.getFromLocation(
            latitude,
            longitude,
            maxResult
        ) {
            listener(it)

        } else Observable.create<List<Address>> {
            // A null result or an I/O error of the blocking call is passed on as an empty list.
            it.onNext(geocoder.getFromLocation(latitude, longitude, maxResult) ?: emptyList())

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            listener(it)
        }, { listener(emptyList()) })
    }

    /**
     * 通过定位获取对应一个或多个地址信息
     */
    fun getAddress(
        location: Location,
        maxResult: Int = 10,
        listener: (List<Address>) -> Unit = {}
    ) {
        // Same dispatch as the coordinate overload, defaulting to 10 results.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) geocoder.getFromLocation(
            location.latitude,
            location.longitude,
            maxResult
        ) {
            listener(it)

        } else Observable.create<List<Address>> {
            it.onNext(
                geocoder.getFromLocation(location.latitude, location.longitude, maxResult)
                    ?: emptyList()
            )

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            listener(it)
        }, { listener(emptyList()) })
    }

    /**
     * 通过地址信息获取一个或多个地址信息
     */
    fun getAddress(
        name: String,
        maxResult: Int = 20,
        listener: (List<Address>) -> Unit = {}
    ) {
        // Looks up addresses by place name, with the same version split and empty-list fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(name, maxResult) {
                listener(it)
            }
        } else {
            Observable.create<List<Address>> {
                it.onNext(geocoder.getFromLocationName(name, maxResult) ?: emptyList())
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    listener(it)
                }, { listener(emptyList()) })
        }
    }
}
