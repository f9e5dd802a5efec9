/*
 * Holds one air conditioner's state for a control screen and exposes it as a StateFlow. Every
 * control action passes an edit function to changeDevice, which writes the edit to the repository
 * and then re-reads the device. Temperature, turbo, aux heat and sleep can only change in COOL or
 * HEAT mode. The timer dialog keeps a draft minute value that is written to the device only on
 * save. The device is switched off in the repository both when the view model is created and when
 * it is cleared.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import androidx.lifecycle.ViewModel
import com.lormetro.yaokongqi.data.model.AcDevice
import com.lormetro.yaokongqi.data.repository.AcDeviceRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AcControlViewModel(
    private val repo: AcDeviceRepository,
    private val deviceId: String
) : ViewModel() {

    /**
     * Stays null until the reload in init, and stays null if the repository returns no device, in
     * which case every changeDevice call does nothing.
     */
    private val _device = MutableStateFlow<AcDevice?>(null)
    val device: StateFlow<AcDevice?> = _device.asStateFlow()

    // 定时弹框
    private val _showTimer = MutableStateFlow(false)
    val showTimer: StateFlow<Boolean> = _showTimer.asStateFlow()

    /**
     * Draft minutes for the dialog, moved in steps of 30 within 0..1440; for example, 1430 plus 30
     * is capped to 1440.
     */
    private val _timerInput = MutableStateFlow(30)
    val timerInput: StateFlow<Int> = _timerInput.asStateFlow()

    init {
        powerOffAndReload()
    }

    override fun onCleared() {
        powerOffAndReload()
        super.onCleared()
    }

    fun switchPower() = changeDevice { it.copy(isOn = !it.isOn) }
    /**
     * Capped to the range 16..30, so pressing up at 30 keeps 30.
     */
    fun tempUp() = changeDevice { if (it.isOn && canSetTemp(it.mode)) it.copy(targetTemp = (it.targetTemp + 1).coerceAtMost(30)) else it }
    fun tempDown() = changeDevice { if (it.isOn && canSetTemp(it.mode)) it.copy(targetTemp = (it.targetTemp - 1).coerceAtLeast(16)) else it }
    /**
     * The cycle wraps, so DRY goes to COOL; a mode missing from the list gives indexOf -1 and
     * lands on COOL.
     */
    fun nextMode() = changeDevice { current ->
        val next = modeList[(modeList.indexOf(current.mode) + 1) % modeList.size]
        // Switching to AUTO, FAN or DRY clears turbo, aux heat and sleep.
        current.copy(mode = next, turboOn = if (!canSetTemp(next)) false else current.turboOn, auxHeatOn = if (!canSetTemp(next)) false else current.auxHeatOn, sleepOn = if (!canSetTemp(next)) false else current.sleepOn)
    }
    fun nextFan() = changeDevice { it.copy(fan = fanList[(fanList.indexOf(it.fan) + 1) % fanList.size]) }
    fun nextSwing() = changeDevice { it.copy(swing = swingList[(swingList.indexOf(it.swing) + 1) % swingList.size]) }

    fun switchQuiet() = changeDevice { it.copy(quietOn = !it.quietOn) }
    fun switchTurbo() = changeDevice { if (canSetTemp(it.mode)) it.copy(turboOn = !it.turboOn) else it }
    fun switchLight() = changeDevice { it.copy(lightOn = !it.lightOn) }
    fun switchAuxHeat() = changeDevice { if (canSetTemp(it.mode)) it.copy(auxHeatOn = !it.auxHeatOn) else it }
    fun switchSleep() = changeDevice { if (canSetTemp(it.mode)) it.copy(sleepOn = !it.sleepOn) else it }

    fun openTimer() {
        // The dialog starts from the saved timer if it is positive, and from 30 otherwise.
        _timerInput.value = _device.value?.timerMinutes?.takeIf { it > 0 } ?: 30
        _showTimer.value = true
    }
    fun closeTimer() { _showTimer.value = false }
    fun timerUp() { _timerInput.value = (_timerInput.value + 30).coerceAtMost(24*60) }
    fun timerDown() { _timerInput.value = (_timerInput.value - 30).coerceAtLeast(0) }
    fun saveTimer() {
        changeDevice { it.copy(timerMinutes = _timerInput.value) }
        _showTimer.value = false
    }
    fun clearTimer() {
        changeDevice { it.copy(timerMinutes = 0) }
        _showTimer.value = false
    }

    /**
     * The state is taken from the repository after the write, not from the result of the edit
     * function.
     */
    private fun changeDevice(block: (AcDevice) -> AcDevice) {
        val dev = _device.value ?: return
        repo.updateDevice(dev.id, block)
        _device.value = repo.getDevice(dev.id)
    }
    private fun powerOffAndReload() {
        repo.updateDevice(deviceId) { it.copy(isOn = false) }
        _device.value = repo.getDevice(deviceId)
    }
}

private fun canSetTemp(mode: String): Boolean = mode == "COOL" || mode == "HEAT"

private val modeList = listOf("COOL", "HEAT", "AUTO", "FAN", "DRY")
private val fanList = listOf("AUTO", "LOW", "MID", "HIGH")
private val swingList = listOf("AUTO", "VERTICAL", "HORIZONTAL")
