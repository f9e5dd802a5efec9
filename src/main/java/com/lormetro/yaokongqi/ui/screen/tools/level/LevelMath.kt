/*
 * Turns raw accelerometer samples into a LevelReading. Each call smooths the sample with an
 * exponential low-pass filter, remaps the axes for the screen rotation, derives pitch and roll in
 * degrees, and scales them into bubble offsets. The filter state lives in this singleton and
 * carries over between calls, so calling resetFilter starts a fresh stream of samples.
 */
package com.lormetro.yaokongqi.ui.screen.tools.level

import com.lormetro.yaokongqi.ui.screen.tools.compass.DisplayRotation
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt
import kotlin.ranges.coerceIn

object LevelMath {
    private const val LOW_PASS_ALPHA = 0.85f
    private const val MAX_BUBBLE_ANGLE_DEG = 20f
    private const val LEVEL_THRESHOLD_DEG = 1.0f

    /**
     * Holds the filtered x, y and z gravity. It starts at zero, so early readings ramp up toward
     * the true value.
     */
    private val filteredGravity = FloatArray(3)

    fun resetFilter() {
        filteredGravity[0] = 0f
        filteredGravity[1] = 0f
        filteredGravity[2] = 0f
    }

    fun calculate(
        rawX: Float,
        rawY: Float,
        rawZ: Float,
        displayRotation: DisplayRotation,
    ): LevelReading {
        // Low-pass filter to smooth the accelerometer readings
        filteredGravity[0] = LOW_PASS_ALPHA * filteredGravity[0] + (1f - LOW_PASS_ALPHA) * rawX
        // Each call keeps 85% of the old value. After a reset, a steady rawZ of 9.81 gives about
        // 1.47 on the first call.
        filteredGravity[1] = LOW_PASS_ALPHA * filteredGravity[1] + (1f - LOW_PASS_ALPHA) * rawY
        filteredGravity[2] = LOW_PASS_ALPHA * filteredGravity[2] + (1f - LOW_PASS_ALPHA) * rawZ

        val (adjX, adjY, adjZ) = remapForDisplayRotation(
            filteredGravity[0], filteredGravity[1], filteredGravity[2],
            displayRotation
        )

        val pitch = Math.toDegrees(
            atan2(-adjX.toDouble(), sqrt((adjY * adjY + adjZ * adjZ).toDouble()))
        ).toFloat()
        val roll = Math.toDegrees(
            atan2(adjY.toDouble(), sqrt((adjX * adjX + adjZ * adjZ).toDouble()))
        ).toFloat()

        // Full deflection is reached at 20°: a roll of 10° gives 0.5, and 30° clamps to 1.
        val bubbleX = (roll / MAX_BUBBLE_ANGLE_DEG).coerceIn(-1f, 1f)
        val bubbleY = (pitch / MAX_BUBBLE_ANGLE_DEG).coerceIn(-1f, 1f)
        // The reading counts as level only when both angles are within ±1°.
        val level = abs(pitch) <= LEVEL_THRESHOLD_DEG && abs(roll) <= LEVEL_THRESHOLD_DEG

        return LevelReading(pitch, roll, bubbleX, bubbleY, level)
    }

    private fun remapForDisplayRotation(
        x: Float, y: Float, z: Float,
        rotation: DisplayRotation,
    ): Triple<Float, Float, Float> = when (rotation) {
        DisplayRotation.ROTATION_0 -> Triple(x, y, z)
        DisplayRotation.ROTATION_90 -> Triple(y, -x, z)
        DisplayRotation.ROTATION_180 -> Triple(-x, -y, z)
        DisplayRotation.ROTATION_270 -> Triple(-y, x, z)
    }
}
