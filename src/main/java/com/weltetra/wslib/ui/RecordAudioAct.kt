/*
 * Shows a one-button audio recorder that records into a file, then hands its path back to the
 * calling activity and closes. A tap on the button first asks for the record-audio permission and
 * starts RecordUtils; after that it stops the recording and ends the screen. The recorder reports
 * through one callback with status codes: 0 for each tick, 3 for the start, -1 for an error, and 1
 * and 2 for two kinds of end. The two flags are shared by the click handler, that callback and
 * onDestroy. recordEnd moves a finished file to the public Downloads folder before finishing.
 */
package com.weltetra.wslib.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.weltetra.wslib.PermissionTools
import com.weltetra.wslib.R
import com.weltetra.wslib.databinding.ActRecordAudioBinding
import com.weltetra.wslib.minSecSpan
import com.weltetra.wslib.net.Logs
import com.weltetra.wslib.player.RecordUtils
import com.weltetra.wslib.toast
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.hjq.permissions.permission.PermissionLists
import java.io.File

class RecordAudioAct : BaseActivity<ActRecordAudioBinding>() {
    private val recordUtils by lazy {
        RecordUtils(this)
    }

    /**
     * This is a getter, so it reads recordUtils on every access instead of keeping its own copy.
     */
    private val outputFile: File? get() = recordUtils.outputFile

    /**
     * Chooses which branch the button runs. Only the recorder's status 3 sets it true.
     */
    private var isStart: Boolean = false
    /**
     * Tells onDestroy whether to keep the recording. Status 3 clears it, and status 1 or a manual
     * stop sets it.
     */
    private var isSave: Boolean = false
    override fun initData() {
        super.initData()
        viewBind.start.setOnClickListener {
            //开始
            if (!isStart) {
                // Recording starts only if the granted list is not empty. The denied list is not
                // checked.
                PermissionTools.get(this).permission(PermissionLists.getRecordAudioPermission()).request { grantedList, deniedList ->
                    if (grantedList.isNotEmpty()) {
                        recordUtils.start(
                            null,
                            120
                        ) { status: Int, time: Long?, error: String? ->
                            when (status) {
                                0 -> {
                                    // Flipping visibility on each tick makes the red dot blink:
                                    // shown on one tick, hidden on the next.
                                    viewBind.point.visibility =
                                        if (viewBind.point.visibility != View.VISIBLE) View.VISIBLE else View.GONE
                                    // If the tick has no time, the label shows zero instead of
                                    // staying stale.
                                    viewBind.time.text = time?.minSecSpan() ?: "00:00"
                                }
                                //开始录音
                                3 -> {
                                    isStart = true
                                    isSave = false
                                    viewBind.time.text = "00:00"
                                    viewBind.start.setImageResource(R.drawable.ic_aud_stop)
                                    viewBind.point.visibility = View.VISIBLE
                                }
                                //录音错误
                                -1 -> {
                                    isStart = false
                                    viewBind.time.text = "录制出错！"
                                    viewBind.point.visibility = View.GONE
                                    viewBind.start.setImageResource(
                                        R.drawable.ic_aud_start
                                    )
                                }
                                //录制结束（本地）
                                1 -> {
                                    viewBind.point.visibility = View.GONE
                                    viewBind.start.setImageResource(
                                        R.drawable.ic_aud_start
                                    )
                                    isSave = true
                                    isStart = false
                                    // A local end is saved and finishes the screen, just like a
                                    // manual stop.
                                    recordEnd()
                                }
                                //录制结束（回调）
                                2 -> {
                                    // This end only resets the UI. It leaves isStart and isSave as
                                    // they are and does not call recordEnd.
                                    viewBind.point.visibility = View.GONE
                                    viewBind.start.setImageResource(
                                        R.drawable.ic_aud_start
                                    )
                                }
                            }
                        }
                    } else {
                        toast("未正确授予录音权限~")
                    }
                }
            } else {
                //停止
                viewBind.start.setImageResource(R.drawable.ic_aud_start)
                // This must be set before recordEnd, because finish leads to onDestroy, which
                // deletes the file unless it is saved.
                isSave = true
                recordUtils.cancel()
                recordEnd()
            }
        }
    }

    private fun recordEnd() {
        val intent = Intent()
        // The result first holds the original path, so the caller still gets a path if the move is
        // skipped or fails.
        intent.putExtra("output", outputFile?.path)
        setResult(Activity.RESULT_OK, intent)
        Logs.i(this, "path:${outputFile?.path}")
        outputFile?.let {
            if (it.exists()) {
                // The file keeps its name and moves into the public Downloads directory. A file
                // with the same name there would share this target.
                val file = File(PathUtils.getExternalDownloadsPath(), FileUtils.getFileName(it.path))
                if (FileUtils.move(outputFile, file)) {
                    // The result set above holds this intent, so the caller gets the moved file.
                    intent.putExtra("output", file.path)
                    // Asks the media scanner to index the moved file so other apps can find it.
                    FileUtils.notifySystemToScan(file)
                }
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        recordUtils.release()
        // Recordings that were never saved, such as those from a closed screen or an error, are
        // deleted along with the recorder.
        if (!isSave) {
            outputFile?.delete()
        }
    }
}
