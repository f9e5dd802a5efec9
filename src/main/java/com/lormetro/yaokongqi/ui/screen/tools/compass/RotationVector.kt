package com.lormetro.yaokongqi.ui.screen.tools.compass

/**
 * The first three values of a TYPE_ROTATION_VECTOR event (x, y, z of the unit quaternion).
 */
internal data class RotationVector(
    val x: Float,
    val y: Float,
    val z: Float,
) {
    fun toArray(): FloatArray = floatArrayOf(x, y, z)
}
