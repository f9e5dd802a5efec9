/*
 * Robolectric tests of the device repositories against real SharedPreferences. AC devices carry
 * over into a new repository on the same store, with the fan saved under the fanSpeed key.
 * Unreadable JSON gives an empty list. TV repositories made with different preference names keep
 * separate device lists.
 */
package com.lormetro.yaokongqi.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.lormetro.yaokongqi.data.model.AcDevice
import com.lormetro.yaokongqi.data.model.AcFan
import com.lormetro.yaokongqi.data.model.TvDevice
import com.lormetro.yaokongqi.data.repository.AcDeviceRepository
import com.lormetro.yaokongqi.data.repository.TvDeviceRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun acDeviceIsKeptForANewRepositoryOnTheSameStore() {
        val repo = AcDeviceRepository(context)
        val id = repo.createId()
        repo.addDevice(AcDevice(id, "客厅格力空调遥控器", "living", "客厅", "格力", "格力", fan = AcFan.HIGH))
        // updateDevice applies a transform to the stored device. Only targetTemp changes, so the
        // fan must still come back as HIGH.
        repo.updateDevice(id) { it.copy(targetTemp = 18) }

        // A second repository reads the store afresh, showing the change was written and not only
        // held in memory.
        val reopened = AcDeviceRepository(context).getDevice(id)
        assertEquals(18, reopened?.targetTemp)
        assertEquals(AcFan.HIGH, reopened?.fan)
        val json = context.getSharedPreferences("ac_device_store", Context.MODE_PRIVATE).getString("devices", null)!!
        // Reads the raw JSON to pin the stored form: the fan sits under fanSpeed as AcFan.HIGH's
        // string form.
        assertTrue(json, json.contains("\"fanSpeed\":\"${AcFan.HIGH}\""))

        repo.removeDevice(id)
        assertEquals(null, AcDeviceRepository(context).getDevice(id))
    }

    @Test
    fun corruptStoreGivesAnEmptyList() {
        // commit writes synchronously, so the repository below sees the broken value.
        context.getSharedPreferences("ac_device_store", Context.MODE_PRIVATE).edit().putString("devices", "{oops").commit()
        assertEquals(emptyList<AcDevice>(), AcDeviceRepository(context).devices.value)
    }

    @Test
    fun tvRepositoriesKeepTheirStoresApart() {
        val tv = TvDeviceRepository(context)
        val projector = TvDeviceRepository(context, TvDeviceRepository.PREFS_NAME_PROJECTOR)
        tv.addDevice(TvDevice("t1", "客厅海信电视遥控器", "living", "客厅", "海信", "海信"))
        projector.addDevice(TvDevice("p1", "卧室极米投影仪遥控器", "bedroom", "卧室", "极米", "极米"))

        // Each check builds a new repository, so the lists come from storage. The STB store stays
        // empty because nothing was added to it.
        assertEquals(listOf("t1"), TvDeviceRepository(context).devices.value.map { it.id })
        assertEquals(listOf("p1"), TvDeviceRepository(context, TvDeviceRepository.PREFS_NAME_PROJECTOR).devices.value.map { it.id })
        assertTrue(TvDeviceRepository(context, TvDeviceRepository.PREFS_NAME_STB).devices.value.isEmpty())
    }
}
