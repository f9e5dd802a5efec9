package com.lormetro.yaokongqi.ui.screen.tools.level

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.AndroidViewModel
import com.lormetro.yaokongqi.ui.screen.tools.compass.DisplayRotation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Feeds accelerometer readings through LevelMath while the level screen is shown.
 */
class LevelViewModel(application: Application) : AndroidViewModel(application), SensorEventListener {
    private val sensorManager: SensorManager =
        application.getSystemService(SensorManager::class.java)
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    val hasAccelerometer: Boolean = accelerometer != null

    private var displayRotation = DisplayRotation.ROTATION_0

    private val _reading = MutableStateFlow(LevelReading())
    val reading: StateFlow<LevelReading> = _reading.asStateFlow()

    fun setDisplayRotation(rotation: DisplayRotation) {
        displayRotation = rotation
    }

    fun start() {
        val sensor = accelerometer ?: return
        // LevelMath's filter is shared, so each session starts from a clean state.
        LevelMath.resetFilter()
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        _reading.value = LevelMath.calculate(event.values[0], event.values[1], event.values[2], displayRotation)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onCleared() {
        stop()
        super.onCleared()
    }
}
