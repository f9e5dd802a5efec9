/*
 * Drives an add-TV wizard: the screen picks a room and a brand, tests power across numbered
 * models, then builds a TvDevice from the collected state. Every change goes through one
 * MutableStateFlow, which is exposed read-only as state. Picking a brand resets the name and the
 * test progress. Model numbers are capped by RemoteModelRepository's count for the current kind
 * and brand.
 */
package com.lormetro.yaokongqi.ui.screen.tv

import androidx.lifecycle.ViewModel
import com.lormetro.yaokongqi.data.model.AcBrand
import com.lormetro.yaokongqi.data.model.AcRoom
import com.lormetro.yaokongqi.data.model.RemoteModelRepository
import com.lormetro.yaokongqi.data.model.TvDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 添加电视向导：房间 → 品牌 → 试验确认。
 */
class TvSetupViewModel : ViewModel() {

    private val _state = MutableStateFlow(TvSetupState())
    val state: StateFlow<TvSetupState> = _state.asStateFlow()

    fun setDeviceKind(kind: String) { _state.update { it.copy(deviceKind = kind) } }

    /**
     * Reads deviceKind and brand at call time, and serves as the upper bound for onNoAnswer and
     * nextModel.
     */
    fun getModelCount(): Int = RemoteModelRepository.modelCount(_state.value.deviceKind, _state.value.brand?.id ?: "")

    /**
     * Clears the name only once a brand is set, so a name built from the previous room does not
     * linger.
     */
    fun pickRoom(room: AcRoom) = _state.update { it.copy(room = room, name = if (it.brand != null) "" else it.name) }

    fun pickBrand(brand: AcBrand) = _state.update {
        it.copy(brand = brand, name = "", powerOn = null, testStep = 0, modelNo = 1, showChangeModel = false)
    }

    fun setPowerOn(on: Boolean) = _state.update { it.copy(powerOn = on) }

    /** 填入默认遥控器名（房间 + 品牌 + 设备类型 + 遥控器）。 */
    fun fillDefaultName(typeLabel: String) = _state.update {
        val brand = it.brand
        if (brand == null) it else it.copy(name = "${it.room.name}${brand.name}${typeLabel}遥控器")
    }

    fun setName(name: String) = _state.update { it.copy(name = name) }

    // ---- 试验流程 ----
    fun nextTestStep() = _state.update { it.copy(testStep = (it.testStep + 1).coerceAtMost(1)) }
    fun resetTest() = _state.update { it.copy(testStep = 0, modelNo = 1, showChangeModel = false) }

    /** 否：提示换个型号，回到待试验状态；型号序号递增（不超过型号总数）。 */
    fun onNoAnswer() = _state.update {
        // For example, modelNo 3 of 3 stays 3, but the change-model prompt is still shown.
        it.copy(testStep = 0, modelNo = if (it.modelNo < getModelCount()) it.modelNo + 1 else it.modelNo, showChangeModel = true)
    }
    fun prevModel() = _state.update { if (it.modelNo > 1) it.copy(modelNo = it.modelNo - 1) else it }
    fun nextModel() = _state.update { if (it.modelNo < getModelCount()) it.copy(modelNo = it.modelNo + 1) else it }

    /**
     * Keeps deviceKind so the reset wizard stays on the same device type.
     */
    fun clear() { _state.value = TvSetupState(deviceKind = _state.value.deviceKind) }

    /** 完成：新建设备（id 由调用方生成，名称留空时采用默认名）。 */
    fun toDevice(createId: () -> String, typeLabel: String): TvDevice? {
        val current = _state.value
        val brand = current.brand ?: return null
        // A name that is blank after trimming falls back to the same pattern that fillDefaultName
        // uses.
        val name = current.name.trim().ifBlank { "${current.room.name}${brand.name}${typeLabel}遥控器" }
        return TvDevice(createId(), name, current.room.id, current.room.name, brand.id, brand.name)
    }
}
