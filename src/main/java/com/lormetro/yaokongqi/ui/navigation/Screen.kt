/*
 * Declares each destination as a singleton of a sealed class that carries its route string, so a
 * when over Screen can be exhaustive. Only WebContent takes arguments, and its route is a pattern
 * that createRoute fills.
 */
package com.lormetro.yaokongqi.ui.navigation

import android.net.Uri

sealed class Screen(val route: String) {
    data object Main : Screen("main")

    data object MainTabs : Screen("main_tabs")

    data object Level : Screen("level")

    data object Ruler : Screen("ruler")

    data object Decibel : Screen("decibel")

    data object Compass : Screen("compass")

    data object Thermometer : Screen("thermometer")

    data object Flashlight : Screen("flashlight")

    data object About : Screen("about")

    data object Feedback : Screen("feedback")

    data object WebContent : Screen("web_content/{title}/{assetFile}") {
        /**
         * Uri.encode escapes "/" and spaces, so a title "A/B" becomes "A%2FB" and cannot add path
         * segments that break the two-placeholder pattern.
         */
        fun createRoute(
            title: String,
            assetFile: String
        ): String = "web_content/${Uri.encode(title)}/${Uri.encode(assetFile)}"
    }

    // Remote control screens
    data object TvRemote : Screen("tv_remote")

    data object StbRemote : Screen("stb_remote")

    data object AcRemote : Screen("ac_remote")

    data object ProjectorRemote : Screen("projector_remote")

    data object PrivacyCenter : Screen("privacy_center")
}
