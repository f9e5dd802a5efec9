package com.lormetro.yaokongqi.ui.screen.tools.compass

/**
 * A heading in degrees clockwise from north, kept in 0..<360 (-90 becomes 270, 370 becomes 10).
 */
class Azimuth(degrees: Float) {
    val degrees: Float = ((degrees % 360f) + 360f) % 360f

    /** The 45-degree sector centred on each direction: 337.5..<22.5 is north. */
    val cardinalDirection: CardinalDirection = when {
        this.degrees.inRange(22.5f, 67.5f) -> CardinalDirection.NORTHEAST
        this.degrees.inRange(67.5f, 112.5f) -> CardinalDirection.EAST
        this.degrees.inRange(112.5f, 157.5f) -> CardinalDirection.SOUTHEAST
        this.degrees.inRange(157.5f, 202.5f) -> CardinalDirection.SOUTH
        this.degrees.inRange(202.5f, 247.5f) -> CardinalDirection.SOUTHWEST
        this.degrees.inRange(247.5f, 292.5f) -> CardinalDirection.WEST
        this.degrees.inRange(292.5f, 337.5f) -> CardinalDirection.NORTHWEST
        else -> CardinalDirection.NORTH
    }
}

/**
 * Half-open check: 0f.inRange(0f, 45f) is true, 45f.inRange(0f, 45f) is false.
 */
private fun Float.inRange(fromInclusive: Float, toExclusive: Float): Boolean = this in fromInclusive..<toExclusive
