/*
 * Keeps saved air-conditioner devices as a StateFlow list and mirrors each change into private
 * SharedPreferences as one JSON string. Storage is read once, at construction; after that, reads
 * and mutators use the in-memory list, and each mutator builds a new list and passes it to
 * updateList.
 */
package com.lormetro.yaokongqi.data.repository

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.lormetro.yaokongqi.data.model.AcDevice
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AcDeviceRepository(
    context: Context
) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val listType = Types.newParameterizedType(List::class.java, AcDevice::class.java)
    private val adapter = moshi.adapter<List<AcDevice>>(listType)

    /**
     * Runs during construction, so it must stay below adapter, because property initializers
     * execute in declaration order.
     */
    private val _devices = MutableStateFlow(loadDevices())
    val devices: StateFlow<List<AcDevice>> = _devices.asStateFlow()

    fun addDevice(device: AcDevice) {
        updateList(_devices.value + device)
    }

    fun removeDevice(id: String) {
        updateList(_devices.value.filterNot { it.id == id })
    }

    fun updateDevice(id: String, transform: (AcDevice) -> AcDevice) {
        // A missing id leaves the list unchanged but still rewrites storage; if an id appears more
        // than once, every match is transformed.
        updateList(_devices.value.map { if (it.id == id) transform(it) else it })
    }

    fun getDevice(id: String): AcDevice? {
        return _devices.value.firstOrNull { it.id == id }
    }

    fun createId(): String = UUID.randomUUID().toString()

    private fun updateList(list: List<AcDevice>) {
        _devices.value = list
        prefs.edit().putString(KEY_DEVICES, adapter.toJson(list)).apply()
    }

    private fun loadDevices(): List<AcDevice> {
        val json = prefs.getString(KEY_DEVICES, null) ?: return emptyList()
        // Malformed JSON or a null parse result gives an empty list, and the next write replaces
        // the stored string.
        return runCatching { adapter.fromJson(json) }.getOrNull().orEmpty()
    }

    companion object {
        private const val PREFS_NAME = "ac_device_store"
        private const val KEY_DEVICES = "devices"
    }
}
