/*
 * Drives DecibelScreen with a fake microphone source from ShadowAudioRecord and checks that no
 * sample is read until RECORD_AUDIO is granted, then that the level appears. The source fills
 * every requested span with the same sample and counts its reads, so the count shows whether
 * recording has begun. The source is held statically by ShadowAudioRecord, so clearSource runs
 * after each test.
 */
package com.lormetro.yaokongqi.ui.screen.tools.decibel

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DecibelScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    @Test
    fun asksForTheMicrophoneThenShowsTheLevelOfTheSamples() {
        val reads = AtomicInteger()
        // A steady amplitude of 3471 (about -19.5 dB of full scale) reads as 80 dB.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                reads.incrementAndGet()
                audioData.fill(3471, offsetInShorts, offsetInShorts + sizeInShorts)
                return sizeInShorts
            }
        })
        rule.setContent { DecibelScreen(onBack = {}) }
        rule.onNodeWithText("申请麦克风权限").assertExists()
        // The permission prompt shows first, and no sample has been read yet.
        assertEquals(0, reads.get())

        rule.onNodeWithText("确定").performClick()
        // Tapping 确定 only requests the permission; recording must still not start until the result
        // comes back.
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        assertEquals(0, reads.get())
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // No result arrives by itself here, so the test grants the permission and calls
        // onRequestPermissionsResult with the request's own code and permissions.
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // Reading runs asynchronously, so the test waits up to ten seconds for 80 to appear.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("80").fetchSemanticsNodes().isNotEmpty() }
    }
}
