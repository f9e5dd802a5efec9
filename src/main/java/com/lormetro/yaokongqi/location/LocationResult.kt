/*
 * Closed set of location lookup outcomes, so a when over it needs no else branch.
 */
package com.lormetro.yaokongqi.location

sealed interface LocationResult {
    data class Success(val location: LocationInfo) : LocationResult
    data object PermissionDenied : LocationResult
    data object LocationDisabled : LocationResult
    data class Error(val message: String, val cause: Throwable? = null) : LocationResult
}
