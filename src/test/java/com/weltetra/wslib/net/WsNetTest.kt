package com.weltetra.wslib.net

import com.weltetra.wslib.WsRule
import com.weltetra.wslib.WsTestApp
import com.weltetra.wslib.WsTestConfig
import com.weltetra.wslib.net.model.BViewModel
import com.weltetra.wslib.net.model.BaseRepository
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.http.GET
import retrofit2.http.Headers
import server.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = WsTestApp::class)
class WsNetTest {
    @get:Rule
    val ws = WsRule()

    /** A caller's own service on wslib's client. */
    interface CallerApi {
        @Headers("host:json")
        @GET("aiapi/getApp")
        fun appInfo(): Observable<ResponseWrapper>
    }

    class UploadModel : BViewModel<BaseRepository>() {
        override fun repository() = BaseRepository()
    }

    @Test
    fun sseClientHandsOnTheStreamsEventsInOrder() {
        val events = CopyOnWriteArrayList<String>()
        var closed = false
        SseClient.get(WsTestConfig.URL + "aiapi/stream", """{"content":"开空调"}""", listener = object : SseClient.EventSourceListener() {
            override fun onEvent(task: SseClient.RequestTask, data: String) {
                events += data
            }

            override fun onClosed(task: SseClient.RequestTask) {
                closed = true
            }
        })
        awaitMain { closed }
        assertEquals(listOf("data: 开", "data: 空", "data: 调", "data: [DONE]"), events)

        val reader = runBlocking { SseClient.connect(WsTestConfig.URL + "aiapi/stream", """{"content":"好"}""") }
        assertEquals(listOf("data: 好", "data: [DONE]"), reader.readLines().filter { it.isNotEmpty() })
    }

    @Test
    fun aGetWithTheHostHeaderKeepsItsPathAndGetsThePublicParamsInItsQuery() {
        var info: String? = null
        RetrofitUtils.api(CallerApi::class.java).appInfo().get<String> { info = it }
        awaitMain { info != null }
        assertEquals("1001", ws.server.received("aiapi/getApp").single()["appId"].asString)
    }

    @Test
    fun anUploadedPictureIsServedAtTheUrlTheServerAnswers() {
        val file = File(ws.app.cacheDir, "pic.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var url: String? = null
        UploadModel().uploadImg(file.path) { url = it }
        awaitMain { url != null }
        assertArrayEquals(byteArrayOf(1, 2, 3), URL(url).readBytes())
    }
}
