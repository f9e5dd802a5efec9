/*
 * Robolectric tests of the pages hosted in CommonAct (about, feedback, report, privacy centre,
 * logoff) and of BaseSheetFragment, BaseActivity's background injection, the pager adapters and
 * several widgets, run against the backend that WsRule provides. open() builds CommonAct for a
 * page type and idles the main looper. row() taps a list row. submit() fills the text and phone
 * fields, taps submit and waits until the activity finishes, so the page closing is the sign that
 * a post went out. Tests then read the posted fields back from the server by path.
 * CommonAct.commonListener is static, so tests that set it reset it in a finally block to keep it
 * from leaking into later tests.
 */
package com.weltetra.wslib.ui

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.weltetra.wslib.R
import com.weltetra.wslib.WsRule
import com.weltetra.wslib.WsTestApp
import com.weltetra.wslib.WsTestConfig
import com.weltetra.wslib.databinding.DialogAlertBinding
import com.weltetra.wslib.ui.frag.LogoffFrag
import com.weltetra.wslib.ui.frag.OpinionFrag
import com.weltetra.wslib.ui.popup.BaseSheetFragment
import com.weltetra.wslib.widget.ColorProgress
import com.weltetra.wslib.widget.VodProgress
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
import org.robolectric.util.ReflectionHelpers
import server.awaitMain
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = WsTestApp::class)
class WsPagesTest {
    @get:Rule
    val ws = WsRule()

    /**
     * Starts CommonAct for a page type. extras lets a test add more intent extras before launch.
     */
    private fun open(type: Int, extras: Intent.() -> Unit = {}): CommonAct =
        open(Intent(ws.app, CommonAct::class.java).putExtra("type", type).apply(extras))

    /**
     * Also used for intents the shadow application recorded, since Robolectric does not start them
     * itself.
     */
    private fun open(intent: Intent): CommonAct = Robolectric.buildActivity(CommonAct::class.java, intent).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Needs the row's holder to be bound already. The !! fails if the list has not laid out that
     * position.
     */
    private fun Activity.row(position: Int) =
        findViewById<RecyclerView>(R.id.recyclerView)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    /**
     * The phone number is fixed. If the page rejects the input and stays open, awaitMain times out
     * and the test fails.
     */
    private fun Activity.submit(content: String) {
        findViewById<EditText>(R.id.input)!!.setText(content)
        findViewById<EditText>(R.id.phone)!!.setText("13800000000")
        findViewById<View>(R.id.submit)!!.performClick()
        awaitMain { isFinishing }
    }

    @Test
    fun aboutShowsTheServersAboutText() {
        val act = open(CommonAct.TYPE_ABOUT)
        // Passes once the about text loaded from the server contains "遥控". A missing or failed
        // load ends in the timeout.
        awaitMain { act.findViewById<TextView>(R.id.html)!!.text.contains("遥控") }
    }

    @Test
    fun opinionPostsTheFeedbackAndCloses() {
        open(CommonAct.TYPE_OPINION).submit("空调遥控没反应")
        // single() also checks that exactly one feedback request was posted.
        val sent = ws.server.received("userInfo/feedback").single()
        assertEquals("空调遥控没反应", sent["feedbackContent"].asString)
        assertEquals("13800000000", sent["userPhone"].asString)
    }

    @Test
    fun aReportTitleOpensItsReportWhichNeedsATagBeforeItPosts() {
        // The first reason in the report title list opens the report page with that reason.
        open(CommonAct.TYPE_REPORT_TITLE).row(0)
        val report = open(shadowOf(ws.app).nextStartedActivity)
        assertEquals("举报理由：色情低俗", report.findViewById<TextView>(R.id.reason)!!.text.toString())

        report.findViewById<EditText>(R.id.input)!!.setText("低俗内容")
        report.findViewById<EditText>(R.id.phone)!!.setText("13800000000")
        // Submitting before a tag is picked must neither post nor close the page.
        report.findViewById<View>(R.id.submit)!!.performClick()
        assertFalse(report.isFinishing)
        report.row(0)
        report.submit("低俗内容")
        // Feedback text format: the reason line, then the tag line with an ASCII colon, then the
        // user's text, each separated by a newline.
        assertEquals("举报理由：色情低俗\n举报标签:色情\n低俗内容", ws.server.received("userInfo/feedback").single()["feedbackContent"].asString)
    }

    @Test
    fun opinionSendsItsLabelAndPickedPictureWithTheText() {
        val act = open(CommonAct.TYPE_OPINION)
        // Row 1 picks the feedback label, which appears as "产品bug" in the posted text.
        act.row(1)
        // PictureSelector drops a tap within 600 ms of the last, whose time it keeps past the test; the gallery then hands back the user's pick
        ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The first cell of the picture grid opens PictureSelector.
        act.findViewById<RecyclerView>(R.id.recycler)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", 0L)
        val picture = File(ws.app.cacheDir, "remote.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(picture.path, "image/jpeg")))
        act.submit("空调遥控没反应")

        // The picture upload is recorded under the empty path. Its single uploadFile URL must end
        // the feedback text after "图片:".
        val url = ws.server.received("").single()["uploadFile"].asJsonArray.single().asString
        assertEquals("反馈类型:产品bug\n空调遥控没反应\n图片:$url", ws.server.received("userInfo/feedback").single()["feedbackContent"].asString)
    }

    @Test
    fun opinionStillPostsAfterItsViewComesBackFromTheBackStack() {
        val act = open(CommonAct.TYPE_OPINION)
        // Replacing the page and popping it back destroys and recreates its view. submit must then
        // work with the new view.
        act.supportFragmentManager.beginTransaction().replace(R.id.frameLayout, Fragment()).addToBackStack(null).commit()
        act.supportFragmentManager.executePendingTransactions()
        act.supportFragmentManager.popBackStackImmediate()
        act.submit("空调遥控没反应")
        assertEquals("空调遥控没反应", ws.server.received("userInfo/feedback").single()["feedbackContent"].asString)
    }

    @Test
    fun aPageMadeVisibleBeforeItsViewSetsUpOnceShown() {
        // What a legacy pager does to its current page before adding it
        @Suppress("DEPRECATION")
        val page = OpinionFrag().apply { userVisibleHint = true }
        // The hook answers page type 7 with this fragment and leaves every other type to
        // CommonAct, which gets null.
        CommonAct.commonListener = { type, _ -> if (type == 7) page else null }
        try {
            open(7).submit("空调遥控没反应")
        } finally {
            // Reset even on failure, since the static hook would otherwise serve later tests.
            CommonAct.commonListener = null
        }
        assertEquals("空调遥控没反应", ws.server.received("userInfo/feedback").single()["feedbackContent"].asString)
    }

    @Test
    fun thePrivacyCentreOpensTheCollectListAndTheSdkPage() {
        val act = open(CommonAct.TYPE_PRIVACY_CENTER)
        // Row 0 starts the collect list at once. Row 1 starts its web page only later, hence the
        // wait.
        act.row(0)
        assertEquals(CommonAct.TYPE_COLLECT, shadowOf(ws.app).nextStartedActivity.getIntExtra("type", -1))
        act.row(1)
        awaitMain { shadowOf(ws.app).peekNextStartedActivity() != null }
        val page = shadowOf(ws.app).nextStartedActivity.getSerializableExtra("config") as AgentwebAct.WebConfig
        // The web page opens the server's sdkUrl page under the test base URL.
        assertEquals("${WsTestConfig.URL}pages/sdkUrl", page.url)
    }

    @Test
    fun logoffHostedThroughTheCommonHookEndsTheSession() {
        // Logs in first so that logoff has a session to end. The confirm click in its dialog must
        // clear isLogin.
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
    fun aSheetWhoseSetupFailsIsDismissed() {
        val act = open(CommonAct.TYPE_ABOUT)
        // FailingSheet's initView throws. Showing it must end with the sheet dismissed and its
        // fragment removed, with no crash.
        val sheet = FailingSheet().apply { show(act.supportFragmentManager) }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShowing())
        assertTrue(act.supportFragmentManager.fragments.none { it is FailingSheet })
    }

    @Test
    fun anActivityInjectingBackgroundsGivesItsViewsTheirBackground() {
        val act = Robolectric.buildActivity(BackgroundAct::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.bl_solid_color, "#FF2442").build()
        // The inflater's factory2 is installed only because BackgroundAct asks for injection.
        // Asking it for a TextView with bl_solid_color must give a GradientDrawable filled with
        // that color.
        val view = act.layoutInflater.factory2!!.onCreateView(null, "TextView", act, attrs)!!
        assertEquals(0xFFFF2442.toInt(), (view.background as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun aStartingPageChosenBeforeThePagerIsBoundIsWhereItOpens() {
        // ViewPager2 requires pages that match their parent, hence the MATCH_PARENT layout params
        // on each page.
        val page = object : LazyPageRecyclerAdapter<LazyPageRecyclerAdapter.LazyViewHolder>() {
            override fun bindItemHolder(holder: LazyViewHolder, position: Int) {}
            override fun getItemCount() = 3
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                LazyViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) })
        }
        val pager = ViewPager2(ws.app)
        // The page is chosen before the pager is bound. Binding must still land on page 2, not on
        // the default page 0.
        page.currentItem(2).bindViewPager(pager)
        assertEquals(2, pager.currentItem)

        val lists = object : RecyclerAdapter(3) {
            override fun bindItemHolder(holder: SmartHolder, position: Int) {}
        }
        val listPager = ViewPager2(ws.app)
        lists.currentItem(1).bindViewPager(listPager)
        assertEquals(1, listPager.currentItem)
    }

    @Test
    fun theRowHolderAndTheSeekBarShowTheirState() {
        val box = CheckBox(ws.app).apply { id = R.id.pic }
        // checked must both check the box and leave it clickable.
        BViewHolder(FrameLayout(ws.app).apply { addView(box) }).checked(R.id.pic, true)
        assertTrue(box.isChecked)
        assertTrue(box.isClickable)

        val vod = VodProgress(ws.app).apply { max(120_000L) }
        // As inflated from a layout, which sets up the seek bar
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(vod)
        val seekBar = vod.findViewById<SeekBar>(R.id.seekBar)!!
        // Tracking is started first, as a user drag would, before the progress changes.
        shadowOf(seekBar).onSeekBarChangeListener.onStartTrackingTouch(seekBar)
        seekBar.progress = 25
        // Trace: a max of 120000 ms shows as 02:00, and progress 25 shows as 00:30, a quarter of
        // it.
        assertEquals("00:30/02:00", vod.findViewById<TextView>(R.id.time)!!.text.toString())
    }

    @Test
    fun anIndeterminateBarStopsItsSweepWhenRemoved() {
        val content = open(CommonAct.TYPE_ABOUT).findViewById<ViewGroup>(android.R.id.content)!!
        // The bar is added to an attached activity view so that removing it detaches it from the
        // window.
        val bar = ColorProgress(content.context).also { content.addView(it) }
        val before = ValueAnimator.getCurrentAnimationsCount()
        bar.indeterminate = true
        // Turning indeterminate on must start exactly one running ValueAnimator, the sweep.
        // Removing the bar must bring the count back to where it was.
        assertEquals(before + 1, ValueAnimator.getCurrentAnimationsCount())
        content.removeView(bar)
        assertEquals(before, ValueAnimator.getCurrentAnimationsCount())
    }

    @Test
    fun recordAudioHandsTheRecordingBackToItsCaller() {
        // Granted up front so the activity records without asking for permission.
        shadowOf(ws.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val act = Robolectric.buildActivity(RecordAudioAct::class.java).setup().get()
        val start = act.findViewById<View>(R.id.start)!!
        start.performClick()
        // The first click starts recording with the clock at 00:00. The second stops it, and the
        // activity must then finish with RESULT_OK and an "output" path ending in .m4a.
        assertEquals("00:00", act.findViewById<TextView>(R.id.time)!!.text.toString())
        start.performClick()

        assertTrue(act.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        assertTrue(shadowOf(act).resultIntent.getStringExtra("output")!!.endsWith(".m4a"))
    }
}

/** A sheet whose setup fails. */
class FailingSheet : BaseSheetFragment<DialogAlertBinding>() {
    /**
     * error() throws IllegalStateException, which the sheet test expects to end in a dismiss.
     */
    override fun initView() = error("no data")
}

/** An activity that asks for BackgroundLibrary's backgrounds. */
class BackgroundAct : BaseActivity<ViewBinding>() {
    override fun isBind() = false
    /**
     * Makes BaseActivity install its background factory, which
     * anActivityInjectingBackgroundsGivesItsViewsTheirBackground exercises.
     */
    override fun backgroundInject() = true
}
