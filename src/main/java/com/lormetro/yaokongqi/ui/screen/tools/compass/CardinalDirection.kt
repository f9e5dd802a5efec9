/*
 * Eight compass points, each carrying the Chinese label shown for it.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

enum class CardinalDirection(val label: String) {
    NORTH("北"),
    NORTHEAST("东北"),
    EAST("东"),
    SOUTHEAST("东南"),
    SOUTH("南"),
    SOUTHWEST("西南"),
    WEST("西"),
    NORTHWEST("西北");
}
