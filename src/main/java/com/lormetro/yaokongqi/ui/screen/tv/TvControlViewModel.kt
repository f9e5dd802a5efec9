/*
 * Tracks one TV for a control screen: each action applies a copy-transform to the cached device,
 * passes the same transform to the repository and publishes the local result. The device is
 * switched off in the repository and reloaded on creation and again on clearing.
 */
package com.lormetro.yaokongqi.ui.screen.tv

import androidx.lifecycle.ViewModel
import com.lormetro.yaokongqi.data.model.TvDevice
import com.lormetro.yaokongqi.data.repository.TvDeviceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TvControlViewModel(
    private val repo: TvDeviceRepository,
    private val deviceId: String
): ViewModel() {

    /**
     * Null until the first load; any action while null does nothing.
     */
    private val _device = MutableStateFlow<TvDevice?>(null)
    val device: StateFlow<TvDevice?> = _device.asStateFlow()

    init {
        powerOffAndReload()
    }

    override fun onCleared() {
        powerOffAndReload()
        super.onCleared()
    }

    private fun powerOffAndReload() {
        repo.updateDevice(deviceId) { it.copy(isPowerOn = false) }
        _device.value = repo.getDevice(deviceId)
    }
    
    private fun changeDevice(block: (TvDevice) -> TvDevice) {
        val current = _device.value ?: return
        val updated = block(current)
        // The flow gets the locally computed copy, not a value reread from the repository.
        repo.updateDevice(current.id, block)
        _device.value = updated
    }

    // Toggling power also clears mute
    fun switchPower() = changeDevice { it.copy(isPowerOn = !it.isPowerOn, isMuted = false) }

    /**
     * Mute toggles even while powered off.
     */
    fun switchMute() = changeDevice { it.copy(isMuted = !it.isMuted) }

    // Raising the volume also clears mute
    fun volumeUp() = changeDevice {
        // Volume stays within 0..100; at 100 a press only clears mute.
        if (it.isPowerOn) it.copy(isMuted = false, volume = (it.volume + 1).coerceAtMost(100)) else it 
    }
    
    fun volumeDown() = changeDevice {
        if (it.isPowerOn) it.copy(volume = (it.volume - 1).coerceAtLeast(0)) else it
    }

    /**
     * Channels stay within 1..999, so up at 999 or down at 1 leaves the channel unchanged.
     */
    fun channelUp() = changeDevice {
        if (it.isPowerOn) it.copy(channel = (it.channel +1).coerceAtMost(999)) else it
    }

    fun channelDown() = changeDevice {
        if (it.isPowerOn) it.copy(channel = (it.channel -1).coerceAtLeast(1)) else it
    }

}
