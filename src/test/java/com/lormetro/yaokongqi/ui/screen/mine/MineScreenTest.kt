/*
 * Checks the Compose MineScreen rows against the pages they start, and the cache-clearing row
 * against what it deletes. The rule order matters: the backend rule wraps everything, the app
 * set-up runs next, and the compose rule starts its activity last, so the screen and the pages
 * opened from it find blankj's utils and Toaster ready. open taps a row, takes the started intent
 * and, when that intent names a class, launches the activity so its content can be checked.
 */
package com.lormetro.yaokongqi.ui.screen.mine

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.ads.HttpSignWrapper
import com.lormetro.yaokongqi.ui.MineAct
import com.lormetro.yaokongqi.ui.activity.WebActivity
import com.lormetro.yaokongqi.ui.frag.AboutFrag
import com.lormetro.yaokongqi.ui.frag.ComplaintFrag
import com.lormetro.yaokongqi.ui.frag.ContactFrag
import com.lormetro.yaokongqi.ui.frag.PrivacyCenterFrag
import com.weltetra.wslib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.BackendRule
import server.awaitMain
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h1000dp")
class MineScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val backend = BackendRule()

    /** What LormeTroApplication sets up before any page: blankj's utils (top activity) and Toaster. */
    @get:Rule(order = 1)
    val appInit = object : ExternalResource() {
        override fun before() {
            Utils.init(app)
            Toaster.init(app)
        }
    }

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<ComponentActivity>()

    /** Taps the row and starts what it started. */
    private fun open(row: String): Pair<Intent, AppCompatActivity?> {
        rule.onNodeWithText(row).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // An intent without a component, such as the system settings action, yields no class and
        // is returned with a null activity.
        val cls = intent.component?.let { Class.forName(it.className) } ?: return intent to null
        @Suppress("UNCHECKED_CAST")
        return intent to Robolectric.buildActivity(cls as Class<AppCompatActivity>, intent).setup().get()
    }

    @Test
    fun eachRowOpensItsPage() {
        backend.initApp(app)
        // what SplashAct does before the consent popup: the agreement URLs from the backend into SP
        var stored = 0
        // Each callback counts one finished request; awaitMain waits for both before the screen is
        // set.
        HttpSignWrapper.getInstance().getUserService { stored++ }
        HttpSignWrapper.getInstance().getPrivacyService { stored++ }
        awaitMain { stored == 2 }
        rule.setContent { MineScreen() }

        for ((row, frag) in listOf("关于我们" to AboutFrag::class, "联系我们" to ContactFrag::class, "隐私中心" to PrivacyCenterFrag::class, "举报投诉" to ComplaintFrag::class)) {
            val act = open(row).second as MineAct
            // The row text is the assertion message, so a failure names the row whose fragment was
            // wrong.
            assertEquals(row, frag.java, act.supportFragmentManager.findFragmentById(R.id.frameLayout)!!.javaClass)
        }
        for ((row, page) in listOf("隐私政策" to "privacyService", "用户协议" to "customerService")) {
            val web = open(row).second as WebActivity
            assertEquals(row, web.viewBind.action.titleTv!!.text.toString())
            // The agreement pages load from the base request URL followed by pages/ and the page
            // name.
            assertEquals(Constants.baseRequestURL + "pages/" + page, shadowOf(web.viewBind.webView).lastLoadedUrl)
        }
        val settings = open("系统权限设置").first
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent points at this app's details page through a package: URI.
        assertEquals("package:" + app.packageName, settings.dataString)
    }

    @Test
    fun clearCacheReportsWhatItRemoved() {
        File(app.cacheDir, "pics").mkdirs()
        // 3 KB in a subfolder of the internal cache plus 2 KB in the external cache: the toast
        // must report their sum, 5KB, so both directories and nested files are counted.
        File(app.cacheDir, "pics/a.jpg").writeBytes(ByteArray(3 * 1024))
        File(app.externalCacheDir, "b.tmp").writeBytes(ByteArray(2 * 1024))
        rule.setContent { MineScreen() }

        rule.onNodeWithText("清理缓存").performClick()
        assertEquals("已清理缓存5KB", ShadowToast.getTextOfLatestToast())
        // Afterwards no file may remain anywhere under the internal cache, and the external cache
        // must be empty.
        assertTrue(app.cacheDir.walk().none { it.isFile } && app.externalCacheDir!!.listFiles()!!.isEmpty())
    }
}
