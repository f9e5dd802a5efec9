/*
 * Checks that the ruler and compass tiles on ToolsScreen pass their routes, ruler and compass, to
 * onNavigate in the order tapped. The callback only records the routes, so the test covers the
 * tile-to-route mapping and nothing beyond it.
 */
package com.lormetro.yaokongqi.ui.screen.tools

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToolsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aToolOpensItsRoute() {
        val routes = mutableListOf<String>()
        rule.setContent { ToolsScreen(onNavigate = { routes += it }) }
        rule.onNodeWithText("刻度尺").performClick()
        rule.onNodeWithText("指南针").performClick()
        assertEquals(listOf("ruler", "compass"), routes)
    }
}
