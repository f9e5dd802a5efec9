/*
 * Keeps the add-AC wizard state in one StateFlow, and each action replaces it with an updated
 * copy. Choosing a brand clears the name and test progress. The test page then moves testStep
 * between 0 and 1, and modelNo moves within 1..modelCount, where modelCount comes from the
 * repository for the current brand. toDevice reads the final state into an AcDevice and returns
 * null until a brand is set.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import androidx.lifecycle.ViewModel
import com.lormetro.yaokongqi.data.model.AcBrand
import com.lormetro.yaokongqi.data.model.AcDevice
import com.lormetro.yaokongqi.data.model.AcRoom
import com.lormetro.yaokongqi.data.model.RemoteModelRepository
import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AcSetupViewModel : ViewModel() {

    private val _state = MutableStateFlow(AcSetupState())
    val state: StateFlow<AcSetupState> = _state.asStateFlow()

    /**
     * This is worked out again on every read from the brand held in state, so the model bounds
     * follow the latest pickBrand.
     */
    val modelCount: Int
        get() = RemoteModelRepository.modelCount(
            "ac",
            _state.value.brand?.id.orEmpty(),
        )

    fun pickRoom(room: AcRoom) = _state.update {
        // With a brand already chosen, the auto-filled name no longer matches the room.
        it.copy(
            room = room,
            name = if (it.brand != null) "" else it.name,
        )
    }

    fun pickBrand(brand: AcBrand) = _state.update {
        it.copy(brand = brand, name = "", testStep = 0, modelNo = 1, showChangeModel = false)
    }

    /** Auto-fill the name as "[room][brand]空调遥控器". */
    fun fillDefaultName() = _state.update {
        val brand = it.brand ?: return@update it
        it.copy(name = "${it.room.name}${brand.name}空调遥控器")
    }

    fun setName(name: String) = _state.update { it.copy(name = name) }

    /**
     * The step saturates at 1: from 0 it goes to 1, and from 1 it stays at 1.
     */
    fun nextTestStep() = _state.update { it.copy(testStep = min(it.testStep + 1, 1)) }

    fun resetTest() = _state.update { it.copy(testStep = 0, modelNo = 1, showChangeModel = false) }

    /** replied "no": advance the model number and open the change-model panel. */
    fun onNoAnswer() = _state.update {
        it.copy(
            testStep = 0,
            modelNo = if (it.modelNo < modelCount) it.modelNo + 1 else it.modelNo,
            showChangeModel = true,
        )
    }

    /**
     * The lower bound is 1, so at model 1 the state is returned unchanged.
     */
    fun prevModel() = _state.update { if (it.modelNo > 1) it.copy(modelNo = it.modelNo - 1) else it }

    /**
     * The upper bound is modelCount, so a brand with 2 models stops at modelNo 2.
     */
    fun nextModel() = _state.update { if (it.modelNo < modelCount) it.copy(modelNo = it.modelNo + 1) else it }

    fun clear() { _state.value = AcSetupState() }

    /** Build the device to persist; name falls back to the default when blank. */
    fun toDevice(createId: () -> String): AcDevice? {
        val current = _state.value
        val brand = current.brand ?: return null
        // A name that is empty or only whitespace falls back to the same pattern that
        // fillDefaultName produces.
        val name = current.name.trim().ifBlank { "${current.room.name}${brand.name}空调遥控器" }
        return AcDevice(
            id = createId(),
            name = name,
            roomId = current.room.id,
            roomName = current.room.name,
            brandId = brand.id,
            brandName = brand.name,
        )
    }
}
