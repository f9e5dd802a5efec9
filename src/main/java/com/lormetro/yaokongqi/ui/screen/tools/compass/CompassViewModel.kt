/*
 * Turns rotation-vector readings into a compass heading and publishes it as state flows for the
 * UI, along with the magnetometer's accuracy and the status of a one-shot location request. start
 * registers the sensor listeners. stop, which onCleared also calls, unregisters them and cancels
 * any pending location request. Each rotation-vector event becomes an azimuth for the current
 * display rotation, and once a location fix has arrived, that location's magnetic declination is
 * added. requestLocation checks permission, location services and a provider before it listens,
 * and its listener keeps only the first fix before removing itself.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationListenerCompat
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The ViewModel is itself the SensorEventListener, so the single unregisterListener(this) call in
 * stop removes both sensor registrations.
 */
class CompassViewModel(
    application: Application,
) : AndroidViewModel(application),
    SensorEventListener {
    private val appContext = application.applicationContext

    private val sensorManager: SensorManager =
        appContext.getSystemService(SensorManager::class.java)
    private val locationManager: LocationManager =
        appContext.getSystemService(LocationManager::class.java)

    /**
     * Null on devices without this sensor; start skips null sensors, and hasCompass is derived
     * from this field alone.
     */
    private val rotationVectorSensor: Sensor? =
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    /**
     * Registered only so that onAccuracyChanged receives magnetometer accuracy; onSensorChanged
     * ignores this sensor's readings.
     */
    private val magneticFieldSensor: Sensor? =
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    /**
     * Set from the UI and read on every rotation event, so the heading follows screen orientation;
     * it stays ROTATION_0 until setDisplayRotation is called.
     */
    private var displayRotation: DisplayRotation = DisplayRotation.ROTATION_0

    private val _azimuth = MutableStateFlow(Azimuth(0f))
    val azimuth: StateFlow<Azimuth> = _azimuth.asStateFlow()

    /**
     * Reports NO_CONTACT until the magnetometer delivers its first accuracy callback.
     */
    private val _sensorAccuracy =
        MutableStateFlow(SensorAccuracy.NO_CONTACT)
    val sensorAccuracy: StateFlow<SensorAccuracy> =
        _sensorAccuracy.asStateFlow()

    private val _locationStatus =
        MutableStateFlow(CompassLocationStatus.Idle)
    val locationStatus: StateFlow<CompassLocationStatus> =
        _locationStatus.asStateFlow()

    /**
     * Set by the first fix and kept after updates stop, so declination correction continues from
     * then on; while it is null the azimuth is published uncorrected.
     */
    private var lastLocation: Location? = null
    /**
     * Non-null only while a location request is pending; stopLocationUpdates resets it.
     */
    private var locationListener: LocationListener? = null

    val hasCompass: Boolean = rotationVectorSensor != null

    fun setDisplayRotation(rotation: DisplayRotation) {
        this.displayRotation = rotation
    }

    /**
     * Either coarse or fine permission counts as granted.
     */
    fun hasLocationPermission(): Boolean {
        val coarse = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val fine = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        return coarse == PackageManager.PERMISSION_GRANTED ||
            fine == PackageManager.PERMISSION_GRANTED
    }

    fun onLocationPermissionGranted() {
        requestLocation()
    }

    fun onLocationPermissionDenied() {
        _locationStatus.value = CompassLocationStatus.PermissionDenied
    }

    /**
     * The rotation vector uses the faster game rate because it drives the heading; the
     * magnetometer uses the normal rate because only its accuracy is used.
     */
    fun start() {
        rotationVectorSensor?.let { sensor ->
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
        magneticFieldSensor?.let { sensor ->
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stop() {
        sensorManager.unregisterListener(this)
        stopLocationUpdates()
    }

    /**
     * The early exits run in order: permission, then location services, then an enabled provider.
     * Each failure sets a status and returns without registering anything.
     */
    fun requestLocation() {
        if (!hasLocationPermission()) {
            _locationStatus.value = CompassLocationStatus.PermissionDenied
            return
        }

        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            _locationStatus.value = CompassLocationStatus.Unavailable
            return
        }

        val provider = getBestLocationProvider()
        if (provider == null) {
            _locationStatus.value = CompassLocationStatus.Unavailable
            return
        }

        // Removes any earlier listener so that repeated calls leave at most one registered.
        stopLocationUpdates()
        _locationStatus.value = CompassLocationStatus.Loading

        locationListener =
            object : LocationListenerCompat {
                // Only the first fix is used: it is stored, the status becomes Ready, and the
                // listener unregisters itself.
                override fun onLocationChanged(location: Location) {
                    lastLocation = location
                    _locationStatus.value = CompassLocationStatus.Ready
                    stopLocationUpdates()
                }

                override fun onProviderDisabled(provider: String) {
                    _locationStatus.value = CompassLocationStatus.Unavailable
                    stopLocationUpdates()
                }
            }

        // A zero minimum time and distance deliver the first fix as soon as it is available.
        // Callbacks run on the main looper, and the !! holds because the field was assigned just
        // above.
        locationManager.requestLocationUpdates(
            provider,
            0L,
            0f,
            locationListener!!,
            Looper.getMainLooper(),
        )
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Only rotation-vector events change the heading.
        when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> updateAzimuth(event)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Only magnetometer accuracy is published; accuracy changes from the rotation-vector
        // sensor are ignored.
        if (sensor?.type == Sensor.TYPE_MAGNETIC_FIELD) {
            _sensorAccuracy.value = SensorAccuracy.fromAndroidAccuracy(accuracy)
        }
    }

    override fun onCleared() {
        // Sensors and location updates are released before the ViewModel is torn down.
        stop()
        super.onCleared()
    }

    /**
     * Uses the x, y and z components of the event. For example, an azimuth of 350 degrees plus a
     * declination of 5 gives 355 degrees.
     */
    private fun updateAzimuth(event: SensorEvent) {
        val rotationVector = RotationVector(
            event.values[0],
            event.values[1],
            event.values[2],
        )

        var azimuth = CompassMath.calculateAzimuth(rotationVector, displayRotation)

        lastLocation?.let { location ->
            val magneticDeclination = CompassMath.getMagneticDeclination(location)
            azimuth = Azimuth(azimuth.degrees + magneticDeclination)
        }

        _azimuth.value = azimuth
    }

    private fun stopLocationUpdates() {
        // When no request is pending, this only clears the already-null field.
        locationListener?.let { locationManager.removeUpdates(it) }
        locationListener = null
    }

    private fun getBestLocationProvider(): String? {
        // Preference order is GPS with fine permission, then network with fine, then network with
        // coarse. For example, fine permission with GPS off and network on picks network;
        // otherwise the result is null.
        return when {
            ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ->
                LocationManager.GPS_PROVIDER
            ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ->
                LocationManager.NETWORK_PROVIDER
            ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ->
                LocationManager.NETWORK_PROVIDER
            else -> null
        }
    }
}
