/*
 * Sets up a fake camera "0" with a flash unit and the flash system feature, then checks that
 * FlashlightScreen asks for CAMERA before lighting the torch and that its toggle switches the
 * torch on and off. The torch state is read back from the CameraManager shadow, so the test sees
 * the mode the screen actually set rather than how the button looks.
 */
package com.lormetro.yaokongqi.ui.screen.tools.flashlight

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlashlightScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun torchTurnsOnAndOffAfterCameraPermission() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val cameras = app.getSystemService(CameraManager::class.java)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        // Both the camera's FLASH_INFO_AVAILABLE and the package feature are set, so either check
        // the screen makes finds a flash.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(cameras).addCamera("0", characteristics)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        rule.setContent { FlashlightScreen(onBack = {}) }
        rule.onNodeWithText("手电筒").assertExists()
        rule.onNodeWithContentDescription("返回").assertExists()

        rule.onNodeWithContentDescription("打开手电筒").performClick()
        // Without permission the first tap leaves the torch off, so the button still offers 打开手电筒.
        rule.onNodeWithContentDescription("打开手电筒").assertExists()
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The granted result is delivered by hand with the request's code, since no system dialog
        // runs here.
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Lets the screen react to the result before the torch mode is read.
        rule.waitForIdle()
        assertTrue(shadowOf(cameras).getTorchMode("0"))

        // Once the torch is on, the button's description becomes 关闭手电筒, and tapping it turns the
        // torch off.
        rule.onNodeWithContentDescription("关闭手电筒").performClick()
        assertFalse(shadowOf(cameras).getTorchMode("0"))
    }
}
