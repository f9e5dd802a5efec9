/*
 * Converts 16-bit PCM blocks to a 0–120 level: RMS over full scale, 20·log10 plus an offset, then
 * blended 75/25 with the previous value kept in shared state, which reset() clears.
 */
package com.lormetro.yaokongqi.ui.screen.tools.decibel

import kotlin.math.log10
import kotlin.math.sqrt

object DecibelMeter {
    private const val REFERENCE_OFFSET = 100f
    private const val SMOOTHING_ALPHA = 0.75f

    const val MIN_DB = 0f
    const val MAX_DB = 120f

    private var smoothedDb = 0f

    fun reset() {
        smoothedDb = 0f
    }

    fun calculate(buffer: ShortArray, readSize: Int): Float {
        if (readSize <= 0) return smoothedDb
        var sum = 0.0
        for (i in 0 until readSize) {
            val sample = buffer[i].toDouble()
            sum += sample * sample
        }
        val rootMeanSquare = sqrt(sum / readSize)
        val amplitude = (rootMeanSquare / Short.MAX_VALUE).coerceAtLeast(1e-6)
        // Silence hits the 1e-6 floor, giving -120 + 100 = -20, which is clamped to 0; a
        // full-scale signal gives 100.
        val raw = (log10(amplitude) * 20.0 + REFERENCE_OFFSET).toFloat().coerceIn(MIN_DB, MAX_DB)
        smoothedDb = smoothedDb * SMOOTHING_ALPHA + raw * (1f - SMOOTHING_ALPHA)
        return smoothedDb
    }
}
