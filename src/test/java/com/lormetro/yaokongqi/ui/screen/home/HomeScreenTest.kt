/*
 * Checks that each remote tile on HomeScreen reports its route through onNavigate in the order
 * tapped: the air-conditioner, TV, projector and set-top-box tiles map to ac_remote, tv_remote,
 * projector_remote and stb_remote. The callback only collects routes, so no navigation takes
 * place.
 */
package com.lormetro.yaokongqi.ui.screen.home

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
class HomeScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun eachRemoteTypeOpensItsRemote() {
        val opened = mutableListOf<String>()
        rule.setContent { HomeScreen(onNavigate = { opened += it }) }
        listOf("空调遥控器", "电视遥控器", "投影仪遥控器", "机顶盒遥控器").forEach { rule.onNodeWithText(it).performClick() }
        assertEquals(listOf("ac_remote", "tv_remote", "projector_remote", "stb_remote"), opened)
    }
}
