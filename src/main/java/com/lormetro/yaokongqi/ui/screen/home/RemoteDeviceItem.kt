/*
 * Holds one remote type's id, display name and drawable image resource.
 */
package com.lormetro.yaokongqi.ui.screen.home

import androidx.annotation.DrawableRes

data class RemoteDeviceItem(val id: String, val name: String, @param:DrawableRes val image: Int)
