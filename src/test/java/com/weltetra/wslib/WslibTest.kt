/*
 * Robolectric tests of the library's entry points: how CommonAct is routed by its "type" extra,
 * the Alert dialog, click binding, TaskManager's consent-gated pre-tasks, the Bus event wrapper,
 * AIGC watermarking and WSUtils.openFile. Most tests build CommonAct or a plain ComponentActivity
 * through Robolectric and idle the main looper before asserting, so that work posted during
 * creation has finished. Started activities are only recorded by the shadow application, so a test
 * that follows navigation takes the next started intent and launches it by hand. setUp hands the
 * test Application to Utils before every test.
 */
package com.weltetra.wslib

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.task.Task
import com.weltetra.wslib.task.TaskManager
import com.weltetra.wslib.ui.CommonAct
import com.weltetra.wslib.ui.frag.CollectDetailsFrag
import com.weltetra.wslib.ui.popup.Alert
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WslibTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Runs before each test so the blankj utilities have an application context when the
        // library calls them.
        Utils.init(app)
    }

    /**
     * setup() drives the activity through create, start and resume. Idling the main looper
     * afterwards runs anything posted during that, such as fragment transactions, so callers can
     * query views and fragments at once.
     */
    private fun launch(intent: Intent): CommonAct =
        Robolectric.buildActivity(CommonAct::class.java, intent).setup().get().also {
            shadowOf(Looper.getMainLooper()).idle()
        }

    @Test
    fun routerFillsTheStartedActivitysArgFromItsExtras() {
        val act = launch(Intent(app, CommonAct::class.java).putExtra("type", CommonAct.TYPE_COLLECT))
        // The router writes the extra into a private field, which is read by reflection. Renaming
        // the field breaks this test even if routing still works.
        val type = CommonAct::class.java.getDeclaredField("type").apply { isAccessible = true }
        assertEquals(CommonAct.TYPE_COLLECT, type.get(act))
    }

    @Test
    fun commonActShowsThePageItIsStartedFor() {
        // CommonAct.start takes no context, so a resumed activity is set up first. The intent it
        // starts is only recorded, and it is then launched by hand.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        CommonAct.start(CommonAct.TYPE_COLLECT_DETAILS, mapOf("collectType" to 2))
        val act = launch(shadowOf(app).nextStartedActivity)

        assertTrue(act.supportFragmentManager.findFragmentById(R.id.frameLayout) is CollectDetailsFrag)
        // The title is the one the collect-details page sets for itself. A different page in the
        // frame layout fails the assertion above first.
        assertEquals("设备属性信息", act.findViewById<TextView>(R.id.title)!!.text.toString())
    }

    @Test
    fun alertShowsAndItsConfirmButtonRunsItsCallback() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Starts at -1 so that the later assertion proves the callback ran and received 1 for the
        // confirm button.
        var action = -1
        Alert.show(host, "提示", "确定要继续吗？") { action = it }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("确定要继续吗？", dialog.findViewById<TextView>(R.id.message)!!.text.toString())

        dialog.findViewById<View>(R.id.confirm)!!.performClick()
        assertEquals(1, action)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun clickBindRoutesAnOnClickViewToItsMethod() {
        val act = launch(Intent(app, CommonAct::class.java).putExtra("type", CommonAct.TYPE_COLLECT))
        // In the collect page, a click on the devices view must start the same details page that
        // the previous test opens by hand, with collectType 2.
        act.findViewById<View>(R.id.devices)!!.performClick()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(CommonAct.TYPE_COLLECT_DETAILS, next.getIntExtra("type", -1))
        assertEquals(2, next.getIntExtra("collectType", -1))
    }

    @Test
    fun preTasksWaitForPrivacyConsent() {
        val ran = mutableListOf<String>()
        // Each task records its name and marks itself done, so the list shows which tasks ran and
        // in what order.
        fun task(name: String) = object : Task() {
            override fun doTask(app: Application) {
                ran += name
                setDone(true)
            }
        }
        // "pre" is registered as a pre-task. start() without consent must run only the main task.
        TaskManager.newInstance().app(app).addTask(task("main")).addPerTask(task("pre")).start()
        assertEquals(listOf("main"), ran)

        // Consent is given on a fresh instance, yet the test expects the pre-task registered on
        // the earlier one to run now. It also expects RetrofitUtils.allowPrivacy to be set.
        TaskManager.newInstance().preTaskEnable(true)
        assertEquals(listOf("main", "pre"), ran)
        assertTrue(RetrofitUtils.allowPrivacy)
    }

    @Test
    fun busHandsSubscribersTheActionAndItsPayload() {
        val got = mutableListOf<Bus.ActionEvent>()
        val subscriber = object {
            @Subscribe
            fun onAction(event: Bus.ActionEvent) {
                got += event
            }
        }
        // With the default @Subscribe thread mode, delivery happens on the posting thread. The
        // event is therefore in the list before unregister, and registering only around the post
        // keeps the subscriber out of other tests.
        EventBus.getDefault().register(subscriber)
        Bus.post(7, "payload")
        EventBus.getDefault().unregister(subscriber)
        assertEquals(7 to "payload", got.single().let { it.action to it.payload })
    }

    @Test
    fun aigcTextReturnsTheTextWithItsWatermark() {
        // The watermark must follow the original text, which stays at the front. extractWatermark
        // gives back a JSON string whose label is "AIGC".
        val marked = AIGC.text("你好")
        assertTrue(marked.startsWith("你好"))
        assertEquals("AIGC", JSONObject(AIGC.extractWatermark(marked)!!).getString("label"))
    }

    @Test
    fun openFileLetsTheViewerReadTheFile() {
        // Registers a viewer activity with an ACTION_VIEW filter for text/plain in the default
        // category. openFile then has an activity to resolve for a .txt file.
        val viewer = ComponentName("com.example.viewer", "com.example.viewer.ViewAct")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer,
            IntentFilter(Intent.ACTION_VIEW, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        WSUtils.openFile(File(app.filesDir, "note.txt").apply { writeText("note") }.path)

        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The view intent must grant read access to the file's URI, or the viewer could not open
        // it.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
