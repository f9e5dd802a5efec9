/*
 * Keeps a list of TV-style devices as a StateFlow and persists each change as one JSON string in
 * SharedPreferences. The store name is a constructor argument, so separate instances keep separate
 * lists, for example under the TV, projector and set-top box names in the companion. Every
 * instance uses the same key inside its own file.
 */
package com.lormetro.yaokongqi.data.repository

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.lormetro.yaokongqi.data.model.TvDevice
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TvDeviceRepository(
    context: Context,
    prefsName: String = PREFS_NAME_TV,
) {
    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val listType = Types.newParameterizedType(List::class.java, TvDevice::class.java)
    private val adapter = moshi.adapter<List<TvDevice>>(listType)

    /**
     * Loaded synchronously on construction, and declared after adapter because loadDevices needs
     * adapter already initialized.
     */
    private val _devices = MutableStateFlow(loadDevices())
    val devices: StateFlow<List<TvDevice>> = _devices.asStateFlow()

    fun addDevice(device: TvDevice) {
        // No id check is made: adding an existing id keeps both entries, and removeDevice then
        // drops both.
        updateList(_devices.value + device)
    }

    fun removeDevice(id: String) {
        updateList(_devices.value.filterNot { it.id == id })
    }

    fun updateDevice(id: String, transform: (TvDevice) -> TvDevice) {
        updateList(_devices.value.map { if (it.id == id) transform(it) else it })
    }

    fun getDevice(id: String): TvDevice? {
        return _devices.value.firstOrNull { it.id == id }
    }

    fun createId(): String = UUID.randomUUID().toString()

    private fun updateList(list: List<TvDevice>) {
        _devices.value = list
        // apply() queues the disk write and returns at once, so collectors see the new list before
        // it is stored.
        prefs.edit().putString(KEY_DEVICES, adapter.toJson(list)).apply()
    }

    private fun loadDevices(): List<TvDevice> {
        val json = prefs.getString(KEY_DEVICES, null) ?: return emptyList()
        return runCatching { adapter.fromJson(json) }.getOrNull().orEmpty()
    }

    companion object {
        const val PREFS_NAME_TV = "tv_device_store"
        const val PREFS_NAME_PROJECTOR = "projector_device_store"
        const val PREFS_NAME_STB = "stb_device_store"
        private const val KEY_DEVICES = "devices"
    }
}
