package com.weltetra.wslib.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.wslib.R
import com.weltetra.wslib.WsRule
import com.weltetra.wslib.WsTestApp
import com.weltetra.wslib.WsTestConfig
import com.weltetra.wslib.ui.frag.LogoffFrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = WsTestApp::class)
class WsPagesTest {
    @get:Rule
    val ws = WsRule()

    private fun open(type: Int, extras: Intent.() -> Unit = {}): CommonAct =
        open(Intent(ws.app, CommonAct::class.java).putExtra("type", type).apply(extras))

    private fun open(intent: Intent): CommonAct = Robolectric.buildActivity(CommonAct::class.java, intent).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.row(position: Int) =
        findViewById<RecyclerView>(R.id.recyclerView)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun Activity.submit(content: String) {
        findViewById<EditText>(R.id.input)!!.setText(content)
        findViewById<EditText>(R.id.phone)!!.setText("13800000000")
        findViewById<View>(R.id.submit)!!.performClick()
        awaitMain { isFinishing }
    }

    @Test
    fun aboutShowsTheServersAboutText() {
        val act = open(CommonAct.TYPE_ABOUT)
        awaitMain { act.findViewById<TextView>(R.id.html)!!.text.contains("遥控") }
    }

    @Test
    fun opinionPostsTheFeedbackAndCloses() {
        open(CommonAct.TYPE_OPINION).submit("空调遥控没反应")
        val sent = ws.server.received("userInfo/feedback").single()
        assertEquals("空调遥控没反应", sent["feedbackContent"].asString)
        assertEquals("13800000000", sent["userPhone"].asString)
    }

    @Test
    fun aReportTitleOpensItsReportWhichNeedsATagBeforeItPosts() {
        open(CommonAct.TYPE_REPORT_TITLE).row(0)
        val report = open(shadowOf(ws.app).nextStartedActivity)
        assertEquals("举报理由：色情低俗", report.findViewById<TextView>(R.id.reason)!!.text.toString())

        report.findViewById<EditText>(R.id.input)!!.setText("低俗内容")
        report.findViewById<EditText>(R.id.phone)!!.setText("13800000000")
        report.findViewById<View>(R.id.submit)!!.performClick()
        assertFalse(report.isFinishing)
        report.row(0)
        report.submit("低俗内容")
        assertEquals("低俗内容", ws.server.received("userInfo/feedback").single()["feedbackContent"].asString)
    }

    @Test
    fun thePrivacyCentreOpensTheCollectListAndTheSdkPage() {
        val act = open(CommonAct.TYPE_PRIVACY_CENTER)
        act.row(0)
        assertEquals(CommonAct.TYPE_COLLECT, shadowOf(ws.app).nextStartedActivity.getIntExtra("type", -1))
        act.row(1)
        awaitMain { shadowOf(ws.app).peekNextStartedActivity() != null }
        val page = shadowOf(ws.app).nextStartedActivity.getSerializableExtra("config") as AgentwebAct.WebConfig
        assertEquals("${WsTestConfig.URL}pages/sdkUrl", page.url)
    }

    @Test
    fun logoffHostedThroughTheCommonHookEndsTheSession() {
        ws.login()
        CommonAct.commonListener = { type, _ -> if (type == 7) LogoffFrag() else null }
        try {
            open(7).findViewById<View>(R.id.submit)!!.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.performClick()
        } finally {
            CommonAct.commonListener = null
        }
        assertFalse(ws.config.isLogin)
    }

    @Test
    fun recordAudioHandsTheRecordingBackToItsCaller() {
        shadowOf(ws.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val act = Robolectric.buildActivity(RecordAudioAct::class.java).setup().get()
        val start = act.findViewById<View>(R.id.start)!!
        start.performClick()
        assertEquals("00:00", act.findViewById<TextView>(R.id.time)!!.text.toString())
        start.performClick()

        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertTrue(shadowOf(act).resultIntent.getStringExtra("output")!!.endsWith(".m4a"))
    }
}
