/*
 * Drives the "mine" pages built on SecondAct and MineAct under Robolectric, against the local
 * server held by BackendRule, and checks what each page shows, sends and starts. Every activity is
 * started through launch, which runs the setup lifecycle and then drains the main looper, so work
 * posted during creation has run before any assertion. Outgoing feedback and complaints are read
 * back from the server's record of requests on the advise push path. Started activities are taken
 * one at a time from the application shadow's queue, so each test reads them in the order the
 * pages start them.
 */
package com.lormetro.yaokongqi.ui.frag

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.garvera.ZszmPropertiesUtils
import com.hjq.toast.Toaster
import com.luck.lib.camerax.PictureCameraActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.ui.MineAct
import com.lormetro.yaokongqi.ui.SecondAct
import com.lormetro.yaokongqi.ui.activity.WebActivity
import com.weltetra.wslib.widget.TitleView
import com.weltetra.wslib.widget.WActionBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendRule
import server.awaitMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MinePagesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        // Runs before any activity is launched in every test, because the pages show their prompts
        // through these toast helpers.
        Utils.init(app)
        Toaster.init(app)
        backend.initApp(app)
    }

    private fun <A : AppCompatActivity> launch(intent: Intent, cls: Class<A>): A =
        Robolectric.buildActivity(cls, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Passes the page selector as the "type" extra, for example SecondAct.OPINION for the feedback
     * form.
     */
    private fun <A : AppCompatActivity> launch(cls: Class<A>, type: Int): A = launch(Intent(app, cls).putExtra("type", type), cls)

    /**
     * Clicks the item view of an already bound row; the !! fails the test if no row is laid out at
     * that adapter position.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun AppCompatActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** blankj's ToastUtils shows its text in a view of its own. */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * The "content" field of every request body received on the advise push path, read again on
     * each access so it includes requests made since the last read.
     */
    private val pushed get() = backend.server.received("paydszs/app/advise/push").map { it["content"].asString }

    @Test
    fun feedbackWithoutTextOrContactShowsItsPromptAndSendsNothing() {
        val act = launch(SecondAct::class.java, SecondAct.OPINION)
        val submit = act.findViewById<View>(R.id.submit)
        // With an empty form the first tap stops at the content prompt; after content is typed,
        // the second tap stops at the contact prompt.
        submit.performClick()
        assertEquals("请输入反馈内容~", toast())
        act.type(R.id.input, "空调遥控没反应")
        submit.performClick()
        assertEquals("请输入联系方式~", toast())
        // Drains anything the second click posted, so a request queued by it would appear in
        // pushed before the empty check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pushed.isEmpty())
    }

    @Test
    fun feedbackWithTextAndContactArrivesAndClosesThePage() {
        val act = launch(SecondAct::class.java, SecondAct.OPINION)
        act.type(R.id.input, "空调遥控没反应")
        act.type(R.id.phone, "13800000000")
        act.findViewById<View>(R.id.submit).performClick()
        // The page closing is the signal that the submission has completed; the received body is
        // checked only after that.
        awaitMain { act.isFinishing }
        // single() also fails if more than one push arrived, and the body is the failure message
        // so a mismatch shows it whole; the text after 设备号: is not compared.
        assertTrue(pushed.single(), pushed.single().contains("联系方式:13800000000, 反馈内容:空调遥控没反应, 设备号:"))
    }

    @Test
    fun aComplaintPickedFromTheListArrivesWithItsTag() {
        val list = launch(MineAct::class.java, MineAct.COMPLAINT).findViewById<RecyclerView>(R.id.recyclerView)
        // the category rows stand one below the other
        assertTrue(list.getChildAt(1).top >= list.getChildAt(0).bottom)
        list.tap(3)
        // The tap only queues an intent; launching it in SecondAct gives the details page, whose
        // reason line shows the picked category.
        val details = launch(shadowOf(app).nextStartedActivity, SecondAct::class.java)
        assertEquals("举报理由:涉嫌诈骗", details.findViewById<TextView>(R.id.reason_tv).text.toString())

        // Row 1 of the tag list is the tag that must appear after 举报标签 in the pushed body.
        details.findViewById<RecyclerView>(R.id.recyclerView).tap(1)
        details.type(R.id.input, "冒充客服让我刷单")
        details.type(R.id.phone, "13900000000")
        details.findViewById<View>(R.id.submit).performClick()
        awaitMain { details.isFinishing }
        assertTrue(pushed.single(), pushed.single().contains("联系方式:13900000000, 举报标签:刷单欺诈,举报投诉内容:冒充客服让我刷单"))
    }

    @Test
    fun theAddPictureTileOpensTheGalleryWhoseCameraTileOpensTheCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        launch(MineAct::class.java, MineAct.COMPLAINT).findViewById<RecyclerView>(R.id.recyclerView).tap(3)
        val details = launch(shadowOf(app).nextStartedActivity, SecondAct::class.java)
        // PictureSelector drops a tap that comes within 600 ms of the last one, the clock's start included
        val later = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        later()
        details.findViewById<RecyclerView>(R.id.recycler).tap(0)
        // declared checks that the picture tile started the gallery activity and that the manifest
        // declares it, before the activity is launched.
        val gallery = launch(declared(PictureSelectorSupporterActivity::class.java), PictureSelectorSupporterActivity::class.java)
        later()
        gallery.findViewById<RecyclerView>(com.luck.picture.lib.R.id.recycler).tap(0)
        // Only the intent for the camera is checked here; the camera activity itself is not
        // launched.
        declared(PictureCameraActivity::class.java)
    }

    /** The next started activity, of the given class and declared in the manifest (the host starts undeclared ones). */
    private fun declared(cls: Class<*>) = shadowOf(app).nextStartedActivity.also {
        assertEquals(cls.name, it.component!!.className)
        // resolveActivity returns null when no manifest entry matches the intent, which is how an
        // undeclared target is caught.
        assertNotNull(app.packageManager.resolveActivity(it, 0))
    }

    @Test
    fun eachCollectListShowsTheRowsOfItsTitle() {
        val act = launch(SecondAct::class.java, SecondAct.TYPE_COLLECT_DETAILS)
        // Each triple holds the collectType argument, the heading the fragment must show and the
        // label of its first row.
        for ((type, title, firstRow) in listOf(Triple(0, "用户基本信息", "手机号"), Triple(1, "使用记录", "订单信息"), Triple(2, "设备属性信息", "硬件型号（Model）"))) {
            val frag = CollectDetailsFrag().apply { arguments = bundleOf("collectType" to type) }
            // commitNow swaps the previous fragment out synchronously; the idle that follows lets
            // the list bind its rows before they are read.
            act.supportFragmentManager.beginTransaction().replace(R.id.frameLayout, frag).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(title, frag.requireView().findViewById<TextView>(R.id.title).text.toString())
            val row = frag.requireView().findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
            // The first child of the row's TitleView is taken to be its label TextView.
            assertEquals(firstRow, (row.findViewById<TitleView>(R.id.item).getChildAt(0) as TextView).text.toString())
        }
    }

    @Test
    fun revokingConsentClearsTheAgreementAndOpensTheSplash() {
        // Consent is stored first so the test can see it being cleared.
        SPUtils.getInstance().put("privacyAgreement", true)
        val act = launch(MineAct::class.java, MineAct.TYPE_PRIVACY_CENTER)
        act.findViewById<RecyclerView>(R.id.recyclerView).tap(2)
        // Row 2 asks for confirmation in a dialog, and only its confirm button performs the
        // revocation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()

        // The default passed here is true, so the check passes only if false was actually stored;
        // a missing key would read as true.
        assertFalse(SPUtils.getInstance().getBoolean("privacyAgreement", true))
        val splash = shadowOf(app).nextStartedActivity
        assertEquals("com.lormetro.yaokongqi.ui.SplashAct", splash.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK makes the splash start in a fresh task rather than on top of
        // the current pages.
        assertTrue(splash.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(act.isFinishing)
    }

    @Test
    fun thePrivacyCentreListsOpenTheirPages() {
        val centre = launch(MineAct::class.java, MineAct.TYPE_PRIVACY_CENTER).findViewById<RecyclerView>(R.id.recyclerView)
        for ((row, title, asset) in listOf(Triple(0, "个人信息清单", "grxxqd.html"), Triple(1, "SDK共享清单", "sdk.html"))) {
            centre.tap(row)
            val web = launch(shadowOf(app).nextStartedActivity, WebActivity::class.java)
            assertEquals(title, web.viewBind.action.titleTv!!.text.toString())
            assertEquals("file:///android_asset/$asset", shadowOf(web.viewBind.webView).lastLoadedUrl)
            // Also checks that the bundled asset itself carries the same title, so the page
            // heading and the file agree.
            assertTrue(app.assets.open(asset).reader().readText().contains("<title>$title</title>"))
        }
    }

    @Test
    fun theTitleBarHoldsItsTitleAndBackArrow() {
        val bar = launch(MineAct::class.java, MineAct.CONTACT).findViewById<WActionBar>(R.id.action)
        assertEquals("联系我们", bar.getTitleView().text.toString())
        for (view in listOf(bar.getTitleView(), bar.getBackView())) {
            // getDrawingRect gives the view's bounds in its own coordinates;
            // offsetDescendantRectToMyCoords moves them into the bar's coordinates so they can be
            // compared with the bar's size.
            val inBar = Rect().also { view.getDrawingRect(it); bar.offsetDescendantRectToMyCoords(view, it) }
            assertTrue("$inBar", Rect(0, 0, bar.width, bar.height).contains(inBar))
        }
    }

    @Test
    fun sixTapsOnTheAboutIconShowTheDeviceId() {
        val icon = launch(MineAct::class.java, MineAct.ABOUT).findViewById<View>(R.id.icon)
        // Five taps must show no toast at all; the sixth shows the device id as plain text that
        // ShadowToast can read directly.
        repeat(5) { icon.performClick() }
        assertNull(ShadowToast.getLatestToast())
        icon.performClick()
        assertEquals(ZszmPropertiesUtils.getDeviceId(app).toString(), ShadowToast.getTextOfLatestToast())
    }
}
