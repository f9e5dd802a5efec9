/*
 * Tests the network layer against the backend run by WsRule: SseClient streaming in both its
 * listener and suspending forms, RetrofitUtils JSON bodies and public parameters, StringCache
 * expiry, BaseRepository paging and image upload through BViewModel. Answers come back on other
 * threads and are delivered on the main looper, so each test polls its condition with awaitMain,
 * which idles the looper until the condition holds or times out. Where a test must see the raw
 * request line or keep a stream open, it serves one connection itself from a ServerSocket on a
 * free loopback port.
 */
package com.weltetra.wslib.net

import com.weltetra.wslib.WsRule
import com.weltetra.wslib.WsTestApp
import com.weltetra.wslib.WsTestConfig
import com.weltetra.wslib.net.model.BViewModel
import com.weltetra.wslib.net.model.BaseRepository
import android.os.AsyncTask
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.json.JSONObject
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
    /**
     * The rule supplies the test application, its config and the backend server whose recorded
     * requests the tests read back.
     */
    @get:Rule
    val ws = WsRule()

    /** A caller's own service on wslib's client. */
    interface CallerApi {
        // A GET that carries this header is expected to keep its path and to get the public
        // parameters, such as appId, in its query.
        @Headers("host:json")
        @GET("aiapi/getApp")
        fun appInfo(): Observable<ResponseWrapper>
    }

    /**
     * The smallest view model that reaches uploadImg: its repository is a plain BaseRepository.
     */
    class UploadModel : BViewModel<BaseRepository>() {
        override fun repository() = BaseRepository()
    }

    /**
     * Exposes the repository's gathered page data so the paging test can compare it.
     */
    class ListRepository : BaseRepository() {
        fun items() = pageData
    }

    @Test
    fun sseClientHandsOnTheStreamsEventsInOrder() {
        // A concurrent list, so the test thread can read it without a lock while the listener adds
        // to it.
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
        // Each event arrives as the raw line, "data: " prefix included. The stream ends with the
        // [DONE] line, and onClosed follows it.
        assertEquals(listOf("data: 开", "data: 空", "data: 调", "data: [DONE]"), events)

        // The suspending form returns a reader over the raw body. Blank lines separate the events
        // and are filtered out before comparing.
        val reader = runBlocking { SseClient.connect(WsTestConfig.URL + "aiapi/stream", """{"content":"好"}""") }
        assertEquals(listOf("data: 好", "data: [DONE]"), reader.readLines().filter { it.isNotEmpty() })
    }

    @Test
    fun sseClientSendsTheMethodAskedFor() {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single connection. The
        // thread reads only the request line, then answers an empty 200 so that connect returns.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            var requestLine: String? = null
            val answer = thread {
                server.accept().use {
                    requestLine = it.getInputStream().bufferedReader().readLine()
                    it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".toByteArray())
                }
            }
            runBlocking { SseClient.connect("http://127.0.0.1:${server.localPort}/events", method = "GET") }
            // Joining makes requestLine's write on the server thread visible before it is
            // asserted.
            answer.join()
            assertEquals("GET /events HTTP/1.1", requestLine)
        }
    }

    @Test
    fun aRefusedStreamOnlyFailsAndAnOpenStreamHoldsUpNoOther() {
        val calls = CopyOnWriteArrayList<String>()
        var refused: SseClient.RequestTask? = null
        // The backend refuses this path. Only onFailure may fire, never onClosed.
        SseClient.get(WsTestConfig.URL + "pages/none", listener = object : SseClient.EventSourceListener() {
            override fun onFailure(task: SseClient.RequestTask, t: Throwable?) {
                calls += "failure"
                refused = task
            }

            override fun onClosed(task: SseClient.RequestTask) {
                calls += "closed"
                refused = task
            }
        })
        // The test waits until the task is FINISHED rather than for the first callback, so a late
        // onClosed would also be recorded before the list is checked.
        awaitMain { refused?.status == AsyncTask.Status.FINISHED }
        assertEquals(listOf("failure"), calls)

        // This server sends one event and then holds the connection open until the latch opens. If
        // streams ran one at a time, the second stream would wait behind it and awaitMain would
        // time out.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val hold = CountDownLatch(1)
            thread {
                server.accept().use {
                    it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\n\r\ndata: 1\n\n".toByteArray())
                    hold.await()
                }
            }
            SseClient.get("http://127.0.0.1:${server.localPort}/", listener = object : SseClient.EventSourceListener() {})
            var closed = false
            SseClient.get(WsTestConfig.URL + "aiapi/stream", """{"content":"好"}""", listener = object : SseClient.EventSourceListener() {
                override fun onClosed(task: SseClient.RequestTask) {
                    closed = true
                }
            })
            awaitMain { closed }
            // Releases the held connection so the server thread ends before the socket is closed.
            hold.countDown()
        }
    }

    @Test
    fun jsonBodiesCarryTheCallersFieldsAndThePublicOnes() {
        // A Map and a JSONObject must both give the same body. The body is written into an okio
        // Buffer, parsed back, and must hold the caller's room plus the public appId, 1001 here.
        for (element in listOf(mapOf("room" to "客厅"), JSONObject().put("room", "客厅"))) {
            val json = JSONObject(Buffer().also { RetrofitUtils.json(element).writeTo(it) }.readUtf8())
            assertEquals("客厅", json.getString("room"))
            assertEquals(1001, json.getInt("appId"))
        }
    }

    @Test
    fun aValueStoredAgainWithoutExpiryLosesTheOldExpiry() {
        // The second put gives no expiry and must drop the first one. The value then still reads
        // back after the sleep.
        StringCache.put("room", "客厅", 1)
        StringCache.put("room", "卧室")
        Thread.sleep(5)
        assertEquals("卧室", StringCache.get<String>("room"))
    }

    @Test
    fun aRepositoryGathersEachPagesItemsUntilARefresh() {
        val repository = ListRepository()
        // Trace: the first page adds a and b, next() moves on and the second page adds c, giving
        // [a, b, c]. refresh() starts over, so the next page gives only [d].
        repository.doRefresh(listOf("a", "b"), 2)
        repository.next()
        repository.doRefresh(listOf("c"), 2)
        assertEquals(listOf("a", "b", "c"), repository.items())
        repository.refresh()
        repository.doRefresh(listOf("d"), 2)
        assertEquals(listOf("d"), repository.items())
    }

    @Test
    fun aGetWithTheHostHeaderKeepsItsPathAndGetsThePublicParamsInItsQuery() {
        var info: String? = null
        // The callback sets info once the answer comes back. The server's record of the request
        // shows appId as the string "1001" in the query.
        RetrofitUtils.api(CallerApi::class.java).appInfo().get<String> { info = it }
        awaitMain { info != null }
        assertEquals("1001", ws.server.received("aiapi/getApp").single()["appId"].asString)
    }

    @Test
    fun anUploadedPictureIsServedAtTheUrlTheServerAnswers() {
        // Uploads three bytes. The URL handed to the callback must serve exactly those bytes back.
        val file = File(ws.app.cacheDir, "pic.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var url: String? = null
        UploadModel().uploadImg(file.path) { url = it }
        awaitMain { url != null }
        assertArrayEquals(byteArrayOf(1, 2, 3), URL(url).readBytes())
    }
}
