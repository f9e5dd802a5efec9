/*
 * Opens Server-Sent Events streams over HttpURLConnection in two ways. connect blocks until a 200
 * reply and returns a reader over the stream, leaving reading and closing to the caller. get runs
 * a RequestTask on AsyncTask's thread pool. The task writes the body, reports onOpen, passes each
 * non-empty line to onEvent on the background thread, and ends with onFailure or onClosed on the
 * main thread. Both paths set the same headers and timeouts.
 */
package com.weltetra.wslib.net

import android.os.AsyncTask
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object SseClient {
    @Throws(IOException::class)
    suspend fun connect(
        url: String,
        requestBody: String? = null,
        header: Map<String, String>? = null,
        method: String = "POST"
    ): BufferedReader {
        // The blocking I/O runs on whatever dispatcher the caller uses, since no dispatcher switch
        // happens here.
        val conn = createConnection(url, header, method)

        if (!requestBody.isNullOrEmpty()) {
            // The body is written, flushed and closed before responseCode is read, because reading
            // the status completes the request.
            conn.outputStream.write(requestBody.toByteArray()).also {
                conn.outputStream.flush()
                conn.outputStream.close()
            }
        }

        // Any status other than 200, including other 2xx codes, disconnects and throws with the
        // reason phrase.
        if (conn.responseCode != HttpURLConnection.HTTP_OK) {
            conn.disconnect()
            throw IOException(conn.responseMessage)
        }

        // The reader uses the platform default charset; closing it closes the response stream.
        return BufferedReader(InputStreamReader(conn.inputStream))
    }

    private fun createConnection(url: String, header: Map<String, String>?, method: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.apply {
            requestMethod = method
            connectTimeout = 30000  // 连接超时（30秒）
            // Zero means reads wait indefinitely, so a quiet stream is not cut off.
            readTimeout = 0  // SSE 是长连接，禁用读取超时
            setRequestProperty("Content-Type", "application/json; charset=utf-8")
            setRequestProperty("Accept", "text/event-stream")
            header?.forEach { (key, value) ->
                setRequestProperty(key, value)
            }
            doOutput = method != "GET"  // Android sends a GET with output as POST
        }
        return conn
    }

    /**
     * onOpen and onEvent run on the task's background thread, while onFailure and onClosed run on
     * the main thread through onPostExecute.
     */
    abstract class EventSourceListener {
        open fun onOpen(task: RequestTask) {}
        open fun onEvent(task: RequestTask, data: String) {}
        open fun onFailure(task: RequestTask, t: Throwable?) {}
        open fun onClosed(task: RequestTask) {}
    }

    fun get(
        url: String,
        requestBody: String? = null,
        header: Map<String, String>? = null,
        method: String = "POST",
        listener: EventSourceListener
    ) {
        // The thread pool executor lets several streams run at once instead of queuing behind each
        // other on the serial default executor.
        RequestTask(url,requestBody,header,method,listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    class RequestTask(val url: String,
                      val requestBody : String?,
                      val header: Map<String, String>? = null,
                      val method: String = "POST",
                      val listener: EventSourceListener) : AsyncTask<Void, Void, String>() {
        /**
         * Set by doInBackground or by a non-200 reply, and read by onPostExecute to pick the final
         * callback.
         */
        private var exception:Exception? = null
        private fun createConnection(): HttpURLConnection {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.apply {
                requestMethod = method
                connectTimeout = 30000  // 连接超时（30秒）
                readTimeout = 0  // SSE 是长连接，禁用读取超时
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("Accept", "text/event-stream")
                header?.forEach { (key, value) ->
                    setRequestProperty(key, value)
                }
                doOutput = method != "GET"  // Android sends a GET with output as POST
            }
            return conn
        }

        private fun connection() {
            val conn = createConnection()

            if (!requestBody.isNullOrEmpty()) {
                conn.outputStream.write(requestBody.toByteArray()).also {
                    conn.outputStream.flush()
                    conn.outputStream.close()
                }
            }

            // Fires after the body is sent but before the status is known, so it also runs for
            // replies that are later rejected.
            listener.onOpen(this)

            if (conn.responseCode == 200) {
                conn.inputStream.use { processSseStream(it) }
            } else {
                // A non-200 reply delivers no events; the error body text becomes the failure
                // message, or an empty message when there is no error stream.
                exception = Exception(conn.errorStream?.bufferedReader()?.use { it.readText() } ?: "")
            }
        }

        private fun processSseStream(inputStream: InputStream) {
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String?

            while (reader.readLine().also { line = it } != null) {
                line?.let {
                    if (it.isNotEmpty()) {
                        listener.onEvent(this, it)
                    }
                }
            }
        }

        /**
         * Any exception from connection, including a read error mid-stream, is captured, so the
         * outcome is carried by exception rather than by the result.
         */
        override fun doInBackground(vararg voids: Void): String? {
            try {
                connection()

            } catch (e: Exception) {
                exception = e
            }
            return null
        }

        /**
         * Exactly one of onFailure and onClosed runs per task; onClosed also covers a stream that
         * the server ended normally.
         */
        override fun onPostExecute(result: String?) {
            if(exception!=null){
                listener.onFailure(this, exception!!)
            }else
                listener.onClosed(this)
        }
    }
}
