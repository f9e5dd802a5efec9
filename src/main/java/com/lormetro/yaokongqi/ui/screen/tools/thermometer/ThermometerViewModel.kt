/*
 * Supplies the thermometer screen's Celsius reading as a nullable StateFlow and as formatted text.
 * start() resets the state, then listens to an ambient temperature sensor if the device has one.
 * Without such a sensor it falls back to the battery, using an immediate sticky-intent read, a
 * battery broadcast receiver and a 5-second polling coroutine. Either path drops unusable values
 * and clamps the rest to 0–50 ℃. stop() ends both paths, and onCleared() calls it.
 */
package com.lormetro.yaokongqi.ui.screen.tools.thermometer

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.BatteryManager
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 温度计页面 ViewModel。
 * 优先读取设备环境温度传感器；若设备未支持，则退化读取电池温度。
 */
class ThermometerViewModel(application: Application) :
    AndroidViewModel(application),
    SensorEventListener {

    private val appContext = application.applicationContext

    private val sensorManager =
        appContext.getSystemService(SensorManager::class.java)

    /**
     * Searches the full sensor list first and falls back to the default ambient sensor only when
     * no listed sensor matches; a null here sends start() down the battery path.
     */
    private val ambientSensor = sensorManager
        .getSensorList(Sensor.TYPE_ALL)
        .firstOrNull { it.type == Sensor.TYPE_AMBIENT_TEMPERATURE }
        ?: sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE)

    private val _temperatureC = MutableStateFlow<Float?>(null)
    val temperatureC: StateFlow<Float?> = _temperatureC.asStateFlow()

    /**
     * Records which path produced the current value; Unavailable is set only while no temperature
     * has been read yet.
     */
    private val _source = MutableStateFlow(TemperatureSource.Loading)

    private var batteryPollJob: Job? = null

    /**
     * True while batteryReceiver is registered; it stops repeated start() calls from registering
     * again and keeps stop() from unregistering a receiver that was never registered, which would
     * throw.
     */
    private var listeningBattery = false

    /** 显示的温度文本，无读数时为 0℃ */
    fun getTemperatureText(): String {
        val value = _temperatureC.value
        return if (value != null) {
            // Example: 23.46 becomes "23.5℃", and the default locale may use a comma as the
            // decimal separator; a null value shows as "0℃", the same as the clamp floor.
            String.format(Locale.getDefault(), "%.1f℃", value)
        } else {
            "0℃"
        }
    }

    /** 启动测温 */
    fun start() {
        _source.value = TemperatureSource.Loading
        // Clearing the value matters because the battery helpers mark the source Unavailable only
        // while the value is null.
        _temperatureC.value = null

        val sensor = ambientSensor
        if (sensor != null) {
            sensorManager.registerListener(
                this,
                sensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } else {
            startBatteryTemperatureUpdates()
        }
    }

    /** 停止测温 */
    fun stop() {
        sensorManager.unregisterListener(this)
        stopBatteryTemperatureUpdates()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_AMBIENT_TEMPERATURE) return

        val rawValue = event.values.firstOrNull() ?: return
        // Empty, NaN or infinite readings are dropped, so the last good value stays shown.
        if (rawValue.isNaN() || rawValue.isInfinite()) return

        // For example, -4.0 becomes 0.0 and 63.5 becomes 50.0.
        _temperatureC.value = rawValue.coerceIn(MIN_TEMPERATURE_C, MAX_TEMPERATURE_C)
        _source.value = TemperatureSource.Ambient
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onCleared() {
        stop()
        super.onCleared()
    }

    private fun startBatteryTemperatureUpdates() {
        // Reads once straight away, so a value appears before any broadcast or poll; this runs
        // even when the receiver is already registered.
        readBatteryTemperatureOnce()
        if (listeningBattery) return

        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(
                batteryReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            @Suppress("DEPRECATION")
            appContext.registerReceiver(batteryReceiver, intentFilter)
        }
        listeningBattery = true

        // Re-reads the sticky intent every 5 seconds alongside the broadcasts; viewModelScope also
        // cancels this loop when the ViewModel is cleared.
        batteryPollJob = viewModelScope.launch {
            while (isActive) {
                delay(BATTERY_POLL_INTERVAL_MS)
                readBatteryTemperatureOnce()
            }
        }
    }

    private fun stopBatteryTemperatureUpdates() {
        // Polling is cancelled before the early return, so it stops even if no receiver is
        // registered.
        batteryPollJob?.cancel()
        batteryPollJob = null
        if (!listeningBattery) return

        appContext.unregisterReceiver(batteryReceiver)
        listeningBattery = false
    }

    private fun readBatteryTemperatureOnce() {
        // Passing a null receiver registers nothing and returns the last sticky battery intent, or
        // null if there is none.
        val stickyIntent = appContext.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        if (stickyIntent != null) {
            applyBatteryTemperature(stickyIntent)
        } else if (_temperatureC.value == null) {
            _source.value = TemperatureSource.Unavailable
        }
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            applyBatteryTemperature(intent ?: return)
        }
    }

    private fun applyBatteryTemperature(intent: Intent) {
        // The extra is in tenths of a degree Celsius; Int.MIN_VALUE marks it as missing.
        val rawTemperature = intent.getIntExtra(
            BatteryManager.EXTRA_TEMPERATURE,
            Int.MIN_VALUE
        )
        // Missing or zero readings are ignored, so an earlier value stays shown.
        if (rawTemperature == Int.MIN_VALUE || rawTemperature == 0) {
            if (_temperatureC.value == null) {
                _source.value = TemperatureSource.Unavailable
            }
            return
        }

        // Example: 312 gives 31.2 ℃, and 615 gives 61.5, which is clamped to 50.
        _temperatureC.value =
            (rawTemperature / 10f).coerceIn(MIN_TEMPERATURE_C, MAX_TEMPERATURE_C)
        _source.value = TemperatureSource.Battery
    }

    companion object {
        private const val BATTERY_POLL_INTERVAL_MS = 5_000L

        /** 温度显示范围下限 */
        const val MIN_TEMPERATURE_C = 0f

        /** 温度显示范围上限 */
        const val MAX_TEMPERATURE_C = 50f
    }
}
