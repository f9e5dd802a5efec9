/*
 * Turns rotation-vector readings into a screen-relative heading and derives magnetic declination
 * from a location. calculateAzimuth builds a 3x3 rotation matrix, remaps it for the current
 * display rotation, then reads the azimuth angle from SensorManager.getOrientation.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import android.hardware.GeomagneticField
import android.hardware.SensorManager
import android.location.Location

private const val AXIS_SIZE = 3

private const val AZIMUTH = 0

private const val ROTATION_MATRIX_SIZE = 9

internal object CompassMath {
    fun calculateAzimuth(
        rotationVector: RotationVector,
        displayRotation: DisplayRotation,
    ): Azimuth {
        // Heading depends on the vector first becoming a 9-element matrix that getOrientation can
        // read.
        val rotationMatrix = rotationVector.getRotationMatrix()
        val orientation =
            FloatArray(AXIS_SIZE).also {
                // getOrientation writes azimuth, pitch and roll in radians into the 3-slot array;
                // only slot 0 is used.
                SensorManager.getOrientation(
                    rotationMatrix.remapRotationMatrix(displayRotation),
                    it,
                )
            }
        // Azimuth is in radians within -π..π; Azimuth normalises degrees, so -π/2 gives -90 and
        // becomes 270.
        return Azimuth(Math.toDegrees(orientation[AZIMUTH].toDouble()).toFloat())
    }

    /**
     * Declination in degrees, positive east of true north; Location.time supplies the
     * epoch-millisecond date the field model needs.
     */
    fun getMagneticDeclination(location: Location): Float =
        GeomagneticField(
            location.latitude.toFloat(),
            location.longitude.toFloat(),
            location.altitude.toFloat(),
            location.time,
        ).declination

    private fun RotationVector.getRotationMatrix(): FloatArray =
        FloatArray(ROTATION_MATRIX_SIZE).also {
            SensorManager.getRotationMatrixFromVector(it, toArray())
        }

    /**
     * Swaps device axes so the heading follows the screen's current top edge rather than the
     * device's natural top.
     */
    private fun FloatArray.remapRotationMatrix(displayRotation: DisplayRotation): FloatArray =
        when (displayRotation) {
            DisplayRotation.ROTATION_0 -> remapRotationMatrix(SensorManager.AXIS_X, SensorManager.AXIS_Y)
            DisplayRotation.ROTATION_90 -> remapRotationMatrix(SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X)
            DisplayRotation.ROTATION_180 -> remapRotationMatrix(SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y)
            DisplayRotation.ROTATION_270 -> remapRotationMatrix(SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X)
        }

    private fun FloatArray.remapRotationMatrix(
        newX: Int,
        newY: Int,
    ): FloatArray {
        val rotationMatrix = FloatArray(ROTATION_MATRIX_SIZE)
        // Writes into a fresh array because remapCoordinateSystem's input and output matrices must
        // not be the same array.
        SensorManager.remapCoordinateSystem(this, newX, newY, rotationMatrix)

        return rotationMatrix
    }
}
