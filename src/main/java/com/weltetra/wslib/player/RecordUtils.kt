/*
 * start releases any earlier session, builds a MediaRecorder and then runs a chain of one-second
 * ticks on a main-looper handler. recorder, callback and the pending ticks are the shared state,
 * and release clears all three.
 */
package com.weltetra.wslib.player

import android.app.Activity
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Records the microphone to an AAC file (path, or a new file in the cache folder) for at most
 * maxSeconds. cb gets: 3 started, 0 each second with the seconds so far, 1 stopped at maxSeconds,
 * 2 stopped by cancel(), -1 an error with its message.
 */
class RecordUtils(private val activity: Activity) {
    private var recorder: MediaRecorder? = null
    private val handler = Handler(Looper.getMainLooper())
    private var callback: ((status: Int, time: Long?, error: String?) -> Unit)? = null

    /** The file of the last recording. */
    var outputFile: File? = null
        private set

    fun start(path: String?, maxSeconds: Int, cb: (status: Int, time: Long?, error: String?) -> Unit) {
        // The old callback is cleared before any stop could report, so a restart sends the
        // previous session no status.
        release()
        callback = cb
        val file = if (path != null) File(path) else File(activity.cacheDir, "record_${System.currentTimeMillis()}.m4a")
        outputFile = file
        try {
            @Suppress("DEPRECATION")
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            // release clears callback, so the error goes straight to cb.
            release()
            cb(-1, null, e.message)
            return
        }
        cb(3, 0, null)
        tick(0, maxSeconds)
    }

    private fun tick(seconds: Long, maxSeconds: Int) {
        handler.postDelayed({
            val now = seconds + 1
            callback?.invoke(0, now, null)
            // Each tick posts the next; with maxSeconds 3 the callback sees 1, 2 and 3, then
            // status 1. A maxSeconds of 0 or less still ticks once.
            if (now >= maxSeconds) stop(1) else tick(now, maxSeconds)
        }, 1000)
    }

    fun cancel() = stop(2)

    private fun stop(status: Int) {
        val cb = callback
        // With no recorder, as after a finished or cancelled run, cancel reports nothing.
        val stopped = recorder != null
        release()
        if (stopped) cb?.invoke(status, null, null)
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        // stop can throw, for instance right after start with no data, so its failure is ignored
        // and release still runs.
        recorder?.runCatching { stop() }
        recorder?.release()
        recorder = null
        callback = null
    }
}
