package com.lormetro.yaokongqi.ui.screen.ac

import com.lormetro.yaokongqi.data.model.AcBrand
import com.lormetro.yaokongqi.data.model.AcRoom
import com.lormetro.yaokongqi.data.model.acRoomList

/** Wizard state for adding an AC device. */
data class AcSetupState(
    val room: AcRoom = acRoomList.first(),
    val brand: AcBrand? = null,
    val name: String = "",
    /** Sub-step on the test page, capped at 1. */
    val testStep: Int = 0,
    val modelNo: Int = 1,
    /** Whether the "change model" panel is open after replying no. */
    val showChangeModel: Boolean = false,
)
