/*
 * Progress states of the location lookup behind the compass screen.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

enum class CompassLocationStatus {
    Idle,
    Loading,
    Ready,
    PermissionDenied,
    Unavailable,
}
