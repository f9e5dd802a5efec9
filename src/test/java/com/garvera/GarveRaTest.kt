/*
 * Robolectric tests on a plain Application with BackendRule's server. The first checks that app
 * init copies appConfigSet from the server's data file into NoteZsUtils.appConfigMap and sends the
 * device code. The second checks that the Wi-Fi name is returned as WifiManager reports it.
 */
package com.garvera

import android.app.Application
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lormetro.yaokongqi.ads.NoteZsUtils
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWifiInfo
import server.BackendRule
import server.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GarveRaTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun initDataFillsTheAppConfigFromTheDataFile() {
        // appConfigMap is static, so it is emptied first; the comparison then shows only what this
        // init put in.
        NoteZsUtils.appConfigMap.clear()
        backend.initApp(ApplicationProvider.getApplicationContext())

        val data = JsonParser.parseString(File(BackendServer.DATA_FILE).readText()).asJsonObject
        // Parsed through Gson into a Map so both sides are compared as maps.
        val appConfigSet = Gson().fromJson(data["appData"].asJsonObject["appConfigSet"], Map::class.java)
        assertEquals(appConfigSet, NoteZsUtils.appConfigMap)
        // the request carried the device code that initDeviceCode set
        assertEquals(GarveRa.getInstance().appProfile.getdDeviceCode(),
            backend.server.received("paydszs/app/data/init").single()["dDeviceCode"].asString)
    }

    @Test
    fun theConnectedWifiNameIsItsSsid() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val wifi = app.getSystemService(WifiManager::class.java)
        wifi.isWifiEnabled = true
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        // The expected value keeps the double quotes the Wi-Fi info puts around the name.
        assertEquals("\"Home\"", ZszmPropertiesUtils.getConnectedWifiSSID(app))
    }
}
