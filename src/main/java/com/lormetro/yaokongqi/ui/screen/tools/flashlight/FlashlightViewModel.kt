/*
 * Keeps the torch on/off state for the flashlight screen and switches the hardware through
 * FlashlightController. The UI observes isOn and calls toggle, and onCleared turns the torch off
 * when the ViewModel is destroyed.
 */
package com.lormetro.yaokongqi.ui.screen.tools.flashlight

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.lormetro.yaokongqi.util.FlashlightController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FlashlightViewModel(application: Application) : AndroidViewModel(application) {
    private val controller = FlashlightController(application)
    private val _isOn = MutableStateFlow(false)
    val isOn: StateFlow<Boolean> = _isOn.asStateFlow()
    val hasFlash: Boolean = controller.hasFlash

    fun toggle() {
        // Without a flash unit, toggling does nothing, so isOn stays false.
        if (!hasFlash) return
        val newState = !_isOn.value
        // The hardware is switched before the new state is published.
        controller.setTorchEnabled(newState)
        _isOn.value = newState
    }

    fun turnOff() {
        // The state is reset even when there is no flash, so isOn always ends false.
        if (!hasFlash) { _isOn.value = false; return }
        controller.setTorchEnabled(false)
        _isOn.value = false
    }

    override fun onCleared() {
        turnOff()
        super.onCleared()
    }
}
