/*
 * Lists the two permission outcomes the weather screen can act on: nothing to do, or show a
 * rationale.
 */
package com.lormetro.yaokongqi.ui.screen.weather

enum class WeatherPermissionAction {
    None, ShowRationale
}
